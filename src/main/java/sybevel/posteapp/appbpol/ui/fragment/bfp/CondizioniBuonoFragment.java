package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.bfp.BfpEmettibiliBodyResponse;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

/**
 * Conditions of the bond type chosen in SelezionaTipoBuonoFruttiferoFragment, read from
 * BfpSessionHolder: the link to the general conditions (the session's conto holds linkCgs), then on
 * to CompilaBuonoFruttiferoFragment for amount and instrument.
 */
public class CondizioniBuonoFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_condizioni_buono;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BfpEmettibiliBodyResponse.BfpEmettibili bfp = BfpSessionHolder.getInstance().getBfpEmettibili();
        ((TextView) view.findViewById(R.id.tv_condizioni)).setText(getString(R.string.bfp_condizioni_specifiche, bfp.getDescrizione()));
        view.findViewById(R.id.tv_condizioni_cdg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(BfpSessionHolder.getInstance().getConto())) {
                    AppUiUtils.openUrlInCustomTab(getActivity(), ContextCompat.getColor(getActivity(), R.color.primary2), BfpSessionHolder.getInstance().getConto());
                }
            }
        });
        ((Button) view.findViewById(R.id.bt_continua)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.replaceFragment(getActivity(), R.id.container, CompilaBuonoFruttiferoFragment.class.getName(), new CompilaBuonoFruttiferoFragment(), true, true);
            }
        });
        AdobeTracker.getInstance().track(AppPages.buoniConditions);
    }
}

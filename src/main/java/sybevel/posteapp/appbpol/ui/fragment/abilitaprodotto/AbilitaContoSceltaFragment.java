/*
 * Offers two ways to enable an account: a card reader option and a code option. The reader card
 * shows only when the instrument found by the EXTRA_ALIAS argument reports isPresenzaPCR. Picking
 * an option replaces the container content with the PCR or the code fragment, which receives this
 * fragment's own arguments. Before the reader path, an instrument whose postamat alias contains
 * twelve zeros in a row gets a contact dialog that can open the dialer with one of two numbers.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class AbilitaContoSceltaFragment extends BaseFragment {

    private static final String TAG = AbilitaContoSceltaFragment.class.getSimpleName();

    @BindView(R.id.cv_lettore)
    CardView mCvLettore;
    private Strumento card;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_abilitacontoscelta;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looks up the instrument from the EXTRA_ALIAS argument each time the view is created, so
        // getArguments() must be non-null.
        card = BancoPostaApplication.getInstance().findInstrument(getArguments().getString("EXTRA_ALIAS"));
        setReaderVisible(card.isPresenzaPCR());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.cv_lettore, R.id.cv_codice})
    void onArrowClickListener(View view) {
        Fragment fragment;

        switch (view.getId()) {
            case R.id.cv_lettore:
                // Such an alias stops the reader path here, and the user gets the contact dialog
                // instead of the PCR fragment.
                if (card != null && card.getAliasPostamat().contains("000000000000")) {

                    // The positive button opens the number list; the close button has a null
                    // callback and only dismisses.
                    DialogUtils.showConfirmDialog(getActivity(), getString(R.string.attention), getString(R.string.conto_old_no_postamat_desc), getString(R.string.contattaci), getString(R.string.close),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    List<String> options = new ArrayList<>();

                                    // List order matters: index 0 is the domestic number and index
                                    // 1 the number for calls from abroad, matching the which check
                                    // below.
                                    options.add(getString(R.string.numero_chiama_bancoposta) + " (Italia)");
                                    options.add(getString(R.string.numero_chiama_bancoposta_estero) + " (Estero)");

                                    new MaterialDialog.Builder(getActivity())
                                            .items(options)
                                            .itemsCallback(new MaterialDialog.ListCallback() {
                                                @Override
                                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                                    String phoneNumber = which == 0 ? getString(R.string.numero_chiama_bancoposta) : getString(R.string.numero_chiama_bancoposta_estero);
                                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                                    // ACTION_DIAL only opens the dialer with the number
                                                    // filled in, so no call permission is needed.
                                                    intent.setData(Uri.parse("tel:" + phoneNumber));
                                                    startActivity(intent);
                                                    dialog.dismiss();
                                                }
                                            })
                                            .negativeText(R.string.annulla)
                                            .show();
                                }
                            }, null);

                    return;
                }

                fragment = new AbilitaProdottoPcrFragment();
                // Passes this fragment's argument Bundle on, so EXTRA_ALIAS reaches the next
                // fragment.
                fragment.setArguments(getArguments());
                FragmentNavigator.addOrReplaceFragment(getActivity(), R.id.container, "", fragment, false, false);
                break;
            case R.id.cv_codice:
                fragment = new AbilitaProdottoCodeFragment();
                fragment.setArguments(getArguments());
                FragmentNavigator.addOrReplaceFragment(getActivity(), R.id.container, "", fragment, false, false);
                break;
        }
    }

    private void setReaderVisible(boolean visible) {
        // GONE also removes the reader card from the layout, so the remaining option moves up.
        mCvLettore.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


}

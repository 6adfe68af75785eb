/*
 * Shows the goal-creation screen: PfmCreaObiettivoFragment is added to the container with no
 * arguments, under a toolbar colored from two injected color fields. Cancel calls finish directly,
 * which closes the screen without going through onBackPressed or setting a result.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.os.Bundle;
import android.view.View;

import butterknife.BindColor;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.pfm.PfmCreaObiettivoFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class PfmCreaObiettivoActivity extends BaseActivity {

    @BindColor(R.color.TextGrey1)
    int mColorTextGrey1;

    @BindColor(R.color.darkGrey)
    int mColorDarkGrey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (BancoPostaApplication.getInstance().getInstruments() == null) {
            BancoPostaApplication.getInstance().restartApp();
        }

        // ButterKnife.bind must run before the toolbar setup below, because that setup reads
        // mColorTextGrey1 and mColorDarkGrey, which stay 0 until they are bound.
        ButterKnife.bind(this);

        getPosteToolbar().setBackgroundColor(R.color.primary2);

        getPosteToolbar().setLeftTextActionWithColor(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, mColorTextGrey1);
        getPosteToolbar().setTitleResWithColor(R.string.pfm_crea_obiettivo, mColorDarkGrey);

        final PfmCreaObiettivoFragment pfmCreaObiettivoFragment = new PfmCreaObiettivoFragment();
        // The fragment is registered under its simple class name, while the other activities here
        // use the fully qualified name.
        FragmentNavigator.replaceFragmentAnimated(this,
                R.id.container,
                PfmCreaObiettivoFragment.class.getSimpleName(),
                pfmCreaObiettivoFragment,
                false
        );

    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_pfm_crea_obiettivo;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }
}

/*
 * Hosts the movement filter screen: only the "filters" serializable extra is forwarded to
 * FiltrideiFiltriCatHashFragment. Closing through back reports RESULT_CANCELED with the launching
 * intent as data.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.pfm.filtri.FiltrideiFiltriCatHashFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;

public class PfmFiltriMovimentiActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (BancoPostaApplication.getInstance().getInstruments() == null) {
            BancoPostaApplication.getInstance().restartApp();
        }

        StatusBarUtils.setStatusBarColor(this, R.color.white);

        getPosteToolbar().setTitleText(R.string.pfm_filtri_seleziona_un_periodo);
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        final Bundle bundle = new Bundle();
        // Only this one key is copied. If the extra is absent, the fragment receives a null value
        // under "filters".
        bundle.putSerializable("filters", getIntent().getSerializableExtra("filters"));

        final FiltrideiFiltriCatHashFragment pfmFiltriMovimentiFragment = new FiltrideiFiltriCatHashFragment();
        pfmFiltriMovimentiFragment.setArguments(bundle);
        FragmentNavigator.replaceFragment(this,
                R.id.container,
                FiltrideiFiltriCatHashFragment.class.getName(),
                pfmFiltriMovimentiFragment,
                false, false
        );

    }


    /**
     * The launching intent is returned unchanged as the result data, so the caller gets back the
     * extras it sent, alongside RESULT_CANCELED.
     */
    private void closeWithResult(){
        setResult(Activity.RESULT_CANCELED, getIntent());
        finish();
    }


    @Override
    public void onBackPressed() {
        // Both cancel and the system back button reach this method, so either one reports
        // RESULT_CANCELED before the superclass back handling also runs.
        closeWithResult();
        super.onBackPressed();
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
        return R.layout.layout_toolbar_container;
    }
    @Override
    protected int getSecondaryViewId() {
        return 0;
    }
}

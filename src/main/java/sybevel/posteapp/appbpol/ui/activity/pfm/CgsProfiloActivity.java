/*
 * Hosts a single CgsProfiloFragment in the toolbar-and-container layout. It restarts the app when
 * the application holds no instruments, and lets the fragment consume back presses.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.os.Bundle;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.profilo.CgsProfiloFragment;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class CgsProfiloActivity extends BaseActivity {

    private static final String logTag = CgsProfiloActivity.class
            .getSimpleName();

    private CgsProfiloFragment profileFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.logDebug(logTag, "onCreate");
        super.onCreate(savedInstanceState);

        // Restarts the app when the application has no instruments loaded, before the fragment is
        // added.
        if (BancoPostaApplication.getInstance().getInstruments() == null) {
            BancoPostaApplication.getInstance().restartApp();
        }

        profileFragment = new CgsProfiloFragment();

        // The fragment is placed in R.id.container from the layout returned by getContentLayoutId.
        FragmentNavigator.addOrReplaceFragment(this, R.id.container,
                CgsProfiloFragment.class.getName(), profileFragment, false, false);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    public void onBackPressed() {

        // The back press is consumed when the container holds a BaseFragment whose
        // handleArguments(null) returns true; otherwise the default back handling runs.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null
                && getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment
                && ((BaseFragment) getSupportFragmentManager().findFragmentById(
                R.id.container)).handleArguments(null)) {

            // do nothing
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }


}

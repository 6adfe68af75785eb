/*
 * Entry screen that shows the bill-payment tutorial fragment under a "paga bollettino" title. Only
 * EXTRA_ALIAS is forwarded to BollettinoTutorialFragment. The "X-PI" extra is kept in this class's
 * own public static field, separate from the one in CompilaBollettinoActivity. Back presses and
 * the home button first ask the BaseFragment in the container whether it consumes them, then fall
 * back to default handling.
 */
package sybevel.posteapp.appbpol.ui.activity.bollettino;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.bollettino.BollettinoTutorialFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class TutorialBollettinoActivity extends BaseActivity {

    private static final String TAG = "TutorialBollettinoActivity";
    /**
     * Static, so it outlives the activity. It is set to null when extras lack "X-PI", and left
     * untouched when the intent has no extras.
     */
    public static String xPi;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPosteToolbar().setTitleText(getString(R.string.paga_bollettino));

        Intent i = getIntent();
        if (i.getExtras() != null) {
            xPi = i.getExtras().getString("X-PI");
        }


        BollettinoTutorialFragment fragment = new BollettinoTutorialFragment();
        Bundle args = new Bundle();
        // X-PI is not passed to the fragment; only the alias is, and it is null if missing.
        args.putString("EXTRA_ALIAS", getIntent().getStringExtra("EXTRA_ALIAS"));
        fragment.setArguments(args);

        FragmentNavigator.replaceFragment(this, R.id.container,
                BollettinoTutorialFragment.class.getName(), fragment, false, false);

    }

    @Override
    public void onBackPressed() {
        // If the container's BaseFragment returns true from handleArguments(null), the press is
        // consumed. Otherwise the default back behaviour runs.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null &&
                getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment) {
            if (((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).handleArguments(null)) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int menuId = item.getItemId();
        // Home goes through the same fragment check as back. The superclass still receives the
        // item, and its result is returned.
        if (menuId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }


}

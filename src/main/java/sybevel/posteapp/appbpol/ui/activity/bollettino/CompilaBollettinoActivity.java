/*
 * Entry screen for paying a bill, which chooses one of two fragments from the launching intent. If
 * the extras carry a serializable "dto", the verification fragment is shown with the dto, title
 * and alias. Otherwise the compile fragment gets the whole extras bundle. The "X-PI" extra is kept
 * in a public static field so other classes can read it. Back presses and the home button first
 * ask the fragment in the container whether it consumes them.
 */
package sybevel.posteapp.appbpol.ui.activity.bollettino;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.bollettino.CompilaBollettinoFragment;
import sybevel.posteapp.appbpol.ui.fragment.bollettino.VerificaBollettinoFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class CompilaBollettinoActivity extends BaseActivity {

    private static final String TAG = "CompilaBollettinoActivity";
    /**
     * Static, so the value lives on after this activity finishes. It is overwritten with null when
     * extras exist but carry no "X-PI", and keeps its previous value when the intent has no extras
     * at all.
     */
    public static String xPi;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setToolbarTitle(getString(R.string.paga_bollettino));

        Intent i = getIntent();
        if (i.getExtras() != null) {
            xPi = i.getExtras().getString("X-PI");
        }

        // With a dto the form step is skipped. Only dto, toolbar_title and EXTRA_ALIAS are copied
        // into a fresh bundle, so any other extras never reach the verification fragment. A
        // missing title or alias is stored as null.
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("dto") != null) {
            VerificaBollettinoFragment fragment = new VerificaBollettinoFragment();
            Bundle b = new Bundle();
            b.putSerializable("dto", getIntent().getExtras().getSerializable("dto"));
            b.putString("toolbar_title", getIntent().getStringExtra("toolbar_title"));
            b.putString("EXTRA_ALIAS", getIntent().getStringExtra("EXTRA_ALIAS"));
            fragment.setArguments(b);
            FragmentNavigator.replaceFragment(this, R.id.container,
                    VerificaBollettinoFragment.class.getName(), fragment, false, false);

        } else {
            CompilaBollettinoFragment fragment = new CompilaBollettinoFragment();
            // The full extras bundle, possibly null, becomes the compile fragment's arguments.
            fragment.setArguments(getIntent().getExtras());
            FragmentNavigator.replaceFragment(this, R.id.container,
                    CompilaBollettinoFragment.class.getName(), fragment, false, false);
        }


    }

    @Override
    public void setToolbarTitle(String title) {
        getPosteToolbar().setTitleText(title);
    }

    @Override
    public void onBackPressed() {
        // The fragment in the container gets first claim on back. If its handleArguments(null)
        // returns true the press is consumed; otherwise, or when the container holds no
        // BaseFragment, default back handling runs.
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
        // Home is routed through onBackPressed so it gets the same fragment check. The superclass
        // still receives the item afterwards, and its return value is what is returned.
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
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }


}

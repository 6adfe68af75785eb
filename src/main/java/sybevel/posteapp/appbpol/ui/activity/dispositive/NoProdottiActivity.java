/*
 * Hosts a single NoProdottiFragment inside the shared toolbar container layout. It passes the
 * fragment an alias and the ONBOARDINGUSECASE value taken from the launching intent. Back
 * navigation, whether from the system key or the toolbar home item, first lets that fragment
 * consume the press, and only then falls back to the default handling.
 */
package sybevel.posteapp.appbpol.ui.activity.dispositive;

import android.os.Bundle;
import android.view.MenuItem;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.NoProdottiFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

/**
 * Activity to be shown while no products have been selected.
 */
public class NoProdottiActivity extends BaseActivity {

    private static final String TAG = NoProdottiActivity.class.getSimpleName();
    private int index = 0;
    private String alias;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPosteToolbar().setBackgroundColor(R.color.primary2);
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_ALIAS", alias);
        // The value is read as a Serializable, so it keeps whatever boxed type the caller stored,
        // for example an Integer, or is null when absent.
        bundle.putSerializable("ONBOARDINGUSECASE", getIntent().getSerializableExtra("ONBOARDINGUSECASE"));
        NoProdottiFragment strumentiPaymentFragment = new NoProdottiFragment();
        strumentiPaymentFragment.setArguments(bundle);
        FragmentNavigator.replaceFragment(this, R.id.container, NoProdottiFragment.class.getName(), strumentiPaymentFragment, false, false);
    }

    @Override
    public void setToolbarTitle(String title) {
        getPosteToolbar().setTitleText(title);

    }

    @Override
    public void onBackPressed() {
        // Let the current fragment handle the back press before the default behaviour
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null &&
                getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment &&
                ((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).handleArguments(null)) {
            // If handleArguments(null) returns true, the fragment has consumed the press and the
            // default back handling is skipped.
            return;
        }

        // This runs when the container is empty, holds a fragment that is not a BaseFragment, or
        // the fragment declined the press.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home item goes through the same back logic. super still runs afterwards
            // and its value is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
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

/*
 * Hosts the sync navigation graph in the layout's nav host, with a toolbar whose only action
 * closes the activity.
 */
package sybevel.posteapp.appbpol.ui.activity.syncwallet;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import androidx.navigation.Navigation;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class SyncWalletRichiestaActivitySCA extends BaseActivity {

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
        return R.layout.activity_activate_navigation;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(ContextCompat.getColor(this, R.color.primary));
        // Passed as the graph's start arguments; it stays empty.
        Bundle map = new Bundle();
        View mainView = findViewById(R.id.nav_host_fragment);
        mainView.setVisibility(View.VISIBLE);
        // setGraph inflates sync_navigation and shows its start destination in the now visible
        // host.
        Navigation.findNavController(mainView).setGraph(R.navigation.sync_navigation, map);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Title and close action are set on every resume rather than in onCreate, so they are
        // reapplied whenever the activity returns to the foreground.
        getPosteToolbar().setTitleText(R.string.tutorial_onboarding_carta_main);
        // Set close button into toolbar
        getPosteToolbar().setRightTextAction(R.string.chiudi, v -> onCloseClick(v));
    }

    /**
     * Closing just finishes, with no result set.
     */
    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

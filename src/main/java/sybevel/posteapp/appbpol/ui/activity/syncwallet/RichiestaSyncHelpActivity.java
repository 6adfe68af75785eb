/*
 * Shows the fragment_sync_wallet_help layout under a toolbar with a title and a close icon that
 * finishes the activity. setupToolbar runs after super.onCreate, and it makes no changes when
 * getPosteToolbar returns null.
 */
package sybevel.posteapp.appbpol.ui.activity.syncwallet;

import android.os.Bundle;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class RichiestaSyncHelpActivity extends BaseActivity {

    private static final String TAG = "RichiestaSyncHelpActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        setupToolbar();
    }


    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId() {
        // The help content comes straight from this layout, so no fragment is placed in a
        // container.
        return R.layout.fragment_sync_wallet_help;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }


    private void setupToolbar() {
        // Without a toolbar, neither the title nor the close action is set.
        if (getPosteToolbar() == null)
            return;

        getPosteToolbar().setTitleText(getString(R.string.sync_wallet_richiestahelp_toolbar_title));
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RichiestaSyncHelpActivity.this.finish();
            }
        }, R.string.acs_toolbar_close);
        getPosteToolbar().hideActionBarDefaults(this);
    }
}

/*
 * Shows the outcome of a transaction in full screen. onCreate copies the outcome code, title,
 * message and related extras from the launching intent into the arguments of a single
 * ConfirmTransactionFragment. onResume switches to full screen and installs a listener that hides
 * the system bars again two seconds after they reappear, so the screen goes back to full screen
 * after the user reveals them. decorView is fetched again on each resume because the delayed task
 * posts through it.
 */
package sybevel.posteapp.appbpol.ui.activity.dispositive;

import android.os.Bundle;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.ConfirmTransactionFragment;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

/**
 * The type Confirm transaction activity.
 */
public class ConfirmTransactionActivity extends BaseActivity {
    /**
     * Holds the window decor view, set in onResume and used by the visibility listener to post the
     * delayed re-hide.
     */
    View decorView;

    /**
     * @param savedInstanceState The bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults used when extras are missing: 1 for the outcome, 0 for KEY_DISCRIMINANTI and
        // false for sub_trans. Missing string extras pass through as null.
        int EXTRA_SUCCESS = getIntent().getIntExtra("EXTRA_SUCCESS", 1);
        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("EXTRA_MESSAGE");
        String new_wallet_code = getIntent().getStringExtra("new_wallet_code");
        String alias = getIntent().getStringExtra("EXTRA_ALIAS");
        boolean sub_trans = getIntent().getBooleanExtra("sub_trans",false);
        int KEY_DISCRIMINANTI = getIntent().getIntExtra("KEY_DISCRIMINANTI", 0);

        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_SUCCESS", EXTRA_SUCCESS);
        bundle.putString("title", title);
        bundle.putString("EXTRA_MESSAGE", message);
        bundle.putString("new_wallet_code", new_wallet_code);
        bundle.putString("EXTRA_ALIAS", alias);
        bundle.putString("trn", getIntent().getStringExtra("trn"));
        // ONBOARDINGUSECASE defaults to -1 and EXTRA_SAVE_OPERATION to true when the caller omits
        // them, while trn and save_contact are copied straight from the intent.
        bundle.putInt("ONBOARDINGUSECASE", getIntent().getIntExtra("ONBOARDINGUSECASE", -1));
        bundle.putString("save_contact", getIntent().getStringExtra("save_contact"));
        bundle.putBoolean("EXTRA_SAVE_OPERATION", getIntent().getBooleanExtra("EXTRA_SAVE_OPERATION", true));
        bundle.putBoolean("sub_trans", sub_trans);
        bundle.putInt("KEY_DISCRIMINANTI", KEY_DISCRIMINANTI);

        ConfirmTransactionFragment confirmTransactionFragment = new ConfirmTransactionFragment();
        confirmTransactionFragment.setArguments(bundle);

        FragmentNavigator.replaceFragment(this, R.id.container, ConfirmTransactionFragment.class.getName(), confirmTransactionFragment, false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.setFullscreen(this);
        decorView = getWindow().getDecorView();
        // Each resume replaces the previous listener instead of adding another, so listeners do
        // not pile up.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // When the fullscreen bit is clear the status bar is visible again, for example
                // after a swipe from the top edge, and only then is a re-hide scheduled.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    // Every such change schedules its own re-hide and none is cancelled, so
                    // several quick reveals lead to several fullscreen calls.
                    decorView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.setFullscreen(ConfirmTransactionActivity.this);
                        }
                    }, 2000);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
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
        // This layout replaces the shared toolbar container. It still has to provide
        // R.id.container and R.id.toolbar, which onCreate and getPosteToolbarId rely on.
        return R.layout.activity_confirm_transaction;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }
}

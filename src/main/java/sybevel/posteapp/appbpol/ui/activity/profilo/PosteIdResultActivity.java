/*
 * Shows a full-screen result page for a PosteID operation. onCreate copies the launching intent's
 * extras into arguments for PosteIdResultFragment and adds that fragment once. onResume switches
 * the window to full screen and installs a listener that restores full screen 2 seconds after the
 * system bars reappear.
 */
package sybevel.posteapp.appbpol.ui.activity.profilo;

import android.os.Bundle;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.profilo.PosteIdResultFragment;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class PosteIdResultActivity extends BaseActivity {

    /**
     * Refreshed on each onResume and used by the delayed Runnable to post back onto the window.
     */
    View decorView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_confirm_transaction;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults when an extra is missing: EXTRA_SUCCESS 1, KEY_DISCRIMINANTI 0, sub_trans
        // false; missing strings become null.
        int success = getIntent().getIntExtra("EXTRA_SUCCESS", 1);
        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("EXTRA_MESSAGE");
        String new_wallet_code = getIntent().getStringExtra("new_wallet_code");
        String alias = getIntent().getStringExtra("EXTRA_ALIAS");
        boolean isSubTrans = getIntent().getBooleanExtra("sub_trans", false);
        int discriminanti = getIntent().getIntExtra("KEY_DISCRIMINANTI",0);
        Bundle args = new Bundle();
        // The argument keys match the intent extra names, so the fragment reads exactly the keys
        // the caller wrote.
        args.putInt("EXTRA_SUCCESS", success);
        args.putString("title", title);
        args.putString("EXTRA_MESSAGE", message);
        args.putString("new_wallet_code", new_wallet_code);
        args.putString("EXTRA_ALIAS", alias);
        args.putString("trn", getIntent().getStringExtra("trn"));
        // ONBOARDINGUSECASE defaults to -1 and EXTRA_SAVE_OPERATION to true when the caller did
        // not set them.
        args.putInt("ONBOARDINGUSECASE", getIntent().getIntExtra("ONBOARDINGUSECASE", -1));
        args.putString("save_contact", getIntent().getStringExtra("save_contact"));
        args.putBoolean("EXTRA_SAVE_OPERATION", getIntent().getBooleanExtra("EXTRA_SAVE_OPERATION", true));
        args.putBoolean("sub_trans", isSubTrans);
        args.putInt("KEY_DISCRIMINANTI", discriminanti);

        PosteIdResultFragment fragment = new PosteIdResultFragment();
        fragment.setArguments(args);
        FragmentNavigator.replaceFragment(this, R.id.container, PosteIdResultFragment.class.getName(), fragment, false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, since leaving the activity and returning can bring the system
        // bars back.
        AppUtils.setFullscreen(this);
        decorView = getWindow().getDecorView();
        // A new listener replaces the previous one on each resume, so only one is active at a
        // time.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Re-apply fullscreen shortly after the system bars reappear
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    // Each time the bars reappear, another Runnable is posted; after 2000 ms it
                    // sets full screen again.
                    decorView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.setFullscreen(PosteIdResultActivity.this);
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


}

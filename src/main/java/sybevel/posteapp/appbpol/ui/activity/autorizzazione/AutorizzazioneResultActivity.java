/*
 * Shows the final outcome of an authorisation in full-screen mode. onCreate copies EXTRA_SUCCESS
 * and EXTRA_MESSAGE from the intent into the arguments of the result fragment, which displays
 * them. On each resume, full-screen is applied, and a system-UI listener applies it again two
 * seconds after the status bar becomes visible.
 */
package sybevel.posteapp.appbpol.ui.activity.autorizzazione;

import android.os.Bundle;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.autorizzazione.AutorizzazioneResultFragment;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class AutorizzazioneResultActivity extends BaseActivity {

    /**
     * Window decor view, stored in onResume and read by the visibility listener to post the
     * delayed re-apply.
     */
    View decorView;

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_confirm_transaction;
    }

    @Override
    protected int getPosteToolbarId() {
        return 0;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AutorizzazioneResultFragment fragment = new AutorizzazioneResultFragment();
        Bundle args = new Bundle();
        // A missing EXTRA_SUCCESS becomes 0, the value the sender uses for an approved operation,
        // and the message may be null.
        args.putInt("EXTRA_SUCCESS", getIntent().getIntExtra("EXTRA_SUCCESS", 0));
        args.putString("EXTRA_MESSAGE", getIntent().getStringExtra("EXTRA_MESSAGE"));
        fragment.setArguments(args);
        FragmentNavigator.replaceFragment(this, R.id.container, AutorizzazioneResultFragment.class.getName(), fragment, false, false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        /** Periodic call of the Fullscreen mode */
        /** Adds a listener that is called when the visibility of the system bars changes **/
        AppUtils.setFullscreen(this);
        // Each resume installs a new listener on the decor view, replacing the one set by the
        // previous resume.
        decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Detect when the status bar is visible and re-enable full-screen mode after 2 seconds
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    // For a visibility of 0 the masked test gives 0, so a re-apply is posted.
                    // Several changes within the delay each post their own Runnable.
                    decorView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.setFullscreen(AutorizzazioneResultActivity.this);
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

/*
 * Shows the wallet confirmation screen full-screen, handing each extra of the launching intent to
 * ConfirmCreateWalletFragment, and keeps the window full-screen by hiding the system bars again a
 * while after they reappear.
 */
package sybevel.posteapp.appbpol.ui.activity.abilitaprodotto;

import android.os.Bundle;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.ConfirmCreateWalletFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.DenyCreateWalletFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class ConfirmCreateWalletActivity extends BaseActivity {

    private static final String logTag = "ConfirmCreateWalletActivity";
    public View decorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            getIntent().getIntExtra("EXTRA_PCR_SUCCESS_FAILED", 0);
        }catch (Exception e){
            finish();
        }
        // getExtras returns null when the intent has no extras, as with most launches from
        // AbilitaCartaActivity; the exception is then logged and the fragment gets an empty
        // bundle.
        Bundle args = new Bundle();
        try{
            args.putAll(getIntent().getExtras());
        }catch (Exception e){
            AppLog.errorWithThrowable(logTag, "Exception", e);
        }


        ConfirmCreateWalletFragment fragment = new ConfirmCreateWalletFragment();
        fragment.setArguments(args);

        DenyCreateWalletFragment denyCreateWalletFragment = new DenyCreateWalletFragment();
        denyCreateWalletFragment.setArguments(args);

        FragmentNavigator.replaceFragment(this, R.id.container, ConfirmCreateWalletFragment.class.getName(), fragment, false, false);

    }

    @Override
    protected int getToolbarId() {
        return 0;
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
    protected void onResume() {
        super.onResume();

        AppUtils.setFullscreen(this);
        // The listener is set again on each resume; a view keeps only one such listener, so it
        // replaces the previous one rather than adding another.
        decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {

                // A cleared fullscreen bit means the bars are visible: visibility 0 gives 0 &
                // SYSTEM_UI_FLAG_FULLSCREEN == 0 and schedules the re-hide, while a set bit
                // schedules nothing.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    // go back to fullscreen 3 seconds after the system bars reappear
                    decorView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.setFullscreen(ConfirmCreateWalletActivity.this);
                        }
                    }, 3000);
                }
            }
        });
    }
}

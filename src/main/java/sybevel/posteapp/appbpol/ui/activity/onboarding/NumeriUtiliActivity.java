/*
 * Shows NumeriUtiliFragment under a toolbar whose style depends on the EXTRA_NUMERIUTILI_FROM
 * origin. Origin 1 gives a white status bar and toolbar with a back arrow. Any other value,
 * including a missing extra, gives the primary2 colour with a close icon. Both icons just finish
 * the activity, and the fragment is the same in either case.
 */
package sybevel.posteapp.appbpol.ui.activity.onboarding;

import android.os.Bundle;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.NumeriUtiliFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;

public class NumeriUtiliActivity extends BaseActivity
{

    private static final String TAG = NumeriUtiliActivity.class.getSimpleName();
    /**
     * Stays 0 unless the intent says otherwise, which selects the close-icon style.
     */
    private int    origin = 0;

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try
        {
            // getIntExtra returns the default 0 for a missing key. The catch logs any exception
            // raised while reading the intent and leaves origin at 0.
            origin = getIntent().getIntExtra("EXTRA_NUMERIUTILI_FROM", 0);
        }
        catch (Exception e)
        {
            AppLog.errorWithThrowable(TAG, "Exception" , e);
        }

        // Only the exact value 1 selects the white style; for example, 2 falls through to the
        // close-icon branch.
        if (origin == 1) {
            StatusBarUtils.setStatusBarColor(this, R.color.white);
            getPosteToolbar().setBackgroundColor(R.color.white);
            getPosteToolbar().setTitleText(R.string.numeri_utili);
            getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            }, R.string.acs_toolbar_back);
        }
        else {
            StatusBarUtils.setStatusBarColor(this, R.color.primary2);
            getPosteToolbar().setBackgroundColor(R.color.primary2);
            getPosteToolbar().setTitleText(R.string.numeri_utili);
            getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            }, R.string.acs_toolbar_close);
        }


        // Runs after either toolbar setup, so the fragment content does not depend on the origin.
        FragmentNavigator.replaceFragment(this, R.id.container, NumeriUtiliFragment.class.getName(), new NumeriUtiliFragment(), false, false);
    }


}

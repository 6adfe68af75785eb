/*
 * Generated ButterKnife binder for Soglie_FtuMainFragment: it assigns the pager, indicator and
 * button fields from the root view and routes button clicks to inizia, and unbind reverses both.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.soglie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class Soglie_FtuMainFragment_ViewBinding implements Unbinder {
    private Soglie_FtuMainFragment target;

    /**
     * Kept so that unbind can detach the click listener from the same view.
     */
    private View accessButton;

    @UiThread
    public Soglie_FtuMainFragment_ViewBinding(final Soglie_FtuMainFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.intro_pager, "field 'mViewPager'",
                ViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'mIndicator'",
                TabLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.access_bt, "field 'mBtAccess' and method 'inizia'");
        target.mBtAccess = Utils.castView(view, R.id.access_bt, "field 'mBtAccess'",
                CustomDrawMeButton.class);
        accessButton = view;
        // DebouncingOnClickListener ignores further clicks until the message it posts after each
        // handled click has run, so a quick double tap reaches inizia only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.inizia();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Soglie_FtuMainFragment target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mViewPager = null;
        target.mIndicator = null;
        target.mBtAccess = null;
        // Removing the listener stops a later click from calling inizia on the fragment after its
        // fields are nulled.
        accessButton.setOnClickListener(null);
        accessButton = null;
    }
}

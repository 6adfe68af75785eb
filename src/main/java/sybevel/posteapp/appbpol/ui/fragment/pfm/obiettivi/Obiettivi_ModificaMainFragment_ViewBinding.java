/*
 * Binds the ViewPager and the TabLayout of Obiettivi_ModificaMainFragment by id and clears both on
 * unbind. A second unbind throws IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.obiettivi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class Obiettivi_ModificaMainFragment_ViewBinding implements Unbinder {
    private Obiettivi_ModificaMainFragment target;

    @UiThread
    public Obiettivi_ModificaMainFragment_ViewBinding(Obiettivi_ModificaMainFragment target, View source) {
        this.target = target;

        // Both views are required: a missing id or a wrong type fails here, before setupPager can
        // use them.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.intro_pager, "field 'mViewPager'", ViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'mIndicator'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Obiettivi_ModificaMainFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a repeated unbind reaches the check above and throws instead
        // of clearing the fields twice.
        this.target = null;

        target.mViewPager = null;
        target.mIndicator = null;
    }
}

/*
 * Binds the pager and its tab indicator for Soglie_ModificaMainFragment from the inflated root and
 * clears both on unbind; each lookup throws if the layout lacks the view or it has another type.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.soglie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class Soglie_ModificaMainFragment_ViewBinding implements Unbinder {
  private Soglie_ModificaMainFragment target;

  @UiThread
  public Soglie_ModificaMainFragment_ViewBinding(Soglie_ModificaMainFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.intro_pager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'mIndicator'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Soglie_ModificaMainFragment target = this.target;
    // A second unbind throws instead of passing silently, and both view references are set to null
    // afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicator = null;
  }
}

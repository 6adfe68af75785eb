/*
 * Connects Budget_ModificaMainFragment to its layout by finding the intro_pager ViewPager in the
 * given root and storing it in mViewPager. unbind sets the field back to null.
 * findRequiredViewAsType throws if the view is missing or has the wrong type.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.budget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class Budget_ModificaMainFragment_ViewBinding implements Unbinder {
  private Budget_ModificaMainFragment target;

  @UiThread
  public Budget_ModificaMainFragment_ViewBinding(Budget_ModificaMainFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.intro_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Budget_ModificaMainFragment target = this.target;
    // A second unbind throws, which is why the fragment sets its Unbinder to null after calling
    // it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}

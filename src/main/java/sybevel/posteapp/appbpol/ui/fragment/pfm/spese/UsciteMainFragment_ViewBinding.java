/*
 * Binds the NonSwipeableViewPager and the SmartTabLayout of an inflated view into the fragment's
 * fields, and clears them on unbind. Each lookup fails when its id is missing or holds a view of
 * another type.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.spese;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.NonSwipeableViewPager;

public class UsciteMainFragment_ViewBinding implements Unbinder {
  private UsciteMainFragment target;

  @UiThread
  public UsciteMainFragment_ViewBinding(UsciteMainFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", NonSwipeableViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsciteMainFragment target = this.target;
    // Because target is cleared first, a second unbind throws rather than nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
  }
}

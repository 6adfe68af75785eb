/*
 * Attaches a BachecaFragment's pager and tab strip, found by id in the given root view, to the
 * fragment's fields, and clears them again on unbind. The constructor has to run before the
 * fragment uses those fields, and unbind may run only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.bacheca;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.NonSwipeableViewPager;

public class BachecaFragment_ViewBinding implements Unbinder {
  private BachecaFragment target;

  @UiThread
  public BachecaFragment_ViewBinding(BachecaFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", NonSwipeableViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.stl_tabs, "field 'mTabLayout'", SmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BachecaFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding on to the destroyed view hierarchy.
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}

/*
 * Binds three LoginActivity fields to views by id: the container frame, the SmartTabLayout and the
 * non-swipeable view pager. unbind nulls all three. Each lookup fails when its view is missing or
 * has a different type. Unbinding twice throws an IllegalStateException, because target is cleared
 * on the first call.
 */
package sybevel.posteapp.appbpol.ui.activity.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.NonSwipeableViewPager;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.login_tab_layout, "field 'mTabLayout'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NonSwipeableViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}

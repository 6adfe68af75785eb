/*
 * Binds the pager and start button of a Budget_FtuMainFragment and routes button clicks to its
 * inizia method. Unbind clears both fields and detaches the click listener.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.budget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class Budget_FtuMainFragment_ViewBinding implements Unbinder {
  private Budget_FtuMainFragment target;

  /**
   * Kept so unbind can remove the click listener, which holds the fragment through target.
   */
  private View viewAccessBt;

  @UiThread
  public Budget_FtuMainFragment_ViewBinding(final Budget_FtuMainFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.intro_pager, "field 'mViewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.access_bt, "field 'mBtAccess' and method 'inizia'");
    target.mBtAccess = Utils.castView(view, R.id.access_bt, "field 'mBtAccess'", CustomDrawMeButton.class);
    viewAccessBt = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a quick double tap reaches inizia
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inizia();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Budget_FtuMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mBtAccess = null;

    // Removing the listener stops clicks from reaching the fragment after unbind, when its fields
    // are already null.
    viewAccessBt.setOnClickListener(null);
    viewAccessBt = null;
  }
}

/*
 * Fills five view fields of ConfrontaSpeseMainFragment from its inflated layout, and clears them
 * again, as a ButterKnife Unbinder. The fragment calls this binding from onCreateView, so every
 * field is set before onViewCreated runs setupViews. After unbind the fields are null, so
 * setupViews, showTotal and the page listener must not run after that point.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.spese;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.NonSwipeableViewPager;

public class ConfrontaSpeseMainFragment_ViewBinding implements Unbinder {
  private ConfrontaSpeseMainFragment target;

  @UiThread
  public ConfrontaSpeseMainFragment_ViewBinding(ConfrontaSpeseMainFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another class, for
    // example if tabLayout is not a SmartTabLayout.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", NonSwipeableViewPager.class);
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rl_header'", RelativeLayout.class);
    target.upview = Utils.findRequiredViewAsType(source, R.id.upview, "field 'upview'", ImageView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SmartTabLayout.class);
    target.mTvTotale = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'mTvTotale'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfrontaSpeseMainFragment target = this.target;
    // A second unbind fails here; the target is held in a local so the field can be nulled first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.rl_header = null;
    target.upview = null;
    target.mTabLayout = null;
    target.mTvTotale = null;
  }
}

/*
 * Binds LandingPageFragment's views by id and type into its fields, and also reads a pixel
 * dimension and three strings from the source view's resources. unbind clears only the view
 * fields, leaving the resource values on the fragment, and a second unbind throws.
 */
package sybevel.posteapp.appbpol.ui.fragment.landing;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.NonSwipeableViewPager;

public class LandingPageFragment_ViewBinding implements Unbinder {
  private LandingPageFragment target;

  @UiThread
  public LandingPageFragment_ViewBinding(LandingPageFragment target, View source) {
    this.target = target;

    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUsername'", TextView.class);
    target.lastAccess = Utils.findRequiredViewAsType(source, R.id.lastAccess, "field 'lastAccess'", TextView.class);
    target.mRecycleCardViewer = Utils.findRequiredViewAsType(source, R.id.recycleCardViever, "field 'mRecycleCardViewer'", RecyclerView.class);
    target.mCircleIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'mCircleIndicator'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", NonSwipeableViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", SmartTabLayout.class);
    // Resources come from the inflated view's context, so the dimension is already converted to
    // pixels for the current display and the strings follow its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mDimen6dp = res.getDimensionPixelSize(R.dimen.margin_6_dp);
    target.mStringCiao = res.getString(R.string.ciao);
    target.mStringAvviso = res.getString(R.string.avviso);
    target.mStringPfmTabLeTueSpese = res.getString(R.string.acs_home_tabletuespese);
  }

  @Override
  @CallSuper
  public void unbind() {
    LandingPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The dimension and strings are plain values holding no view, so only the view fields are
    // cleared here.
    target.mTvUsername = null;
    target.lastAccess = null;
    target.mRecycleCardViewer = null;
    target.mCircleIndicator = null;
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}

/*
 * Binds the pager and tab strip of an AndamentoMainFragment and releases them again. The
 * constructor looks up both required ids and assigns them, throwing if either is absent or of
 * another class. unbind may run once, after which both fields are null.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.andamento;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.NonSwipeableViewPager;

public class AndamentoMainFragment_ViewBinding implements Unbinder {
  private AndamentoMainFragment target;

  @UiThread
  public AndamentoMainFragment_ViewBinding(AndamentoMainFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", NonSwipeableViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mTabLayout'", SmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AndamentoMainFragment target = this.target;
    // The target is cleared before the fields, so a second unbind always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
  }
}

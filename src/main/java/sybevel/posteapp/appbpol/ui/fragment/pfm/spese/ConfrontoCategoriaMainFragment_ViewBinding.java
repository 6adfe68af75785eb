/*
 * Binds the fragment's pager and bottom container from an inflated view into its fields, and
 * clears them again on unbind. Each lookup in the constructor fails when its id is missing or
 * holds a view of another type, and a binding may be unbound only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.spese;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class ConfrontoCategoriaMainFragment_ViewBinding implements Unbinder {
  private ConfrontoCategoriaMainFragment target;

  @UiThread
  public ConfrontoCategoriaMainFragment_ViewBinding(ConfrontoCategoriaMainFragment target,
      View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.intro_pager, "field 'mViewPager'", ViewPager.class);
    target.container_bottom = Utils.findRequiredViewAsType(source, R.id.container_bottom, "field 'container_bottom'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfrontoCategoriaMainFragment target = this.target;
    // Because target is cleared before the fields are nulled, a second unbind throws here instead
    // of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.container_bottom = null;
  }
}

/*
 * Looks up the required lv_cgs LinearLayout in the given view and assigns it to
 * CgsProfiloFragment.llCgs; unbind clears that field and throws if called a second time.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class CgsProfiloFragment_ViewBinding implements Unbinder {
  private CgsProfiloFragment target;

  @UiThread
  public CgsProfiloFragment_ViewBinding(CgsProfiloFragment target, View source) {
    this.target = target;

    target.llCgs = Utils.findRequiredViewAsType(source, R.id.lv_cgs, "field 'llCgs'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CgsProfiloFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCgs = null;
  }
}

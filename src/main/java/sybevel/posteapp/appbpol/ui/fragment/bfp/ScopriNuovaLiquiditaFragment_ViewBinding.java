/*
 * Looks up the new-liquidity page's text view and continue button by id, checks their types and
 * stores them in the fragment's fields. unbind nulls both fields and throws if it is called a
 * second time, since target is cleared on the first call.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class ScopriNuovaLiquiditaFragment_ViewBinding implements Unbinder {
  private ScopriNuovaLiquiditaFragment target;

  @UiThread
  public ScopriNuovaLiquiditaFragment_ViewBinding(ScopriNuovaLiquiditaFragment target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", CustomTextView.class);
    // The view with this id must be a CustomDrawMeButton, or the lookup fails.
    target.btn = Utils.findRequiredViewAsType(source, R.id.bt_continua, "field 'btn'", CustomDrawMeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScopriNuovaLiquiditaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.btn = null;
  }
}

/*
 * Follows ButterKnife's binding pattern: it finds the continue button and the IBAN field of step 1
 * in the given view and assigns them, then nulls them on unbind. findRequiredViewAsType throws if
 * an id is missing or has the wrong type, and its message names the field.
 */
package sybevel.posteapp.appbpol.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;

public class RiceviBonificiStep1Fragment_ViewBinding implements Unbinder {
  private RiceviBonificiStep1Fragment target;

  @UiThread
  public RiceviBonificiStep1Fragment_ViewBinding(RiceviBonificiStep1Fragment target, View view) {
    this.target = target;

    target.btContinua = Utils.findRequiredViewAsType(view, R.id.bt_continua, "field 'btContinua'", CustomDrawMeButton.class);
    target.etIban = Utils.findRequiredViewAsType(view, R.id.iban_da_associare, "field 'etIban'", CustomEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiceviBonificiStep1Fragment target = this.target;
    // Target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btContinua = null;
    target.etIban = null;
  }
}

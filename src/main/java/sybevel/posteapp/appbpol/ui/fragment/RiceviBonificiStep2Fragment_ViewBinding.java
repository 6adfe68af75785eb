/*
 * Follows ButterKnife's binding pattern: it assigns the confirm button and the two checkboxes of
 * step 2 from the given view and nulls them on unbind. A missing id or a wrong type makes
 * findRequiredViewAsType throw.
 */
package sybevel.posteapp.appbpol.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class RiceviBonificiStep2Fragment_ViewBinding implements Unbinder {
  private RiceviBonificiStep2Fragment target;

  @UiThread
  public RiceviBonificiStep2Fragment_ViewBinding(RiceviBonificiStep2Fragment target, View view) {
    this.target = target;

    target.btConferma = Utils.findRequiredViewAsType(view, R.id.bt_conferma, "field 'btConferma'", CustomDrawMeButton.class);
    target.checkAccetto = Utils.findRequiredViewAsType(view, R.id.check_accetto, "field 'checkAccetto'", CheckBox.class);
    target.checkDichiaro = Utils.findRequiredViewAsType(view, R.id.check_dichiaro, "field 'checkDichiaro'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiceviBonificiStep2Fragment target = this.target;
    // Clearing target first makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btConferma = null;
    target.checkAccetto = null;
    target.checkDichiaro = null;
  }
}

/*
 * Follows ButterKnife's binding pattern: it assigns the tutorial's continue button from the given
 * view and nulls it on unbind.
 */
package sybevel.posteapp.appbpol.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class RiceviBonificiTutorialFragment_ViewBinding implements Unbinder {
  private RiceviBonificiTutorialFragment target;

  @UiThread
  public RiceviBonificiTutorialFragment_ViewBinding(RiceviBonificiTutorialFragment target,
      View view) {
    this.target = target;

    target.btContinua = Utils.findRequiredViewAsType(view, R.id.bt_continua, "field 'btContinua'", CustomDrawMeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiceviBonificiTutorialFragment target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btContinua = null;
  }
}

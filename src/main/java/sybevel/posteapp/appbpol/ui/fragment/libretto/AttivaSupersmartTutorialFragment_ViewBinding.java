/*
 * Fills the fragment's continue-button field from the layout and clears it on unbind, which throws
 * if called a second time.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class AttivaSupersmartTutorialFragment_ViewBinding implements Unbinder {
  private AttivaSupersmartTutorialFragment target;

  @UiThread
  public AttivaSupersmartTutorialFragment_ViewBinding(AttivaSupersmartTutorialFragment target,
      View source) {
    this.target = target;

    // Throws if the layout lacks bt_continua or if the view found there is not a
    // CustomDrawMeButton.
    target.btContinua = Utils.findRequiredViewAsType(source, R.id.bt_continua, "field 'btContinua'", CustomDrawMeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttivaSupersmartTutorialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btContinua = null;
  }
}

package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

/**
 * Binds the PosteID confirm button and code field, and clears both on unbind.
 */
public class InserisciPosteIdFragment_ViewBinding implements Unbinder {
  private InserisciPosteIdFragment target;

  @UiThread
  public InserisciPosteIdFragment_ViewBinding(InserisciPosteIdFragment target, View source) {
    this.target = target;

    // Both views are required, so a layout missing either id fails here while the fragment binds.
    target.confermaPosteId = Utils.findRequiredViewAsType(source, R.id.bt_confirm_poste_id, "field 'confermaPosteId'", Button.class);
    target.textPosteId = Utils.findRequiredViewAsType(source, R.id.et_poste_id, "field 'textPosteId'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InserisciPosteIdFragment target = this.target;
    // A second unbind throws IllegalStateException because the target was cleared on the first
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confermaPosteId = null;
    target.textPosteId = null;
  }
}

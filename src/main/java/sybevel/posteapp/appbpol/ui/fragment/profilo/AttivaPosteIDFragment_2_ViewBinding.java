/*
 * Connects the fragment's listviewnumeriCertificati field to the R.id.lvnumeriCertificati view,
 * and clears that field again on unbind.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class AttivaPosteIDFragment_2_ViewBinding implements Unbinder {
  private AttivaPosteIDFragment_2 target;

  @UiThread
  public AttivaPosteIDFragment_2_ViewBinding(AttivaPosteIDFragment_2 target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a ListView; the message names the field.
    target.listviewnumeriCertificati = Utils.findRequiredViewAsType(source, R.id.lvnumeriCertificati, "field 'listviewnumeriCertificati'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttivaPosteIDFragment_2 target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listviewnumeriCertificati = null;
  }
}

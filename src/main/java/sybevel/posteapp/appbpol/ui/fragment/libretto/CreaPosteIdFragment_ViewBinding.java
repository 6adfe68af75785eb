/*
 * Binds the PIN field, the confirmation field and the proceed button from the layout into the
 * fragment, and nulls them on unbind, which throws on a second call.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class CreaPosteIdFragment_ViewBinding implements Unbinder {
  private CreaPosteIdFragment target;

  @UiThread
  public CreaPosteIdFragment_ViewBinding(CreaPosteIdFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or if the view has a different type, naming the
    // field in the message.
    target.confermaCreazione = Utils.findRequiredViewAsType(source, R.id.btnProcedi_step4, "field 'confermaCreazione'", Button.class);
    target.textPin = Utils.findRequiredViewAsType(source, R.id.etPin, "field 'textPin'", EditText.class);
    target.textConfermaPin = Utils.findRequiredViewAsType(source, R.id.etConfermaPin, "field 'textConfermaPin'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreaPosteIdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confermaCreazione = null;
    target.textPin = null;
    target.textConfermaPin = null;
  }
}

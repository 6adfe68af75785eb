/*
 * Looks up the assistance text view by id in the given root view and stores it in the fragment's
 * field; unbind later clears that field.
 */
package sybevel.posteapp.appbpol.ui.fragment.bollettino;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class SelezionaTipoBollettinoFragment_ViewBinding implements Unbinder {
  private SelezionaTipoBollettinoFragment target;

  @UiThread
  public SelezionaTipoBollettinoFragment_ViewBinding(SelezionaTipoBollettinoFragment target,
      View source) {
    this.target = target;

    // The lookup requires the view; the description string names the field in the error raised
    // when it is missing.
    target.mTVAssistenzaBolettino = Utils.findRequiredViewAsType(source, R.id.tv_assistenza_bollettino, "field 'mTVAssistenzaBolettino'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelezionaTipoBollettinoFragment target = this.target;
    // Because target is set to null just below, calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTVAssistenzaBolettino = null;
  }
}

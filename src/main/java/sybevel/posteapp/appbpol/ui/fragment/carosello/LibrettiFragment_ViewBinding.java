/*
 * Binds four view fields of LibrettiFragment by id in the constructor and clears them in unbind.
 * Utils.findRequiredView throws when an id is missing from the layout, so a layout without one of
 * these views fails at bind time instead of leaving a null field.
 */
package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.libretto.DettaglioLibrettoCustom;
import sybevel.posteapp.appbpol.ui.view.libretto.LibrettoCustomView;

public class LibrettiFragment_ViewBinding implements Unbinder {
  private LibrettiFragment target;

  @UiThread
  public LibrettiFragment_ViewBinding(LibrettiFragment target, View source) {
    this.target = target;

    // The description string is used only in the error message when the view is missing or has the
    // wrong type.
    target.mLibrettoView = Utils.findRequiredViewAsType(source, R.id.cv_libretto, "field 'mLibrettoView'", LibrettoCustomView.class);
    target.mContainer = Utils.findRequiredView(source, R.id.container_libretto, "field 'mContainer'");
    target.dettaglioLibrettoCustom = Utils.findRequiredViewAsType(source, R.id.lb_dettaglio, "field 'dettaglioLibrettoCustom'", DettaglioLibrettoCustom.class);
    target.progress_libretto = Utils.findRequiredViewAsType(source, R.id.progress_libretto, "field 'progress_libretto'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibrettiFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLibrettoView = null;
    target.mContainer = null;
    target.dettaglioLibrettoCustom = null;
    target.progress_libretto = null;
  }
}

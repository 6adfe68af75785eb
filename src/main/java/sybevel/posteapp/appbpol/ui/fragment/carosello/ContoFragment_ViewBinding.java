/*
 * Binds two custom views and a container, kept as a plain View, into the fragment's fields by id.
 * No listeners are attached, so unbind only checks that it has not run before and nulls these
 * three fields.
 */
package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.conto.ContoCustomView;
import sybevel.posteapp.appbpol.ui.view.postepay.DettaglioCartaCustom;

public class ContoFragment_ViewBinding implements Unbinder {
  private ContoFragment target;

  /**
   * No listener captures the target, so unlike the other bindings the parameter is not final.
   */
  @UiThread
  public ContoFragment_ViewBinding(ContoFragment target, View source) {
    this.target = target;

    target.mContoView = Utils.findRequiredViewAsType(source, R.id.cv_conto, "field 'mContoView'", ContoCustomView.class);
    target.mContainer = Utils.findRequiredView(source, R.id.container_conto, "field 'mContainer'");
    target.dettaglioCartaCustom = Utils.findRequiredViewAsType(source, R.id.cv_dettaglio, "field 'dettaglioCartaCustom'", DettaglioCartaCustom.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and then clearing target makes a second unbind throw rather than act on a released
    // fragment.
    ContoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContoView = null;
    target.mContainer = null;
    target.dettaglioCartaCustom = null;
  }
}

/*
 * Copies the five text views of the movement-detail layout into the fragment's fields and nulls
 * them on unbind. The target reference is the only state and serves as the bound flag.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class DettaglioMovimentoLibrettoFragment_ViewBinding implements Unbinder {
  private DettaglioMovimentoLibrettoFragment target;

  @UiThread
  public DettaglioMovimentoLibrettoFragment_ViewBinding(DettaglioMovimentoLibrettoFragment target,
      View source) {
    this.target = target;

    // Every id must exist in the layout as a TextView, or the lookup throws with the field name in
    // its message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_valore = Utils.findRequiredViewAsType(source, R.id.tv_valore, "field 'tv_valore'", TextView.class);
    target.tv_data_contabile = Utils.findRequiredViewAsType(source, R.id.tv_data_contabile, "field 'tv_data_contabile'", TextView.class);
    target.tv_data_valuta = Utils.findRequiredViewAsType(source, R.id.tv_data_valuta, "field 'tv_data_valuta'", TextView.class);
    target.tv_strumento = Utils.findRequiredViewAsType(source, R.id.tv_strumento, "field 'tv_strumento'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DettaglioMovimentoLibrettoFragment target = this.target;
    // Nulling target before clearing the fields makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_valore = null;
    target.tv_data_contabile = null;
    target.tv_data_valuta = null;
    target.tv_strumento = null;
  }
}

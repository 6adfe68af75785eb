/*
 * Wires a PfmUsciteCustomView to its layout. The constructor looks up seven views by id in the
 * given root and resolves three colors from the root's context into the view's int fields. unbind
 * clears only the view fields, and calling it a second time throws IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PfmUsciteCustomView_ViewBinding implements Unbinder {
  private PfmUsciteCustomView target;

  @UiThread
  public PfmUsciteCustomView_ViewBinding(PfmUsciteCustomView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent under source or the view is not of
    // the requested class, so the layout must contain every one of these ids with matching types.
    target.tvSpesa = Utils.findRequiredViewAsType(source, R.id.tv_spesa, "field 'tvSpesa'", CustomTextView.class);
    target.tvSpesaMax = Utils.findRequiredViewAsType(source, R.id.tv_spesa_max, "field 'tvSpesaMax'", CustomTextView.class);
    target.tvSaldoDisponibile = Utils.findRequiredViewAsType(source, R.id.tv_saldo_disponibile, "field 'tvSaldoDisponibile'", CustomTextView.class);
    target.tvVediAndamento = Utils.findRequiredViewAsType(source, R.id.tv_vedi_andamento, "field 'tvVediAndamento'", CustomTextView.class);
    target.iv_menu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'iv_menu'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", PfmProgressBar.class);
    target.root_card = Utils.findRequiredViewAsType(source, R.id.root_card, "field 'root_card'", ConstraintLayout.class);
    // Colors come from the source view's context through ContextCompat. They are stored as plain
    // ints, so unbind leaves them as they are.
    Context context = source.getContext();
    target.mColorRed = ContextCompat.getColor(context, R.color.list_swipe_delete);
    target.mColorBluPoste = ContextCompat.getColor(context, R.color.blue_poste);
    target.mColorDarkGrey = ContextCompat.getColor(context, R.color.darkGrey);
  }

  @Override
  @CallSuper
  public void unbind() {
    PfmUsciteCustomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a repeated unbind hit the IllegalStateException above.
    this.target = null;

    target.tvSpesa = null;
    target.tvSpesaMax = null;
    target.tvSaldoDisponibile = null;
    target.tvVediAndamento = null;
    target.iv_menu = null;
    target.progressBar = null;
    target.root_card = null;
  }
}

/*
 * Binds the four child views of one inflated row to a row holder's fields, finding each by id
 * inside the given row view. The constructor fills the fields and remembers the holder; unbind
 * sets them back to null and forgets it, so unbind only works once after binding.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomFitTextView;

public class SelezionaTipoBuonoFruttiferoFragmentLibretto$SelezionaTipoBuonoFruttiferoRowHolder_ViewBinding implements Unbinder {
  private SelezionaTipoBuonoFruttiferoFragmentLibretto.SelezionaTipoBuonoFruttiferoRowHolder target;

  @UiThread
  public SelezionaTipoBuonoFruttiferoFragmentLibretto$SelezionaTipoBuonoFruttiferoRowHolder_ViewBinding(SelezionaTipoBuonoFruttiferoFragmentLibretto.SelezionaTipoBuonoFruttiferoRowHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view is not of the
    // given class; the quoted field name is used only in that error message.
    target.mRowArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow_sceglibuono, "field 'mRowArrow'", ImageView.class);
    target.mRowTitolo = Utils.findRequiredViewAsType(source, R.id.tv_sceglibuono, "field 'mRowTitolo'", CustomFitTextView.class);
    // findRequiredView skips the type check because the holder declares these two fields as plain
    // View.
    target.mRowTipo = Utils.findRequiredView(source, R.id.cv_tipo_di_buono, "field 'mRowTipo'");
    target.bollinoNuovaLiquidita = Utils.findRequiredView(source, R.id.bollino_nl, "field 'bollinoNuovaLiquidita'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelezionaTipoBuonoFruttiferoFragmentLibretto.SelezionaTipoBuonoFruttiferoRowHolder target = this.target;
    // The holder reference is cleared on the first call, so a second unbind finds null and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRowArrow = null;
    target.mRowTitolo = null;
    target.mRowTipo = null;
    target.bollinoNuovaLiquidita = null;
  }
}

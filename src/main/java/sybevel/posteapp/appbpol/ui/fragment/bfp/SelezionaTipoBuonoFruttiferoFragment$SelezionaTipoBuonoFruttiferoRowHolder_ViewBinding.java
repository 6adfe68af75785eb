/*
 * Binds the four view fields of a BFP row holder to views looked up by id in a given row view, and
 * clears them on unbind. The holder is kept until unbind, so a second unbind can be detected.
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

public class SelezionaTipoBuonoFruttiferoFragment$SelezionaTipoBuonoFruttiferoRowHolder_ViewBinding implements Unbinder {
  /**
   * Row holder whose fields get filled; unbind sets this to null, which is how a repeated unbind
   * is recognised.
   */
  private SelezionaTipoBuonoFruttiferoFragment.SelezionaTipoBuonoFruttiferoRowHolder target;

  @UiThread
  public SelezionaTipoBuonoFruttiferoFragment$SelezionaTipoBuonoFruttiferoRowHolder_ViewBinding(SelezionaTipoBuonoFruttiferoFragment.SelezionaTipoBuonoFruttiferoRowHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent from the source view; the typed
    // variants also cast to the expected class, while mRowTipo stays a plain View.
    target.mRowArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow_sceglibuono, "field 'mRowArrow'", ImageView.class);
    target.mRowTitolo = Utils.findRequiredViewAsType(source, R.id.tv_sceglibuono, "field 'mRowTitolo'", CustomFitTextView.class);
    target.mRowTipo = Utils.findRequiredView(source, R.id.cv_tipo_di_buono, "field 'mRowTipo'");
    target.bollinoNuovaLiquidita = Utils.findRequiredViewAsType(source, R.id.bollino_nl, "field 'bollinoNuovaLiquidita'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelezionaTipoBuonoFruttiferoFragment.SelezionaTipoBuonoFruttiferoRowHolder target = this.target;
    // A second call finds the target already cleared and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRowArrow = null;
    target.mRowTitolo = null;
    target.mRowTipo = null;
    target.bollinoNuovaLiquidita = null;
  }
}

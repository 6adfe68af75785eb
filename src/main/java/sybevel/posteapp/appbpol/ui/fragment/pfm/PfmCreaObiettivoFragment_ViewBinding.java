/*
 * Looks up the two PfmCardCreaObiettivo cards in the fragment's layout, assigns them to its
 * fields, and clears those fields again in unbind.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.pfm.PfmCardCreaObiettivo;

public class PfmCreaObiettivoFragment_ViewBinding implements Unbinder {
  private PfmCreaObiettivoFragment target;

  @UiThread
  public PfmCreaObiettivoFragment_ViewBinding(PfmCreaObiettivoFragment target, View source) {
    this.target = target;

    target.mCardBudget = Utils.findRequiredViewAsType(source, R.id.card_budget, "field 'mCardBudget'", PfmCardCreaObiettivo.class);
    target.mCardSoglia = Utils.findRequiredViewAsType(source, R.id.card_soglia, "field 'mCardSoglia'", PfmCardCreaObiettivo.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PfmCreaObiettivoFragment target = this.target;
    // A second unbind throws, because the first one already cleared target. No listeners are
    // attached by this binding, so only the two fields need clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardBudget = null;
    target.mCardSoglia = null;
  }
}

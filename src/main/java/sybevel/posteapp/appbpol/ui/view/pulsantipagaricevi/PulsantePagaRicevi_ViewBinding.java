/*
 * Wires a PulsantePagaRicevi's view fields to children of a source view and later clears them. The
 * constructor looks up each id under source and writes the result straight into the target's
 * fields, so those fields must be reachable from this package. unbind then nulls the same fields
 * so the views can be released. The constructor runs first, and unbind may run only once: a second
 * call throws.
 */
package sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class PulsantePagaRicevi_ViewBinding implements Unbinder {
  /**
   * Holds the bound instance until unbind; null afterwards marks the bindings as cleared.
   */
  private PulsantePagaRicevi target;

  /**
   * Must run on the main thread. Every lookup is required: a missing id makes findRequiredView
   * throw an IllegalStateException whose message includes the quoted field description. A layout
   * that drops any of these ids fails here, at construction.
   */
  @UiThread
  public PulsantePagaRicevi_ViewBinding(PulsantePagaRicevi target, View source) {
    this.target = target;

    target.mContainerCollapsed = Utils.findRequiredView(source, R.id.container_collapsed, "field 'mContainerCollapsed'");
    // The two top-level entries come from ids bt_receive and bt_send, not container_ ids, so a
    // layout must keep those ids for Ricevi and Paga respectively.
    target.mContainerRicevi = Utils.findRequiredView(source, R.id.bt_receive, "field 'mContainerRicevi'");
    target.mContainerPaga = Utils.findRequiredView(source, R.id.bt_send, "field 'mContainerPaga'");
    target.mContainerPagaExpanded = Utils.findRequiredView(source, R.id.container_paga_expanded, "field 'mContainerPagaExpanded'");
    target.mContainerRiceviExpanded = Utils.findRequiredView(source, R.id.container_ricevi_expanded, "field 'mContainerRiceviExpanded'");
    target.mContainerMenuPaga = Utils.findRequiredView(source, R.id.container_menu_paga, "field 'mContainerMenuPaga'");
    target.mContainerMenuRicevi = Utils.findRequiredView(source, R.id.container_menu_ricevi, "field 'mContainerMenuRicevi'");
    target.mContainerRicaricaMyPostepay = Utils.findRequiredView(source, R.id.container_ricarica_my_postepay, "field 'mContainerRicaricaMyPostepay'");
    target.mContainerRicaricaPostepay = Utils.findRequiredView(source, R.id.container_ricarica_postepay, "field 'mContainerRicaricaPostepay'");
    target.mContainerRicaricaTelfonica = Utils.findRequiredView(source, R.id.container_ricarica_telefonica, "field 'mContainerRicaricaTelfonica'");
    target.mContainerBonificoSepa = Utils.findRequiredView(source, R.id.container_bonifico_sepa, "field 'mContainerBonificoSepa'");
    target.mContainerPostagiro = Utils.findRequiredView(source, R.id.container_postagiro, "field 'mContainerPostagiro'");
    target.mContainerBollettino = Utils.findRequiredView(source, R.id.container_bollettino, "field 'mContainerBollettino'");
    target.mContainerRicaricaUP = Utils.findRequiredView(source, R.id.container_ricarica_ufficio_postale, "field 'mContainerRicaricaUP'");
    target.mContainerRicaricaConto = Utils.findRequiredView(source, R.id.container_ricarica_conto_bancoposta, "field 'mContainerRicaricaConto'");
    target.mContainerCondividiIBAN = Utils.findRequiredView(source, R.id.container_condividi_iban, "field 'mContainerCondividiIBAN'");
    // From here the lookups also check type: findRequiredViewAsType casts to TextView or ImageView
    // and throws an IllegalStateException if the found view is of another class.
    target.mBtScopriBonifico = Utils.findRequiredViewAsType(source, R.id.bt_discover_bonifico_sepa, "field 'mBtScopriBonifico'", TextView.class);
    target.mBtScopriPostagiro = Utils.findRequiredViewAsType(source, R.id.bt_discover_postagiro, "field 'mBtScopriPostagiro'", TextView.class);
    target.mBtScopriCondividiIban = Utils.findRequiredViewAsType(source, R.id.bt_discover_condividi_iban, "field 'mBtScopriCondividiIban'", TextView.class);
    target.mTvBonifico = Utils.findRequiredViewAsType(source, R.id.tv_description_bonifico_sepa, "field 'mTvBonifico'", TextView.class);
    target.mTvPostagiro = Utils.findRequiredViewAsType(source, R.id.tv_description_postagiro, "field 'mTvPostagiro'", TextView.class);
    target.mIvPostagiro = Utils.findRequiredViewAsType(source, R.id.iv_postagiro, "field 'mIvPostagiro'", ImageView.class);
    target.mIvBonifico = Utils.findRequiredViewAsType(source, R.id.iv_bonifico_sepa, "field 'mIvBonifico'", ImageView.class);
    target.mIvShareIban = Utils.findRequiredViewAsType(source, R.id.iv_condividi_iban, "field 'mIvShareIban'", ImageView.class);
    target.mTvShareIban = Utils.findRequiredViewAsType(source, R.id.tv_description_condividi_iban, "field 'mTvShareIban'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local so the instance field can be nulled before the target's fields
    // are cleared.
    PulsantePagaRicevi target = this.target;
    // After the first call target is null, so a repeated unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor set, in the same order; a field added to the
    // constructor needs a matching line here or its view stays referenced.
    target.mContainerCollapsed = null;
    target.mContainerRicevi = null;
    target.mContainerPaga = null;
    target.mContainerPagaExpanded = null;
    target.mContainerRiceviExpanded = null;
    target.mContainerMenuPaga = null;
    target.mContainerMenuRicevi = null;
    target.mContainerRicaricaMyPostepay = null;
    target.mContainerRicaricaPostepay = null;
    target.mContainerRicaricaTelfonica = null;
    target.mContainerBonificoSepa = null;
    target.mContainerPostagiro = null;
    target.mContainerBollettino = null;
    target.mContainerRicaricaUP = null;
    target.mContainerRicaricaConto = null;
    target.mContainerCondividiIBAN = null;
    target.mBtScopriBonifico = null;
    target.mBtScopriPostagiro = null;
    target.mBtScopriCondividiIban = null;
    target.mTvBonifico = null;
    target.mTvPostagiro = null;
    target.mIvPostagiro = null;
    target.mIvBonifico = null;
    target.mIvShareIban = null;
    target.mTvShareIban = null;
  }
}

/*
 * Connects the ten views of the Supersmart detail layout to the fragment's fields and nulls all
 * ten on unbind. No click listener is attached here, so unbind has only fields to clear. The
 * target reference is the single piece of state and marks whether the binding is live.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class DettaglioSupersmartFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run; unbind reads it to detect a repeat call.
   */
  private DettaglioSupersmartFragment target;

  @UiThread
  public DettaglioSupersmartFragment_ViewBinding(DettaglioSupersmartFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is not the requested class, and the
    // quoted name appears in that error.
    target.textSupersmartNome = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textSupersmartNome'", TextView.class);
    target.textImporto = Utils.findRequiredViewAsType(source, R.id.tv_importo, "field 'textImporto'", TextView.class);
    target.textDataAdesione = Utils.findRequiredViewAsType(source, R.id.tv_datasottoscrizione, "field 'textDataAdesione'", TextView.class);
    target.textDataScadenza = Utils.findRequiredViewAsType(source, R.id.tv_datascadenza, "field 'textDataScadenza'", TextView.class);
    target.textDurata = Utils.findRequiredViewAsType(source, R.id.tv_durata, "field 'textDurata'", TextView.class);
    target.textTasso = Utils.findRequiredViewAsType(source, R.id.tv_tasso, "field 'textTasso'", TextView.class);
    target.textInteressiLordi = Utils.findRequiredViewAsType(source, R.id.tv_interessi_lordi, "field 'textInteressiLordi'", TextView.class);
    target.textInteressiNetti = Utils.findRequiredViewAsType(source, R.id.tv_interessi_netti, "field 'textInteressiNetti'", TextView.class);
    target.textLibretto = Utils.findRequiredViewAsType(source, R.id.tv_libretto, "field 'textLibretto'", TextView.class);
    // The deactivate button is bound as a plain Button; its click listener is set by the fragment
    // itself.
    target.buttonDisattivaSuperSmart = Utils.findRequiredViewAsType(source, R.id.supersmart_dettaglio_disattiva, "field 'buttonDisattivaSuperSmart'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DettaglioSupersmartFragment target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views, so they can be released
    // along with the view hierarchy.
    target.textSupersmartNome = null;
    target.textImporto = null;
    target.textDataAdesione = null;
    target.textDataScadenza = null;
    target.textDurata = null;
    target.textTasso = null;
    target.textInteressiLordi = null;
    target.textInteressiNetti = null;
    target.textLibretto = null;
    target.buttonDisattivaSuperSmart = null;
  }
}

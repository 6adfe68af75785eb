/*
 * Assigns the eight view fields of VerificaPostagiroFragment by looking up each id in the given
 * root view, and sets them back to null in unbind. The instance holds the fragment only until
 * unbind, so each binding can be unbound once.
 */
package sybevel.posteapp.appbpol.ui.fragment.dispositive.postagiro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class VerificaPostagiroFragment_ViewBinding implements Unbinder {
  private VerificaPostagiroFragment fragment;

  @UiThread
  public VerificaPostagiroFragment_ViewBinding(VerificaPostagiroFragment fragment, View source) {
    this.fragment = fragment;

    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // The quoted text names the field in that error.
    fragment.mEtPagaCon = Utils.findRequiredViewAsType(source, R.id.et_paga_con, "field 'mEtPagaCon'", EditText.class);
    fragment.mEtContoCorrente = Utils.findRequiredViewAsType(source, R.id.et_conto_corrente, "field 'mEtContoCorrente'", EditText.class);
    fragment.mEtIntestatario = Utils.findRequiredViewAsType(source, R.id.et_intestatario, "field 'mEtIntestatario'", EditText.class);
    fragment.mEtImporto = Utils.findRequiredViewAsType(source, R.id.et_importo, "field 'mEtImporto'", EditText.class);
    fragment.mEtCommissione = Utils.findRequiredViewAsType(source, R.id.et_commissione, "field 'mEtCommissione'", EditText.class);
    fragment.mEtCausale = Utils.findRequiredViewAsType(source, R.id.et_causale, "field 'mEtCausale'", EditText.class);
    fragment.mBtConferma = Utils.findRequiredViewAsType(source, R.id.bt_conferma, "field 'mBtConferma'", CustomDrawMeButton.class);
    fragment.mBtModifica = Utils.findRequiredViewAsType(source, R.id.bt_modifica, "field 'mBtModifica'", CustomDrawMeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificaPostagiroFragment fragment = this.fragment;
    // A second unbind finds fragment already null and throws instead of clearing again. Nulling
    // the reference before the fields marks the bindings as cleared.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mEtPagaCon = null;
    fragment.mEtContoCorrente = null;
    fragment.mEtIntestatario = null;
    fragment.mEtImporto = null;
    fragment.mEtCommissione = null;
    fragment.mEtCausale = null;
    fragment.mBtConferma = null;
    fragment.mBtModifica = null;
  }
}

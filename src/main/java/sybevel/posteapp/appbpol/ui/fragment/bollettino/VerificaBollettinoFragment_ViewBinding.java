/*
 * Connects the views of a bill-verification form's layout to the matching fields of a
 * VerificaBollettinoFragment, and disconnects them again. The constructor looks up each view id
 * under the given root view and stores it, with its expected type, in the fragment's field of the
 * same name. unbind then sets each of those fields and this object's own target reference back to
 * null. Each instance can be unbound only once; a second call throws, because the null target
 * marks the bindings as already cleared.
 */
package sybevel.posteapp.appbpol.ui.fragment.bollettino;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;

public class VerificaBollettinoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null value is the only sign that the bindings
     * were already released.
     */
    private VerificaBollettinoFragment target;

    /**
     * Must run on the UI thread, after the layout holding all these ids has been inflated into
     * source.
     */
    @UiThread
    public VerificaBollettinoFragment_ViewBinding(VerificaBollettinoFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class. The quoted string names the field in that error message, so a layout that lacks
        // any one of these ids makes the whole bind fail instead of leaving a field null.
        target.mTiCodice = Utils.findRequiredViewAsType(source, R.id.ti_codice, "field 'mTiCodice'", TextInputLayout.class);
        target.mEtCodice = Utils.findRequiredViewAsType(source, R.id.et_codice, "field 'mEtCodice'", EditText.class);
        target.mTiCodiceMav = Utils.findRequiredViewAsType(source, R.id.ti_codice_mav, "field 'mTiCodiceMav'", TextInputLayout.class);
        target.mEtCodiceMav = Utils.findRequiredViewAsType(source, R.id.et_codice_mav, "field 'mEtCodiceMav'", EditText.class);
        target.mEtContoCorrente = Utils.findRequiredViewAsType(source, R.id.et_conto_corrente, "field 'mEtContoCorrente'", EditText.class);
        target.mTiIntestatario = Utils.findRequiredViewAsType(source, R.id.ti_intestatario, "field 'mTiIntestatario'", TextInputLayout.class);
        target.mEtIntestatario = Utils.findRequiredViewAsType(source, R.id.et_intestatario, "field 'mEtIntestatario'", EditText.class);
        target.mEtImporto = Utils.findRequiredViewAsType(source, R.id.et_importo, "field 'mEtImporto'", EditText.class);
        target.mEtCommissione = Utils.findRequiredViewAsType(source, R.id.et_commissione, "field 'mEtCommissione'", EditText.class);
        target.mEsecutore = Utils.findRequiredViewAsType(source, R.id.et_esecutore, "field 'mEsecutore'", EditText.class);
        target.mTiCausale = Utils.findRequiredViewAsType(source, R.id.ti_causale, "field 'mTiCausale'", TextInputLayout.class);
        target.mEtCausale = Utils.findRequiredViewAsType(source, R.id.et_causale, "field 'mEtCausale'", EditText.class);
        target.mTiCausalePa = Utils.findRequiredViewAsType(source, R.id.ti_causale_pa, "field 'mTiCausalePa'", TextInputLayout.class);
        target.mEtCausalePa = Utils.findRequiredViewAsType(source, R.id.et_causale_pa, "field 'mEtCausalePa'", EditText.class);
        target.mTiScadenza = Utils.findRequiredViewAsType(source, R.id.ti_scadenza, "field 'mTiScadenza'", TextInputLayout.class);
        target.mEtScadenza = Utils.findRequiredViewAsType(source, R.id.et_scadenza, "field 'mEtScadenza'", EditText.class);
        target.mTiRiferimento = Utils.findRequiredViewAsType(source, R.id.ti_riferimento, "field 'mTiRiferimento'", TextInputLayout.class);
        target.mEtRiferimento = Utils.findRequiredViewAsType(source, R.id.et_riferimento, "field 'mEtRiferimento'", EditText.class);
        target.mTiCodiceIUV = Utils.findRequiredViewAsType(source, R.id.ti_codice_iuv, "field 'mTiCodiceIUV'", TextInputLayout.class);
        target.mEtCodiceIUV = Utils.findRequiredViewAsType(source, R.id.et_codice_iuv, "field 'mEtCodiceIUV'", EditText.class);
        target.mTiCfEnte = Utils.findRequiredViewAsType(source, R.id.ti_cf_ente, "field 'mTiCfEnte'", TextInputLayout.class);
        target.mEtCfEnte = Utils.findRequiredViewAsType(source, R.id.et_cf_ente, "field 'mEtCfEnte'", EditText.class);
        target.mTiCodiceAvviso = Utils.findRequiredViewAsType(source, R.id.ti_codice_avviso, "field 'mTiCodiceAvviso'", TextInputLayout.class);
        target.mEtCodiceAvviso = Utils.findRequiredViewAsType(source, R.id.et_codice_avviso, "field 'mEtCodiceAvviso'", EditText.class);
        target.mTiCcEnte = Utils.findRequiredViewAsType(source, R.id.ti_conto_corrente_ente, "field 'mTiCcEnte'", TextInputLayout.class);
        target.mEtCcEnte = Utils.findRequiredViewAsType(source, R.id.et_conto_corrente_ente, "field 'mEtCcEnte'", EditText.class);
        // The two buttons are bound as CustomDrawMeButton and the last field as CustomEditText, so
        // the layout must use those custom classes for those ids or the type check fails.
        target.mBtConferma = Utils.findRequiredViewAsType(source, R.id.bt_conferma, "field 'mBtConferma'", CustomDrawMeButton.class);
        target.mBtModifica = Utils.findRequiredViewAsType(source, R.id.bt_modifica, "field 'mBtModifica'", CustomDrawMeButton.class);
        target.mPagaCon = Utils.findRequiredViewAsType(source, R.id.et_paga_con, "field 'mPagaCon'", CustomEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local variable first so the fields can still be cleared after the member
        // reference is set to null.
        VerificaBollettinoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so any later unbind call hits the
        // IllegalStateException above instead of clearing the fields twice.
        this.target = null;

        // Nulling every field drops the fragment's references to the old views. This keeps a
        // fragment that outlives its view from holding the destroyed layout in memory, and makes
        // any later use of these fields fail instead of touching stale views.
        target.mTiCodice = null;
        target.mEtCodice = null;
        target.mTiCodiceMav = null;
        target.mEtCodiceMav = null;
        target.mEtContoCorrente = null;
        target.mTiIntestatario = null;
        target.mEtIntestatario = null;
        target.mEtImporto = null;
        target.mEtCommissione = null;
        target.mEsecutore = null;
        target.mTiCausale = null;
        target.mEtCausale = null;
        target.mTiCausalePa = null;
        target.mEtCausalePa = null;
        target.mTiScadenza = null;
        target.mEtScadenza = null;
        target.mTiRiferimento = null;
        target.mEtRiferimento = null;
        target.mTiCodiceIUV = null;
        target.mEtCodiceIUV = null;
        target.mTiCfEnte = null;
        target.mEtCfEnte = null;
        target.mTiCodiceAvviso = null;
        target.mEtCodiceAvviso = null;
        target.mTiCcEnte = null;
        target.mEtCcEnte = null;
        target.mBtConferma = null;
        target.mBtModifica = null;
        target.mPagaCon = null;
    }
}

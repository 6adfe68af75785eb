/*
 * Binds the views of a fragment's layout to its fields and wires its confirm button, then releases
 * them again. The constructor looks up each view by resource id in the given root view and assigns
 * it to the matching field on the target fragment, all before returning. It also installs a click
 * handler that calls the fragment's confirmButton method. unbind reverses the process: it nulls
 * every bound field and detaches the listener, and it may be called only once per instance.
 */
package sybevel.posteapp.appbpol.ui.fragment.operazioni_veloci;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;

/**
 * Keeps the fragment only as long as its bindings are live, so unbind can find and clear them. A
 * null target later marks this instance as already unbound.
 */
public class CreaOperazioneVeloceFragment_ViewBinding implements Unbinder {
	/**
	 * Set in the constructor and set to null at the start of unbind. That null is what makes a
	 * second unbind call fail.
	 */
	private CreaOperazioneVeloceFragment target;

	/**
	 * Kept separately from the fragment's mButtonConfirm field so unbind can still reach the
	 * button to remove its click listener after the fragment's fields are cleared.
	 */
	private View confirmButtonView;

	/**
	 * Must run on the main thread, because it reads the view hierarchy and attaches listeners. The
	 * source view must already hold every listed id.
	 */
	@UiThread
	public CreaOperazioneVeloceFragment_ViewBinding(final CreaOperazioneVeloceFragment target, View source) {
		this.target = target;

		// Reused only for the confirm button, which needs both a field assignment and a listener
		// from the same lookup.
		View view;
		// Each findRequiredViewAsType call looks up the id under source and casts the result to
		// the given class. If the view is missing or of another type, the library throws an
		// exception whose message uses the quoted description. Construction then stops partway,
		// and fields after the failing one stay unassigned.
		target.mEditBonificoAmount = Utils.findRequiredViewAsType(source, R.id.et_bonifico_amount, "field 'mEditBonificoAmount'", EditText.class);
		target.mEditBonificoTo = Utils.findRequiredViewAsType(source, R.id.et_bonifico_to, "field 'mEditBonificoTo'", EditText.class);
		target.mTextIban = Utils.findRequiredViewAsType(source, R.id.tv_iban, "field 'mTextIban'", TextView.class);
		target.mEditCausal = Utils.findRequiredViewAsType(source, R.id.et_bonifico_causal, "field 'mEditCausal'", EditText.class);
		target.mEditPagaCon = Utils.findRequiredViewAsType(source, R.id.et_bonifico_card_info, "field 'mEditPagaCon'", EditText.class);
		target.mPaese_res = Utils.findRequiredViewAsType(source, R.id.et_paese, "field 'mPaese_res'", EditText.class);
		target.mIndirizzo_beneficiario = Utils.findRequiredViewAsType(source, R.id.et_indirizzo_beneficiario, "field 'mIndirizzo_beneficiario'",
				EditText.class);
		target.mLocalita = Utils.findRequiredViewAsType(source, R.id.et_localita, "field 'mLocalita'", EditText.class);
		target.mRif_bene = Utils.findRequiredViewAsType(source, R.id.et_rif_bene, "field 'mRif_bene'", EditText.class);
		target.mBene_effet = Utils.findRequiredViewAsType(source, R.id.et_bene_effet, "field 'mBene_effet'", EditText.class);
		target.mBen_effee_rif = Utils.findRequiredViewAsType(source, R.id.et_ben_effee_rif, "field 'mBen_effee_rif'", EditText.class);
		// These five lookups use findRequiredView without a type, so the fields receive plain View
		// references. Only View methods such as visibility changes are available on them without a
		// further cast.
		target.mvIndirizzo_beneficiario = Utils.findRequiredView(source, R.id.indirizzo_beneficiario, "field 'mvIndirizzo_beneficiario'");
		target.mvLocalita = Utils.findRequiredView(source, R.id.localita, "field 'mvLocalita'");
		target.mvRif_bene = Utils.findRequiredView(source, R.id.rif_bene, "field 'mvRif_bene'");
		target.mvBene_effet = Utils.findRequiredView(source, R.id.bene_effet, "field 'mvBene_effet'");
		target.mvBen_effee_rif = Utils.findRequiredView(source, R.id.ben_effee_rif, "field 'mvBen_effee_rif'");
		// The ricarica-pos inputs are bound as CustomEditText rather than EditText, so the
		// fragment's field types must match this class or the cast fails at bind time.
		target.mEtPagaConRicPos = Utils.findRequiredViewAsType(source, R.id.et_paga_con_ric_pos, "field 'mEtPagaConRicPos'",
				CustomEditText.class);
		target.mEtNumeroCartaRicPos = Utils.findRequiredViewAsType(source, R.id.et_numero_carta_ric_pos, "field 'mEtNumeroCartaRicPos'",
				CustomEditText.class);
		target.mEtIntestatarioRicPos = Utils.findRequiredViewAsType(source, R.id.et_intestatario_ric_pos, "field 'mEtIntestatarioRicPos'",
				CustomEditText.class);
		target.mEtImportoRicPos = Utils.findRequiredViewAsType(source, R.id.et_importo_ric_pos, "field 'mEtImportoRicPos'",
				CustomEditText.class);
		target.mEtCommissioneRicPos = Utils.findRequiredViewAsType(source, R.id.et_commissione_ric_pos, "field 'mEtCommissioneRicPos'",
				CustomEditText.class);
		target.mEtCausalePP = Utils.findRequiredViewAsType(source, R.id.et_causale_pp, "field 'mEtCausalePP'", CustomEditText.class);
		target.mEtPagaConRicTel = Utils.findRequiredViewAsType(source, R.id.et_paga_con_ric_tel, "field 'mEtPagaConRicTel'",
				CustomEditText.class);
		target.mEtNumeroTelefonoRicTel = Utils.findRequiredViewAsType(source, R.id.et_numero_telefono_ric_tel,
				"field 'mEtNumeroTelefonoRicTel'", CustomEditText.class);
		target.mEtOperatoreRicTel = Utils.findRequiredViewAsType(source, R.id.et_operatore_ric_tel, "field 'mEtOperatoreRicTel'",
				CustomEditText.class);
		target.mEtImportoRicTel = Utils.findRequiredViewAsType(source, R.id.et_importo_ric_tel, "field 'mEtImportoRicTel'",
				CustomEditText.class);
		// LinearLayout containers with ll_ ids are bound alongside their inputs, giving the
		// fragment whole groups of fields it can address as one view.
		target.mLlbollettino = Utils.findRequiredViewAsType(source, R.id.ll_bollettino, "field 'mLlbollettino'", LinearLayout.class);
		target.mEtPagaConBoll = Utils.findRequiredViewAsType(source, R.id.et_paga_con_boll, "field 'mEtPagaConBoll'", CustomEditText.class);
		target.mEtCodice = Utils.findRequiredViewAsType(source, R.id.et_codice, "field 'mEtCodice'", CustomEditText.class);
		target.mEtContoCorrente = Utils.findRequiredViewAsType(source, R.id.et_conto_corrente, "field 'mEtContoCorrente'", CustomEditText.class);
		target.mEtScadenza = Utils.findRequiredViewAsType(source, R.id.et_scadenza, "field 'mEtScadenza'", CustomEditText.class);
		// TextInputLayout wrappers such as this one are bound separately from their inner
		// CustomEditText, so the wrapper and the inner field are two distinct fields on the
		// fragment.
		target.mTiScadenza = Utils.findRequiredViewAsType(source, R.id.ti_scadenza, "field 'mTiScadenza'", TextInputLayout.class);
		target.mEtRiferimento = Utils.findRequiredViewAsType(source, R.id.et_riferimento, "field 'mEtRiferimento'", CustomEditText.class);
		target.mTiCodiceMav = Utils.findRequiredViewAsType(source, R.id.ti_codice_mav, "field 'mTiCodiceMav'", TextInputLayout.class);
		target.mEtCodiceMav = Utils.findRequiredViewAsType(source, R.id.et_codice_mav, "field 'mEtCodiceMav'", CustomEditText.class);
		target.mEtIntestatario = Utils.findRequiredViewAsType(source, R.id.et_intestatario, "field 'mEtIntestatario'", CustomEditText.class);
		target.mTiRiferimento = Utils.findRequiredViewAsType(source, R.id.ti_riferimento, "field 'mTiRiferimento'", TextInputLayout.class);
		target.mEtImporto = Utils.findRequiredViewAsType(source, R.id.et_importo, "field 'mEtImporto'", CustomEditText.class);
		target.mEsecutore = Utils.findRequiredViewAsType(source, R.id.et_esecutore, "field 'mEsecutore'", CustomEditText.class);
		target.mEtCausale = Utils.findRequiredViewAsType(source, R.id.et_causale, "field 'mEtCausale'", CustomEditText.class);
		target.mTiCausale = Utils.findRequiredViewAsType(source, R.id.ti_causale, "field 'mTiCausale'", TextInputLayout.class);
		target.mTiCodice = Utils.findRequiredViewAsType(source, R.id.ti_codice, "field 'mTiCodice'", TextInputLayout.class);
		// The postagiro inputs are bound as plain EditText, unlike the neighbouring groups that
		// use CustomEditText.
		target.mEtPagaConPostaGiro = Utils.findRequiredViewAsType(source, R.id.et_paga_con_postagiro, "field 'mEtPagaConPostaGiro'",
				EditText.class);
		target.mEtContoCorrentePostaGiro = Utils.findRequiredViewAsType(source, R.id.et_conto_corrente_postagiro,
				"field 'mEtContoCorrentePostaGiro'", EditText.class);
		target.mEtIntestatarioPostaGiro = Utils.findRequiredViewAsType(source, R.id.et_intestatario_postagiro, "field 'mEtIntestatarioPostaGiro'",
				EditText.class);
		target.mEtImportoPostaGiro = Utils.findRequiredViewAsType(source, R.id.et_importo_postagiro, "field 'mEtImportoPostaGiro'",
				EditText.class);
		target.mEtCommissionePostaGiro = Utils.findRequiredViewAsType(source, R.id.et_commissione_postagiro,
				"field 'mEtCommissionePostaGiro'", EditText.class);
		target.mEtCausalePostaGiro = Utils.findRequiredViewAsType(source, R.id.et_causale_postagiro, "field 'mEtCausalePostaGiro'",
				EditText.class);
		target.mEtPagaConGiroFondo = Utils.findRequiredViewAsType(source, R.id.et_paga_con_girofondo, "field 'mEtPagaConGiroFondo'",
				CustomEditText.class);
		target.mEtTrasferisciSuGiroFondo = Utils.findRequiredViewAsType(source, R.id.et_trasferisci_su_girofondo,
				"field 'mEtTrasferisciSuGiroFondo'", CustomEditText.class);
		target.mEtImportoGiroFondo = Utils.findRequiredViewAsType(source, R.id.et_importo_girofondo, "field 'mEtImportoGiroFondo'",
				CustomEditText.class);
		target.mEtCommissioneGiroFondo = Utils.findRequiredViewAsType(source, R.id.et_commissione_girofondo,
				"field 'mEtCommissioneGiroFondo'", CustomEditText.class);
		// Each operation has two LinearLayouts bound here, an ll_ container and a paga_con
		// section.
		target.mLlBonifico = Utils.findRequiredViewAsType(source, R.id.ll_bonifico, "field 'mLlBonifico'", LinearLayout.class);
		target.mPagaConBonifico = Utils.findRequiredViewAsType(source, R.id.bonifico_paga_con, "field 'mPagaConBonifico'", LinearLayout.class);
		target.mLlRicaricaPos = Utils.findRequiredViewAsType(source, R.id.ll_ricarica_postepay, "field 'mLlRicaricaPos'", LinearLayout.class);
		target.mPagaConRicaricaPos = Utils.findRequiredViewAsType(source, R.id.paga_con_ricarica_pos, "field 'mPagaConRicaricaPos'",
				LinearLayout.class);
		target.mLlRicaricaTel = Utils.findRequiredViewAsType(source, R.id.ll_ricarica_telefonica, "field 'mLlRicaricaTel'", LinearLayout.class);
		target.mPagaConRicaricaTel = Utils.findRequiredViewAsType(source, R.id.paga_con_ricarica_tel, "field 'mPagaConRicaricaTel'",
				LinearLayout.class);
		target.mLlPostagiro = Utils.findRequiredViewAsType(source, R.id.ll_postagiro, "field 'mLlPostagiro'", LinearLayout.class);
		target.mPagaConPostagiro = Utils.findRequiredViewAsType(source, R.id.paga_con_postagiro, "field 'mPagaConPostagiro'", LinearLayout.class);
		target.mLlGirofondo = Utils.findRequiredViewAsType(source, R.id.ll_girofondo, "field 'mLlGirofondo'", LinearLayout.class);
		target.mPagaConGirofondo = Utils.findRequiredViewAsType(source, R.id.paga_con_girofondo, "field 'mPagaConGirofondo'", LinearLayout.class);
		// Both CustomEditText fields come from ids outside the per-operation groups above.
		target.mTipoOperazione = Utils.findRequiredViewAsType(source, R.id.et_no_edit_tipo, "field 'mTipoOperazione'", CustomEditText.class);
		target.mNomeCustom = Utils.findRequiredViewAsType(source, R.id.et_nome_op_veloce, "field 'mNomeCustom'", CustomEditText.class);
		// The description names both the field and the method, so a missing bt_confirm fails with
		// a message covering both bindings that depend on it.
		view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'mButtonConfirm' and method 'confirmButton'");
		// castView checks the view found just above against CustomDrawMeButton without a second
		// lookup. A wrong type throws with this field's description.
		target.mButtonConfirm = Utils.castView(view, R.id.bt_confirm, "field 'mButtonConfirm'", CustomDrawMeButton.class);
		// Saved before the listener is attached, so unbind can detach exactly the listener
		// installed below.
		confirmButtonView = view;
		// DebouncingOnClickListener passes a click on to doClick only when no earlier click is
		// still being handled. A quick double tap therefore triggers confirmButton once rather
		// than twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				// The anonymous listener captures the final target parameter, not this.target. It
				// keeps calling the fragment until unbind removes the listener from the button.
				target.confirmButton();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// Copied into a local variable, because the instance field is set to null below while the
		// fields still need clearing through this reference.
		CreaOperazioneVeloceFragment target = this.target;
		// A null target means unbind already ran, so a second call fails loudly instead of
		// silently doing nothing.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Cleared before the field reset, so even if a later step fails, a repeat call still sees
		// the bindings as gone.
		this.target = null;

		// Each field assigned in the constructor is set back to null in turn, so the fragment no
		// longer holds views from the destroyed layout. A field added to the constructor must also
		// be cleared here.
		target.mEditBonificoAmount = null;
		target.mEditBonificoTo = null;
		target.mTextIban = null;
		target.mEditCausal = null;
		target.mEditPagaCon = null;
		target.mPaese_res = null;
		target.mIndirizzo_beneficiario = null;
		target.mLocalita = null;
		target.mRif_bene = null;
		target.mBene_effet = null;
		target.mBen_effee_rif = null;
		// The plain View fields are cleared like the typed ones.
		target.mvIndirizzo_beneficiario = null;
		target.mvLocalita = null;
		target.mvRif_bene = null;
		target.mvBene_effet = null;
		target.mvBen_effee_rif = null;
		target.mEtPagaConRicPos = null;
		target.mEtNumeroCartaRicPos = null;
		target.mEtIntestatarioRicPos = null;
		target.mEtImportoRicPos = null;
		target.mEtCommissioneRicPos = null;
		target.mEtCausalePP = null;
		target.mEtPagaConRicTel = null;
		target.mEtNumeroTelefonoRicTel = null;
		target.mEtOperatoreRicTel = null;
		target.mEtImportoRicTel = null;
		target.mLlbollettino = null;
		target.mEtPagaConBoll = null;
		target.mEtCodice = null;
		target.mEtContoCorrente = null;
		target.mEtScadenza = null;
		target.mTiScadenza = null;
		target.mEtRiferimento = null;
		target.mTiCodiceMav = null;
		target.mEtCodiceMav = null;
		target.mEtIntestatario = null;
		target.mTiRiferimento = null;
		target.mEtImporto = null;
		target.mEsecutore = null;
		target.mEtCausale = null;
		target.mTiCausale = null;
		target.mTiCodice = null;
		target.mEtPagaConPostaGiro = null;
		target.mEtContoCorrentePostaGiro = null;
		target.mEtIntestatarioPostaGiro = null;
		target.mEtImportoPostaGiro = null;
		target.mEtCommissionePostaGiro = null;
		target.mEtCausalePostaGiro = null;
		target.mEtPagaConGiroFondo = null;
		target.mEtTrasferisciSuGiroFondo = null;
		target.mEtImportoGiroFondo = null;
		target.mEtCommissioneGiroFondo = null;
		target.mLlBonifico = null;
		target.mPagaConBonifico = null;
		target.mLlRicaricaPos = null;
		target.mPagaConRicaricaPos = null;
		target.mLlRicaricaTel = null;
		target.mPagaConRicaricaTel = null;
		target.mLlPostagiro = null;
		target.mPagaConPostagiro = null;
		target.mLlGirofondo = null;
		target.mPagaConGirofondo = null;
		target.mTipoOperazione = null;
		target.mNomeCustom = null;
		// This clears only the fragment's own reference to the button. The button object itself is
		// still held by confirmButtonView until the lines below.
		target.mButtonConfirm = null;

		// Removing the listener drops the captured fragment reference held by the button, so the
		// view no longer points back to the fragment through the listener.
		confirmButtonView.setOnClickListener(null);
		// Released last, after the listener is gone, so this binding keeps no view alive once
		// unbind returns.
		confirmButtonView = null;
	}
}

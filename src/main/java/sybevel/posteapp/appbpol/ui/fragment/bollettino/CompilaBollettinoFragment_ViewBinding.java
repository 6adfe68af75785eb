/*
 * Connects CompilaBollettinoFragment to its layout. The constructor looks up each annotated view
 * by id, checks its type and stores it in the fragment's field, and unbind reverses all of it. The
 * views cover a standard form (amount, account, name, surname, locality, type and payment method)
 * and a separate PA form whose fields each have their own input layout. Only the
 * container_paga_con view also gets a click handler, which forwards to the fragment's
 * onClickStrumento. The constructor needs the inflated layout as its source, and unbind may be
 * called only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.bollettino;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CurrencyEditText;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class CompilaBollettinoFragment_ViewBinding implements Unbinder {
  private CompilaBollettinoFragment target;

  /**
   * Kept apart from the fragment's field so that unbind can still remove the click listener after
   * it has nulled the fragment's fields.
   */
  private View containerPagaConView;

  @UiThread
  public CompilaBollettinoFragment_ViewBinding(final CompilaBollettinoFragment target, View source) {
    this.target = target;

    // Temporary holder for the one view that needs both a field and a click listener.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
    target.rl_standard_header = Utils.findRequiredViewAsType(source, R.id.rl_standard_header, "field 'rl_standard_header'", RelativeLayout.class);
    target.group_bollettino_standard = Utils.findRequiredViewAsType(source, R.id.bollettino_standard_layout, "field 'group_bollettino_standard'", LinearLayout.class);
    target.rl_chi_paga = Utils.findRequiredViewAsType(source, R.id.rl_chi_paga, "field 'rl_chi_paga'", RelativeLayout.class);
    target.ll_chi_paga = Utils.findRequiredViewAsType(source, R.id.ll_chi_paga, "field 'll_chi_paga'", LinearLayout.class);
    target.cl_chi_paga_pa = Utils.findRequiredViewAsType(source, R.id.cl_chi_paga_pa, "field 'cl_chi_paga_pa'", ConstraintLayout.class);
    target.bollettini_pa_layout = Utils.findRequiredViewAsType(source, R.id.bollettini_pa_layout, "field 'bollettini_pa_layout'", LinearLayout.class);
    target.et_cc_ente = Utils.findRequiredViewAsType(source, R.id.et_cc_ente, "field 'et_cc_ente'", CustomEditText.class);
    target.et_codice_avviso = Utils.findRequiredViewAsType(source, R.id.et_codice_avviso, "field 'et_codice_avviso'", CustomEditText.class);
    target.nomeRagfPa = Utils.findRequiredViewAsType(source, R.id.et_nome_ragf, "field 'nomeRagfPa'", CustomEditText.class);
    target.codiceFiscalePa = Utils.findRequiredViewAsType(source, R.id.et_cf, "field 'codiceFiscalePa'", CustomEditText.class);
    target.ti_codice_iuv = Utils.findRequiredViewAsType(source, R.id.ti_codice_iuv, "field 'ti_codice_iuv'", TextInputLayout.class);
    target.et_codice_iuv = Utils.findRequiredViewAsType(source, R.id.et_codice_iuv, "field 'et_codice_iuv'", CustomEditText.class);
    target.ti_cf_ente = Utils.findRequiredViewAsType(source, R.id.ti_cf_ente, "field 'ti_cf_ente'", TextInputLayout.class);
    target.et_cf_ente = Utils.findRequiredViewAsType(source, R.id.et_cf_ente, "field 'et_cf_ente'", CustomEditText.class);
    target.ti_importo_pa = Utils.findRequiredViewAsType(source, R.id.ti_importo_pa, "field 'ti_importo_pa'", TextInputLayout.class);
    target.et_importo_pa = Utils.findRequiredViewAsType(source, R.id.et_importo_pa, "field 'et_importo_pa'", CurrencyEditText.class);
    target.ti_causale_pa = Utils.findRequiredViewAsType(source, R.id.ti_causale_pa, "field 'ti_causale_pa'", TextInputLayout.class);
    target.et_causale_pa = Utils.findRequiredViewAsType(source, R.id.et_causale_pa, "field 'et_causale_pa'", CustomEditText.class);
    target.mEtImporto = Utils.findRequiredViewAsType(source, R.id.et_importo, "field 'mEtImporto'", CurrencyEditText.class);
    target.mEtContoCorrente = Utils.findRequiredViewAsType(source, R.id.et_conto_corrente, "field 'mEtContoCorrente'", CustomEditText.class);
    target.mEtNome = Utils.findRequiredViewAsType(source, R.id.et_nome, "field 'mEtNome'", CustomEditText.class);
    target.mEtCognome = Utils.findRequiredViewAsType(source, R.id.et_cognome, "field 'mEtCognome'", CustomEditText.class);
    target.mEtLocalita = Utils.findRequiredViewAsType(source, R.id.et_localita, "field 'mEtLocalita'", CustomEditText.class);
    target.mTvTipologia = Utils.findRequiredViewAsType(source, R.id.tv_tipologia_value, "field 'mTvTipologia'", CustomTextView.class);
    target.mTvMetodoPagamento = Utils.findRequiredViewAsType(source, R.id.tv_metodo_pagamento, "field 'mTvMetodoPagamento'", CustomTextView.class);
    // Bound as a plain View, so no type check is made for this field.
    target.mContainerTipo = Utils.findRequiredView(source, R.id.container_tipo_bollettino, "field 'mContainerTipo'");
    // Looked up once and then cast with castView, which throws if the view is not a
    // RelativeLayout; the quoted text names both the field and the click method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.container_paga_con, "field 'mIvMetodoPagamento' and method 'onClickStrumento'");
    target.mIvMetodoPagamento = Utils.castView(view, R.id.container_paga_con, "field 'mIvMetodoPagamento'", RelativeLayout.class);
    containerPagaConView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
    // double tap calls onClickStrumento once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStrumento();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompilaBollettinoFragment target = this.target;
    // A second unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset so the fragment keeps no views after its view hierarchy is
    // destroyed.
    target.mRoot = null;
    target.rl_standard_header = null;
    target.group_bollettino_standard = null;
    target.rl_chi_paga = null;
    target.ll_chi_paga = null;
    target.cl_chi_paga_pa = null;
    target.bollettini_pa_layout = null;
    target.et_cc_ente = null;
    target.et_codice_avviso = null;
    target.nomeRagfPa = null;
    target.codiceFiscalePa = null;
    target.ti_codice_iuv = null;
    target.et_codice_iuv = null;
    target.ti_cf_ente = null;
    target.et_cf_ente = null;
    target.ti_importo_pa = null;
    target.et_importo_pa = null;
    target.ti_causale_pa = null;
    target.et_causale_pa = null;
    target.mEtImporto = null;
    target.mEtContoCorrente = null;
    target.mEtNome = null;
    target.mEtCognome = null;
    target.mEtLocalita = null;
    target.mTvTipologia = null;
    target.mTvMetodoPagamento = null;
    target.mContainerTipo = null;
    target.mIvMetodoPagamento = null;

    // The listener captures the fragment, so it is removed from the saved view, and then the view
    // reference itself is dropped.
    containerPagaConView.setOnClickListener(null);
    containerPagaConView = null;
  }
}

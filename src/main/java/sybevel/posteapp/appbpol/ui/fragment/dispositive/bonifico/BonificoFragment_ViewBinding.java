/*
 * Connects BonificoFragment's transfer-form views to views looked up by id in a source view, and
 * routes clicks on five of them to the fragment's handler methods. Each lookup is required, so a
 * layout missing any of these ids fails during construction. Views that receive a listener are
 * also kept in this class's fields, so unbind can detach their listeners after nulling the
 * fragment's view fields. unbind works once per instance and throws on a second call.
 */
package sybevel.posteapp.appbpol.ui.fragment.dispositive.bonifico;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CurrencyEditText;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;

public class BonificoFragment_ViewBinding implements Unbinder {
  private BonificoFragment target;

  /**
   * Holds this clicked view only so unbind can remove its listener; the other View fields below
   * serve the same purpose for their views.
   */
  private View paeseResidenzaView;

  private View addressBookView;

  private View cancellaView;

  private View confirmView;

  private View datiFacoltativiView;

  @UiThread
  public BonificoFragment_ViewBinding(final BonificoFragment target, View source) {
    this.target = target;

    // Reused for each view that both fills a field and receives a listener, so the raw View can be
    // stored and wired after the typed cast.
    View view;
    target.mEditIban = Utils.findRequiredViewAsType(source, R.id.et_iban, "field 'mEditIban'", CustomEditText.class);
    target.tvMetodoPagamento = Utils.findRequiredViewAsType(source, R.id.tv_metodo_pagamento, "field 'tvMetodoPagamento'", TextView.class);
    target.interoLayout = Utils.findRequiredViewAsType(source, R.id.intero_layout_editabile, "field 'interoLayout'", LinearLayout.class);
    target.mEditIntestatario = Utils.findRequiredViewAsType(source, R.id.et_intestatario, "field 'mEditIntestatario'", CustomEditText.class);
    target.mCheckBoxSave = Utils.findRequiredViewAsType(source, R.id.cb_beneficiario, "field 'mCheckBoxSave'", AppCompatCheckBox.class);
    // The description names both the field and the handler, so a failed lookup reports both
    // members that needed this id.
    view = Utils.findRequiredView(source, R.id.et_paese, "field 'mEditPaeseResidenza' and method 'clickPaeseResidenza'");
    target.mEditPaeseResidenza = Utils.castView(view, R.id.et_paese, "field 'mEditPaeseResidenza'", CustomEditText.class);
    paeseResidenzaView = view;
    // Clicks in quick succession are collapsed, so a double tap calls clickPaeseResidenza only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPaeseResidenza();
      }
    });
    target.mEditIndirizzoBeneficiario = Utils.findRequiredViewAsType(source, R.id.et_indirizzo, "field 'mEditIndirizzoBeneficiario'", EditText.class);
    target.mEditLocalita = Utils.findRequiredViewAsType(source, R.id.et_localita, "field 'mEditLocalita'", EditText.class);
    target.mEditRiferimentoBeneficiario = Utils.findRequiredViewAsType(source, R.id.et_riferimento, "field 'mEditRiferimentoBeneficiario'", EditText.class);
    target.mEditBeneficiarioEffettivo = Utils.findRequiredViewAsType(source, R.id.et_riferimento_effettivo, "field 'mEditBeneficiarioEffettivo'", EditText.class);
    target.mContainerDatiFacoltativi = Utils.findRequiredView(source, R.id.container_dati_facoltativi, "field 'mContainerDatiFacoltativi'");
    target.im_freccia = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'im_freccia'", ImageView.class);
    target.mEditAmount = Utils.findRequiredViewAsType(source, R.id.et_importo, "field 'mEditAmount'", CurrencyEditText.class);
    target.mEditMessage = Utils.findRequiredViewAsType(source, R.id.et_causale, "field 'mEditMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_address_book, "field 'mIvAddressBook' and method 'rubricaClick'");
    target.mIvAddressBook = Utils.castView(view, R.id.iv_address_book, "field 'mIvAddressBook'", ImageView.class);
    addressBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // rubricaClick and cancellaClick receive the clicked view, while the other handlers take
        // no argument.
        target.rubricaClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancella, "field 'mTvCancella' and method 'cancellaClick'");
    target.mTvCancella = Utils.castView(view, R.id.tv_cancella, "field 'mTvCancella'", TextView.class);
    cancellaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancellaClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'mButtonConfirm' and method 'confirmButton'");
    target.mButtonConfirm = Utils.castView(view, R.id.bt_confirm, "field 'mButtonConfirm'", CustomDrawMeButton.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmButton();
      }
    });
    target.mIvMetodoPagamento = Utils.findRequiredViewAsType(source, R.id.container_paga_con, "field 'mIvMetodoPagamento'", RelativeLayout.class);
    // This view fills no fragment field; it is looked up only to route its clicks to
    // clickDatiFacoltativi and is kept for later cleanup.
    view = Utils.findRequiredView(source, R.id.container_text_dati_facoltativi, "method 'clickDatiFacoltativi'");
    datiFacoltativiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDatiFacoltativi();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BonificoFragment target = this.target;
    // Because target is cleared next, a repeated call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the views once they are unbound.
    target.mEditIban = null;
    target.tvMetodoPagamento = null;
    target.interoLayout = null;
    target.mEditIntestatario = null;
    target.mCheckBoxSave = null;
    target.mEditPaeseResidenza = null;
    target.mEditIndirizzoBeneficiario = null;
    target.mEditLocalita = null;
    target.mEditRiferimentoBeneficiario = null;
    target.mEditBeneficiarioEffettivo = null;
    target.mContainerDatiFacoltativi = null;
    target.im_freccia = null;
    target.mEditAmount = null;
    target.mEditMessage = null;
    target.mIvAddressBook = null;
    target.mTvCancella = null;
    target.mButtonConfirm = null;
    target.mIvMetodoPagamento = null;

    // Listeners are removed after the fields are nulled. Each listener holds the fragment through
    // the final target captured in the constructor, so detaching them stops the views from calling
    // into it.
    paeseResidenzaView.setOnClickListener(null);
    paeseResidenzaView = null;
    addressBookView.setOnClickListener(null);
    addressBookView = null;
    cancellaView.setOnClickListener(null);
    cancellaView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    datiFacoltativiView.setOnClickListener(null);
    datiFacoltativiView = null;
  }
}

/*
 * Connects a RicaricaPostepayFragment to its inflated layout. The constructor looks up each
 * required view by id, casts it to the type of the fragment field and stores it on the fragment,
 * then wires the confirm button to clickConferma through a debouncing listener. unbind reverses
 * all of this by clearing every bound field and the listener, and it may be called only once per
 * instance.
 */
package sybevel.posteapp.appbpol.ui.fragment.dispositive.ricaricapostepay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CurrencyEditText;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class RicaricaPostepayFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private RicaricaPostepayFragment target;

  /**
   * Kept apart from target.mBtConferma so that unbind can still detach the click listener after
   * the fragment field has been cleared.
   */
  private View viewBtConfirm;

  @UiThread
  public RicaricaPostepayFragment_ViewBinding(final RicaricaPostepayFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is absent from source or the view is of
    // another type, and the quoted text names the field in that message.
    target.interoLayout = Utils.findRequiredViewAsType(source, R.id.intero_layout_editabile, "field 'interoLayout'", LinearLayout.class);
    target.mTvMetodoPagamento = Utils.findRequiredViewAsType(source, R.id.tv_metodo_pagamento, "field 'mTvMetodoPagamento'", CustomTextView.class);
    // Despite the field name, this view is bound as a RelativeLayout, so the field's declared type
    // in the fragment must stay compatible with RelativeLayout.
    target.mIvMetodoPagamento = Utils.findRequiredViewAsType(source, R.id.container_paga_con, "field 'mIvMetodoPagamento'", RelativeLayout.class);
    target.mIvRubrica = Utils.findRequiredViewAsType(source, R.id.iv_address_book, "field 'mIvRubrica'", ImageView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", CustomTextView.class);
    target.mTiNumeroCarta = Utils.findRequiredViewAsType(source, R.id.ti_numero_carta, "field 'mTiNumeroCarta'", TextInputLayout.class);
    target.mEtNumeroCarta = Utils.findRequiredViewAsType(source, R.id.et_numero_carta, "field 'mEtNumeroCarta'", CustomEditText.class);
    target.mCausale = Utils.findRequiredViewAsType(source, R.id.et_causale, "field 'mCausale'", CustomEditText.class);
    target.mTiIntestatario = Utils.findRequiredViewAsType(source, R.id.ti_intestatario, "field 'mTiIntestatario'", TextInputLayout.class);
    target.mEtIntestatario = Utils.findRequiredViewAsType(source, R.id.et_intestatario, "field 'mEtIntestatario'", CustomEditText.class);
    target.mCbSave = Utils.findRequiredViewAsType(source, R.id.cb_save, "field 'mCbSave'", AppCompatCheckBox.class);
    target.mEtImporto = Utils.findRequiredViewAsType(source, R.id.et_importo, "field 'mEtImporto'", CurrencyEditText.class);
    // The confirm button is first fetched untyped because the same view is needed both as the
    // typed field and as the host of the click listener.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'mBtConferma' and method 'clickConferma'");
    target.mBtConferma = Utils.castView(view, R.id.bt_confirm, "field 'mBtConferma'", CustomDrawMeButton.class);
    viewBtConfirm = view;
    // The debouncing listener ignores further clicks until the current click has been handled, so
    // a rapid double tap reaches clickConferma once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickConferma(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RicaricaPostepayFragment target = this.target;
    // Reading this.target into a local first lets the fields be cleared after the instance
    // reference is nulled, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.interoLayout = null;
    target.mTvMetodoPagamento = null;
    target.mIvMetodoPagamento = null;
    target.mIvRubrica = null;
    target.mTvCancel = null;
    target.mTiNumeroCarta = null;
    target.mEtNumeroCarta = null;
    target.mCausale = null;
    target.mTiIntestatario = null;
    target.mEtIntestatario = null;
    target.mCbSave = null;
    target.mEtImporto = null;
    target.mBtConferma = null;

    // Removing the listener drops the anonymous listener's reference to the fragment held by the
    // button view.
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
  }
}

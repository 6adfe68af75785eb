package sybevel.posteapp.appbpol.ui.fragment.dispositive.ricaricatelefonica;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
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
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

/**
 * Binds the phone top-up form's views onto the fragment's fields and wires the confirm click.
 */
public class RicaricaTelefonicaFragment_ViewBinding implements Unbinder {
  private RicaricaTelefonicaFragment target;

  private View viewBtConfirm;

  @UiThread
  public RicaricaTelefonicaFragment_ViewBinding(final RicaricaTelefonicaFragment target, View source) {
    this.target = target;

    View view;
    target.mIvRubrica = Utils.findRequiredViewAsType(source, R.id.iv_address_book, "field 'mIvRubrica'", ImageView.class);
    target.mIvMetodoPagamento = Utils.findRequiredViewAsType(source, R.id.container_paga_con, "field 'mIvMetodoPagamento'", RelativeLayout.class);
    target.mEtPreText = Utils.findRequiredViewAsType(source, R.id.et_pre_text, "field 'mEtPreText'", CustomEditText.class);
    target.mEtNumeroTelefono = Utils.findRequiredViewAsType(source, R.id.et_numero_telefono, "field 'mEtNumeroTelefono'", CustomEditText.class);
    target.mEtOperatore = Utils.findRequiredViewAsType(source, R.id.et_operatore, "field 'mEtOperatore'", CustomEditText.class);
    target.mTvMetodoPagamento = Utils.findRequiredViewAsType(source, R.id.tv_metodo_pagamento, "field 'mTvMetodoPagamento'", CustomTextView.class);
    target.interoLayout = Utils.findRequiredViewAsType(source, R.id.intero_layout_editabile, "field 'interoLayout'", LinearLayout.class);
    target.mTextView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'mTextView2'", TextView.class);
    target.mEtImporto = Utils.findRequiredViewAsType(source, R.id.et_importo, "field 'mEtImporto'", CurrencyEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'clickConferma'");
    target.mBtConfirm = Utils.castView(view, R.id.bt_confirm, "field 'mBtConfirm'", CustomDrawMeButton.class);
    viewBtConfirm = view;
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
    RicaricaTelefonicaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvRubrica = null;
    target.mIvMetodoPagamento = null;
    target.mEtPreText = null;
    target.mEtNumeroTelefono = null;
    target.mEtOperatore = null;
    target.mTvMetodoPagamento = null;
    target.interoLayout = null;
    target.mTextView2 = null;
    target.mEtImporto = null;
    target.mBtConfirm = null;

    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
  }
}

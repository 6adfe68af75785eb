/*
 * Butter Knife binder for CompilaBuonoFruttiferoFragment: the constructor assigns eight required
 * views to the fragment and routes clicks on the pay-with container to onClickStrumento, and
 * unbind reverses both. The container view is kept in a field so unbind can remove its listener,
 * and unbind may be called only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CurrencyNoDecimalEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class CompilaBuonoFruttiferoFragment_ViewBinding implements Unbinder {
  private CompilaBuonoFruttiferoFragment target;

  /**
   * Held so unbind can detach the click listener; the fragment has no field for this view.
   */
  private View containerPagaConView;

  @UiThread
  public CompilaBuonoFruttiferoFragment_ViewBinding(final CompilaBuonoFruttiferoFragment target,
      View source) {
    this.target = target;

    target.mEtImporto = Utils.findRequiredViewAsType(source, R.id.et_importo, "field 'mEtImporto'", CurrencyNoDecimalEditText.class);
    target.mTvMetodoPagamento = Utils.findRequiredViewAsType(source, R.id.tv_metodo_pagamento, "field 'mTvMetodoPagamento'", CustomTextView.class);
    target.mBtnContinua = Utils.findRequiredViewAsType(source, R.id.bt_continua, "field 'mBtnContinua'", Button.class);
    target.mTvMultiplo = Utils.findRequiredViewAsType(source, R.id.tv_multiplo, "field 'mTvMultiplo'", CustomTextView.class);
    target.mTvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'mTvMin'", CustomTextView.class);
    target.mTvMax = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'mTvMax'", CustomTextView.class);
    target.mTvTipoBuono = Utils.findRequiredViewAsType(source, R.id.tv_tipo_buono, "field 'mTvTipoBuono'", CustomTextView.class);
    target.mTilImporto = Utils.findRequiredViewAsType(source, R.id.ti_importo, "field 'mTilImporto'", TextInputLayout.class);
    // The description names the method this view serves and appears in the error if the id is
    // missing.
    containerPagaConView = Utils.findRequiredView(source, R.id.container_paga_con, "method 'onClickStrumento'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap starts only one picker
    // activity.
    containerPagaConView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickStrumento();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompilaBuonoFruttiferoFragment target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtImporto = null;
    target.mTvMetodoPagamento = null;
    target.mBtnContinua = null;
    target.mTvMultiplo = null;
    target.mTvMin = null;
    target.mTvMax = null;
    target.mTvTipoBuono = null;
    target.mTilImporto = null;

    // Removing the listener stops the container from calling into the released fragment.
    containerPagaConView.setOnClickListener(null);
    containerPagaConView = null;
  }
}

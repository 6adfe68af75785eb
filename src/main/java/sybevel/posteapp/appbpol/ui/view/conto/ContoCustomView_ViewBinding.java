/*
 * Binds ContoCustomView's annotated fields to views in an inflated layout and clears them again on
 * unbind. The constructor finds each id under source and assigns it to the matching field. unbind
 * nulls the same fields and drops the target, so a binding can be cleared only once.
 */
package sybevel.posteapp.appbpol.ui.view.conto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomFitTextView;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class ContoCustomView_ViewBinding implements Unbinder {
  private ContoCustomView target;

  /**
   * Must run on the UI thread; each lookup throws an exception naming the field if the id is
   * absent or the view has another type.
   */
  @UiThread
  public ContoCustomView_ViewBinding(ContoCustomView target, View source) {
    this.target = target;

    target.mTextConto = Utils.findRequiredViewAsType(source, R.id.tv_conto, "field 'mTextConto'", CustomTextView.class);
    target.mTextNumeroConto = Utils.findRequiredViewAsType(source, R.id.tv_numero_conto, "field 'mTextNumeroConto'", CustomTextView.class);
    target.mImageSettings = Utils.findRequiredViewAsType(source, R.id.iv_settings, "field 'mImageSettings'", ImageView.class);
    // The field is a plain View, so no type check is done.
    target.mHideContainer = Utils.findRequiredView(source, R.id.hide_container, "field 'mHideContainer'");
    target.mTextSaldoDisponibile = Utils.findRequiredViewAsType(source, R.id.tv_amount_saldo_disponibile, "field 'mTextSaldoDisponibile'", CustomTextView.class);
    target.mTextSaldoContabile = Utils.findRequiredViewAsType(source, R.id.tv_amount_saldo_contabile, "field 'mTextSaldoContabile'", CustomTextView.class);
    target.mTextUltimoAggiornamento = Utils.findRequiredViewAsType(source, R.id.tv_last_update, "field 'mTextUltimoAggiornamento'", CustomFitTextView.class);
    target.mTvSaldoDisponibile = Utils.findRequiredViewAsType(source, R.id.tv_saldo_disponibile, "field 'mTvSaldoDisponibile'", CustomFitTextView.class);
    target.mTvSaldoContabile = Utils.findRequiredViewAsType(source, R.id.tv_saldo_contabile, "field 'mTvSaldoContabile'", CustomFitTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContoCustomView target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the custom view's references to the bound views.
    target.mTextConto = null;
    target.mTextNumeroConto = null;
    target.mImageSettings = null;
    target.mHideContainer = null;
    target.mTextSaldoDisponibile = null;
    target.mTextSaldoContabile = null;
    target.mTextUltimoAggiornamento = null;
    target.mTvSaldoDisponibile = null;
    target.mTvSaldoContabile = null;
  }
}

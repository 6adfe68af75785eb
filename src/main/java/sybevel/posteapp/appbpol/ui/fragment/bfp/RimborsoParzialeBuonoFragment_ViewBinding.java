/*
 * Fills the partial refund fragment's seven view fields by looking up each id in the given root
 * view, checking the view's type, and clears them again on unbind. findRequiredViewAsType fails
 * when a view is missing or has another type, so the layout must contain every one of these ids.
 * unbind works only once: target is nulled on the first call, so a second call throws.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CurrencyNoDecimalEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class RimborsoParzialeBuonoFragment_ViewBinding implements Unbinder {
  private RimborsoParzialeBuonoFragment target;

  @UiThread
  public RimborsoParzialeBuonoFragment_ViewBinding(RimborsoParzialeBuonoFragment target,
      View source) {
    this.target = target;

    // Each string names its field in the error raised when the id cannot be found.
    target.mEtImporto = Utils.findRequiredViewAsType(source, R.id.et_importo, "field 'mEtImporto'", CurrencyNoDecimalEditText.class);
    target.mBtnContinua = Utils.findRequiredViewAsType(source, R.id.bt_continua, "field 'mBtnContinua'", Button.class);
    target.mTvMax = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'mTvMax'", CustomTextView.class);
    target.mTvMultiplo = Utils.findRequiredViewAsType(source, R.id.tv_multiplo, "field 'mTvMultiplo'", CustomTextView.class);
    target.mTilImporto = Utils.findRequiredViewAsType(source, R.id.ti_importo, "field 'mTilImporto'", TextInputLayout.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", CustomTextView.class);
    target.mTvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'mTvMin'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RimborsoParzialeBuonoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what lets a repeated unbind be detected.
    this.target = null;

    target.mEtImporto = null;
    target.mBtnContinua = null;
    target.mTvMax = null;
    target.mTvMultiplo = null;
    target.mTilImporto = null;
    target.mTvAmount = null;
    target.mTvMin = null;
  }
}

/*
 * Connects the child views of a SogliaCustomView layout to that view's fields and later releases
 * them. The constructor looks up each id under source and casts the result to the field's type.
 * unbind nulls every field so the view no longer holds its children. Both run on the UI thread,
 * and unbind may be called only once.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class SogliaCustomView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind; null afterwards marks the bindings as released.
   */
  private SogliaCustomView target;

  @UiThread
  public SogliaCustomView_ViewBinding(SogliaCustomView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the requested
    // class; the quoted field name appears in that error.
    target.icona = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icona'", ImageView.class);
    target.iv_soglia = Utils.findRequiredViewAsType(source, R.id.iv_soglia, "field 'iv_soglia'", ImageView.class);
    target.mTvBudget = Utils.findRequiredViewAsType(source, R.id.tv_mio_budget, "field 'mTvBudget'", CustomTextView.class);
    target.mTvValido = Utils.findRequiredViewAsType(source, R.id.tv_valido, "field 'mTvValido'", CustomTextView.class);
    target.mTvOgni = Utils.findRequiredViewAsType(source, R.id.tv_ogni, "field 'mTvOgni'", CustomTextView.class);
    target.tv_puoi = Utils.findRequiredViewAsType(source, R.id.tv_puoi, "field 'tv_puoi'", CustomTextView.class);
    target.tv_speso = Utils.findRequiredViewAsType(source, R.id.tv_speso, "field 'tv_speso'", CustomTextView.class);
    target.tv_budget = Utils.findRequiredViewAsType(source, R.id.tv_budget, "field 'tv_budget'", CustomTextView.class);
    target.pb_amount = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'pb_amount'", PfmProgressBar.class);
    target.cc_date = Utils.findRequiredViewAsType(source, R.id.cc_date, "field 'cc_date'", ConstraintLayout.class);
    target.cc_obiettivo = Utils.findRequiredViewAsType(source, R.id.cc_obiettivo, "field 'cc_obiettivo'", ConstraintLayout.class);
    target.tv_obiettivo = Utils.findRequiredViewAsType(source, R.id.tv_obiettivo, "field 'tv_obiettivo'", CustomTextView.class);
    target.tv_finora = Utils.findRequiredViewAsType(source, R.id.tv_finora, "field 'tv_finora'", CustomTextView.class);
    target.im_icon_obiettivo = Utils.findRequiredViewAsType(source, R.id.im_icon_obiettivo, "field 'im_icon_obiettivo'", ImageView.class);
    target.bt_crea_di_nuovo = Utils.findRequiredViewAsType(source, R.id.bt_crea_di_nuovo, "field 'bt_crea_di_nuovo'", CustomDrawMeButton.class);
    target.modifica_bt = Utils.findRequiredViewAsType(source, R.id.modifica_bt, "field 'modifica_bt'", CustomDrawMeButton.class);
    target.elimina_bt = Utils.findRequiredViewAsType(source, R.id.elimina_bt, "field 'elimina_bt'", CustomDrawMeButton.class);
  }

  /**
   * A subclass overriding unbind must call this version so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    SogliaCustomView target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the check above fails on any
    // later call.
    this.target = null;

    // Every field set in the constructor is nulled here; a field added there must be cleared here
    // too.
    target.icona = null;
    target.iv_soglia = null;
    target.mTvBudget = null;
    target.mTvValido = null;
    target.mTvOgni = null;
    target.tv_puoi = null;
    target.tv_speso = null;
    target.tv_budget = null;
    target.pb_amount = null;
    target.cc_date = null;
    target.cc_obiettivo = null;
    target.tv_obiettivo = null;
    target.tv_finora = null;
    target.im_icon_obiettivo = null;
    target.bt_crea_di_nuovo = null;
    target.modifica_bt = null;
    target.elimina_bt = null;
  }
}

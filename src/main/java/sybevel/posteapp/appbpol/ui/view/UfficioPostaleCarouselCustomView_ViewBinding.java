/*
 * Connects the carousel card's fields to the child views of its inflated layout, in ButterKnife's
 * binder form. The constructor looks up each required view by id in source and casts it to the
 * field's type, and ButterKnife's required lookup throws if a view is absent. unbind clears the
 * same fields, so the card no longer holds references to its children.
 */
package sybevel.posteapp.appbpol.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rafakob.drawme.DrawMeRelativeLayout;
import com.rafakob.drawme.DrawMeTextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomFitTextView;

public class UfficioPostaleCarouselCustomView_ViewBinding implements Unbinder {
  private UfficioPostaleCarouselCustomView target;

  @UiThread
  public UfficioPostaleCarouselCustomView_ViewBinding(UfficioPostaleCarouselCustomView target, View source) {
    this.target = target;

    // Each lookup carries the field name, so an error message names the field whose view could not
    // be found.
    target.mMioUfficio = Utils.findRequiredViewAsType(source, R.id.tv_mio_ufficio, "field 'mMioUfficio'", CustomFitTextView.class);
    target.mTvNomeUfficio = Utils.findRequiredViewAsType(source, R.id.tv_nome_ufficio, "field 'mTvNomeUfficio'", CustomFitTextView.class);
    target.mTvIndirizzo = Utils.findRequiredViewAsType(source, R.id.tv_indirizzo, "field 'mTvIndirizzo'", CustomFitTextView.class);
    target.mTvOrarioApertura = Utils.findRequiredViewAsType(source, R.id.tv_hours, "field 'mTvOrarioApertura'", CustomFitTextView.class);
    target.mTvFlagApertura = Utils.findRequiredViewAsType(source, R.id.tv_flag_apertura, "field 'mTvFlagApertura'", CustomFitTextView.class);
    target.mIvAtm = Utils.findRequiredViewAsType(source, R.id.iv_atm, "field 'mIvAtm'", ImageView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mDistance'", DrawMeTextView.class);
    target.drm_distance = Utils.findRequiredViewAsType(source, R.id.drm_distance, "field 'drm_distance'", DrawMeRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UfficioPostaleCarouselCustomView target = this.target;
    // A second unbind is rejected rather than ignored, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMioUfficio = null;
    target.mTvNomeUfficio = null;
    target.mTvIndirizzo = null;
    target.mTvOrarioApertura = null;
    target.mTvFlagApertura = null;
    target.mIvAtm = null;
    target.mDistance = null;
    target.drm_distance = null;
  }
}

/*
 * Assigns LibrettoCustomView's bound fields from a source view hierarchy when constructed, and
 * clears them again in unbind.
 */
package sybevel.posteapp.appbpol.ui.view.libretto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class LibrettoCustomView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private LibrettoCustomView target;

  @UiThread
  public LibrettoCustomView_ViewBinding(LibrettoCustomView target, View source) {
    this.target = target;

    // Each lookup requires a view with that id, cast-checked against CustomTextView, and fails
    // with the quoted field name if it is absent.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", CustomTextView.class);
    target.mTvNumeroLibretto = Utils.findRequiredViewAsType(source, R.id.tv_numerolibretto, "field 'mTvNumeroLibretto'", CustomTextView.class);
    target.mTvValore = Utils.findRequiredViewAsType(source, R.id.tv_valore, "field 'mTvValore'", CustomTextView.class);
    target.mTvUltimoAggiornamento = Utils.findRequiredViewAsType(source, R.id.tv_ultimo_aggiornamento, "field 'mTvUltimoAggiornamento'", CustomTextView.class);
    target.mTvOffert = Utils.findRequiredViewAsType(source, R.id.tv_offerte, "field 'mTvOffert'", CustomTextView.class);
    target.mTvBuoni = Utils.findRequiredViewAsType(source, R.id.tv_Buoni, "field 'mTvBuoni'", CustomTextView.class);
    target.mHideContainer = Utils.findRequiredView(source, R.id.hide_container, "field 'mHideContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LibrettoCustomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are nulled, so the view can be garbage-collected
    // once no bound references remain.
    this.target = null;

    target.mTvTitle = null;
    target.mTvNumeroLibretto = null;
    target.mTvValore = null;
    target.mTvUltimoAggiornamento = null;
    target.mTvOffert = null;
    target.mTvBuoni = null;
    target.mHideContainer = null;
  }
}

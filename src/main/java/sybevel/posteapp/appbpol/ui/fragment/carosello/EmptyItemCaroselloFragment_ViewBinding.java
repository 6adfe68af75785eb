/*
 * Connects the fragment's six view fields to views in a source layout by id, and clears them
 * again. The constructor looks up each id with findRequiredViewAsType, which fails if the view is
 * absent or of another type. unbind may run only once; it drops the target and sets every bound
 * field to null.
 */
package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class EmptyItemCaroselloFragment_ViewBinding implements Unbinder {
  private EmptyItemCaroselloFragment target;

  @UiThread
  public EmptyItemCaroselloFragment_ViewBinding(EmptyItemCaroselloFragment target, View source) {
    this.target = target;

    // The quoted label names the field in the error raised when its view is missing or has the
    // wrong type.
    target.buttonSottoscrivi = Utils.findRequiredViewAsType(source, R.id.bt_sottoscrivi, "field 'buttonSottoscrivi'", CustomDrawMeButton.class);
    target.buttonAcquistaOnline = Utils.findRequiredViewAsType(source, R.id.bt_acquista_online, "field 'buttonAcquistaOnline'", CustomDrawMeButton.class);
    target.ivProdotto = Utils.findRequiredViewAsType(source, R.id.iv_prodotto, "field 'ivProdotto'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", CustomTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", CustomTextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyItemCaroselloFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds references to the views after
    // unbinding.
    target.buttonSottoscrivi = null;
    target.buttonAcquistaOnline = null;
    target.ivProdotto = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvInfo = null;

  }
}

/*
 * Binds the card's title, image, body text and action text by id to its fields, and clears them on
 * unbind.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PfmImpostaSogliaCustomView_ViewBinding implements Unbinder {
  private PfmImpostaSogliaCustomView target;

  /**
   * Each view is required: a missing id or a different view type throws here.
   */
  @UiThread
  public PfmImpostaSogliaCustomView_ViewBinding(PfmImpostaSogliaCustomView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", CustomTextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", CustomTextView.class);
    target.tvImposta = Utils.findRequiredViewAsType(source, R.id.tv_imposta, "field 'tvImposta'", CustomTextView.class);
  }

  /**
   * Nulls the four fields after dropping the target, so calling it a second time throws
   * IllegalStateException.
   */
  @CallSuper
  @Override
  public void unbind() {
    PfmImpostaSogliaCustomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.image = null;
    target.tvText = null;
    target.tvImposta = null;
  }
}

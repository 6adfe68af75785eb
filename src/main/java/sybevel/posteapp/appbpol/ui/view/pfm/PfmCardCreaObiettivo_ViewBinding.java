/*
 * Binds the card's image, title, subtitle and arrow views by id to the card's fields, and clears
 * them again on unbind.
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

public class PfmCardCreaObiettivo_ViewBinding implements Unbinder {
  private PfmCardCreaObiettivo target;

  /**
   * Each lookup throws if the id is absent from source or the view has a different type, so the
   * inflated layout must contain all four views.
   */
  @UiThread
  public PfmCardCreaObiettivo_ViewBinding(PfmCardCreaObiettivo target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", CustomTextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubTitle'", CustomTextView.class);
    target.mArrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'mArrow'", ImageView.class);
  }

  /**
   * The first call drops the target and nulls the four fields. A second call throws
   * IllegalStateException because the target is already gone.
   */
  @CallSuper
  @Override
  public void unbind() {
    PfmCardCreaObiettivo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mArrow = null;
  }
}

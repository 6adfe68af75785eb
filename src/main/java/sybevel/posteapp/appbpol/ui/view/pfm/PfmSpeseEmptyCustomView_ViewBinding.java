/*
 * Connects the five views of a PfmSpeseEmptyCustomView to its fields and clears them again. The
 * constructor looks each view up by id inside the given root view and stores it in the matching
 * field. unbind sets those fields back to null and may run only once.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PfmSpeseEmptyCustomView_ViewBinding implements Unbinder {
  private PfmSpeseEmptyCustomView target;

  @UiThread
  public PfmSpeseEmptyCustomView_ViewBinding(PfmSpeseEmptyCustomView target, View source) {
    this.target = target;

    // Each lookup throws, with a message naming the field, if the id is missing under source or
    // the view found has a different type, so the layout and the field types must agree.
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'mTvHeader'", CustomTextView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", CustomTextView.class);
    target.mTvFooter = Utils.findRequiredViewAsType(source, R.id.tv_footer_text, "field 'mTvFooter'", CustomTextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_empty_states, "field 'mImage'", ImageView.class);
    target.mBtn = Utils.findRequiredViewAsType(source, R.id.bt_imposta_subito, "field 'mBtn'", CustomDrawMeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PfmSpeseEmptyCustomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared means a second unbind fails the check above
    // instead of clearing twice.
    this.target = null;

    target.mTvHeader = null;
    target.mTvDescription = null;
    target.mTvFooter = null;
    target.mImage = null;
    target.mBtn = null;
  }
}

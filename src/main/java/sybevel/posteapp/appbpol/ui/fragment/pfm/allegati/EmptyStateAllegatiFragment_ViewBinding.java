/*
 * Links the four view fields of EmptyStateAllegatiFragment to views of its inflated layout by id,
 * and clears them again on unbind.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.allegati;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class EmptyStateAllegatiFragment_ViewBinding implements Unbinder {
  private EmptyStateAllegatiFragment target;

  @UiThread
  public EmptyStateAllegatiFragment_ViewBinding(EmptyStateAllegatiFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted field name goes into that message.
    target.mImageEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty_states, "field 'mImageEmpty'", ImageView.class);
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvHeader'", CustomTextView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDescription'", CustomTextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.bt_action, "field 'mButton'", CustomDrawMeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyStateAllegatiFragment target = this.target;
    // Unbinding works once: target is cleared first, so a second call throws instead of touching
    // the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageEmpty = null;
    target.mTvHeader = null;
    target.mTvDescription = null;
    target.mButton = null;
  }
}

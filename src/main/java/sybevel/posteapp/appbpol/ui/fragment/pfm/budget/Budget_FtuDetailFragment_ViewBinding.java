/*
 * Binds the title, description and tutorial image views of a Budget_FtuDetailFragment by resource
 * id, and clears those three fields on unbind.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.budget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class Budget_FtuDetailFragment_ViewBinding implements Unbinder {
  private Budget_FtuDetailFragment target;

  @UiThread
  public Budget_FtuDetailFragment_ViewBinding(Budget_FtuDetailFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'mTitle'", CustomTextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mSubtitle'", CustomTextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_tutorial_step, "field 'mImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Budget_FtuDetailFragment target = this.target;
    // Unbinding twice throws, and after the first call the fragment's three view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubtitle = null;
    target.mImage = null;
  }
}

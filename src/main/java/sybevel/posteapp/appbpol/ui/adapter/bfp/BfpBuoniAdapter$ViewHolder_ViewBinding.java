/*
 * Assigns the three text views of a BfpBuoniAdapter.ViewHolder from its row layout and clears them
 * again. The constructor looks up each id in source and casts it to CustomTextView, and the field
 * name string is used in the error raised when a view is missing. unbind works only once.
 */
package sybevel.posteapp.appbpol.ui.adapter.bfp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class BfpBuoniAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BfpBuoniAdapter.ViewHolder target;

  @UiThread
  public BfpBuoniAdapter$ViewHolder_ViewBinding(BfpBuoniAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", CustomTextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", CustomTextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BfpBuoniAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvData = null;
    target.tvText = null;
    target.tvAmount = null;
  }
}

/*
 * Binds the progress bar by id to the wrapper's field and clears it on unbind. A missing or
 * mistyped view throws during binding, and a second unbind throws IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class PfmProgressBar_ViewBinding implements Unbinder {
  private PfmProgressBar target;

  @UiThread
  public PfmProgressBar_ViewBinding(PfmProgressBar target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_amount, "field 'mProgressBar'", ProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PfmProgressBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
  }
}

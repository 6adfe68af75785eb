/*
 * Connects an AggiungiTagFragment to its layout: the constructor finds the suggestion RecyclerView
 * and the error TextView by id, casts them and stores them in the fragment, and throws if either
 * is missing. unbind nulls both fields and drops the fragment reference, so a second call throws
 * IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.hashtag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class AggiungiTagFragment_ViewBinding implements Unbinder {
  private AggiungiTagFragment target;

  @UiThread
  public AggiungiTagFragment_ViewBinding(AggiungiTagFragment target, View source) {
    this.target = target;

    target.mrv_suggestion = Utils.findRequiredViewAsType(source, R.id.rv_suggestion, "field 'mrv_suggestion'", RecyclerView.class);
    target.mtv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mtv_error'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AggiungiTagFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mrv_suggestion = null;
    target.mtv_error = null;
  }
}

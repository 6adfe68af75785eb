/*
 * Assigns and clears the four bound fields of BfpRowItemCustomView. The constructor looks up each
 * id in source: containerConto stays a plain View, while the others are cast to CustomTextView or
 * RecyclerView, and a missing view raises an error that names the field. After unbind the fields
 * are null.
 */
package sybevel.posteapp.appbpol.ui.adapter.bfp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class BfpRowItemCustomView_ViewBinding implements Unbinder {
  private BfpRowItemCustomView target;

  @UiThread
  public BfpRowItemCustomView_ViewBinding(BfpRowItemCustomView target, View source) {
    this.target = target;

    target.containerConto = Utils.findRequiredView(source, R.id.container_conto, "field 'containerConto'");
    target.tvConto = Utils.findRequiredViewAsType(source, R.id.tv_conto, "field 'tvConto'", CustomTextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", CustomTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BfpRowItemCustomView target = this.target;
    // unbind sets target to null, so a second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerConto = null;
    target.tvConto = null;
    target.tvAmount = null;
    target.recyclerView = null;
  }
}

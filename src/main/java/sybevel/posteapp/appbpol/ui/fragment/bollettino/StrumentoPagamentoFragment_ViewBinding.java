/*
 * Binds the instrument list and the header text view of StrumentoPagamentoFragment to views looked
 * up by id in the given root. unbind sets both fields back to null.
 */
package sybevel.posteapp.appbpol.ui.fragment.bollettino;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class StrumentoPagamentoFragment_ViewBinding implements Unbinder {
  private StrumentoPagamentoFragment target;

  @UiThread
  public StrumentoPagamentoFragment_ViewBinding(StrumentoPagamentoFragment target, View source) {
    this.target = target;

    // Both lookups require their view to exist; filterStrumenti uses both fields without checking
    // them for null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.msg_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_msg_header, "field 'mTvHeaderTitle'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrumentoPagamentoFragment target = this.target;
    // target is cleared just below, so a second call to unbind throws here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvHeaderTitle = null;
  }
}

/*
 * Connects TicketMainFragment's item list to the RecyclerView in its inflated layout and clears
 * that field on unbind; the lookup throws if the id is missing or the view has the wrong type.
 */
package sybevel.posteapp.appbpol.ui.fragment.ticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class TicketMainFragment_ViewBinding implements Unbinder {
  private TicketMainFragment target;

  @UiThread
  public TicketMainFragment_ViewBinding(TicketMainFragment target, View source) {
    this.target = target;

    target.mRvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'mRvItems'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketMainFragment target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvItems = null;
  }
}

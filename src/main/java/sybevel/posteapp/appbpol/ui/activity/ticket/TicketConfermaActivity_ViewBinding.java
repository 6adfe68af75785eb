/*
 * Links TicketConfermaActivity's mFlContainer to the FrameLayout with id container inside the
 * given view, and clears that field on unbind.
 */
package sybevel.posteapp.appbpol.ui.activity.ticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class TicketConfermaActivity_ViewBinding implements Unbinder {
  private TicketConfermaActivity target;

  @UiThread
  public TicketConfermaActivity_ViewBinding(TicketConfermaActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a FrameLayout.
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mFlContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketConfermaActivity target = this.target;
    // Target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContainer = null;
  }
}

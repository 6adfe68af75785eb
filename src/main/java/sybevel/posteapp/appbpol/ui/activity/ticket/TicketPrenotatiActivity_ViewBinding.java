/*
 * Links TicketPrenotatiActivity's three view fields to the views with ids bt_delete, vp_tickets
 * and layout_emptystates inside the given view. Clicks on bt_delete are routed to
 * onBtDeleteClickListener. unbind clears the fields and removes the click listener, and may run
 * only once.
 */
package sybevel.posteapp.appbpol.ui.activity.ticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.BancoPostaViewPager;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class TicketPrenotatiActivity_ViewBinding implements Unbinder {
  private TicketPrenotatiActivity target;

  private View btDeleteView;

  @UiThread
  public TicketPrenotatiActivity_ViewBinding(final TicketPrenotatiActivity target, View source) {
    this.target = target;

    View view;
    // The one lookup serves both the field and the click method. The view is also kept in
    // btDeleteView so unbind can remove its listener after the field is cleared.
    view = Utils.findRequiredView(source, R.id.bt_delete, "field 'mBtnDelete' and method 'onBtDeleteClickListener'");
    target.mBtnDelete = Utils.castView(view, R.id.bt_delete, "field 'mBtnDelete'", CustomDrawMeButton.class);
    btDeleteView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // opens a single delete flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtDeleteClickListener();
      }
    });
    // Both lookups throw if the view is missing or has the wrong type.
    target.mVpTickets = Utils.findRequiredViewAsType(source, R.id.vp_tickets, "field 'mVpTickets'", BancoPostaViewPager.class);
    target.mRlEmptyStates = Utils.findRequiredViewAsType(source, R.id.layout_emptystates, "field 'mRlEmptyStates'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketPrenotatiActivity target = this.target;
    // Target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnDelete = null;
    target.mVpTickets = null;
    target.mRlEmptyStates = null;

    btDeleteView.setOnClickListener(null);
    btDeleteView = null;
  }
}

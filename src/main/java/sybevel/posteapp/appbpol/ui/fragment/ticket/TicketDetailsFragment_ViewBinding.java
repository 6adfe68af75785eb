/*
 * Connects TicketDetailsFragment to its inflated layout: each annotated field gets its view, and
 * the distance label and confirm button get click listeners that call the fragment's handlers.
 * Required lookups throw when an id is missing or has the wrong view type. unbind reverses the
 * binding by clearing the fields and removing both listeners.
 */
package sybevel.posteapp.appbpol.ui.fragment.ticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rafakob.drawme.DrawMeTextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class TicketDetailsFragment_ViewBinding implements Unbinder {
  private TicketDetailsFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners after the fragment's
   * fields have been cleared.
   */
  private View viewDistanza;

  private View viewConferma;

  @UiThread
  public TicketDetailsFragment_ViewBinding(final TicketDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", CustomTextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", CustomTextView.class);
    target.mTvHours = Utils.findRequiredViewAsType(source, R.id.tv_hours, "field 'mTvHours'", CustomTextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", CustomTextView.class);
    target.mTvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'mTvData'", CustomTextView.class);
    // The distance label is both a field and a click target, so it is found once as a View, then
    // cast for the field and used for the listener.
    view = Utils.findRequiredView(source, R.id.tv_distance, "field 'mTvDistanza' and method 'onBtnDistanzaClickListener'");
    target.mTvDistanza = Utils.castView(view, R.id.tv_distance, "field 'mTvDistanza'", DrawMeTextView.class);
    viewDistanza = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the current one's handling
    // has been posted back to the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnDistanzaClickListener();
      }
    });
    target.mRvOrari = Utils.findRequiredViewAsType(source, R.id.rv_orari, "field 'mRvOrari'", RecyclerView.class);
    target.mTvPassbook = Utils.findRequiredViewAsType(source, R.id.tv_passbook, "field 'mTvPassbook'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.bt_conferma, "field 'mButtonConferma' and method 'onBtConfermaClickListener'");
    target.mButtonConferma = Utils.castView(view, R.id.bt_conferma, "field 'mButtonConferma'", CustomDrawMeButton.class);
    viewConferma = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtConfermaClickListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketDetailsFragment target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvAddress = null;
    target.mTvHours = null;
    target.mTvState = null;
    target.mTvData = null;
    target.mTvDistanza = null;
    target.mRvOrari = null;
    target.mTvPassbook = null;
    target.mButtonConferma = null;

    // Removing the listeners means the views no longer hold callbacks into the fragment.
    viewDistanza.setOnClickListener(null);
    viewDistanza = null;
    viewConferma.setOnClickListener(null);
    viewConferma = null;
  }
}

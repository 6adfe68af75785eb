/*
 * ButterKnife binding that only wires listeners and assigns no fields. The checkbox forwards its
 * checked state to onCbSaveCheckedChanged, and the close button calls onBtnCloseClickListener.
 * Both views are kept so that unbind can detach their listeners.
 */
package sybevel.posteapp.appbpol.ui.fragment.ticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class TicketConfermaFragment_ViewBinding implements Unbinder {
  private TicketConfermaFragment target;

  /**
   * Kept as a plain View just so unbind can remove its listener.
   */
  private View cbSave;

  private View btClose;

  @UiThread
  public TicketConfermaFragment_ViewBinding(final TicketConfermaFragment target, View source) {
    this.target = target;

    View view;
    // Throws if cb_save is missing from the layout. The description string names the method for
    // the error message.
    view = Utils.findRequiredView(source, R.id.cb_save, "method 'onCbSaveCheckedChanged'");
    cbSave = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p1 is the new checked state, passed straight to the fragment.
        target.onCbSaveCheckedChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_close, "method 'onBtnCloseClickListener'");
    btClose = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so the close action is not fired
    // twice in a burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBtnCloseClickListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((CompoundButton) cbSave).setOnCheckedChangeListener(null);
    cbSave = null;
    // Detaching the listeners drops their references to the fragment held by the anonymous
    // classes.
    btClose.setOnClickListener(null);
    btClose = null;
  }
}

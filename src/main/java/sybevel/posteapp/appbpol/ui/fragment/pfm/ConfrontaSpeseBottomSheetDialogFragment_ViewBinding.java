/*
 * Wires the two click targets of ConfrontaSpeseBottomSheetDialogFragment in the ButterKnife
 * pattern, forwarding clicks on ll_vedi to uscite and on ll_soglia to soglia. It keeps both views
 * so that unbind can detach their listeners.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class ConfrontaSpeseBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private ConfrontaSpeseBottomSheetDialogFragment target;

  /**
   * Held only so unbind can remove the click listeners set in the constructor.
   */
  private View usciteView;
  private View sogliaView;

  @UiThread
  public ConfrontaSpeseBottomSheetDialogFragment_ViewBinding(final ConfrontaSpeseBottomSheetDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws when ll_vedi is missing from the layout; the quoted text names the method in that
    // error.
    view = Utils.findRequiredView(source, R.id.ll_vedi, "method 'uscite'");
    usciteView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one's handling is
    // released, so a quick double tap reaches uscite once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.uscite(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_soglia, "method 'soglia'");
    sogliaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.soglia(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops a later tap from calling into a fragment that is no longer
    // bound.
    usciteView.setOnClickListener(null);
    usciteView = null;
    sogliaView.setOnClickListener(null);
    sogliaView = null;
  }
}

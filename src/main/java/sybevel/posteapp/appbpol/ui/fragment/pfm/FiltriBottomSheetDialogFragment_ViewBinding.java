/*
 * Connects FiltriBottomSheetDialogFragment's export row to its onesporta method through a
 * debounced click listener. unbind detaches that listener once; a second call throws
 * IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class FiltriBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private FiltriBottomSheetDialogFragment target;

  private View esportaView;

  @UiThread
  public FiltriBottomSheetDialogFragment_ViewBinding(
      final FiltriBottomSheetDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the inflated layout lacks ll_esporta; the row is not stored
    // on the fragment, only here so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.ll_esporta, "method 'onesporta'");
    esportaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onesporta(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FiltriBottomSheetDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeated unbind hit the guard above.
    this.target = null;

    // Removing the listener also drops its captured reference to the fragment.
    esportaView.setOnClickListener(null);
    esportaView = null;
  }
}

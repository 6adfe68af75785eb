/*
 * Connects the deactivate button in the fragment's layout to the fragment's clickDisattiva handler
 * through a debouncing click listener. unbind detaches that listener and drops both references,
 * and a second call throws.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class DisattivaPosteIdFragment_ViewBinding implements Unbinder {
  private DisattivaPosteIdFragment target;

  private View viewDisattiva;

  @UiThread
  public DisattivaPosteIdFragment_ViewBinding(final DisattivaPosteIdFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if bt_disattiva is absent from the layout; the text
    // names the bound method for that error.
    view = Utils.findRequiredView(source, R.id.bt_disattiva, "method 'clickDisattiva'");
    viewDisattiva = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDisattiva(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag: it is nulled on the first unbind, so a repeat call throws
    // instead of touching a cleared view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewDisattiva.setOnClickListener(null);
    viewDisattiva = null;
  }
}

/*
 * Connects the bt_chiudi button of a Soglie_ThankyouFragment layout to its chiudi method, and
 * removes that link on unbind. The button is kept in a field only so unbind can clear its
 * listener.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.soglie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class Soglie_ThankyouFragment_ViewBinding implements Unbinder {
  private Soglie_ThankyouFragment target;

  private View chiudiButton;

  @UiThread
  public Soglie_ThankyouFragment_ViewBinding(final Soglie_ThankyouFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_chiudi, "method 'chiudi'");
    chiudiButton = view;
    // The debouncing listener ignores further clicks until the current one is released on the main
    // thread, so a quick double tap calls chiudi once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.chiudi();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener keeps a later tap from calling chiudi on a fragment whose views are
    // gone.
    chiudiButton.setOnClickListener(null);
    chiudiButton = null;
  }
}

/*
 * Binds AttivaPosteIDFragment's bt_attiva button to clickAttiva(View) with a debounced click
 * listener and keeps that view so unbind can remove the listener; no fragment fields are assigned.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class AttivaPosteIDFragment_ViewBinding implements Unbinder {
  private AttivaPosteIDFragment target;

  private View attivaView;

  @UiThread
  public AttivaPosteIDFragment_ViewBinding(final AttivaPosteIDFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_attiva, "method 'clickAttiva'");
    attivaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAttiva(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttivaPosteIDFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    attivaView.setOnClickListener(null);
    attivaView = null;
  }
}

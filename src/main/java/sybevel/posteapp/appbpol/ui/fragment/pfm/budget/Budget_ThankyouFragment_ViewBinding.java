/*
 * Connects Budget_ThankyouFragment to its layout by filling the header and description fields and
 * sending bt_chiudi clicks to chiudi. unbind sets both fields to null and removes the listener. A
 * missing view throws during binding, and a second unbind throws IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.budget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class Budget_ThankyouFragment_ViewBinding implements Unbinder {
  private Budget_ThankyouFragment target;

  /**
   * bt_chiudi has no field in the fragment, so this class keeps the view only to remove its
   * listener on unbind.
   */
  private View chiudiView;

  @UiThread
  public Budget_ThankyouFragment_ViewBinding(final Budget_ThankyouFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'mTvHeader'", CustomTextView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.bt_chiudi, "method 'chiudi'");
    chiudiView = view;
    // Debounced so that a quick double tap calls chiudi, and with it finish, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chiudi();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Budget_ThankyouFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHeader = null;
    target.mTvDescription = null;

    chiudiView.setOnClickListener(null);
    chiudiView = null;
  }
}

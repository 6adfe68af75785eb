/*
 * Binds bt_attiva and tv_description of OnboardingObbligatorioFragment and forwards debounced
 * button clicks to click(). unbind() clears both fields and the listener, and throws if it is
 * called twice.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class OnboardingObbligatorioFragment_ViewBinding implements Unbinder {
  private OnboardingObbligatorioFragment target;

  private View viewAttiva;

  @UiThread
  public OnboardingObbligatorioFragment_ViewBinding(final OnboardingObbligatorioFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_attiva, "field 'mButtonAttiva' and method 'click'");
    target.mButtonAttiva = Utils.castView(view, R.id.bt_attiva, "field 'mButtonAttiva'", Button.class);
    viewAttiva = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    // Bound as a field only, so there is no listener to remove later.
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'description'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingObbligatorioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonAttiva = null;
    target.description = null;

    viewAttiva.setOnClickListener(null);
    viewAttiva = null;
  }
}

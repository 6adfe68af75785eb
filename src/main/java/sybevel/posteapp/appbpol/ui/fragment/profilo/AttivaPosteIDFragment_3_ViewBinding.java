/*
 * Binds the proceed button, the "code not received" link and the code field of
 * AttivaPosteIDFragment_3, and routes the two clicks to Procedi_step3 and ReinviaCodice. The
 * clicked views are also kept here, so unbind can remove their listeners as well as clear the
 * fragment's fields.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class AttivaPosteIDFragment_3_ViewBinding implements Unbinder {
  private AttivaPosteIDFragment_3 target;

  /**
   * Held only so unbind can detach the click listener from this view.
   */
  private View btnProcediView;

  private View otpNonArrivatoView;

  @UiThread
  public AttivaPosteIDFragment_3_ViewBinding(final AttivaPosteIDFragment_3 target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing; the message names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.btnProcedi_step3, "field 'btnProcedi_step3' and method 'Procedi_step3'");
    target.btnProcedi_step3 = Utils.castView(view, R.id.btnProcedi_step3, "field 'btnProcedi_step3'", Button.class);
    btnProcediView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap does not call Procedi_step3 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
    target.Procedi_step3();
      }
    });
    // Same pattern as the button: the view is required, cast to TextView, and its clicks call
    // ReinviaCodice.
    view = Utils.findRequiredView(source, R.id.otp_non_arrivato, "field 'otp_non_arrivato' and method 'ReinviaCodice'");
    target.otp_non_arrivato = Utils.castView(view, R.id.otp_non_arrivato, "field 'otp_non_arrivato'", TextView.class);
    otpNonArrivatoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
    target.ReinviaCodice();
      }
    });
    // The code field is bound without a listener; it is read on proceed and written by the SMS and
    // resend callbacks.
    target.etActivationCode = Utils.findRequiredViewAsType(source, R.id.activationCode, "field 'etActivationCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttivaPosteIDFragment_3 target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnProcedi_step3 = null;
    target.otp_non_arrivato = null;
    target.etActivationCode = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbind.
    btnProcediView.setOnClickListener(null);
    btnProcediView = null;
    otpNonArrivatoView.setOnClickListener(null);
    otpNonArrivatoView = null;
  }
}

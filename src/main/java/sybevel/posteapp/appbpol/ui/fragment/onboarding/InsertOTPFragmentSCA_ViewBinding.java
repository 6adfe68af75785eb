/*
 * Connects InsertOTPFragmentSCA to its layout. The constructor assigns title and mConfirmNumber
 * and routes clicks on the resend and confirm views to btResendCoseClick and btSend through
 * debouncing listeners. unbind undoes the same assignments and listeners.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class InsertOTPFragmentSCA_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private InsertOTPFragmentSCA target;

  /**
   * Views are kept so that unbind can remove their listeners.
   */
  private View viewResendCode;

  private View viewSend;

  @UiThread
  public InsertOTPFragmentSCA_ViewBinding(final InsertOTPFragmentSCA target, View source) {
    this.target = target;

    View view;
    // The lookups fail when the layout lacks the id or the view has the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_msg_header2, "field 'title'", TextView.class);
    target.mConfirmNumber = Utils.findRequiredViewAsType(source, R.id.et_codice_sicurezza, "field 'mConfirmNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.otp_non_arrivato_insert, "method 'btResendCoseClick'");
    viewResendCode = view;
    // Debouncing listeners drop taps that arrive before the previous tap has been handled, which
    // prevents double validation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btResendCoseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm_poste_id, "method 'btSend'");
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btSend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InsertOTPFragmentSCA target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mConfirmNumber = null;

    // Removing the listeners releases the target that the anonymous listeners hold.
    viewResendCode.setOnClickListener(null);
    viewResendCode = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}

/*
 * Connects InsertOTPFragment to its layout. The constructor assigns three view fields and routes
 * clicks on the tooltip, resend and confirm views to mIBTooltipClick, btResendCoseClick and btSend
 * through debouncing listeners. unbind clears the fields, removes the listeners and drops the
 * target, and it throws if called twice.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class InsertOTPFragment_ViewBinding implements Unbinder {
  private InsertOTPFragment target;

  /**
   * Same view as mIBTooltip; kept here so that unbind can remove its listener after the field has
   * been cleared.
   */
  private View viewTooltip;

  private View viewResendCode;

  private View viewSend;

  @UiThread
  public InsertOTPFragment_ViewBinding(final InsertOTPFragment target, View source) {
    this.target = target;

    View view;
    // One view serves both as a field and as a click target, so it is found once and then cast to
    // ImageButton rather than looked up a second time.
    view = Utils.findRequiredView(source, R.id.iv_tooltip, "field 'mIBTooltip' and method 'mIBTooltipClick'");
    target.mIBTooltip = Utils.castView(view, R.id.iv_tooltip, "field 'mIBTooltip'", ImageButton.class);
    viewTooltip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mIBTooltipClick();
      }
    });
    // These lookups fail when the layout lacks the id or holds a view of another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_msg_header2, "field 'title'", TextView.class);
    target.mConfirmNumber = Utils.findRequiredViewAsType(source, R.id.et_codice_sicurezza, "field 'mConfirmNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.otp_non_arrivato_insert, "method 'btResendCoseClick'");
    viewResendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btResendCoseClick();
      }
    });
    // Clicks on the confirm view go to btSend.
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
    InsertOTPFragment target = this.target;
    // The target is null once bindings have been cleared, so a repeated unbind is reported instead
    // of ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the target's references to the views; the listeners are removed
    // next.
    target.mIBTooltip = null;
    target.title = null;
    target.mConfirmNumber = null;

    viewTooltip.setOnClickListener(null);
    viewTooltip = null;
    viewResendCode.setOnClickListener(null);
    viewResendCode = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}

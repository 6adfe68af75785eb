/*
 * Wires RichiestaSyncInsertOTPDisabilitaFragmentSCA to its layout in ButterKnife's generated
 * style. The constructor finds required views in source, assigns the four view fields, and
 * attaches debouncing click listeners that forward to the three handler methods. The three
 * clickable views are kept so that unbind can detach their listeners and null every field, and a
 * second unbind throws.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class RichiestaSyncInsertOTPDisabilitaFragmentSCA_ViewBinding implements Unbinder {
  private RichiestaSyncInsertOTPDisabilitaFragmentSCA target;

  private View viewOtpNonArrivato;

  private View viewConfirm;

  private View viewHelp;

  @UiThread
  public RichiestaSyncInsertOTPDisabilitaFragmentSCA_ViewBinding(final RichiestaSyncInsertOTPDisabilitaFragmentSCA target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has the wrong type, so
    // layout mismatches fail at bind time.
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_msg_header2, "field 'mHeaderTitle'", CustomTextView.class);
    target.mEtOTPNumber = Utils.findRequiredViewAsType(source, R.id.et_codice_sicurezza, "field 'mEtOTPNumber'", EditText.class);
    // One view serves as both a field and a click target, so it is found once and cast separately.
    view = Utils.findRequiredView(source, R.id.otp_non_arrivato_insert, "field 'mTvOtpNonArrivato' and method 'onBtResendOTPClickListener'");
    target.mTvOtpNonArrivato = Utils.castView(view, R.id.otp_non_arrivato_insert, "field 'mTvOtpNonArrivato'", CustomTextView.class);
    viewOtpNonArrivato = view;
    // The debouncing listener drops a repeated click that arrives before the next frame, which
    // keeps a double tap from firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtResendOTPClickListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "field 'mTvHelp' and method 'onBtHelpClickListener'");
    target.mTvHelp = Utils.castView(view, R.id.tv_help, "field 'mTvHelp'", CustomTextView.class);
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtHelpClickListener();
      }
    });
    // The confirm button has a click handler but no field, so it is only kept here for later
    // listener removal.
    view = Utils.findRequiredView(source, R.id.bt_confirm_poste_id, "method 'onBtSendClickListener'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtSendClickListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RichiestaSyncInsertOTPDisabilitaFragmentSCA target = this.target;
    // Clearing the target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTitle = null;
    target.mEtOTPNumber = null;
    target.mTvOtpNonArrivato = null;
    target.mTvHelp = null;

    // Listeners are removed so the views stop holding the anonymous classes that reference the
    // fragment.
    viewOtpNonArrivato.setOnClickListener(null);
    viewOtpNonArrivato = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}

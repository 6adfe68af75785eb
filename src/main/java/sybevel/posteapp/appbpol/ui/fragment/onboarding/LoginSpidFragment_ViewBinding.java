/*
 * Wires LoginSpidFragment to its layout. The constructor finds each required view in source, casts
 * it into the fragment's field, and attaches a listener that forwards the event to the fragment's
 * matching method. Each view and listener is kept so that unbind() can detach them all and null
 * the fragment's fields. A null target marks the binding as cleared, so a second unbind() throws.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;

public class LoginSpidFragment_ViewBinding implements Unbinder {
  /**
   * unbind() sets this to null; that null is the guard against unbinding twice.
   */
  private LoginSpidFragment target;

  private View viewUserEmail;
  private TextWatcher viewUserEmailTextWatcher;
  private View viewPassword;
  private TextWatcher viewPasswordTextWatcher;
  private View viewSignInSpid;
  private View viewRegister;
  private View viewSaveEmail;
  private View viewLostCredential;

  @UiThread
  public LoginSpidFragment_ViewBinding(final LoginSpidFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.et_user_email, "field 'mEtEmail' and method 'onUserPassTextChangedListener'");
    target.mEtEmail = Utils.castView(view, R.id.et_user_email, "field 'mEtEmail'", CustomEditText.class);
    viewUserEmail = view;
    // Only onTextChanged is forwarded, with the full current text; both fields call the same
    // fragment method, so every edit in either field runs validation, including text set from
    // code.
    viewUserEmailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onUserPassTextChangedListener(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewUserEmailTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_password, "field 'mEtPassword' and method 'onUserPassTextChangedListener'");
    target.mEtPassword = Utils.castView(view, R.id.et_password, "field 'mEtPassword'", CustomEditText.class);
    viewPassword = view;
    viewPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onUserPassTextChangedListener(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.bt_sign_in_spid, "field 'mLoginButton' and method 'onAccessClickListener'");
    target.mLoginButton = Utils.castView(view, R.id.bt_sign_in_spid, "field 'mLoginButton'", CustomDrawMeButton.class);
    viewSignInSpid = view;
    // The debouncing listener drops clicks that arrive before the first one's re-enable step has
    // run on the main thread, so near-simultaneous taps start only one login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccessClickListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'mRegisterText' and method 'onRegisterClickListener'");
    target.mRegisterText = Utils.castView(view, R.id.bt_register, "field 'mRegisterText'", CustomDrawMeButton.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClickListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_save_email, "field 'mCheckboxSaveEmail' and method 'onCbSaveCheckedChanged'");
    target.mCheckboxSaveEmail = Utils.castView(view, R.id.cb_save_email, "field 'mCheckboxSaveEmail'", AppCompatCheckBox.class);
    viewSaveEmail = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p, boolean b) {
        target.onCbSaveCheckedChanged(b);
      }
    });
    // lostCredential has no field in the fragment, only a click handler, so just the view is kept
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.lostCredential, "method 'onRecoverClickListener'");
    viewLostCredential = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecoverClickListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginSpidFragment target = this.target;
    // A second unbind() finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtEmail = null;
    target.mEtPassword = null;
    target.mLoginButton = null;
    target.mRegisterText = null;
    target.mCheckboxSaveEmail = null;

    ((TextView) viewUserEmail).removeTextChangedListener(viewUserEmailTextWatcher);
    viewUserEmailTextWatcher = null;
    viewUserEmail = null;
    ((TextView) viewPassword).removeTextChangedListener(viewPasswordTextWatcher);
    viewPasswordTextWatcher = null;
    viewPassword = null;
    viewSignInSpid.setOnClickListener(null);
    viewSignInSpid = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    ((CompoundButton) viewSaveEmail).setOnCheckedChangeListener(null);
    viewSaveEmail = null;
    viewLostCredential.setOnClickListener(null);
    viewLostCredential = null;
  }
}

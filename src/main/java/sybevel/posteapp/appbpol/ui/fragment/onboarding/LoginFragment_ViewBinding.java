/*
 * Connects LoginFragment's view fields to the inflated layout and routes view events to its
 * handlers. Text changes in the username and password fields go to onUserPassTextChangedListener,
 * and clicks on sign-in, register and lost-credential go to their methods through debouncing
 * listeners. The constructor looks up and casts each required view and keeps the views and
 * watchers that carry listeners. unbind later detaches those listeners, nulls the fragment's view
 * fields, and may run only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.PasswordTextInputLayout;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;

public class LoginFragment_ViewBinding  implements Unbinder {
    /**
     * Fragment being bound. It becomes null in unbind, which is how a second unbind is detected.
     */
    private LoginFragment target;

    /**
     * Kept only so unbind can remove listeners from the same view instances.
     */
    private View userNameView;
    private TextWatcher userNameTextWatcher;
    private View passwordView;
    private TextWatcher passwordTextWatcher;
    private View signInView;
    private View registerView;
    private View lostCredentialView;
    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        // Throws when the id is absent from source; the description names the field and method in
        // the error.
        view = Utils.findRequiredView(source, R.id.et_user_name, "field 'mUsername' and method 'onUserPassTextChangedListener'");
        target.mUsername = Utils.castView(view, R.id.et_user_name, "field 'mUsername'", EditText.class);
        userNameView = view;
        // Only onTextChanged forwards, passing the new text, so validation runs on every edit of
        // the username.
        userNameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onUserPassTextChangedListener(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView)view).addTextChangedListener(userNameTextWatcher);
        // Lookup and cast in one call, for views that get no listener.
        target.mTextLayoutPassword = Utils.findRequiredViewAsType(source, R.id.ptl_password, "field 'mTextLayoutPassword'", PasswordTextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.et_password, "field 'mPassword' and method 'onUserPassTextChangedListener'");
        target.mPassword = Utils.castView(view, R.id.et_password, "field 'mPassword'", CustomEditText.class);
        passwordView = view;
        // Same forwarding as the username watcher, so an edit in either field revalidates both.
        passwordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onUserPassTextChangedListener(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView)view).addTextChangedListener(passwordTextWatcher);
        view = Utils.findRequiredView(source, R.id.bt_sign_in, "field 'mLoginButton' and method 'btLoginClick'");
        target.mLoginButton = Utils.castView(view, R.id.bt_sign_in, "field 'mLoginButton'", CustomDrawMeButton.class);
        signInView = view;
        // The debouncing listener drops clicks that arrive before it re-enables itself, so a fast
        // double tap calls btLoginClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_register, "field 'mRegisterText' and method 'btRegisterClick'");
        target.mRegisterText = Utils.castView(view, R.id.bt_register, "field 'mRegisterText'", Button.class);
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btRegisterClick();
            }
        });
        target.mCheckboxUsername = Utils.findRequiredViewAsType(source, R.id.cb_save_username, "field 'mCheckboxUsername'", AppCompatCheckBox.class);
        view = Utils.findRequiredView(source, R.id.lostCredential, "field 'tv_lostCredential' and method 'btRecoverClick'");
        target.tv_lostCredential = Utils.castView(view, R.id.lostCredential, "field 'tv_lostCredential'", TextView.class);
        lostCredentialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btRecoverClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFragment target = this.target;
        // Clearing target first makes any later unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment keeps no references to views after unbinding.
        target.mUsername = null;
        target.mTextLayoutPassword = null;
        target.mPassword = null;
        target.mLoginButton = null;
        target.mRegisterText = null;
        target.mCheckboxUsername = null;
        target.tv_lostCredential = null;

        ((TextView)userNameView).removeTextChangedListener(userNameTextWatcher);
        userNameTextWatcher = null;
        userNameView = null;
        ((TextView)passwordView).removeTextChangedListener(passwordTextWatcher);
        passwordTextWatcher = null;
        passwordView = null;
        // Click listeners are cleared so the views stop holding references to the fragment.
        signInView.setOnClickListener(null);
        signInView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        lostCredentialView.setOnClickListener(null);
        lostCredentialView = null;
    }
}

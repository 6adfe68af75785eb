/*
 * Collects a six-character code from the user and hands it to the hosting activity, which must
 * implement LabelCallback because every hand-off casts getActivity() to it. The confirm button
 * runs Saripaar validation on the annotated field. Success passes the field text to onLabel, and
 * failure shows the error messages. On devices that meet the fingerprint conditions, a dialog can
 * decrypt a stored value into the field and press confirm itself, so that value goes through the
 * same validation. The validator is created in onViewCreated right after setupViews, so it is set
 * before any click listener can call it.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.PasswordTextInputLayout;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.callback.LabelCallback;
import sybevel.posteapp.fingerprintdialog.EncryptedPasswordStore;
import sybevel.posteapp.fingerprintdialog.FingerprintDialogFragment;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class ModalitaAccessoInsertPosteIdFragment extends BaseFragment implements Validator.ValidationListener {

    @BindView(R.id.bt_confirm_poste_id)
    CustomDrawMeButton mConfirmButton;
    /**
     * Equal min and max mean exactly six characters are accepted, and the separate NotEmpty rule
     * gives an empty field its own message.
     */
    @Length(min = 6, max = 6, messageResId = R.string.validation_poste_id_length)
    @NotEmpty(messageResId = R.string.validation_poste_id_campo_obbligatorio_2)
    @BindView(R.id.et_poste_id)
    CustomEditText mEditPosteID;
    @BindView(R.id.tv_msg_header)
    CustomTextView mMsgHeader;
    @BindView(R.id.ptl_posteid)
    PasswordTextInputLayout mTextLayoutPosteID;

    /**
     * Built in onViewCreated from this fragment's annotations; both the confirm button and the
     * fingerprint path go through it.
     */
    private Validator validator;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insert_poste_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding uses rootView, which super.onCreateView is relied on to have set from
        // getLayoutResId.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        // Passing this makes the Validator read the annotated fields of this fragment and report
        // back to the two listener methods below.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public boolean handleArguments(Bundle args) {
        // Entering the page hides the keyboard and sends a null label to the host, clearing any
        // earlier value, then reports the arguments as handled.
        AppUtils.hideKeyboardFromActivity(getActivity());
        ((LabelCallback) getActivity()).onLabel(null);
        return true;
    }

    /**
     * Reached only after both annotations pass; the raw text, unchanged, is what the host
     * receives.
     */
    @Override
    public void onValidationSucceeded() {
        ((LabelCallback) getActivity()).onLabel(mEditPosteID.getText().toString());
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // show validation error messages
        AppUiUtils.showValidationErrors(errors, getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the keyboard comes back with focus on the code field after
        // returning from another screen.
        AppUtils.showKeyboard(getActivity(),mEditPosteID);
    }

    public void setupViews() {

        mTextLayoutPosteID.loadTypeface(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        // Turns off the show/hide icon that PasswordTextInputLayout would otherwise add to the
        // field.
        mTextLayoutPosteID.setPasswordVisibilityToggleEnabled(false);
        mEditPosteID.setCustomFont(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        mEditPosteID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The edit text sits inside an inner frame of the TextInputLayout, so the
                // grandparent is the layout that shows the error. Clearing it on each keystroke
                // removes an old validation message as soon as the user edits. A different view
                // nesting would make this cast fail.
                TextInputLayout parent = (TextInputLayout) mEditPosteID.getParent().getParent();
                parent.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs both annotation rules and ends in onValidationSucceeded or
                // onValidationFailed.
                validator.validate();
            }
        });

        mMsgHeader.setText(getString(R.string.poste_id_insert_code_description_all));

        //Assisted authentication for user enabled fingerprint
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppUiUtils.hasFingerprintPermission(getActivity()) && AppUiUtils.isFingerprintEnrolled(getActivity()) && SessionManager.getInstance(getActivity()).isFingerprintEnabled()) {
            // Offered only on API 23 or later, with the fingerprint permission, at least one
            // enrolled fingerprint, and the session flag that enables fingerprint access.
            FingerprintDialogFragment fpFragment = FingerprintDialogFragment.newAuthorizeDialog();
            fpFragment.setCryptoStore(EncryptedPasswordStore.getInstance());
            fpFragment.setCallback(new FingerprintDialogFragment.DialogCallback() {
                @Override
                public void onDecrypted(String password) {
                    // The decrypted value is put in the field and a click is simulated, so it is
                    // checked and sent exactly as if typed. A stored value that is not six
                    // characters ends in the error messages.
                    mEditPosteID.setText(password);
                    AppUtils.hideKeyboardFromActivity(getActivity());
                    mConfirmButton.performClick();

                    // Logged right after the click, whatever the validation result.
                    AnalyticsTracker.trackLoginMethod("fingerprint");

                }

                @Override
                public void onEncryptionResult(boolean success) {

                }

                @Override
                public void onKeyInvalidated() {
                    //The fingerprint key is no longer valid: warn the user and turn fingerprint access off.
                    DialogUtils.showSimpleMessage(getActivity(), getString(R.string.avviso), getString(R.string.fingerprint_modificato));
                    // Both fingerprint flags are turned off and saved, so the condition above
                    // fails on the next visit and the dialog is not offered again.
                    SessionManager.getInstance(getActivity()).setFingerprintEnabled(false);
                    SessionManager.getInstance(getActivity()).setPayWithFingerprint(false);
                    SessionManager.getInstance(getActivity()).save();

                }

                @Override
                public void onCancelled() {


                }
            });
            // The tag names this dialog in the fragment manager.
            fpFragment.show(getFragmentManager(), "FINGERPRINT_DIALOG");
        }

    }


}

/*
 * Collects a six-character code, checks it with Saripaar annotations and hands the text to the
 * host activity through LabelCallback. ButterKnife binds the views in onCreateView. onViewCreated
 * then wires the buttons, picks the toolbar title from the host activity's type, and builds the
 * Validator last. The confirm button only starts validation, and the result comes back through
 * onValidationSucceeded or onValidationFailed. When fingerprint use is available and switched on,
 * a fingerprint dialog is shown during setup. Its decrypted value fills the field and presses
 * confirm, so it takes the same validation path as typed input.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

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
import sybevel.posteapp.appbpol.ui.activity.AbilitaLoginPosteIDActivity;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.AbilitaLibrettoActivity;
import sybevel.posteapp.appbpol.ui.activity.syncwallet.RichiestaSyncActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.callback.LabelCallback;
import sybevel.posteapp.fingerprintdialog.EncryptedPasswordStore;
import sybevel.posteapp.fingerprintdialog.FingerprintDialogFragment;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

/**
 * Registered as its own Saripaar listener, so every validate() call reports back to the two
 * onValidation methods below.
 */
public class AbilitaProdottoInsertPosteIdFragment extends BaseFragment implements Validator.ValidationListener {

    private static final String logTag = AbilitaProdottoInsertPosteIdFragment.class.getSimpleName();

    private Validator validator;

    /**
     * With min and max both 6, Length accepts exactly six characters, and NotEmpty gives a
     * separate message for a blank field. The Validator reads these annotations from this field,
     * so it must be bound before validate() runs.
     */
    @BindView(R.id.et_poste_id)
    @Length(min = 6, max = 6, messageResId = R.string.validation_poste_id_length)

    @NotEmpty(messageResId = R.string.validation_poste_id_campo_obbligatorio_2)
    CustomEditText mEditPosteID;

    @BindView(R.id.bt_confirm_poste_id)
    CustomDrawMeButton mConfirmButton;

    @BindView(R.id.ptl_posteid)
    PasswordTextInputLayout mTextLayoutPosteID;

    @BindView(R.id.tv_msg_header)
    CustomTextView mMsgHeader;

    @BindView(R.id.bt_not_now)
    CustomDrawMeButton mNotNowButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_abilita_prodotto_insert_poste_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.debug(logTag, "onCreateView");
        // The base class inflates rootView from getLayoutResId, so binding has to come after the
        // super call.
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.debug(logTag, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        setupPosteIdInput();
        // Turns off the layout's show/hide toggle, so the masked text cannot be revealed.
        mTextLayoutPosteID.setPasswordVisibilityToggleEnabled(false);

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome is delivered to onValidationSucceeded or onValidationFailed, not
                // returned here.
                validator.validate();
            }
        });

        // Skipping sends null to onLabel instead of a code, and the cast requires the host to
        // implement LabelCallback.
        mNotNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LabelCallback) getActivity()).onLabel(null);
            }
        });

        mMsgHeader.setText(getString(R.string.poste_id_insert_code_description_all));
        AppUtils.showKeyboard(getContext(), mEditPosteID);

        // The two enable-login hosts share one title and reveal the not-now button, the sync host
        // gets its own title, and any other host falls back to the generic product title. Every
        // branch casts to BaseActivity, so the host must extend it.
        if (getActivity() instanceof AbilitaLoginPosteIDActivity) {
            ((BaseActivity) getActivity()).setToolbarTitle(getString(R.string.abuilita_login_posteid));
            mNotNowButton.setVisibility(View.VISIBLE);
        } else if (getActivity() instanceof AbilitaLibrettoActivity) {
            ((BaseActivity) getActivity()).setToolbarTitle(getString(R.string.abuilita_login_posteid));
            mNotNowButton.setVisibility(View.VISIBLE);
        } else if (getActivity() instanceof RichiestaSyncActivity) {
            ((BaseActivity) getActivity()).setToolbarTitle(getString(R.string.sync_wallet_autorizza_dispositivo));
        } else {
            ((BaseActivity) getActivity()).setToolbarTitle(getString(R.string.abilita_prodotto_in_app));
        }

        ((BaseActivity) getActivity()).getPosteToolbar().hideLeftActions();
        ((BaseActivity) getActivity()).getPosteToolbar().hideRightActions();
        // Built after the views are bound because the Validator reads the annotated field. Until
        // this line runs, validator is null.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    public void setupPosteIdInput() {
        mTextLayoutPosteID.loadTypeface(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        mEditPosteID.setCustomFont(getActivity(), "fonts/Latinotype-Texta-Regular.otf");

        mEditPosteID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The field's grandparent is taken to be the TextInputLayout. Clearing its error
                // on each keystroke removes the message left by a failed validation, and changing
                // the view nesting in the layout would make this cast fail.
                TextInputLayout textInputLayout = (TextInputLayout) mEditPosteID.getParent().getParent();
                textInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /* Abilita Lettura impronta nel caso che l'api presente e l'utente lo voglia attivare*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppUiUtils.hasFingerprintPermission(getActivity())) {
            // Together with the API 23 and permission test around it, the dialog also needs an
            // enrolled fingerprint and the session flag switched on.
            if (AppUiUtils.isFingerprintEnrolled(getActivity())) {
                if (SessionManager.getInstance(getActivity()).isFingerprintEnabled()) {
                    FingerprintDialogFragment mFragment = FingerprintDialogFragment.newAuthorizeDialog();
                    mFragment.setCryptoStore(EncryptedPasswordStore.getInstance());
                    mFragment.setCallback(new FingerprintDialogFragment.DialogCallback() {
                        @Override
                        public void onDecrypted(String data) {
                            // Decrypted text replaces whatever was typed, and the simulated click
                            // sends it through the same validation as manual input. The analytics
                            // key marks the fingerprint route.
                            mEditPosteID.setText(data);
                            AppUtils.hideKeyboardFromActivity(getActivity());
                            mConfirmButton.performClick();
                            AnalyticsTracker.setIdKey("fingerprint");
                        }

                        @Override
                        public void onEncryptionResult(boolean success) {
							/* NOT USED */
                        }

                        @Override
                        public void onKeyInvalidated() {
                            // When the stored key can no longer be used, the user is told, the
                            // session flag is turned off and the fingerprint data is cleared. The
                            // isFingerprintEnabled check above then stops showing the dialog on
                            // later visits.
                            DialogUtils.showSimpleMessage(getActivity(), getString(R.string.avviso), getString(R.string.fingerprint_modificato));
                            SessionManager.getInstance(getActivity()).setFingerprintEnabled(false);
                            SessionManager.getInstance(getActivity()).setFingerprintEnabled(false);
                            SessionManager.getInstance(getActivity()).clearFingerprint();
                        }

                        @Override
                        public void onCancelled() {

                        }
                    });
                    mFragment.show(getFragmentManager(), "FINGERPRINT_DIALOG");
                }
            }
        }	/* FINE Abilita Lettura impronta nel caso che l'api presente e l'utente lo voglia attivare*/

    }

    @Override
    public boolean handleArguments(Bundle args) {
        return true;
    }

    @Override
    public void onValidationSucceeded() {
        // Hosts that do not implement LabelCallback get no result. Others receive the text exactly
        // as typed, which has just passed the six-character checks.
        if (getActivity() instanceof LabelCallback) {
            ((LabelCallback) getActivity()).onLabel(mEditPosteID.getText().toString());
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Every failed rule is passed to AppUiUtils, which shows the messages.
        AppUiUtils.showValidationErrors(errors, getActivity());

    }
}

/*
 * Drives a screen where the user types a six-digit code twice and, once both fields pass
 * validation, registers the app for strong customer authentication with that code and a
 * registration token taken from the fragment arguments. Text-change handlers clear field errors
 * and move focus. The confirm button either shows a warning or runs the Saripaar validator, and
 * this fragment, as the validator's listener, receives the outcome. On success, registration, the
 * SCA dialog and a challenge login run as nested callbacks, and the result is passed in a bundle
 * to the next navigation destination.
 */
package sybevel.posteapp.appbpol.ui.posteIDSCA;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.net.HttpCookie;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.ScaAuthenticator;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.appbpol.ui.PasswordTextInputLayout;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class CreatePosteIdFragmentSCA extends BaseFragment implements Validator.ValidationListener{

    /**
     * Used as the log tag for the debug message written after the challenge login.
     */
    private static final String className = CreatePosteIdFragmentSCA.class.getName();

    @BindView(R.id.ptl_crea_posteid)
    protected PasswordTextInputLayout mTextLayoutPosteID;

    @BindView(R.id.ptl_crea_posteid2)
    protected PasswordTextInputLayout mTextLayoutPosteID2;

    @Password(messageResId = R.string.validation_poste_id_uguali)
    @NotEmpty(messageResId = R.string.validation_poste_id_campo_obbligatorio_2)
    @Length(min = 6, max = 6, messageResId = R.string.validation_poste_id_durata)
    @BindView(R.id.etPin)
    CustomEditText mEditPosteID;

    @ConfirmPassword(messageResId = R.string.validation_poste_id_uguali)
    @NotEmpty(messageResId = R.string.validation_poste_id_campo_obbligatorio_2)
    @Length(min = 6, max = 6, messageResId = R.string.validation_poste_id_durata)
    @BindView(R.id.etConfermaPin)
    CustomEditText mEditConfermaPosteID;

    @BindView(R.id.btnProcedi_step4)
    Button mConfirmButton;

    @BindView(R.id.textView8)
    CustomTextView header1;

    @BindView(R.id.tv_header2)
    CustomTextView header2;

    private Validator validator;
    /**
     * Argument key for the value read into destination in setupViews; when the key is absent the
     * read yields 0, replacing the initial 1 below.
     */
    public static String extraDestinationKey = "extra_destination";
    public static String extraRegistrationKey = "extra_registration";
    private int destination = 1;

    public static int destinationMode = 1;

    private String pendingPin = "";
    private String registrationToken;

    /**
     * Bound by the generated view binding to the PIN field's onTextChanged; the error is cleared
     * on the TextInputLayout two parents above the edit text.
     */
    @OnTextChanged(R.id.etPin)
    void onTextChangesPIN(CharSequence s) {
        ((TextInputLayout) mEditPosteID.getParent().getParent()).setError(null);

        // Focus moves to the confirm field only when six characters are present, and the request
        // runs 200 ms later on this thread's looper, after the text change has been handled.
        if (s.length() == 6 && mEditPosteID.length() == 6) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEditConfermaPosteID.requestFocus();
                }
            }, 200);
        }
    }

    /**
     * Only clears the confirm field's error; unlike the PIN handler it never moves focus.
     */
    @OnTextChanged(R.id.etConfermaPin)
    void onTextChangeConfirmPIN(CharSequence s) {
        ((TextInputLayout) mEditConfermaPosteID.getParent().getParent()).setError(null);
    }

    /**
     * Reports false and ignores the bundle; the arguments are instead read directly in
     * onViewCreated, setupViews and onResume.
     */
    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_create_poste_id;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first because setupViews uses the bound layouts and edit texts.
        ButterKnife.bind(this, view);
        setupViews();

        // The token is read under "EXTRA_REGISTER_TOKEN" after setupViews has run, and
        // getArguments() must be non-null at this point.
        registrationToken = getArguments().getString("EXTRA_REGISTER_TOKEN");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the code is non-empty and AppUtils.sequenceType returns anything but -1, a
                // warning dialog is shown and the validator is not run. Otherwise, including an
                // empty field, validation runs and reports to onValidationSucceeded or
                // onValidationFailed.
                if(!TextUtils.isEmpty(mEditPosteID.getText().toString()) && AppUtils.sequenceType(mEditPosteID.getText().toString()) != -1) {
                    DialogUtils.showSimpleMessage(getActivity(),getString(R.string.avviso),getString(R.string.errore_codice_posteid_migrazione));
                }else{
                    validator.validate();
                }
            }
        });

        // Creating the validator after setting the listener works because clicks are delivered on
        // the main thread, only after this method has returned.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getToolbar() != null){
            getToolbar().setTitleText(R.string.crea_codice_posteid);
        }

        // Migration mode, flagged by the boolean argument "create_posteID_migrazione", replaces
        // both headers and the toolbar title and records a page view with the tracker on every
        // resume.
        if (getArguments()!= null && getArguments().getBoolean("create_posteID_migrazione", false)) {
            header1.setText(getString(R.string.sca_migrazione_tut_h1));

            getToolbar().setTitleText(R.string.posteid_inserisci_title_verifica_migrazione);
            header2.setText(R.string.posteid_inserisci_header_verifica_migrazione);

            AdobeTracker.getInstance().track(AppPages.posteIdConfirm);
        }
    }

    public void setupViews() {
        // Defaults to 0 when the key is absent from the arguments.
        destination = getArguments().getInt(extraDestinationKey, 0);
        // A token that is already held is replaced first by the extraRegistrationKey value and, if
        // that is missing, by the "EXTRA_REGISTER_TOKEN" value.
        if (registrationToken != null) {
            registrationToken = getArguments().getString(extraRegistrationKey, null);
            if (registrationToken == null) {
                registrationToken = getArguments().getString("EXTRA_REGISTER_TOKEN", null);
            }

        }

        mTextLayoutPosteID.loadTypeface(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        mEditPosteID.setCustomFont(getActivity(), "fonts/Latinotype-Texta-Regular.otf");

        mTextLayoutPosteID2.loadTypeface(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        mEditConfermaPosteID.setCustomFont(getActivity(), "fonts/Latinotype-Texta-Regular.otf");

        getToolbar().setTitleText(R.string.crea_codice_posteid);
    }

    @Override
    public void onValidationSucceeded() {
        // The loading dialog stays up through registration, the SCA dialog and the challenge
        // login, and it is hidden in the login callback just before navigating.
        DialogUtils.showLoading(getActivity());
        // registerApp receives the token and the entered code. A true result leads to the SCA
        // dialog, and a false result leads to error classification with errorMessage.
        SecureHolderClient.registerApp(getActivity(), registrationToken, mEditPosteID.getText().toString(), new ScaResultCallback() {
            @Override
            public void onResult(boolean result, String errorMessage) {
                if (result) {

                    ScaAuthenticator.getInstance().showScaDialog(getActivity(), new ScaUtils.SCAHelperSimpleInterface() {
                        @Override
                        public void onFinish(final boolean result) {
                            // The dialog's boolean is not consulted, so the challenge login with
                            // the same code follows whenever the dialog finishes.
                            ScaAuthenticator.getInstance().loginWithChallenge(getActivity(), mEditPosteID.getText().toString(), new ScaUtils.SCAHelperLoginInterface() {
                                @Override
                                public void onFinish(boolean success, List<HttpCookie> cookies, String stackName, int retries) {
                                    // Only a successful login stores the returned name (when
                                    // non-empty), installs the session cookies and marks SCA as
                                    // enabled in the session.
                                    if (success) {
                                        if (!TextUtils.isEmpty(stackName)) {
                                            AppPreferences.getInstance(getActivity()).setLoggedUsername(stackName);
                                        }

                                        SessionCookieJar.setCookies(cookies);
                                        AppSession.getInstance().setScaEnabled(true);

                                    }

                                    // The secure-holder flag is set to true whether or not the
                                    // login succeeded.
                                    SessionManager.getInstance(getActivity())
                                            .setSecureHolderEnabled(true);
                                    AppLogger.logDebug(className, "Success = " + success + " message = " + errorMessage);

                                    Bundle bundle;
                                    // Reusing getArguments() means the values put below are also
                                    // written into this fragment's own argument bundle.
                                    if (getArguments() != null) {
                                        bundle = getArguments();
                                    } else {
                                        bundle = new Bundle();
                                    }

                                    // The two flags are always opposite: success true gives reboot
                                    // false, and a failed login gives reboot true.
                                    bundle.putBoolean("onboarding_sca_reboot", !success);
                                    bundle.putBoolean("onboarding_sca_success", success);
                                    bundle.putString("poste_id", mEditPosteID.getText().toString());

                                    DialogUtils.hideLoading();

                                    Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_CreatePosteIdFragmentSCA_to_ConfirmCreateWalletFragment, bundle);
                                }
                            });
                        }
                    });

                } else {
                    // gestioneErrori classifies the message. A known error with addRetry turns the
                    // secure-holder flag off and clears the activity stack through the application
                    // class. A known error without addRetry triggers nothing further here, and an
                    // unknown error shows the raw message in a dialog.
                    ScaUtils.gestioneErrori(getActivity(), errorMessage, new ScaUtils.SCAHelperErrorInterface() {
                        @Override
                        public void onFinish(boolean known, boolean addRetry, boolean previousUser) {
                            if (known) {
                                if (addRetry) {
                                    SessionManager.getInstance(getActivity()).setSecureHolderEnabled(false);
                                    SessionManager.getInstance(getActivity()).setSecureHolderEnabled(false);
                                    BancoPostaApplication.clearAllStack();
                                }
                            } else {
                                DialogUtils.showSimpleMessage(getActivity(), getString(R.string.avviso), errorMessage);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        // Every error is displayed through AppUiUtils first, and the block below only adjusts the
        // confirm field afterwards.
        AppUiUtils.showValidationErrors(errors, getActivity());

        // When the PIN field itself is empty, show only its error and reset the confirm field
        try {
            // The check compares, ignoring case, against the @NotEmpty message. When the PIN
            // layout has no error, getError() returns null and toString throws, so the catch turns
            // that case into an info log.
            if (((TextInputLayout) mEditPosteID.getParent().getParent()).getError().toString().equalsIgnoreCase(getString(R.string.validation_poste_id_campo_obbligatorio_2))) {
                ((TextInputLayout) mEditConfermaPosteID.getParent().getParent()).setError(null);
                mEditConfermaPosteID.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
            }
        } catch (Exception e) {
            AppLogger.logInfo("CreatePosteIdFragment", "NO ERROR for mEditPosteID!");
        }
    }
}

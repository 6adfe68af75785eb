/*
 * Collects a six-digit code twice, validates it, and then enrols it. On success it runs the SCA
 * dialog and a challenge login with the same code, stores the session, and opens
 * ConfirmCreateWalletActivity with the outcome. The confirm button runs a sequence check first and
 * then the Saripaar validator, whose success callback starts registerApp with registrationExtra
 * read from the fragment arguments. When SmsRetrieverHelper reports it has started, onViewCreated
 * creates the receiver and starts listening, and setUpInputFields installs a static SMS callback.
 * Under the same condition onResume and onPause register and unregister the receiver, and
 * onDestroyView removes the callback.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.net.HttpCookie;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.ConfirmCreateWalletActivity;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.network.MessageReceiver;
import sybevel.posteapp.appbpol.utils.ScaAuthenticator;
import sybevel.posteapp.appbpol.utils.SmsRetrieverHelper;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.appbpol.ui.PasswordTextInputLayout;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

@Deprecated
public class CreatePosteIdFragmentSCA extends BaseFragment implements Validator.ValidationListener{

    /**
     * Created in onViewCreated only when SmsRetrieverHelper.isStarted(). onResume and onPause
     * register and unregister it under the same condition, and otherwise it stays null.
     */
    private MessageReceiver messageReceiver;
    /**
     * Kept so onDestroyView can tell whether the static MessageReceiver.smsCallback is still this
     * fragment's own before clearing it.
     */
    private MessageReceiver.SmsCallback smsCallback;
    /**
     * Set by the SMS callback to the code taken from a received message.
     */
    private String smsCode;

    @BindView(R.id.btnProcedi_step4)
    CustomDrawMeButton mConfirmButton;

    @Order(1)
    @NotEmpty(messageResId = R.string.validation_poste_id_campo_obbligatorio_2, sequence = 0)
    @Length(min = 6, max = 6, messageResId = R.string.validation_poste_id_durata, sequence = 2)
    @Password(messageResId = R.string.validation_poste_id_uguali, sequence = 3)
    @BindView(R.id.etPin)
    CustomEditText mEditPosteID;

    @Order(2)
    @NotEmpty(messageResId = R.string.validation_poste_id_campo_obbligatorio_2, sequence = 1)
    @Length(min = 6, max = 6, messageResId = R.string.validation_poste_id_durata, sequence = 2)
    @ConfirmPassword(messageResId = R.string.validation_poste_id_uguali, sequence = 3)
    @BindView(R.id.etConfermaPin)
    CustomEditText mEditConfermaPosteID;

    /**
     * Its typeface is set in setUpInputFields. The TextWatchers clear errors through each field's
     * grandparent cast to TextInputLayout, not through these fields.
     */
    @BindView(R.id.ptl_crea_posteid)
    protected PasswordTextInputLayout mTextLayoutPosteID;
    @BindView(R.id.ptl_crea_posteid2)
    protected PasswordTextInputLayout mTextLayoutPosteID2;

    private Validator validator;

    /**
     * Null until onActivityCreated reads it from the arguments, then passed unchanged to
     * registerApp.
     */
    private String registrationExtra;

    /**
     * Public argument key under which callers put the value read into registrationExtra.
     */
    public static String extraRegistration = "extra_registration";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_create_poste_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The pre-check runs only when the first field has text: any sequenceType result other
        // than -1 shows the errore_codice_posteid message and stops before validation. An empty
        // field skips the check, so validation reports it as required.
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(mEditPosteID.getText().toString())) {
                    if(AppUtils.sequenceType(mEditPosteID.getText().toString()) != -1) {
                        DialogUtils.showSimpleMessage(getActivity(), getString(R.string.avviso), getString(R.string.errore_codice_posteid));
                        return;
                    }
                }
                validator.validate();
            }
        });

        // Created before any click can run, so validate() finds it. IMMEDIATE mode stops at the
        // first failing rule, which is why the fields carry @Order.
        validator = new Validator(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(this);

        // Throws NullPointerException if the fragment has no arguments. A missing key leaves
        // registrationExtra null, and that null is passed on to registerApp.
        registrationExtra = getArguments().getString(extraRegistration, null);

        // Runs after the validator exists. It also installs the static SMS callback when the
        // retriever has started.
        setUpInputFields();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers messageReceiver for the SMS_RETRIEVED broadcast, restricted to senders holding
        // the SEND permission named here. The same isStarted() check in onPause unregisters it, so
        // the two conditions must stay in step.
        if(SmsRetrieverHelper.isStarted()){
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.registerReceiver(messageReceiver, intentFilter,
                        "com.google.android.gms.auth.api.phone.permission.SEND", null);
            }
        }

        // Title and cancel action, which pops the back stack, are set again on every resume.
        getToolbar().setTitleText(R.string.toolbar_create_poste_id);
        getToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.popBackStackSafely(getActivity());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors onResume. Unregistering a receiver that was never registered throws, so the
        // condition and null check match the ones used to register.
        if(SmsRetrieverHelper.isStarted()){
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.unregisterReceiver(messageReceiver);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared static callback only if it is still this fragment's, so a callback set
        // later by another screen survives.
        if (MessageReceiver.smsCallback == smsCallback) {
            MessageReceiver.smsCallback = null;
        }
        smsCallback = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Creates the receiver and starts the SMS listener before the view setup continues;
        // onResume relies on messageReceiver being set here.
        if(SmsRetrieverHelper.isStarted()){
            messageReceiver = new MessageReceiver();
            SmsRetrieverHelper.startSmsListener(getActivity());
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Applies the same font to both layouts and fields, and adds watchers that clear a field's
     * error as soon as its text changes. It stores the SMS callback both in the static
     * MessageReceiver slot and in smsCallback.
     */
    public void setUpInputFields(){
        mTextLayoutPosteID.loadTypeface(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        mEditPosteID.setCustomFont(getActivity(), "fonts/Latinotype-Texta-Regular.otf");

        mTextLayoutPosteID2.loadTypeface(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        mEditConfermaPosteID.setCustomFont(getActivity(), "fonts/Latinotype-Texta-Regular.otf");

        mEditPosteID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                ((TextInputLayout) mEditPosteID.getParent().getParent()).setError(null);

                // Moves focus to the confirmation field 200 ms after the sixth character is
                // entered. Typing the sixth digit gives length 6 and start 5, so it fires.
                if(s.length()==6 && mEditPosteID.length()==6 && start<6){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mEditConfermaPosteID.requestFocus();
                        }
                    }, 200);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        mEditConfermaPosteID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                ((TextInputLayout) mEditConfermaPosteID.getParent().getParent()).setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if(SmsRetrieverHelper.isStarted()){
            // The chained assignment puts the same instance in both places, so onDestroyView can
            // match it by reference.
            MessageReceiver.smsCallback = smsCallback = new MessageReceiver.SmsCallback() {
                @Override
                public void onSmsCode(final String code) {
                    smsCode = code;
                }
            };
        }
    }

    @Override
    public boolean handleArguments(Bundle args) {
        getToolbar().setTitleText(R.string.toolbar_create_poste_id);
        getToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.popBackStackSafely(getActivity());
            }
        });

        return false;
    }

    @Override
    public void onValidationSucceeded() {

        // The entered code and registrationExtra go to registerApp. Every later step runs from
        // this callback, after the loading dialog is hidden.
        sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient.registerApp(getActivity(), registrationExtra, mEditPosteID.getText().toString(), new sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String message) {
                DialogUtils.hideLoading();
                if(isSuccess){
                    // After a successful registration the SCA dialog runs; when it finishes, a
                    // challenge login follows using the same code that was registered.
                    ScaAuthenticator.getInstance().showScaDialog(getActivity(), new ScaUtils.SCAHelperSimpleInterface() {
                        @Override
                        public void onFinish(boolean isSuccess) {
                            ScaAuthenticator.getInstance().loginWithChallenge(getActivity(), mEditPosteID.getText().toString(), new ScaUtils.SCAHelperLoginInterface() {
                                @Override
                                public void onFinish(boolean isSuccess, List<HttpCookie> listCookies, String aliasUrl, int exitCode) {
                                    // On success a non-empty alias becomes the logged username,
                                    // the returned cookies go to SessionCookieJar, and the session
                                    // is marked logged in. On failure none of these change, but
                                    // the activity is still opened.
                                    if(isSuccess) {
                                        if(!TextUtils.isEmpty(aliasUrl)) {
                                            AppPreferences.getInstance(getActivity()).setLoggedUsername(aliasUrl);
                                        }
                                        SessionCookieJar.setCookies(listCookies);
                                        SessionManager.getInstance(getActivity()).setLoggedIn(true);
                                    }

                                    // onboarding_sca_reboot ends as !isSuccess, since the later
                                    // putExtra on the same key replaces true. For example, a
                                    // failed login gives reboot true and success false.
                                    Intent intent = new Intent(getActivity(), ConfirmCreateWalletActivity.class).putExtra("onboarding_sca_reboot",true);

                                    intent.putExtra("onboarding_sca_reboot",!isSuccess);
                                    intent.putExtra("onboarding_sca_success",isSuccess);

                                    startActivity(intent);
                                }
                            });
                        }
                    });
                } else {
                    // On registration failure gestioneErrori decides how the message is handled.
                    // When it reports the dialog not valid, the raw message is shown here; when it
                    // reports a logged-in user, the session is marked logged out and clearAllStack
                    // is called.
                    ScaUtils.gestioneErrori(getActivity(), message, new ScaUtils.SCAHelperErrorInterface() {
                        @Override
                        public void onFinish(boolean isDialogValid, boolean isLogged, boolean isValidCredentials) {
                            if(!isDialogValid){
                                DialogUtils.showSimpleMessage(getActivity(), getString(R.string.avviso), message);
                            } else {
                                if(isLogged){
                                    SessionManager.getInstance(getActivity()).setLoggedIn(false);
                                    SessionManager.getInstance(getActivity()).setLoggedIn(false);

                                    BancoPostaApplication.clearAllStack();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // After the errors are shown: if the first field's error is the required-field message,
        // the second field's error is cleared and its text colour reset to primary, so only the
        // first field stays flagged.
        AppUiUtils.showValidationErrors(errors, getActivity());

        // getError() returns null when the first field has no error, so toString() throws and the
        // catch only logs.
        try {
            if(((TextInputLayout) mEditPosteID.getParent().getParent()).getError().toString().equalsIgnoreCase(
                    getString(R.string.validation_poste_id_campo_obbligatorio_2))){

                ((TextInputLayout) mEditConfermaPosteID.getParent().getParent()).setError(null);
                mEditConfermaPosteID.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
            }
        }catch (Exception e){
            AppLogger.logInfo("CreatePosteIdFragment", "NO ERROR for mEditPosteID!" );
        }
    }
}

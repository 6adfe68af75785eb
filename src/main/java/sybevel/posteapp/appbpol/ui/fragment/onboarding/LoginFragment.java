/*
 * Runs the username and password login screen. Each keystroke revalidates both fields and enables
 * or disables the sign-in button. A tap builds a BasicLoginRequest, and performLogin sends it
 * through ServiceRequests.loginBasic, unless the settings select the STUB service list, which
 * skips straight to LoginActivity.checkWalletStatus. On success the cookies are stored, per-user
 * cached data is reset, the logged and saved usernames are written to AppPreferences and the
 * wallet check follows; an xQav of "1" shows a website dialog instead. Errors pass through
 * ScaUtils.gestioneErrori, then a single CE01 resend, registration dialogs, or wrong-credential
 * dialogs. Several paths cast the host to LoginActivity, so it must be hosted by one.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.syroto.mobile.android.openid.values.JodAuthResult;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.appcheck.CustomData;
import sybevel.posteapp.appbpol.model.appcheck.Funzionalita;
import sybevel.posteapp.appbpol.model.appconfig.ConfigData;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.ui.PasswordTextInputLayout;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.melvetor.login.callback.LoginCallback;
import sybevel.posteapp.melvetor.login.network.model.Response;
import sybevel.posteapp.melvetor.login.network.model.basiclogin.BasicLoginRequest;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class LoginFragment extends BaseFragment  implements Validator.ValidationListener{

    @NotEmpty @BindView(R.id.et_user_name) protected EditText mUsername;
    @BindView(R.id.ptl_password) protected PasswordTextInputLayout mTextLayoutPassword;
    @NotEmpty(messageResId = R.string.validation_poste_id_campo_obbligatorio) @BindView(R.id.et_password) protected CustomEditText mPassword;
    @BindView(R.id.bt_sign_in) protected CustomDrawMeButton mLoginButton;
    @BindView(R.id.bt_register) protected Button mRegisterText;
    @BindView(R.id.cb_save_username) protected AppCompatCheckBox mCheckboxUsername;
    @BindView(R.id.lostCredential) protected TextView tv_lostCredential;

    private Validator validator;
    /**
     * Username text at the most recent handled login error, or null until one occurs
     * (onViewCreated resets it). A new failure with the same text shows the forgot-credentials
     * prompt instead of the plain wrong-credentials message.
     */
    private String lastFailedUsername;

    /**
     * Request built by the last sign-in tap, kept so onRequestPermissionsResult can send the same
     * request again.
     */
    private BasicLoginRequest loginRequest;

    private final String logTag = LoginFragment.class.getSimpleName();
    /**
     * Allows one automatic resend after a CE01 error. It is cleared before that resend and nothing
     * here sets it back to true, so only the first CE01 seen by this fragment instance is retried.
     */
    private boolean canRetryLogin = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // A null PFM access token is set every time the login view is created.
        PfmDataManager.getInstance().setAccessToken((String)null);
        trackLoginScreen();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        ((Activity)context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // The validator must exist before any text change reaches onUserPassTextChangedListener,
        // which calls validate on it; the setText in onResume is one such change.
        validator = new Validator(this);
        validator.setValidationListener(this);

        //pulisco eventuali messaggi di errore su utenza
        lastFailedUsername = null;

        setupLoginFields();

        AdobeTracker.getInstance().track(AppPages.loginPosteCredentials);
        //tracking
        AnalyticsTracker.track("home/login.app", "Login",
                AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "13.5.7"), new StringPair("WT.cg_n", "login"));

    }

    @Override
    public void onResume() {
        AppLog.verbose(logTag, "onResume");
        super.onResume();

        // Prefills only when the save-username option is on and the field is empty, so text
        // already typed or restored is not overwritten. If no username is stored, the checkbox is
        // unticked.
        if (AppPreferences.getInstance(getContext()).isSaveUsername() && mUsername.getText().toString().isEmpty()) {
            String username = AppPreferences.getInstance(getContext()).getSavedUsername();
            if (username != null) {
                mUsername.setText(username);
                mCheckboxUsername.setChecked(true);
            } else mCheckboxUsername.setChecked(false);
        }
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(logTag, "onDestroyView");
        // Hides any loading dialog still showing, for example one left by a login whose callback
        // has not arrived yet.
        DialogUtils.hideLoading();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for this request code hides loading and continues to the wallet check; any
        // other code or result is ignored here.
        if (requestCode == 120) {
            if (resultCode == Activity.RESULT_OK) {
                DialogUtils.hideLoading();
                ((LoginActivity) getActivity()).checkWalletStatus();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. On a grant, the stored loginRequest is sent
        // again unchanged; otherwise a message asks the user to grant the permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            performLogin(loginRequest);
        } else {
            DialogUtils.showMessage(getContext(), getString(R.string.attention), getString(R.string.message_grant_permission), "");
        }
    }

    @OnTextChanged({R.id.et_user_name, R.id.et_password})
    @SuppressWarnings("unused")
    void onUserPassTextChangedListener(CharSequence text) {
        // Validates both annotated fields on every change in either one. The outcome arrives in
        // onValidationSucceeded or onValidationFailed, which toggle the login button.
        validator.validate();
    }

    @OnClick(R.id.lostCredential)
    @SuppressWarnings("unused")
    void btRecoverClick() {
        AppUiUtils.openUrlInCustomTab(context, ContextCompat.getColor(context, R.color.primary2),
                getString(R.string.login_recover_url_posteit));
    }

    @OnClick(R.id.bt_sign_in)
    @SuppressWarnings("unused")
    void btLoginClick() {
        DialogUtils.showLoading(getActivity());
        // Every space is removed from the username, not only leading and trailing ones, e.g.
        // " ma rio " becomes "mario"; the password is sent as typed. Each tap gets a new UUID, while
        // the CE01 resend and the permission replay reuse this one.
        loginRequest = new BasicLoginRequest(mUsername.getText().toString().trim().replace(" ", ""),
                mPassword.getText().toString(), UUID.randomUUID().toString());
        performLogin(loginRequest);
    }

    @OnClick(R.id.bt_register)
    @SuppressWarnings("unused")
    void btRegisterClick() {

        // If the remote configuration marks registration as disabled, its message is shown and
        // nothing opens. A missing entry (null) lets registration proceed.
        Funzionalita funzionalita = CustomData.getFunzionalitaByType(CustomData.FunzionalitaType.REGISTRAZIONE);
        if (funzionalita != null && !funzionalita.isAbilitata()) {
            DialogUtils.showMessage(context, getString(R.string.attention), funzionalita.getMessaggio(), funzionalita.getMessaggio());
            return;
        }

        // Host cookies are cleared before the registration page opens in a custom tab.
        SessionCookieJar.clearHostCookies();

        String registrazioneUrl = "https://www.portal.example/registrazione/registrazione.html#/anagrafici";
        // A non-empty configured registration URL replaces the built-in default.
        if (!TextUtils.isEmpty(ConfigData.get().getUrlRegistrazione())) {
            registrazioneUrl = ConfigData.get().getUrlRegistrazione();
        }
            AppUiUtils.openUrlInCustomTab(getActivity(), ContextCompat.getColor(getActivity(), R.color.primary2),
                    registrazioneUrl);

    }


    @Override
    public void onValidationSucceeded() {
        mLoginButton.setEnabled(true);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        mLoginButton.setEnabled(false);
    }

    /**
     * Attached to LoginActivity setup: styles the password field with the asset font, applies
     * AppUtils.charFilter to the username, and makes the checkbox write the save-username
     * preference on every click.
     */
    private void setupLoginFields() {
        ((LoginActivity) context).setupToolbar();

        mTextLayoutPassword.loadTypeface(context, "fonts/Latinotype-Texta-Regular.otf");
        mPassword.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Latinotype-Texta-Regular.otf"));

        mUsername.setFilters(new InputFilter[]{AppUtils.charFilter});

        mCheckboxUsername.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // When onClick runs, the checkbox has already toggled, so isChecked is the new
                // state. It is saved right away, so the preference changes even if no login
                // follows.
                boolean isChecked = mCheckboxUsername.isChecked();
                AppPreferences.getInstance(getContext()).setSaveUsername(isChecked);
                mCheckboxUsername.setChecked(isChecked);
            }
        });

    }

    /**
     * Runs before every attempt, including the CE01 resend and the permission replay. It clears
     * session cookies and shows loading, so no cookies from an earlier attempt go with this one.
     */
    private void performLogin(final BasicLoginRequest basicLoginRequest){
        SessionCookieJar.clearSessionCookies();
        DialogUtils.showLoading(getActivity());

        // Every service list except STUB takes the network path.
        if (SettingsActivity.getWsList(getContext()) != ConstantsLogin.WS_LIST.STUB) {
            ServiceRequests.loginBasic(getContext(), basicLoginRequest, new LoginCallback() {
                @Override
                public void onSuccess(List<HttpCookie> cookies, JodAuthResult body) {
                    // The answer can arrive after the user has left the screen: the login goes on
                    // only while the fragment is added.
                    if (!isAdded() || getActivity() == null) {
                        DialogUtils.hideLoading();
                        return;
                    }
                    // When xQav is "1", the login stops at a dialog whose confirm button opens the
                    // site URL in a browser. No cookies are stored and no navigation happens.
                    if(!body.getxQav().isEmpty() && body.getxQav().equals("1")) {

                        DialogUtils.showConfirmDialog(getActivity(),
                                getString(R.string.attention),
                                getString(R.string.qav),
                                getString(R.string.go_site),
                                getString(R.string.pickerview_cancel),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        String url = getString(R.string.url_site_poste);
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(url));
                                        startActivity(i);
                                    }
                                }, null);
                        DialogUtils.hideLoading();
                    } else {

                        // The successful login is tracked with login type "semplice".
                        HashMap<String, String> contextData = new HashMap<>();
                        contextData.put(AppPages.loginTypeKey,"semplice");
                        AdobeTracker.getInstance().trackState(AppPages.loginHomeApp,contextData);

                        // The response cookies are installed, and the cached buoni position and
                        // instrument list are reset before moving on.
                        SessionCookieJar.setCookies(cookies);
                        BancoPostaApplication.getInstance().setPosizioneBuoni(null);
                        BancoPostaApplication.getInstance().setInstruments(new ArrayList<>());
                        // A non-empty xPi is compared with the stored logged username, ignoring
                        // case. A different value marks cached user data invalid, e.g. stored
                        // "MARIO" with xPi "mario" keeps it. A null stored username (no earlier
                        // login) never invalidates.
                        if (!body.getxPi().isEmpty()) {
                            if (AppPreferences.getInstance(getContext()).getLoggedUsername() != null && !AppPreferences.getInstance(getContext()).getLoggedUsername().equalsIgnoreCase(body.getxPi())) {
                                // ho loggato un nuovo utente
                                SessionManager.getInstance(getContext()).setUserDataValid(false);
                            }
                            AppPreferences.getInstance(getActivity()).setLoggedUsername(body.getxPi());
                        }
                        // The saved username is the field text as typed, not the space-stripped
                        // value sent in the request. It is cleared to "" when the box is unticked.
                        if (mCheckboxUsername.isChecked()) {
                            AppPreferences.getInstance(getActivity()).setSavedUsername(mUsername.getText().toString());
                        } else {
                            AppPreferences.getInstance(getActivity()).setSavedUsername("");
                        }
                        // Login type 0 is recorded here and in the STUB branch before the wallet
                        // check.
                        AppPreferences.getInstance(getActivity()).setLoginType(0);
                        ((LoginActivity) getActivity()).checkWalletStatus();
                    }
                }

                @Override
                public void onSuccess(List<HttpCookie> cookies, String json, Response loginResponse) {

                }

                @Override
                public void onError(final String errorCode, final String errorDetail) {
                    // Loading is hidden before the attach check, so it never stays up after the
                    // fragment is gone.
                    DialogUtils.hideLoading();
                    if (!isAdded() || getActivity() == null) {
                        return;
                    }

                    // ScaUtils handles the code first. This fragment acts only when it reports no
                    // MFA error.
                    ScaUtils.gestioneErrori(getActivity(), errorCode, new ScaUtils.SCAHelperErrorInterface() {
                        @Override
                        public void onFinish(boolean mfaError, boolean stepUpError, boolean isThirdService) {
                            if(!mfaError){
                                // CE01 resends the same request object, with the same UUID, once
                                // per fragment instance. The resend goes back through
                                // performLogin, so cookies are cleared and loading is shown again.
                                if(errorCode.contentEquals("CE01")&&canRetryLogin){
                                    canRetryLogin = false;
                                    performLogin(basicLoginRequest);
                                } else {
                                    // AT01 with complete_registration shows a notice. A
                                    // disabled-PosteID detail shows a dialog whose second button
                                    // runs the registration flow. Any other error goes to the
                                    // credential dialogs.
                                    if (errorCode.contentEquals("AT01") && "complete_registration".equals(errorDetail)) {
                                        // Show dialog
                                        DialogUtils.showSimpleMessage(getActivity(),
                                                getString(R.string.avviso),
                                                getString(R.string.messaggio_errore_registrazione));
                                    } else if (!TextUtils.isEmpty(errorDetail) && (errorDetail.contentEquals("auth_posteid_native_disabled") || errorDetail.contentEquals("auth_posteid_disabled"))) {
                                        // Show dialog Posteid disabilitato
                                        DialogUtils.showConfirmDialog(getActivity(),
                                                getString(R.string.titolo_errore_registrazione),
                                                getString(R.string.messaggio_errore_registrazione_spid),
                                                getString(R.string.ok),
                                                getString(R.string.link_errore_registrazione),
                                                new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        // non faccio niente devono solo cliccare
                                                    }
                                                },
                                                new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        btRegisterClick();
                                                    }
                                                });
                                    } else {
                                        // Example: a failure with "mario" shows wrong credentials
                                        // and records "mario". Another failure while the field
                                        // still reads "mario" shows the recover dialog. Changing
                                        // the text first gives the plain message again.
                                        if (lastFailedUsername != null && lastFailedUsername.equals(mUsername.getText().toString())) {
                                            DialogUtils.showConfirmDialog(getContext(),
                                                    getString(R.string.login_dimenticato_le_credenziali),
                                                    getString(R.string.login_dimenticato_le_credenziali_descrizione),
                                                    getString(R.string.recupera),
                                                    getString(R.string.annulla),
                                                    new MaterialDialog.SingleButtonCallback() {
                                                        @Override
                                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                            AppUiUtils.openUrlInCustomTab(context, ContextCompat.getColor(context, R.color.primary2),
                                                                    getString(R.string.login_recover_url_posteit));
                                                            AdobeTracker.getInstance().track(AppPages.loginCredentialsForgotten);
                                                            AnalyticsTracker.track("Login/credenziali_dimenticate.app", "Login-credenziali dimenticate",
                                                                    AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "login"));
                                                        }
                                                    }, null);
                                        } else {
                                            DialogUtils.showMessage(context, getString(R.string.wrong_credentials), getString(R.string.wrong_credentials_message), getString(R.string.wrong_credentials));
                                            AdobeTracker.getInstance().track(AppPages.loginCredentialsWrong);
                                            AnalyticsTracker.track("Login/credenziali_errate.app", "Login-credenziali errate",
                                                    AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "login"));
                                        }
                                    }
                                    // Recorded after every error handled here except the CE01
                                    // resend, including the AT01 and disabled-PosteID cases.
                                    lastFailedUsername = mUsername.getText().toString();
                                }
                            }
                        }
                    });
                }


                @Override
                public void onFailure(Throwable t) {
                    // A transport failure hides loading and shows a connection error, using the
                    // context field without an attach check.
                    DialogUtils.hideLoading();
                    DialogUtils.showConnectionError(context, null);
                }
            });
        } else{
            // STUB skips the network, cookies and username handling, and goes straight to the
            // wallet check as login type 0.
            DialogUtils.hideLoading();
            AppPreferences.getInstance(getActivity()).setLoginType(0);
            ((LoginActivity)getActivity()).checkWalletStatus();
        }
    }

    /**
     * Called from onCreateView. Outside PRODUZIONE the suffix carries the service-list name. The
     * user identifier is the base64 of the stored logged username, from any earlier login, or ""
     * when none is stored.
     */
    public void trackLoginScreen() {
        String suffix;
        if(SettingsActivity.getWsList(context) != ConstantsLogin.WS_LIST.PRODUZIONE) {
            suffix = "App_PPAY_" + SettingsActivity.getWsList(context).name() + "_" + "13.5.7";
        } else {
            suffix = "DCSext.appversion" + "_" + "13.5.7";
        }
        String userIdentifier = AppPreferences.getInstance(context).getLoggedUsername() != null &&
                AppPreferences.getInstance(context).getLoggedUsername().toString() != null ? AppUtils.base64Encode(AppPreferences.getInstance(context).getLoggedUsername().toString()) : "";
        AnalyticsTracker.setIdentifiers(userIdentifier, suffix, AppUiUtils.getUserOrDeviceId(context));

        AdobeTracker.getInstance().track(AppPages.loginPosteCredentials);
        //tracking
        AnalyticsTracker.track("home/login.app", "Login",
                AnalyticsTracker.EventType.CONVERSION_EVENT, new StringPair("DCSext.appversion", "13.5.7"), new StringPair("WT.conv", "Login Credenziali normali effettuato"));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // No argument is read from the bundle.
        return false;
    }
}

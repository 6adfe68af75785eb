/*
 * Signs the user in with email and password through LoginFacade.loginSPID, on a screen where the
 * sign-in button is enabled only while both inputs are non-empty. Each text change runs the
 * Saripaar validator, which toggles the button. A click shows a loader, sends the request and
 * routes the callback to one of four outcomes: a dialog when getxQav() is "1"; a completed login
 * that stores cookies and user data and hands over to LoginActivity.checkWalletStatus(); a single
 * automatic retry on CE01; or one of several error dialogs. autoRetryEnabled and lastFailedEmail
 * carry state from one attempt to the next.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.syroto.mobile.android.openid.values.JodAuthResult;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.appcheck.CustomData;
import sybevel.posteapp.appbpol.model.appcheck.Funzionalita;
import sybevel.posteapp.appbpol.model.appconfig.ConfigData;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.melvetor.login.LoginFacade;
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

/**
 * fragment login SPID
 */
public class LoginSpidFragment extends BaseFragment implements Validator.ValidationListener {

    @NotEmpty
    @BindView(R.id.et_user_email)
    protected CustomEditText mEtEmail;
    @NotEmpty
    @BindView(R.id.et_password)
    protected CustomEditText mEtPassword;
    @BindView(R.id.bt_sign_in_spid)
    protected CustomDrawMeButton mLoginButton;
    @BindView(R.id.bt_register)
    protected CustomDrawMeButton mRegisterText;
    /**
     * Its checked state is copied into AppPreferences by onCbSaveCheckedChanged and read back in
     * onViewCreated to refill the email.
     */
    @BindView(R.id.cb_save_email)
    protected AppCompatCheckBox mCheckboxSaveEmail;


    private final String logTag = LoginSpidFragment.class.getSimpleName();

    /**
     * Lets error CE01 trigger one automatic repeat of the login; the first retry clears it and
     * nothing here sets it back, so each fragment instance retries at most once.
     */
    private boolean autoRetryEnabled = true;
    /**
     * Raw text of the email field at the last handled error; a later error with identical text
     * shows the recover-credentials dialog instead. The comparison uses the text as typed, not the
     * trimmed form that is sent, so "a@b " and "a@b" count as different.
     */
    private String lastFailedEmail;

    /**
     * Created in onViewCreated; the bound text watchers call it on every edit, so it must exist
     * before any text is set.
     */
    private Validator validator;

    /**
     * Accepts an insertion only if every character is in Basic Latin or Latin-1 Supplement;
     * otherwise the whole inserted chunk is dropped. Example: pasting "aé" is kept, while pasting
     * "aЖ" inserts nothing, not even the "a".
     */
    private InputFilter latinOnlyFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (!Character.UnicodeBlock.of(source.charAt(i)).equals(Character.UnicodeBlock.BASIC_LATIN) && !Character.UnicodeBlock.of(source.charAt(i)).equals(Character.UnicodeBlock.LATIN_1_SUPPLEMENT)) {
                    // An empty result replaces the source range with nothing, which rejects the
                    // insertion.
                    return "";
                }
            }

            // null tells the framework to keep the input unchanged.
            return null;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields and listeners to rootView, which the base class inflates from
        // getLayoutResId().
        ButterKnife.bind(this, rootView);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fresh view starts with no remembered failure, so two failures with the same email on
        // this view are needed before the recover dialog shows.
        lastFailedEmail = null;

        // Must come before the setText below: setting text fires the bound text watcher, which
        // calls validator.validate().
        validator = new Validator(this);
        validator.setValidationListener(this);
        // setFilters replaces any filters the view already had; it is set before the saved email
        // is restored, so that text passes through the filter too.
        mEtEmail.setFilters(new InputFilter[]{latinOnlyFilter});

        // With saving on, a non-empty stored email fills the field and checks the box, and an
        // empty one unchecks it; with saving off neither view is touched.
        if (AppPreferences.getInstance(getContext()).isSaveEmail()) {
            String savedEmail = AppPreferences.getInstance(getContext()).getSavedEmail();
            if (!TextUtils.isEmpty(savedEmail)) {
                mEtEmail.setText(savedEmail);
                mCheckboxSaveEmail.setChecked(true);
            } else mCheckboxSaveEmail.setChecked(false);
        }

        AdobeTracker.getInstance().track(AppPages.loginSpid);
        AnalyticsTracker.track(
                "home/login.app",
                "Login spid",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "13.5.7"),
                new StringPair("WT.cg_n", "login")
        );
    }


    @Override
    public void onResume() {
        AppLog.verbose(logTag, "onResume");
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        AppLog.verbose(logTag, "onDestroyView");
        // Dismisses any loading dialog left by a login still in progress, so it does not outlive
        // the view.
        hideLoader();
        super.onDestroyView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login_spid;
    }


    @Override
    public boolean handleArguments(Bundle args) {
        // Returns false: this fragment reads no arguments.
        return false;
    }


    @OnTextChanged({R.id.et_user_email, R.id.et_password})
    void onUserPassTextChangedListener(CharSequence charSequence) {
        // Runs the @NotEmpty checks on both fields; the listener methods further down enable or
        // disable the sign-in button from the result.
        validator.validate();
    }

    /**
     * The email is trimmed and stripped of every space; the password is sent as typed. Each call,
     * the automatic retry included, sends a new random UUID. The callbacks use getActivity() and
     * getString(), so they need the fragment to still be attached.
     */
    @OnClick(R.id.bt_sign_in_spid)
    void onAccessClickListener() {
        // The callbacks below hide this dialog on the paths that stop on this screen, and
        // onDestroyView hides it too.
        DialogUtils.showLoading(getActivity());


        LoginFacade.loginSPID(getActivity(),
                new BasicLoginRequest(mEtEmail.getText().toString().trim().replace(" ", ""), mEtPassword.getText().toString(), UUID.randomUUID().toString()),
                new LoginCallback() {
                    // The outcome depends on getxQav() and getxPi() of the returned result.
                    @Override
                    public void onSuccess(List<HttpCookie> cookies, JodAuthResult jodAuthResult) {
                        // The answer can arrive after the user has left the screen: the login
                        // goes on only while the fragment is added.
                        if (!isAdded() || getActivity() == null) {
                            hideLoader();
                            return;
                        }
                        // When getxQav() is "1" the login is not completed: no cookies or user
                        // data are stored, and a dialog offers to open an external site instead.
                        if (!jodAuthResult.getxQav().isEmpty() && jodAuthResult.getxQav().equals("1")) {
                            DialogUtils.showConfirmDialog(getActivity(), getString(R.string.attention),
                                    getString(R.string.qav),
                                    getString(R.string.go_site), getString(R.string.pickerview_cancel), new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            String url = getString(R.string.url_site_poste);
                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                            i.setData(Uri.parse(url));
                                            startActivity(i);
                                        }
                                    }, null);
                            hideLoader();
                        } else {
                            HashMap<String, String> dataLogin = new HashMap<>();
                            dataLogin.put(AppPages.loginTypeKey, "Login SPID");
                            AdobeTracker.getInstance().trackState(AppPages.loginHomeApp, dataLogin);
                            // Stores the session cookies in SessionCookieJar before control passes
                            // to the activity.
                            SessionCookieJar.setCookies(cookies);

                            // An empty getxPi() skips the user-change check, the username update
                            // and the conversion tracking.
                            if (!jodAuthResult.getxPi().isEmpty()) {
                                // controllo se è cambiato utente
                                if (AppPreferences.getInstance(getContext()).getLoggedUsername() != null) {
                                    // The comparison ignores case, so "abc" and "ABC" count as the
                                    // same user; with no stored username the check is skipped and
                                    // the same-user flag is left untouched.
                                    if (!AppPreferences.getInstance(getContext()).getLoggedUsername().equalsIgnoreCase(jodAuthResult.getxPi())) {
                                        SessionManager.getInstance(getContext()).setSameUser(false);
                                    }
                                }
                                AppPreferences.getInstance(getActivity()).setLoggedUsername(jodAuthResult.getxPi());

                                trackLoginConversion();
                            }
                            AppPreferences.getInstance(getActivity()).setLoginType(1);
                            // Stores the field text as typed, not the trimmed form that was sent.
                            AppPreferences.getInstance(getActivity()).setSavedEmail(mEtEmail.getText().toString());
                            ((LoginActivity) getActivity()).checkWalletStatus();
                        }
                    }

                    // Left empty; in this flow only the JodAuthResult overload above carries
                    // behaviour.
                    @Override
                    public void onSuccess(List<HttpCookie> cookies, String status, Response response) {
                        // no deve fare niente
                    }



                    @Override
                    public void onError(final String errorCode, final String errorDescription) {
                        // The loader is hidden before the attachment check, so it is dismissed
                        // even when the screen is gone.
                        hideLoader();
                        if (!isAdded() || getActivity() == null) {
                            return;
                        }

                        // ScaUtils classifies errorCode and reports flags through onFinish; only
                        // isInvalidPwd is read here, and when it is true this fragment does
                        // nothing more.
                        ScaUtils.gestioneErrori(getActivity(), errorCode, new ScaUtils.SCAHelperErrorInterface() {
                            @Override
                            public void onFinish(boolean isInvalidPwd, boolean isInvalidUser, boolean isLockedUser) {
                                if (!isInvalidPwd) {    // se non è invalid_user_pwd proseguo con la gestione degli altri tipi di errore

                                    // CE01 while a retry is still allowed repeats the whole click
                                    // path, with a new UUID and the loader. lastFailedEmail is not
                                    // updated on this path, so a second CE01 falls through to the
                                    // dialogs.
                                    if (errorCode.contentEquals("CE01") && autoRetryEnabled) {  // 2 tentativi implementati
                                        autoRetryEnabled = false;
                                        onAccessClickListener();
                                    } else {
                                        // The branches are tried in order and only the first match
                                        // shows a dialog: registration not completed, native
                                        // access disabled, a repeated failure with the same email,
                                        // then the generic wrong-credentials message.
                                        if (errorCode.contentEquals("AT01") && errorDescription.contentEquals("complete_registration")) {
                                            DialogUtils.showSimpleMessage(getActivity(), getString(R.string.avviso), getString(R.string.messaggio_errore_registrazione));
                                        } else if (!TextUtils.isEmpty(errorDescription) && (errorDescription.contentEquals("auth_posteid_native_disabled") || errorDescription.contentEquals("auth_posteid_disabled"))) {
                                            // Avvisare l’utente che la funzionalità di accesso con credenziali Poste Italiane è attualmente non disponibile su App BPOL.
                                            DialogUtils.showConfirmDialog(getActivity(), getString(R.string.titolo_errore_registrazione),
                                                    getString(R.string.messaggio_errore_registrazione_spid),
                                                    getString(R.string.ok), getString(R.string.link_errore_registrazione), new MaterialDialog.SingleButtonCallback() {
                                                        // The positive button has no action beyond closing
                                                        // the dialog.
                                                        @Override
                                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                        } //end onClick()
                                                    }, new MaterialDialog.SingleButtonCallback() {
                                                        @Override
                                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                            // The second button goes through openRegistration,
                                                            // which applies the feature switch.
                                                            openRegistration();

                                                        } //end onClick()
                                                    });
                                        } else if (lastFailedEmail != null && lastFailedEmail.equals(mEtEmail.getText().toString())) {
                                            DialogUtils.showConfirmDialog(getContext(), getString(R.string.login_dimenticato_le_credenziali), getString(R.string.login_dimenticato_le_credenziali_descrizione_spid), getString(R.string.recupera), getString(R.string.annulla), new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    AppUiUtils.openUrlInCustomTab(getActivity(), ContextCompat.getColor(getActivity(), R.color.primary2), getString(R.string.login_recover_url_posteid));
                                                }
                                            }, null);
                                        } else {
                                            DialogUtils.showMessage(getActivity(), getString(R.string.wrong_credentials), getString(R.string.wrong_credentials_message_spid),
                                                    getString(R.string.wrong_credentials));
                                        }

                                        // Recorded after every dialog branch, including the
                                        // registration and disabled ones, so any of them arms the
                                        // recover dialog for the next error with the same text.
                                        lastFailedEmail = mEtEmail.getText().toString();
                                    }
                                }

                            }
                        });

                    }


                    @Override
                    public void onFailure(Throwable cause) {
                        // A failure shows a generic connection error; there is no retry and
                        // lastFailedEmail is unchanged.
                        hideLoader();

                        DialogUtils.showConnectionError(getActivity(), null);
                    }

                });
    }

    @OnClick(R.id.bt_register)
    void onRegisterClickListener() {
        // Opens the registration URL from resources directly, without the feature check done in
        // openRegistration.
        AppUiUtils.openUrlInCustomTab(getActivity(), ContextCompat.getColor(getActivity(), R.color.primary2), getString(R.string.login_registrazione_url_posteid));
    }

    @OnClick(R.id.lostCredential)
    void onRecoverClickListener() {
        AppUiUtils.openUrlInCustomTab(getActivity(), ContextCompat.getColor(getActivity(), R.color.primary2), getString(R.string.login_recover_url_posteid));
    }


    @OnCheckedChanged(R.id.cb_save_email)
    void onCbSaveCheckedChanged(boolean checked) {
        AppLog.verbose(logTag, "onCbSaveCheckedChanged: " + checked);
        // Reads the checkbox itself rather than the value passed in; the two agree when the call
        // comes from the checkbox listener.
        AppPreferences.getInstance(getContext()).setSaveEmail(mCheckboxSaveEmail.isChecked());
    }

    @Override
    public void onValidationSucceeded() {
        // Called when both @NotEmpty fields pass.
        mLoginButton.setEnabled(true);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        mLoginButton.setEnabled(false);
    }

    private void hideLoader() {
        DialogUtils.hideLoading();
    }

    // tracciamento conversion Adobe ed Analytics su login avvenuto
    public void trackLoginConversion() {

        // Analytics
        String stagingTrack = null;
        // Version label used in production; other environments replace it below.
        String appVersion = "DCSext.appversion_13.5.7";

        // Outside production the label is "App_PPAY_", then the enum constant's name, then the
        // version suffix.
        if (SettingsActivity.getWsList(getActivity()) != ConstantsLogin.WS_LIST.PRODUZIONE) {
            stagingTrack = "App_PPAY_" + SettingsActivity.getWsList(getActivity()).name() + "_13.5.7";
            appVersion = stagingTrack;
        }

        // settare i default identifiers di Analytics
        AnalyticsTracker.setIdentifiers(
                (AppPreferences.getInstance(getActivity()).getLoggedUsername() != null &&
                        AppPreferences.getInstance(getActivity()).getLoggedUsername().toString() != null ? AppUtils.base64Encode(AppPreferences.getInstance(getActivity()).getLoggedUsername().toString()) : ""),
                appVersion,
                AppUiUtils.getUserOrDeviceId(getActivity()));

        // setIdentifiers above runs before these events, with the logged username Base64-encoded,
        // or an empty string when none is stored.
        AdobeTracker.getInstance().track(AppPages.loginSpid);


        // Sent as CONVERSION_EVENT, unlike the SCREEN_VIEW sent from onViewCreated.
        AnalyticsTracker.track(
                "home/login.app",
                "Login spid",
                AnalyticsTracker.EventType.CONVERSION_EVENT,
                new StringPair("DCSext.appversion", "13.5.7"),
                new StringPair("WT.conv", "Login SPID effettuato")
        );
    }



    void openRegistration() {
        // May be null when no such feature is listed; null is treated as enabled.
        Funzionalita funzionalita = CustomData.getFunzionalitaByType(CustomData.FunzionalitaType.REGISTRAZIONE);

        // funzionalità disabilitata: mostra il messaggio dell'appcheck
        if (funzionalita != null && !funzionalita.isAbilitata()) {
            // The feature's own message is passed both as the text and as the last argument.
            DialogUtils.showMessage(context,
                    getString(R.string.attention),
                    funzionalita.getMessaggio(),
                    funzionalita.getMessaggio()
            );
        } else {
            // Clears the host cookies before leaving for the registration page.
            SessionCookieJar.clearHostCookies();
            String registrazioneURL = "https://www.onboarding.example/registrazione/registrazione.html#/anagrafici";
            // A non-empty URL from ConfigData overrides the built-in default.
            if (!TextUtils.isEmpty(ConfigData.get().getUrlRegistrazione())) {
                registrazioneURL = ConfigData.get().getUrlRegistrazione();
            }

            AppUiUtils.openUrlInCustomTab(getActivity(), ContextCompat.getColor(getActivity(), R.color.primary2), registrazioneURL);
        }

    }

}

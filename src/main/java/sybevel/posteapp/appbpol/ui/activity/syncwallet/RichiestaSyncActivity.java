/*
 * Drives the wallet-synchronisation request: the activity hosts a series of fragments in one
 * container and receives each user step through the callback interfaces it implements, turning
 * those steps into service calls. An OTP from onWarning goes to verifyOtp. That call either leads
 * straight to a wallet refresh or, when a PosteID must be created, to loadCertificateNumbers, then
 * onCertificate and requestOtpSms, then onStatus and onDetail, which end in requestSyncWithPin.
 * The fields carry the values gathered along the way between these asynchronous calls, and
 * resetState clears them when a new OTP arrives. The end of either path refreshes the wallet, then
 * either opens ConfirmCreateWalletActivity with request code 3333, whose result onActivityResult
 * passes back, or finishes with RESULT_OK. onWalletRemoved is a separate route that picks a
 * payment instrument to activate.
 */
package sybevel.posteapp.appbpol.ui.activity.syncwallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.ws.posteid.NumeroCertificato;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletRequest;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.ConfirmCreateWalletActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.StrumentoPagamentoActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.PosteIdResultActivity;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaProdottoInsertPosteIdFragment;
import sybevel.posteapp.appbpol.ui.fragment.syncwallet.RichiestaSyncCreaPosteIdFragment;
import sybevel.posteapp.appbpol.ui.fragment.syncwallet.RichiestaSyncDispositivoPreferitoFragment;
import sybevel.posteapp.appbpol.ui.fragment.syncwallet.RichiestaSyncInsertOTPDisabilitaFragment;
import sybevel.posteapp.appbpol.ui.fragment.syncwallet.RichiestaSyncInsertOTPFragment;
import sybevel.posteapp.appbpol.ui.fragment.syncwallet.RichiestaSyncIntroFragment;
import sybevel.posteapp.appbpol.ui.fragment.syncwallet.RichiestaSyncSelectPhoneNumberFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.callback.CertificateCallback;
import sybevel.posteapp.appbpol.utils.callback.DetailCallback;
import sybevel.posteapp.appbpol.utils.callback.InfoCallback;
import sybevel.posteapp.appbpol.utils.callback.LabelCallback;
import sybevel.posteapp.appbpol.utils.callback.StatusCallback;
import sybevel.posteapp.appbpol.utils.callback.WarningCallback;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.ReservedCodes;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each implemented callback delivers one value from a fragment. onWarning delivers the OTP to
 * verify, onCertificate the chosen certified number, onStatus the SMS code, onDetail or onLabel a
 * PosteID PIN, and onInfo a key kept in pendingKey.
 */
public class RichiestaSyncActivity
        extends BaseActivity implements RichiestaSyncInsertOTPDisabilitaFragment.WalletRemovedListener, WarningCallback, InfoCallback, StatusCallback, CertificateCallback, DetailCallback, LabelCallback {

    /**
     * Log tag used by the verbose and debug calls in this class.
     */
    private static final String TAG = RichiestaSyncActivity.class.getSimpleName();

    // STATO
    private String pendingKey = null;
    /**
     * Set by onStatus and sent, together with posteIdPin, in requestSyncWithPin; it stays null if
     * onStatus has not run since the last resetState.
     */
    private String smsOtp = null;
    /**
     * Copied from the verifyOtp response; true sends the flow to certificate-number selection
     * instead of an immediate wallet refresh.
     */
    private boolean createPosteId = false;
    /**
     * Set by onWarning right after resetState and read only by verifyOtp.
     */
    private String otp = null;
    /**
     * Set by onCertificate just before requestOtpSms, which reads its phone id, so the order of
     * those two statements matters.
     */
    private NumeroCertificato numeroCertificato = null;
    /**
     * Set by onDetail or onLabel. In the reminder dialogs, an empty value shows the PIN-entry
     * fragment, while a stored value is passed to challengeAndSign without asking again.
     */
    private String posteIdPin = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // The title and cancel action are set after super.onCreate, since the toolbar is only
        // available once the base class has inflated the content layout.
        setToolbarTitle(getString(R.string.sync_wallet_richiesta_toolbar_title));
        // Adds the toolbar cancel action, which closes the activity without setting a result, so
        // the caller receives Android's default RESULT_CANCELED.
        initCancelButton();
        getPosteToolbar().setToolbarVisible(true);

        // The intro fragment receives the two launch extras unchanged: the boolean defaults to
        // false and the serializable to null when the launching intent lacks them.
        RichiestaSyncIntroFragment fragment = new RichiestaSyncIntroFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("richiedi_sync_intro", this.getIntent().getBooleanExtra("richiedi_sync_intro", false));
        bundle.putSerializable("richiedi_sync", this.getIntent().getSerializableExtra("richiedi_sync"));
        fragment.setArguments(bundle);
        FragmentNavigator.replaceFragment(this, R.id.container, RichiestaSyncIntroFragment.class.getName(), fragment, false, false);
    }

    @Override
    protected void onDestroy() {
        AppLog.verbose(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    /** Inizializza il pulsante Cancel. */
    public void initCancelButton() {
        getPosteToolbar().setRightTextActionWithColor(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, ContextCompat.getColor(this, R.color.TextGrey1));
    }


    //METODI LISTENER FRAGMENT

    @Override
    public void onStatus(String s) {
        // Stores the code that requestSyncWithPin will send and moves to the PosteID creation
        // fragment; smsOtp must be set here before onDetail triggers the sync call.
        smsOtp = s;
        FragmentNavigator.replaceFragment(this, R.id.container, RichiestaSyncCreaPosteIdFragment.class.getName(), new RichiestaSyncCreaPosteIdFragment(), true, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every ConfirmCreateWalletActivity launch with a result in this class uses 3333, so
        // whatever that screen returns is forwarded to this activity's caller before closing.
        if (requestCode == 3333) {
            // L'utente ha attivato o chiuso l'activity di attivazione wallet
            AppLog.debug(TAG, "onActivityResult: REQUEST_CODE_ATTIVA_WALLET");
            setResult(resultCode);
            finish();
        } else if (requestCode == 100) {
            // Request code 100 comes only from the instrument picker opened in onWalletRemoved; on
            // RESULT_OK the chosen Strumento is activated with the same value 12 passed to the
            // picker as ONBOARDINGUSECASE.
            if (resultCode == RESULT_OK) {
                Strumento strumento = (Strumento) data.getSerializableExtra("strumento_pagamento");
                // A result without the strumento_pagamento extra skips activation, and the
                // activity closes on every result code for 100.
                if (strumento != null) {
                    WalletActivation.activateProduct(this, strumento.getNumeroContoOrAlias(), 12);
                }
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment currently in the container gets the first chance to consume Back. A
        // BaseFragment whose handleArguments(null) returns true stops the default handling; any
        // other fragment, or none, falls through.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null &&
                getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment.handleArguments(null)) {
                return;
            }
        }
        // Default handling pops the fragment back stack, or closes the activity when the stack is
        // empty.
        super.onBackPressed();

    }

    @Override
    public void onWarning(String s) {
        // Clears every value from an earlier attempt, so a new verification starts with no stale
        // SMS code, certificate, creation flag or PIN; pendingKey is left as it is.
        resetState();
        otp = s;
        // The otp field must be assigned before this call, because verifyOtp reads it to build the
        // request.
        verifyOtp();
    }

    @Override
    public void onCertificate(NumeroCertificato numeroCertificato) {
        // The loading dialog opened here is closed by requestOtpSms in each of its three
        // callbacks, so the two must stay paired.
        DialogUtils.showLoading(this);
        this.numeroCertificato = numeroCertificato;
        requestOtpSms();
    }


    @Override
    public void onDetail(String s) {
        // The PIN stays stored after the call, so the reminder dialog in requestSyncWithPin's
        // success can reuse it for challengeAndSign.
        posteIdPin = s;
        requestSyncWithPin();
    }

    private void requestSyncWithPin() {
        // Each callback below hides this loading dialog before showing any message or navigating.
        DialogUtils.showLoading(this);
        SyncWalletRequest request = new SyncWalletRequest();
        SyncWalletRequestBody requestBody = new SyncWalletRequestBody();
        // The body carries both the PIN from onDetail and the SMS code from onStatus; either is
        // null if its step has not run since the last resetState.
        requestBody.setPosteIDPin(posteIdPin);
        requestBody.setSmsOTP(smsOtp);
        request.setBody(requestBody);
        ServiceRequests.creaPosteIdSyncWallet(this, request, new ScaResponseCallback<SyncWalletResponse>() {

            @Override
            public void onFailure(Call<SyncWalletResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(RichiestaSyncActivity.this, null);
            }

            @Override
            public void onRejected(Response<SyncWalletResponse> response) {
                DialogUtils.hideLoading();
                SyncWalletResponse body = response.body();
                // Only reason OTP-1 with a retry count offers a retry; for example, a count of 2
                // shows the numero_tentativi text followed by " 2". Any other rejection, including
                // OTP-1 without a count, shows the server's detail message.
                if (body.getHeaderResponse().getCommandResultReason().equals("OTP-1") && (body.getBody().getSmsOtpRetry() != null)) {
                    DialogUtils.showActionDialog(RichiestaSyncActivity.this, getString(R.string.avviso), getString(R.string.numero_tentativi) + " " + body.getBody().getSmsOtpRetry(), getString(R.string.riprova), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Retry pops the back stack only while the creation fragment is still
                            // on screen, returning the user to the screen below it; on any other
                            // fragment the dialog simply closes.
                            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof RichiestaSyncCreaPosteIdFragment) {
                                FragmentNavigator.popBackStackSafely(RichiestaSyncActivity.this);
                            }
                        }
                    });

                } else {
                    DialogUtils.hideLoading();
                    DialogUtils.showMessage(RichiestaSyncActivity.this, getString(R.string.attention), body.getHeaderResponse().getCommandResultDetails(), "");
                }
            }

            @Override
            public void onSuccess(Response<SyncWalletResponse> response) {
                DialogUtils.hideLoading();
                SyncWalletResponse body = response.body();

                // CERTIFICATO
                if (body.getBody().getPosteIDcertificate() != null) {
                    AppLog.error("Certificato : ", "" + body.getBody().getPosteIDcertificate());
                    // Null and empty certificates both skip provisioning; the wallet refresh below
                    // runs in every success case.
                    if (!TextUtils.isEmpty(body.getBody().getPosteIDcertificate())) {
                        SecureAccountHelper.provisionAccount(RichiestaSyncActivity.this, body.getBody().getPosteIDcertificate());
                    }
                }
                // The refresh's ok flag is not read; the next step depends only on isAssociated()
                // once the refresh returns.
                WalletActivation.refreshWallet(RichiestaSyncActivity.this, new WalletActivation.WalletCallback() {
                    @Override
                    public void onResult(boolean ok) {
                        if (WalletActivation.isAssociated()) {
                            // For a user not yet registered in SessionManager, ONBOARDINGUSECASE
                            // 14 goes straight to wallet confirmation. Any other value, including
                            // the default 0 when the extra is absent, first shows the
                            // posteid_alert_ricorda confirm dialog.
                            if (!SessionManager.getInstance(RichiestaSyncActivity.this).isRegistered()) {
                                if (getIntent().getIntExtra("ONBOARDINGUSECASE", 0) == 14) {
                                    startActivityForResult(new Intent(RichiestaSyncActivity.this, ConfirmCreateWalletActivity.class).putExtra("vengo_dasync", true), 3333);
                                } else {
                                    // Records the autologin popup as shown for the logged-in
                                    // username before the dialog appears, so this holds whichever
                                    // button is pressed; the matching branch in verifyOtp does not
                                    // set this flag.
                                    AppPreferences.getInstance(RichiestaSyncActivity.this).setPopupAutologinShown(AppPreferences.getInstance(RichiestaSyncActivity.this).getLoggedUsername(), true);
                                    DialogUtils.showConfirmDialog(RichiestaSyncActivity.this, getString(R.string.posteid_alert_ricorda_title), getString(R.string.posteid_alert_ricorda_message), getString(R.string.attiva), getString(R.string.non_ora), new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // Without a stored PIN the insert fragment is shown to
                                            // collect one; with a PIN, challengeAndSign runs at
                                            // once and opens confirmation only on success.
                                            if (TextUtils.isEmpty(posteIdPin)) {
                                                FragmentNavigator.addOrReplaceFragment(RichiestaSyncActivity.this, R.id.container, AbilitaProdottoInsertPosteIdFragment.class.getName(), new AbilitaProdottoInsertPosteIdFragment(), true, true);
                                            } else {
                                                ChallengeApi.challengeAndSign(RichiestaSyncActivity.this, posteIdPin, new ChallengeApi.PosteIdCallback() {
                                                    @Override
                                                    public void onPosteIdResult(boolean ok, int cause, String message) {
                                                        if (ok) {
                                                            startActivityForResult(new Intent(RichiestaSyncActivity.this, ConfirmCreateWalletActivity.class).putExtra("vengo_dasync", true), 3333);
                                                        } else if (cause != 0 && !TextUtils.isEmpty(message)) {
                                                            // A failure with a non-zero cause and a non-empty
                                                            // message shows that message. A cause of 0, or an
                                                            // empty message, falls back to the generic
                                                            // connection error.
                                                            DialogUtils.showMessage(RichiestaSyncActivity.this, getString(R.string.avviso), message, message);
                                                        } else {
                                                            DialogUtils.showConnectionError(RichiestaSyncActivity.this, null);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }, new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // Choosing non_ora still continues to wallet
                                            // confirmation, skipping the PosteID step.
                                            startActivityForResult(new Intent(RichiestaSyncActivity.this, ConfirmCreateWalletActivity.class).putExtra("vengo_dasync", true), 3333);
                                        }
                                    });
                                }
                            } else {
                                // An already registered user skips the dialog and goes directly to
                                // confirmation.
                                startActivityForResult(new Intent(RichiestaSyncActivity.this, ConfirmCreateWalletActivity.class).putExtra("vengo_dasync", true), 3333);
                            }
                        } else {
                            // No association after the refresh: the caller gets RESULT_OK and the
                            // activity closes.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
            }
        });
    }

    //METODI LISTENER CHIAMATE RETROFIT

    // Richiede l'invio dell'OTP al numero certificato scelto
    private void requestOtpSms() {
        // Only the phone id of numeroCertificato is sent; onCertificate already opened the loading
        // dialog, so this method does not show one.
        SyncWalletRequest request = new SyncWalletRequest();
        SyncWalletRequestBody requestBody = new SyncWalletRequestBody();
        requestBody.setNumeroCertificatoId(numeroCertificato.getIdTelefono());
        request.setBody(requestBody);
        ServiceRequests.sendOtpPosteIdSyncWallet(this, request, new ScaResponseCallback<SyncWalletResponse>() {

            @Override
            public void onFailure(Call<SyncWalletResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(RichiestaSyncActivity.this, null);
            }

            @Override
            public void onRejected(Response<SyncWalletResponse> response) {
                DialogUtils.hideLoading();
                // Reason ReservedCodes.otpCodeFour with a non-null retry count shows the
                // otp_bloccato text; any other rejection shows the server's detail in both text
                // slots.
                if (response.body().getHeaderResponse().getCommandResultReason().equals(ReservedCodes.otpCodeFour) && (response.body().getBody().getOtpRetry() != null)) {
                    DialogUtils.showMessage(RichiestaSyncActivity.this, getString(R.string.avviso), getString(R.string.otp_bloccato), getString(R.string.otp_bloccato));
                } else {
                    DialogUtils.showMessage(RichiestaSyncActivity.this, getString(R.string.avviso), response.body().getHeaderResponse().getCommandResultDetails(), response.body().getHeaderResponse().getCommandResultDetails());
                }

            }

            @Override
            public void onSuccess(Response<SyncWalletResponse> response) {
                DialogUtils.hideLoading();

                Bundle bundle = new Bundle();
                // The otpDebug value from the response reaches the OTP entry fragment under the
                // key OTPSMS.
                bundle.putString("OTPSMS", response.body().getBody().getOtpDebug());
                RichiestaSyncInsertOTPFragment fragment = new RichiestaSyncInsertOTPFragment();
                fragment.setArguments(bundle);
                FragmentNavigator.addOrReplaceFragment(RichiestaSyncActivity.this, R.id.container, RichiestaSyncInsertOTPFragment.class.getName(), fragment, true, true);

            }
        });
    }

    // Verifica l'OTP inserito
    private void verifyOtp() {
        // On success, loading stays open when a PosteID must be created and is closed by
        // loadCertificateNumbers. On the other success branch it closes only after the wallet
        // refresh returns.
        DialogUtils.showLoading(this);
        SyncWalletRequest request = new SyncWalletRequest();
        SyncWalletRequestBody requestBody = new SyncWalletRequestBody();
        // Only the OTP from onWarning is sent; no other field goes into this request.
        requestBody.setOtp(otp);
        request.setBody(requestBody);
        ServiceRequests.verifyOtpSyncWallet(this, request, new ScaResponseCallback<SyncWalletResponse>() {

            @Override
            public void onFailure(Call<SyncWalletResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(RichiestaSyncActivity.this, null);
            }

            @Override
            public void onRejected(Response<SyncWalletResponse> response) {
                DialogUtils.hideLoading();
                // Rejection reasons are checked in the order SYN-1, SYN-2, PID-1. The first two
                // each show their own dialog and record an error page, PID-1 leaves the flow, and
                // any other reason shows the server's detail.
                if (response.body().getHeaderResponse().getCommandResultReason().equals("SYN-1")) {
                    // The chiudi button only dismisses the dialog; the user stays on the current
                    // fragment.
                    DialogUtils.showActionDialog(RichiestaSyncActivity.this,
                            getString(R.string.sync_wallet_alert_otpnonvalido_title),
                            getString(R.string.sync_wallet_alert_otpnonvalido_desc),
                            getString(R.string.chiudi),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            });
                    // Tracking runs as soon as the dialog is shown, not when it is dismissed.
                    AdobeTracker.getInstance().trackError(AppPages.productEnableDeviceCodeExhausted);
                    AnalyticsTracker.track("abilita_prodotto/abilita_dispositivo/inserisci_codice/tentativi_esauriti.app",
                            "Abilita prodotto in app-abilita dispositivo-inserisci codice_tentativi esauriti",
                            AnalyticsTracker.EventType.SCREEN_VIEW,
                            new StringPair("DCSext.appversion", "13.5.7"),
                            new StringPair("WT.cg_n", "Onboarding prodotti"));
                } else if (response.body().getHeaderResponse().getCommandResultReason().equals("SYN-2")) {
                    // The riprova button may restart scanning, while chiudi only dismisses.
                    DialogUtils.showConfirmDialog(RichiestaSyncActivity.this,
                            getString(R.string.sync_wallet_alert_otpnonvalido_title),
                            getString(R.string.otp_errato_desc),
                            getString(R.string.riprova),
                            getString(R.string.chiudi),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Retry acts only when
                                    // RichiestaSyncDispositivoPreferitoFragment is in the
                                    // container, restarting its QR scan; with any other fragment
                                    // the dialog simply closes.
                                    Fragment qrFragment = getSupportFragmentManager().findFragmentById(R.id.container);
                                    if (qrFragment != null && qrFragment instanceof RichiestaSyncDispositivoPreferitoFragment) {
                                        ((RichiestaSyncDispositivoPreferitoFragment) getSupportFragmentManager().findFragmentById(R.id.container)).retryQrScan();
                                    }
                                }
                            },
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                }
                            });
                    AdobeTracker.getInstance().trackError(AppPages.productEnableDeviceCodeWrong);
                    AnalyticsTracker.track("abilita_prodotto/abilita_dispositivo/inserisci_codice/codice_errato.app",
                            "Abilita prodotto in app-abilita dispositivo-inserisci codice-codice errato",
                            AnalyticsTracker.EventType.SCREEN_VIEW,
                            new StringPair("DCSext.appversion", "13.5.7"),
                            new StringPair("WT.cg_n", "Onboarding prodotti"));

                } else if (response.body().getHeaderResponse().getCommandResultReason().equals("PID-1")) {
                    // PID-1 clears the fragment back stack and replaces this activity with
                    // PosteIdResultActivity, configured by the extras below; no result is set for
                    // this activity's caller.
                    FragmentNavigator.popAllBackStack(RichiestaSyncActivity.this);
                    Intent intent = new Intent(RichiestaSyncActivity.this, PosteIdResultActivity.class);
                    intent.putExtra("EXTRA_SUCCESS", 1);
                    intent.putExtra("EXTRA_SAVE_OPERATION", false);
                    intent.putExtra("KEY_DISCRIMINANTI", 8);
                    intent.putExtra("title", getString(R.string.poste_id_bloccato));
                    intent.putExtra("EXTRA_MESSAGE", getString(R.string.security_sblocca_puk));
                    startActivity(intent);
                    finish();
                } else {
                    // The detail text fills both message slots, as in the other generic
                    // rejections.
                    DialogUtils.showMessage(RichiestaSyncActivity.this, getString(R.string.avviso),
                            response.body().getHeaderResponse().getCommandResultDetails(),
                            response.body().getHeaderResponse().getCommandResultDetails());
                }
            }

            @Override
            public void onSuccess(Response<SyncWalletResponse> response) {
                SyncWalletResponse body = response.body();
                // The isCreatePosteID flag in the response decides which of the two paths below
                // runs.
                createPosteId = body.getBody().isCreatePosteID();
                if (createPosteId) {
                    // Loading is not hidden on this branch; loadCertificateNumbers closes it in
                    // each of its callbacks.
                    loadCertificateNumbers();
                } else {
                    // Controllo associazione
                    WalletActivation.refreshWallet(RichiestaSyncActivity.this, new WalletActivation.WalletCallback() {
                        @Override
                        public void onResult(boolean ok) {
                            // Hidden only once the refresh returns, so the spinner covers the
                            // whole association check.
                            DialogUtils.hideLoading();
                            if (WalletActivation.isAssociated()) {
                                if (!SessionManager.getInstance(RichiestaSyncActivity.this).isRegistered()) {
                                    // Same decision as in requestSyncWithPin's success, except
                                    // that the autologin popup flag is not set before the dialog.
                                    if (getIntent().getIntExtra("ONBOARDINGUSECASE", 0) == 14) {
                                        startActivityForResult(new Intent(RichiestaSyncActivity.this, ConfirmCreateWalletActivity.class).putExtra("vengo_dasync", true), 3333);
                                    } else {
                                        DialogUtils.showConfirmDialog(RichiestaSyncActivity.this, getString(R.string.posteid_alert_ricorda_title), getString(R.string.posteid_alert_ricorda_message), getString(R.string.attiva), getString(R.string.non_ora), new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // resetState runs before every verification, so
                                                // posteIdPin holds a value here only if onDetail or
                                                // onLabel ran after the last onWarning.
                                                if (TextUtils.isEmpty(posteIdPin)) {
                                                    FragmentNavigator.addOrReplaceFragment(RichiestaSyncActivity.this, R.id.container, AbilitaProdottoInsertPosteIdFragment.class.getName(), new AbilitaProdottoInsertPosteIdFragment(), true, true);
                                                } else {
                                                    ChallengeApi.challengeAndSign(RichiestaSyncActivity.this, posteIdPin, new ChallengeApi.PosteIdCallback() {
                                                        @Override
                                                        public void onPosteIdResult(boolean ok, int cause, String message) {
                                                            if (ok) {
                                                                startActivityForResult(new Intent(RichiestaSyncActivity.this, ConfirmCreateWalletActivity.class).putExtra("vengo_dasync", true), 3333);
                                                            } else if (cause != 0 && !TextUtils.isEmpty(message)) {
                                                                DialogUtils.showMessage(RichiestaSyncActivity.this, getString(R.string.avviso), message, message);
                                                            } else {
                                                                DialogUtils.showConnectionError(RichiestaSyncActivity.this, null);
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }, new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                startActivityForResult(new Intent(RichiestaSyncActivity.this, ConfirmCreateWalletActivity.class).putExtra("vengo_dasync", true), 3333);
                                            }
                                        });
                                    }
                                } else {
                                    // A registered user goes directly to confirmation without the
                                    // dialog.
                                    startActivityForResult(new Intent(RichiestaSyncActivity.this, ConfirmCreateWalletActivity.class).putExtra("vengo_dasync", true), 3333);
                                }
                            } else {
                                // Not associated: the activity closes with RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
                }
            }


        });
    }

    //metodo scelta certificato
    private void loadCertificateNumbers() {
        // Sends an empty request; each callback hides the loading dialog that verifyOtp left open.
        ServiceRequests.fetchCertificatiSyncWallet(this, new SyncWalletRequest(), new ScaResponseCallback<SyncWalletResponse>() {

            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(RichiestaSyncActivity.this, null);
            }

            @Override
            public void onRejected(Response<SyncWalletResponse> response) {
                DialogUtils.hideLoading();
                DialogUtils.showMessage(RichiestaSyncActivity.this, getString(R.string.avviso), response.body().getHeaderResponse().getCommandResultDetails(), response.body().getHeaderResponse().getCommandResultDetails());
            }

            @Override
            public void onSuccess(Response<SyncWalletResponse> response) {
                DialogUtils.hideLoading();
                RichiestaSyncSelectPhoneNumberFragment fragment = new RichiestaSyncSelectPhoneNumberFragment();
                Bundle b = new Bundle();
                // The whole response body is passed to the selection fragment as the
                // EXTRA_NUMERI_CERTIFICATI argument.
                b.putSerializable("EXTRA_NUMERI_CERTIFICATI", response.body().getBody());
                fragment.setArguments(b);
                FragmentNavigator.replaceFragment(RichiestaSyncActivity.this, R.id.container, RichiestaSyncSelectPhoneNumberFragment.class.getName(), fragment, true, true);
            }
        });
    }

    /**
     * Clears every per-attempt value except pendingKey; onWarning is the only caller.
     */
    private void resetState() {
        smsOtp = null;
        otp = null;
        createPosteId = false;
        numeroCertificato = null;
        posteIdPin = null;
    }

    @Override
    public void onInfo(String s) {
        pendingKey = s;
    }

    @Override
    public void onLabel(String s) {
        // A null value closes this activity and opens wallet confirmation without a request code,
        // so onActivityResult never receives that screen's result. A PIN instead goes through
        // challengeAndSign first.
        if (s == null) {
            // Nessun PIN: si passa direttamente alla creazione del wallet
            finish();
            Intent intent = new Intent(this, ConfirmCreateWalletActivity.class);
            intent.putExtra("vengo_dasync", true);
            startActivity(intent);
        } else {
            // Stored so that later reminder dialogs can reuse it.
            posteIdPin = s;
            // Same result handling as the other challengeAndSign calls: success opens confirmation
            // with 3333, a non-zero cause with a message shows that message, and anything else
            // shows the connection error.
            ChallengeApi.challengeAndSign(this, posteIdPin, new ChallengeApi.PosteIdCallback() {
                @Override
                public void onPosteIdResult(boolean ok, int cause, String message) {
                    if (ok) {
                        startActivityForResult(new Intent(RichiestaSyncActivity.this, ConfirmCreateWalletActivity.class).putExtra("vengo_dasync", true), 3333);
                    } else if (cause != 0 && !TextUtils.isEmpty(message)) {
                        DialogUtils.showMessage(RichiestaSyncActivity.this, getString(R.string.avviso), message, message);
                    } else {
                        DialogUtils.showConnectionError(RichiestaSyncActivity.this, null);
                    }
                }
            });
        }
    }

    @Override
    public void onWalletRemoved() {

        // Loading covers the wallet refresh, and the instrument list is read only after the
        // refresh returns.
        DialogUtils.showLoading(this);
        WalletActivation.refreshWallet(this, new WalletActivation.WalletCallback() {
            @Override
            public void onResult(boolean ok) {
                DialogUtils.hideLoading();
                // The size of this list picks the branch. For example, one instrument is activated
                // at once; three with a stored alias activate that alias; three without an alias
                // open the picker; zero simply closes the activity.
                List<Strumento> eligibleInstruments = BancoPostaApplication.getInstance().getAvailableInstruments(true);
                if (eligibleInstruments.size() == 1) {
                    WalletActivation.activateProduct(RichiestaSyncActivity.this, eligibleInstruments.get(0).getNumeroContoOrAlias(), 12);
                    finish();
                } else if (eligibleInstruments.size() > 1 && !TextUtils.isEmpty(WalletActivation.getAlias())) {
                    WalletActivation.activateProduct(RichiestaSyncActivity.this, WalletActivation.getAlias(), 12);
                    finish();
                } else if (eligibleInstruments.size() > 1) {
                    // The picker's result arrives in onActivityResult under request code 100; this
                    // is the only branch that keeps the activity open.
                    Intent intent = new Intent(RichiestaSyncActivity.this, StrumentoPagamentoActivity.class);
                    intent.putExtra("ONBOARDINGUSECASE", 12);
                    RichiestaSyncActivity.this.startActivityForResult(intent, 100);
                }else {
                    // No eligible instrument: the activity closes without activating anything.
                    finish();

                }


            }

        });
    }


}

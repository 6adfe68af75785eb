/*
 * Lets the user change how they sign in or authorise payments, then verifies a PosteID code with
 * the server before changing any setting. onMethodSelected stores the chosen AuthMethod in
 * accessMode and opens the PosteID entry fragment. onLabel passes the entered code to
 * verifyPosteId, which fetches a challenge, has SecureAccountHelper sign it with the PosteID, and
 * sends the signature to ServiceRequests.verifyPosteIdChallenge. Only a successful verification
 * reaches applyAccessModeChange, which writes SessionManager flags, in two cases after a
 * fingerprint enrollment dialog. Most ending paths pop the entry fragment and call
 * updateOfferte(false) on the list fragment so it redraws from the new flags.
 */
package sybevel.posteapp.appbpol.ui.activity.profilo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDBodyRequest;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDRequest;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.bollettino.StrumentoPagamentoActivity;
import sybevel.posteapp.appbpol.ui.fragment.profilo.ModalitaAccessoFragment;
import sybevel.posteapp.appbpol.ui.fragment.profilo.ModalitaAccessoInsertPosteIdFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.appbpol.utils.callback.AuthMethodCallback;
import sybevel.posteapp.appbpol.utils.callback.LabelCallback;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.fingerprintdialog.EncryptedPasswordStore;
import sybevel.posteapp.fingerprintdialog.FingerprintDialogFragment;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ModalitaAccessoActivity extends BaseActivity implements AuthMethodCallback, LabelCallback {

    private static final String TAG = ModalitaAccessoActivity.class.getSimpleName();

    /**
     * The method-list fragment added in onCreate, kept so later callbacks can call updateOfferte
     * and notifyOnboardingCompleted on it; those calls run only through this reference.
     */
    private ModalitaAccessoFragment fragment;
    /**
     * Written only by onMethodSelected; performAccessAction and applyAccessModeChange both switch
     * on it, so a method must be chosen before onLabel receives a code.
     */
    private AuthMethod accessMode;

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // A new list fragment is built on every onCreate, including after recreation, and the
        // field is repointed to it.
        fragment = new ModalitaAccessoFragment();
        FragmentNavigator.addOrReplaceFragment(this, R.id.container, ModalitaAccessoFragment.class.getName(), fragment, false, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.verbose(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one selectPaymentInstrument uses for StrumentoPagamentoActivity;
        // any other code except 1501, including the 0 used by openSettings, is ignored.
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // The extra is read only on RESULT_OK; a picker that returns OK without a
                    // "strumento_pagamento" extra leaves this activity's result unset and the
                    // fragment untouched.
                    Strumento selectedInstrument = (Strumento) data.getSerializableExtra("strumento_pagamento");
                    if(selectedInstrument != null) {
                        setResult(Activity.RESULT_OK);
                        if (fragment != null && fragment.isAdded()) {
                            fragment.notifyOnboardingCompleted();
                        }
                    }
                }
                break;
            case 1501:
                // The ONBOARDINGUSECASE marker is removed from this activity's own intent whatever
                // the result code, so it does not linger after the flow returns.
                if(getIntent() != null) {
                    getIntent().removeExtra("ONBOARDINGUSECASE");
                }
                if (resultCode == Activity.RESULT_OK) {
                    // Success is passed on to this activity's caller, and the list fragment is
                    // told only if it is still attached.
                    setResult(Activity.RESULT_OK);
                    if (fragment != null && fragment.isAdded()) {
                        fragment.notifyOnboardingCompleted();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onLabel(final String posteId) {
        AppLog.verbose(TAG, "onPosteIDEntered");
        // A null code means leave the entry screen: it is popped and the list refreshed without
        // contacting the server.
        if (posteId == null) {
            FragmentNavigator.popBackStackSafely(this);
            fragment.updateOfferte(false);
        } else {
            verifyPosteId(posteId);
        }
    }

    private void verifyPosteId(final String posteId) {
        // The spinner covers only the challenge fetch and is hidden in the callback before either
        // branch runs.
        DialogUtils.showLoading(this);
        ChallengeApi.fetchChallenge(this, new ChallengeApi.ChallengeCallback() {
            @Override
            public void onChallenge(boolean result, String value) {
                DialogUtils.hideLoading();
                if (result) {
                    performAccessAction(value, posteId);
                } else {
                    // On failure a null value means there is no server message, so a generic
                    // connection error is shown; a non-null value is the text shown to the user.
                    // The entry screen stays open in both cases.
                    if (value==null) {
                        DialogUtils.showConnectionError(ModalitaAccessoActivity.this, null);
                    } else {
                        DialogUtils.showMessage(ModalitaAccessoActivity.this, getString(R.string.attention), value, null);
                    }
                }
            }
        });
    }

    private void performAccessAction(String challenge, String posteId) {
        AppLog.verbose(TAG, "doModeAccessAction");
        // Only these four modes go on to signing; for any other accessMode the method returns with
        // no dialog and no change.
        switch (accessMode) {
            case CREDENZIALI_POSTE:
            case LOGIN_POSTE_ID:
            case PAY_WITH_FINGERPRINT:
            case LOGIN_FINGERPRINT:
                signChallenge(challenge, posteId);
                break;
        }
    }

    private void signChallenge(final String challenge, final String posteId) {
        // A second spinner covers both signing and the verification call; each branch below hides
        // it before showing anything else.
        DialogUtils.showLoading(this);
        // signData signs the server challenge with the entered PosteID. A non-empty signature goes
        // to the server; an empty or null one sends errorMessage to ScaUtils instead.
        SecureAccountHelper.signData(this, challenge, posteId, new SecureAccountHelper.ResultCallback() {
            @Override
            public void onResult(String signedChallege, String errorMessage) {
                if (!TextUtils.isEmpty(signedChallege)) {
                    PosteIDRequest request = new PosteIDRequest();
                    PosteIDBodyRequest body = new PosteIDBodyRequest();
                    body.setSignedChallenge(signedChallege);
                    request.setBody(body);
                    // Only the signed challenge is sent; the server's answer decides whether
                    // onFailure, onRejected or onSuccess runs.
                    ServiceRequests.verifyPosteIdChallenge(ModalitaAccessoActivity.this, request, new ScaResponseCallback<PosteIDResponse>() {

                        @Override
                        public void onFailure(Call<PosteIDResponse> call, Throwable t) {
                            // A transport failure shows a connection error and leaves the entry
                            // screen open.
                            DialogUtils.hideLoading();
                            DialogUtils.showConnectionError(ModalitaAccessoActivity.this, null);
                        }

                        @Override
                        public void onRejected(Response<PosteIDResponse> response) {
                            final PosteIDResponse scaPayload = response.body();
                            DialogUtils.hideLoading();
                            // Reason code PID-10 gets a confirm dialog with retry and cancel
                            // labels; its callback pops the entry screen and refreshes the list.
                            if (scaPayload.getHeaderResponse().getCommandResultReason().equals("PID-10")) {
                                    DialogUtils.showConfirmDialog(ModalitaAccessoActivity.this, getString(R.string.attention), scaPayload.getHeaderResponse().getCommandResultDetails(), getString(R.string.retry), getString(R.string.pickerview_cancel), null, new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            FragmentNavigator.popBackStackSafely(ModalitaAccessoActivity.this);
                                            fragment.updateOfferte(false);
                                        }
                                    });
                            } else {
                                // Any other rejection shows the server's details text and keeps
                                // the entry screen, so the user can enter the code again.
                                DialogUtils.showMessage(ModalitaAccessoActivity.this, getString(R.string.avviso), scaPayload.getHeaderResponse().getCommandResultDetails(), scaPayload.getHeaderResponse().getCommandResultDetails());
                            }

                        }

                        @Override
                        public void onSuccess(Response<PosteIDResponse> response) {
                            final PosteIDResponse scaPayload = response.body();
                            DialogUtils.hideLoading();
                            // Settings change only here, after the server has accepted the signed
                            // challenge.
                            applyAccessModeChange(posteId);
                        }

                    });
                } else {
                    ScaUtils.gestioneErroriNew(ModalitaAccessoActivity.this, errorMessage, new ScaUtils.SCAHelperErrorInterfaceNew() {
                        @Override
                        public void onFinish(int flowResult) {
                            DialogUtils.hideLoading();
                            // HANDLED and RIPROVA keep the entry screen open; any other flow
                            // result closes it and refreshes the list.
                            if (flowResult != ScaUtils.HANDLED && flowResult != ScaUtils.RIPROVA) {
                                FragmentNavigator.popBackStackSafely(ModalitaAccessoActivity.this);
                                fragment.updateOfferte(false);
                            }
                        }
                    });
                }
            }
        });
    }


    private void applyAccessModeChange(String posteId) {
        AppLog.verbose(TAG, "changeModeAccessAction: " + accessMode);
        // Each case pops the entry screen first, except the two fingerprint enrollments, which pop
        // only once their dialog finishes.
        switch (accessMode) {
            // CREDENZIALI_POSTE turns off PosteID login, fingerprint enabled and fingerprint
            // login; PayWithFingerprint is left as it is.
            case CREDENZIALI_POSTE:
                FragmentNavigator.popBackStackSafely(this);
                SessionManager.getInstance(this).setPosteIdLogin(false);
                SessionManager.getInstance(this).setFingerprintEnabled(false);
                SessionManager.getInstance(this).setFingerprintLogin(false);
                fragment.updateOfferte(false);
                break;
            // LOGIN_POSTE_ID turns PosteID login on and both fingerprint login flags off.
            case LOGIN_POSTE_ID:
                FragmentNavigator.popBackStackSafely(this);
                SessionManager.getInstance(this).setPosteIdLogin(true);
                SessionManager.getInstance(this).setFingerprintEnabled(false);
                SessionManager.getInstance(this).setFingerprintLogin(false);
                fragment.updateOfferte(false);
                break;
            case PAY_WITH_FINGERPRINT:
                // Works as a toggle: if PayWithFingerprint is already on, it is switched off; if
                // it is off, enrollment starts. For example, a user with it on who verifies the
                // code ends with it off.
                if (SessionManager.getInstance(this).isPayWithFingerprint()) {
                    FragmentNavigator.popBackStackSafely(this);
                    SessionManager.getInstance(this).setPayWithFingerprint(false);
                    fragment.updateOfferte(false);
                } else {
                    enablePayWithFingerprint(posteId);
                }
                break;
            case LOGIN_FINGERPRINT:
                // Same toggle for fingerprint login: on becomes off directly, off goes through
                // enableFingerprint.
                if (SessionManager.getInstance(this).isFingerprintLogin()) {
                    FragmentNavigator.popBackStackSafely(this);
                    SessionManager.getInstance(this).setFingerprintLogin(false);
                    fragment.updateOfferte(false);
                } else {
                    enableFingerprint(posteId);
                }
                break;
            case LOGIN_SECURE_HOLDER:
                // LOGIN_SECURE_HOLDER clears fingerprint login and PosteID login only; the
                // fingerprint enabled and pay flags keep their values.
                FragmentNavigator.popBackStackSafely(this);
                SessionManager.getInstance(this).setFingerprintLogin(false);
                SessionManager.getInstance(this).setPosteIdLogin(false);
                fragment.updateOfferte(false);
                break;
        }
    }

    // This is a "code path" of the application that is only reachable on Android 6.0 (API 23) and above.
    private void enableFingerprint(String posteId) {
        AppLog.verbose(TAG, "enableFingerprint");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When isFingerprintEnabled is false, a sign-in dialog encrypts the PosteID; when it
            // is true, the flags are written directly with no dialog.
            if (!SessionManager.getInstance(this).isFingerprintEnabled()) {
                final FingerprintDialogFragment mFragment = FingerprintDialogFragment.newSignInDialog();
                // The PosteID is the plaintext the dialog encrypts into EncryptedPasswordStore
                // after a fingerprint read.
                mFragment.setPlainText(posteId);
                mFragment.setCryptoStore(EncryptedPasswordStore.getInstance());
                mFragment.setCallback(new FingerprintDialogFragment.DialogCallback() {
                    @Override
                    public void onKeyInvalidated() {
                        // The stored key is unusable, so both fingerprint features are turned off
                        // and the stored fingerprint data cleared; this callback does not pop the
                        // screen or refresh the list.
                        DialogUtils.showSimpleMessage(ModalitaAccessoActivity.this, getString(R.string.avviso), getString(R.string.fingerprint_modificato));
                        SessionManager.getInstance(ModalitaAccessoActivity.this).setFingerprintLogin(false);
                        SessionManager.getInstance(ModalitaAccessoActivity.this).setPayWithFingerprint(false);
                        SessionManager.getInstance(ModalitaAccessoActivity.this).clearFingerprint();
                    }

                    @Override
                    public void onEncryptionResult(boolean result) {
                        // PosteID login and fingerprint login are turned on only if encryption
                        // succeeded; either way FingerprintEnabled is reset to false and the entry
                        // screen closes.
                        if (result) {
                            SessionManager.getInstance(ModalitaAccessoActivity.this).setPosteIdLogin(true);
                            SessionManager.getInstance(ModalitaAccessoActivity.this).setFingerprintLogin(true);
                        }
                        SessionManager.getInstance(ModalitaAccessoActivity.this).setFingerprintEnabled(false);
                        FragmentNavigator.popBackStackSafely(ModalitaAccessoActivity.this);
                        fragment.updateOfferte(false);
                    }

                    @Override
                    public void onDecrypted(String decryptedPlainText) {

                    }

                    @Override
                    public void onCancelled() {
                        // Cancelling turns fingerprint login off and refreshes the list; PosteID
                        // login is not changed.
                        FragmentNavigator.popBackStackSafely(ModalitaAccessoActivity.this);
                        SessionManager.getInstance(ModalitaAccessoActivity.this).setFingerprintLogin(false);
                        FragmentNavigator.popBackStackSafely(ModalitaAccessoActivity.this);
                        fragment.updateOfferte(false);
                    }
                });
                // The tag identifies this dialog in the support fragment manager.
                mFragment.show(getSupportFragmentManager(), "FINGERPRINT_DIALOG");
            } else {
                // Applies the same flags as a successful encryption, without showing a dialog.
                SessionManager.getInstance(this).setPosteIdLogin(true);
                SessionManager.getInstance(this).setFingerprintLogin(true);
                SessionManager.getInstance(this).setFingerprintEnabled(false);
                FragmentNavigator.popBackStackSafely(this);
                fragment.updateOfferte(false);
            }
        }
    }

    // This is a "code path" of the application that is only reachable on Android 6.0 (API 23) and above.
    private void enablePayWithFingerprint(String posteId) {
        AppLog.verbose(TAG, "enablePayWithFingerprint");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!SessionManager.getInstance(this).isFingerprintEnabled()) {
                // Uses the authorise variant of the dialog; on success only PayWithFingerprint is
                // set, and login flags are not touched.
                final FingerprintDialogFragment mFragment = FingerprintDialogFragment.newAuthorizeDialog();
                mFragment.setPlainText(posteId);
                mFragment.setCryptoStore(EncryptedPasswordStore.getInstance());
                mFragment.setCallback(new FingerprintDialogFragment.DialogCallback() {
                    @Override
                    public void onKeyInvalidated() {
                        // Same invalidation handling as in enableFingerprint: both fingerprint
                        // features are turned off and the stored data cleared.
                        DialogUtils.showSimpleMessage(ModalitaAccessoActivity.this, getString(R.string.avviso), getString(R.string.fingerprint_modificato));
                        SessionManager.getInstance(ModalitaAccessoActivity.this).setFingerprintLogin(false);
                        SessionManager.getInstance(ModalitaAccessoActivity.this).setPayWithFingerprint(false);
                        SessionManager.getInstance(ModalitaAccessoActivity.this).clearFingerprint();
                    }

                    @Override
                    public void onEncryptionResult(boolean result) {
                        // Unlike enableFingerprint, this path does not reset FingerprintEnabled
                        // after encryption.
                        if (result) {
                            SessionManager.getInstance(ModalitaAccessoActivity.this).setPayWithFingerprint(true);
                        }
                        FragmentNavigator.popBackStackSafely(ModalitaAccessoActivity.this);
                        fragment.updateOfferte(false);
                    }

                    @Override
                    public void onDecrypted(String decryptedPlainText) {

                    }

                    @Override
                    public void onCancelled() {
                        FragmentNavigator.popBackStackSafely(ModalitaAccessoActivity.this);
                        SessionManager.getInstance(ModalitaAccessoActivity.this).setPayWithFingerprint(false);
                        FragmentNavigator.popBackStackSafely(ModalitaAccessoActivity.this);
                        fragment.updateOfferte(false);
                    }
                });
                mFragment.show(getSupportFragmentManager(), "PAY_WITH_FINGERPRINT_DIALOG");
            } else {
                // No dialog is shown; PayWithFingerprint is turned on directly and
                // FingerprintEnabled keeps its value.
                SessionManager.getInstance(this).setPayWithFingerprint(true);
                FragmentNavigator.popBackStackSafely(this);
                fragment.updateOfferte(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed only when the container holds a BaseFragment whose
        // handleArguments(null) returns true; otherwise the default back handling runs.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null || !(getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment) || !((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).handleArguments(null)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onMethodSelected(AuthMethod authMethod) {
        // The mode is stored before the entry fragment opens, because the later onLabel callback
        // relies on it.
        this.accessMode = authMethod;
        FragmentNavigator.addOrReplaceFragment(this, R.id.container, ModalitaAccessoInsertPosteIdFragment.class.getName(), new ModalitaAccessoInsertPosteIdFragment(), false, true);
    }

    public void openSettings() {
        // Opens the system settings with request code 0, which onActivityResult ignores, then pops
        // the current fragment and restores the back-arrow toolbar.
        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
        FragmentNavigator.popBackStackSafely(this);
        setupBackToolbar();
    }

    public void selectPaymentInstrument() {
        List<Strumento> listaStrumenti = BancoPostaApplication.getInstance().getAvailableInstruments(true);
        // Exactly one available instrument is activated directly, with the marker placed on this
        // activity's intent; more than one opens the picker under request 100; with none, only the
        // pop and toolbar reset below happen.
        if (listaStrumenti.size() == 1) {
            getIntent().putExtra("ONBOARDINGUSECASE", 14);
            WalletActivation.activateProduct(this, listaStrumenti.get(0).getNumeroContoOrAlias(), 8);
        } else if (listaStrumenti.size() > 1) {
            Intent intent = new Intent(this, StrumentoPagamentoActivity.class);
            intent.putExtra("ONBOARDINGUSECASE", 14);
            startActivityForResult(intent, 100);
        }
        // Runs in all three cases, right after any activity is started and before its result
        // returns.
        FragmentNavigator.popBackStackSafely(this);
        setupBackToolbar();
    }

    public void setupBackToolbar() {
        // Each toolbar setup returns early when no Poste toolbar is available.
        if (getPosteToolbar() == null) return;
        // The arrow goes through onBackPressed, so the current fragment's handleArguments check
        // still applies.
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);
        getPosteToolbar().setTitleText(R.string.impostazioni_sicurezza_tv2_title);
    }

    public void setupFingerprintToolbar() {
        if (getPosteToolbar() == null) return;
        getPosteToolbar().setTitleText(R.string.fingerprint_register_alert_title);
        // Shows a cancel text action instead of an arrow, also routed through onBackPressed.
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setupEnableProductToolbar() {
        if (getPosteToolbar() == null) return;
        getPosteToolbar().setTitleText(R.string.abilita_prodotto_in_app);
        // Same cancel action as the fingerprint toolbar, with the product-enable title.
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}

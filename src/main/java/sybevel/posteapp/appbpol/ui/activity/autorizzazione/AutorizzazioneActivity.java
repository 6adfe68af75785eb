/*
 * Shows the details of a pending online-operation authorisation received in the intent, and sends
 * the user's approval or refusal to the server. The detail fragment reports the user's choice
 * through onLabel. A null label refuses at once; any other label leads to a challenge being
 * signed. With SCA enabled, SecureHolderClient signs the challenge carried in the received body.
 * Otherwise verifyPosteId fetches a fresh challenge and signOperation signs it with
 * SecureAccountHelper. A successful signature goes to sendAuthorization, whose server outcome
 * opens a result screen or a dialog, while the loading dialog shown in onLabel is hidden on each
 * failure branch.
 */
package sybevel.posteapp.appbpol.ui.activity.autorizzazione;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneRequest;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneRequestBody;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneResponse;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneResponseBody;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.profilo.PosteIdResultActivity;
import sybevel.posteapp.appbpol.ui.fragment.autorizzazione.DettaglioAutorizzazioneFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.callback.LabelCallback;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.appbpol.utils.notifications.PushTokenManager;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.ReservedCodes;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;

import retrofit2.Call;
import retrofit2.Response;

public class AutorizzazioneActivity extends BaseActivity implements LabelCallback {
    private final static String TAG = AutorizzazioneActivity.class.getSimpleName();
    /**
     * Authorisation read from the launching intent. Its transaction id goes into the request and
     * its challenge is signed on the SCA path, and the same object is handed to the detail
     * fragment.
     */
    private AutorizzazioneResponseBody autorizzazioneBpol;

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar always gets primary2. Only the toolbar takes its colour from
        // EXTRA_TOOLBAR_COLOR, falling back to primary2 when that extra is absent.
        int color = R.color.primary2;
        StatusBarUtils.setStatusBarColor(this, R.color.primary2);

        if (getIntent() != null) {
            color = getIntent().getIntExtra("EXTRA_TOOLBAR_COLOR", R.color.primary2);
            autorizzazioneBpol = (AutorizzazioneResponseBody) getIntent().getSerializableExtra("autorizzazione_bpol");
        }

        getPosteToolbar().setBackgroundColor(color);
        getPosteToolbar().setTitleText(R.string.autorizzazione_titolo);

        DettaglioAutorizzazioneFragment fragment = new DettaglioAutorizzazioneFragment();
        Bundle args = new Bundle();
        // The fragment receives the authorisation in its arguments under the same key the intent
        // used.
        args.putSerializable("autorizzazione_bpol", autorizzazioneBpol);
        fragment.setArguments(args);

        FragmentNavigator.replaceFragment(this, R.id.container, DettaglioAutorizzazioneFragment.class.getName(), fragment, false, false);
    }

    @Override
    public void onBackPressed() {
        // Back is only offered to the fragment in the container through handleArguments(null). The
        // method does not call super, so the activity does not finish from here whatever the
        // fragment returns.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment) {
                // Controllo che il fragment gestisca l'evento
                if (((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).handleArguments(null)) {
                    return;
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by the detail fragment with the user's choice. The loading dialog shown first must be
     * hidden by whichever branch ends the flow.
     */
    @Override
    public void onLabel(String label) {
        DialogUtils.showLoading(this);
        if (label == null) {
            // A null label means the operation is refused, so nothing is signed and the request
            // carries annulla true with a null signature.
            sendAuthorization(true, null);
        } else {
            // With SCA enabled, the challenge already present in the received authorisation is
            // signed locally with the label. Otherwise verifyPosteId asks the server for a new
            // challenge.
            if (SessionManager.getInstance(this).isScaEnabled()) {
                if (!TextUtils.isEmpty(autorizzazioneBpol.getChallenge())) {
                    // Firma il challenge
                    SecureHolderClient.signTransaction(this, autorizzazioneBpol.getChallenge(), label, new ScaResultCallback() {
                        @Override
                        public void onResult(boolean success, String data) {
                            // On success data is the signature to send; on failure it is the error
                            // text passed to ScaUtils.
                            if (success) {
                                sendAuthorization(false, data);
                            } else {
                                DialogUtils.hideLoading();
                                ScaUtils.gestioneErrori(AutorizzazioneActivity.this, data, new ScaUtils.SCAHelperErrorInterface() {
                                    @Override
                                    public void onFinish(boolean executeFallback, boolean openLogin, boolean revoke) {
                                        // A fallback that asks for login logs the user out, turns
                                        // SCA off and clears the activity stack, while a fallback
                                        // without login does nothing more. Without fallback, the
                                        // error text in data is shown in a warning dialog.
                                        if (executeFallback) {
                                            if (openLogin) {
                                                SessionManager.getInstance(AutorizzazioneActivity.this).setLoggedIn(false);
                                                SessionManager.getInstance(AutorizzazioneActivity.this).setScaEnabled(false);
                                                BancoPostaApplication.clearAllStack();
                                            }
                                        } else {
                                            DialogUtils.showSimpleMessage(AutorizzazioneActivity.this, getString(R.string.avviso), data);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // There is no challenge to sign, so the flow stops with a connection-error
                    // dialog whose button only dismisses it.
                    DialogUtils.hideLoading();
                    DialogUtils.showConnectionError(this, (dialog, which) -> dismissDialog(dialog, which));
                }
            } else {
                verifyPosteId(label);
            }
        }
    }

    private static void dismissDialog(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
    }

    /**
     * Signing path used when SCA is off: fetch a challenge, then sign it. On failure, a null
     * challenge means a connection error, and any other value is shown to the user as the server's
     * message.
     */
    private void verifyPosteId(String label) {
        ChallengeApi.fetchChallenge(this, new ChallengeApi.ChallengeCallback() {
            @Override
            public void onChallenge(boolean success, String challenge) {
                if (success) {
                    signOperation(challenge, label);
                } else {
                    DialogUtils.hideLoading();
                    if (challenge == null) {
                        DialogUtils.showConnectionError(AutorizzazioneActivity.this, null);
                    } else {
                        DialogUtils.showActionDialog(AutorizzazioneActivity.this, getString(R.string.avviso), challenge, getString(R.string.close), null);
                    }
                }
            }
        });
    }

    /**
     * Signs the fetched challenge with the label data, and a non-null signature is sent. Otherwise
     * ScaUtils handles the error, and a generic connection error appears only when it reports the
     * case as not HANDLED. The loading dialog is hidden inside that callback, after ScaUtils has
     * run.
     */
    private void signOperation(String challenge, String posteidData) {
        SecureAccountHelper.signData(this, challenge, posteidData, new SecureAccountHelper.ResultCallback() {
            @Override
            public void onResult(String signedChallenge, String error) {
                if (signedChallenge != null) {
                    sendAuthorization(false, signedChallenge);
                } else {
                    ScaUtils.gestioneErroriNew(AutorizzazioneActivity.this, error, new ScaUtils.SCAHelperErrorInterfaceNew() {
                        @Override
                        public void onFinish(int result) {
                            DialogUtils.hideLoading();
                            if (result != ScaUtils.HANDLED) {
                                DialogUtils.showConnectionError(AutorizzazioneActivity.this, null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds and posts the decision. cancelled true refuses with no signature, and false sends
     * signedChallenge. The same flag is read again in onSuccess to choose the result screen.
     */
    private void sendAuthorization(boolean cancelled, String signedChallenge) {
        AutorizzazioneRequest autorizzazioneRequest = new AutorizzazioneRequest();
        AutorizzazioneRequestBody autorizzazioneRequestBody = new AutorizzazioneRequestBody();
        // the request the user opened, so that only that one is authorised or refused
        if (autorizzazioneBpol != null) autorizzazioneRequestBody.setTransactionId(autorizzazioneBpol.getTransactionId());
        autorizzazioneRequestBody.setAnnulla(cancelled);
        autorizzazioneRequestBody.setSignedChallenge(signedChallenge);
        autorizzazioneRequest.setBody(autorizzazioneRequestBody);

        ServiceRequests.eseguiRichiestaAutorizzazione(this, autorizzazioneRequest, new ScaResponseCallback<AutorizzazioneResponse>() {
                    @Override
                    public void onFailure(Call<AutorizzazioneResponse> call, Throwable t) {
                        // Transport failure: nothing is retried, and the user only sees a
                        // connection error.
                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(AutorizzazioneActivity.this, null);
                    }

                    @Override
                    public void onRejected(Response<AutorizzazioneResponse> response) {
                        // The pending notification is cleared in every rejected case, as it is on
                        // success.
                        PushTokenManager.cancelNotification(AutorizzazioneActivity.this);
                        DialogUtils.hideLoading();
                        AutorizzazioneResponse rejectedResponse = response.body();
                        // Reserved result reasons mean the PosteID is blocked, so the blocked
                        // screen with the PUK unlock message replaces this activity. A PID-10
                        // reason keeps the user here with a retry dialog. Any other reason opens
                        // the result screen with the server's detail text, using EXTRA_SUCCESS 4
                        // for PBL-1 or JE-0 and 1 otherwise.
                        if (ReservedCodes.isReservedCode(response.body().getHeaderResponse().getCommandResultReason())) {
                            AdobeTracker.getInstance().track(AppPages.authorizeOnlinePosteIdBlocked);
                            AnalyticsTracker.track("autorizza_operazione_online/posteID_bloccato.app", "Autorizza operazione online-posteID bloccato", AnalyticsTracker.EventType.SCREEN_VIEW,
                                    new StringPair("DCSext.appversion", "1.0"),
                                    new StringPair("WT.si_n", "ope_web_autorizzata"),
                                    new StringPair("WT.cg_n", "Autorizza operazioni da web")
                            );
                            Intent wrong = new Intent(AutorizzazioneActivity.this, PosteIdResultActivity.class);
                            wrong.putExtra("EXTRA_SUCCESS", 1);
                            wrong.putExtra("EXTRA_SAVE_OPERATION", false);
                            wrong.putExtra("KEY_DISCRIMINANTI", 8);
                            wrong.putExtra("title", getString(R.string.poste_id_bloccato));
                            wrong.putExtra("EXTRA_MESSAGE", getString(R.string.security_sblocca_puk));
                            startActivity(wrong);
                            finish();
                        } else if (response.body().getHeaderResponse().getCommandResultReason().equals("PID-10")) {
                            // This activity is not finished here, so the user stays on the same
                            // authorisation.
                            DialogUtils.showActionDialog(AutorizzazioneActivity.this, getString(R.string.attention), rejectedResponse.getHeaderResponse().getCommandResultDetails(), getString(R.string.retry), null);
                        } else {
                            Intent intent = new Intent(AutorizzazioneActivity.this, AutorizzazioneResultActivity.class);
                            if ("PBL-1".equals(rejectedResponse.getHeaderResponse().getCommandResultReason()) || "JE-0".equals(rejectedResponse.getHeaderResponse().getCommandResultReason())) {
                                intent.putExtra("EXTRA_SUCCESS", 4);
                            } else {
                                intent.putExtra("EXTRA_SUCCESS", 1);
                            }
                            intent.putExtra("EXTRA_MESSAGE", rejectedResponse.getHeaderResponse().getCommandResultDetails());
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onSuccess(Response<AutorizzazioneResponse> response) {
                        // EXTRA_SUCCESS 3 marks a completed refusal and 0 an approval. finish()
                        // only schedules closing, so the intent below is still started from this
                        // activity.
                        PushTokenManager.cancelNotification(AutorizzazioneActivity.this);
                        DialogUtils.hideLoading();
                        finish();
                        Intent intent = new Intent(AutorizzazioneActivity.this, AutorizzazioneResultActivity.class);
                        if (cancelled) {
                            intent.putExtra("EXTRA_SUCCESS", 3);
                        } else {
                            intent.putExtra("EXTRA_SUCCESS", 0);
                        }
                        startActivity(intent);
                    }
                }
        );
    }


}

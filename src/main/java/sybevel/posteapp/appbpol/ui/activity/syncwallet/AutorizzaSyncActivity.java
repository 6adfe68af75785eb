/*
 * Runs the device-authorization step of a wallet sync, starting from a SyncWalletResponseBody in
 * the launching Intent and an intro fragment. The flow advances when a fragment reports a label
 * through onLabel. A null label sends a refusal request. A non-null label is used as the PIN to
 * sign a challenge: the one carried in the received body, or one fetched from ChallengeApi when
 * that is empty. The signed challenge goes to ServiceRequests.eseguiSyncWalletRequest, and the
 * response picks the next screen: the code fragment on approval, the auth fragment on refusal,
 * failure or most rejections, or a result activity for reserved reason codes. Each error branch
 * and each response callback hides the loading dialog.
 */
package sybevel.posteapp.appbpol.ui.activity.syncwallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletRequest;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletResponse;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletResponseBody;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.profilo.PosteIdResultActivity;
import sybevel.posteapp.appbpol.ui.fragment.syncwallet.AutorizzaSyncAuthFragment;
import sybevel.posteapp.appbpol.ui.fragment.syncwallet.AutorizzaSyncIntroFragment;
import sybevel.posteapp.appbpol.ui.fragment.syncwallet.AutorizzaSyncVisualizzaCodeFragment;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.callback.LabelCallback;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.appbpol.utils.notifications.PushTokenManager;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.ReservedCodes;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Gestione autorizzazione dispositivo
 *
 * @see AutorizzaSyncIntroFragment
 */
public class AutorizzaSyncActivity extends BaseActivity implements LabelCallback {

    private static final String TAG = "AutorizzaSyncActivity";

    /**
     * Set once in onCreate from the "autorizza_sync" extra. onLabel reads its challenge and the
     * approval path reads its device name, so both rely on the extra being present.
     */
    private SyncWalletResponseBody syncResponseBody;

    /**
     * Holds the PIN between onLabel and signChallenge, which runs later, after authenticate's
     * asynchronous challenge fetch.
     */
    private String pin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.sync_wallet_autorizza_dispositivo));
        getPosteToolbar().hideActionBarDefaults(this);

        //Add back button
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The cast yields null when the Intent carries no such extra.
        syncResponseBody = (SyncWalletResponseBody) getIntent().getSerializableExtra("autorizza_sync");

        AutorizzaSyncIntroFragment fragment = new AutorizzaSyncIntroFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("autorizza_sync", syncResponseBody);
        fragment.setArguments(arguments);

        FragmentNavigator.replaceFragmentAnimated(this, R.id.container, AutorizzaSyncIntroFragment.class.getName(), fragment, false);
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // The fragment in the container gets the first chance to consume back. Default back
        // handling is skipped only when that fragment is a BaseFragment and handleArguments(null)
        // returns true. In every other case, including an empty container, super.onBackPressed
        // runs.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null
                && getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment
                && ((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).handleArguments(null)) {

        } else
            super.onBackPressed();
    }

    @Override
    public void onLabel(String label) {
        // Clearing before assigning drops any PIN from an earlier label, and a null label leaves
        // pin null.
        clearSignedChallenge();
        this.pin = label;

        // A null label skips signing entirely: the request goes out with annulla set to true and
        // no signed challenge.
        if (label == null) {
            sendSyncRequest(true,null);
        }
        else {
            // A challenge already present in the received body is signed here with the label
            // through SecureHolderClient. A null or empty challenge falls through to authenticate,
            // which fetches one and signs it with the stored pin through SecureAccountHelper.
            if (!TextUtils.isEmpty(syncResponseBody.getChallenge())) {
                SecureHolderClient.signTransaction(this, syncResponseBody.getChallenge(), label, new ScaResultCallback() {
                    @Override
                    public void onResult(boolean result, String signedMessage) {
                        // On success the signed message is sent as an approval. On failure the
                        // same string is handed to ScaUtils.gestioneErroriNew as the error to
                        // handle.
                        if (result)
                            sendSyncRequest(false,signedMessage);
                        else {
                            ScaUtils.gestioneErroriNew(AutorizzaSyncActivity.this, signedMessage, new ScaUtils.SCAHelperErrorInterfaceNew() {
                                @Override
                                public void onFinish(int errorCode) {
                                    //Error handling here

                                    DialogUtils.hideLoading();
                                    switch (errorCode) {
                                        // HANDLED and RIPROVA leave the current fragment in place
                                        // so the user can try again.
                                        case ScaUtils.HANDLED:
                                        case ScaUtils.RIPROVA: {
                                            //do nothing
                                            break;
                                        }
                                        // ANNULLA closes the activity.
                                        case ScaUtils.ANNULLA:
                                            finish();
                                            break;

                                        // Any other code logs the failure and shows a connection
                                        // error whose button dismisses the dialog and closes the
                                        // activity.
                                        default: {

                                            AppLogger.logInfo(TAG,"Firma autorizzazione per sync fallita");
                                            //generic error
                                            DialogUtils.showConnectionError(AutorizzaSyncActivity.this, new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            });

                                            break;
                                        }
                                    }
                                }
                            });
                        }
                    }
                });

            } else {
                authenticate();
            }
        }
    }

    private void authenticate() {
        // Loading stays visible across the fetch and the signing; it is hidden by the failure
        // branches below, by signChallenge's failure branch, or by sendSyncRequest's callbacks.
        DialogUtils.showLoading(this);
        ChallengeApi.fetchChallenge(this, new ChallengeApi.ChallengeCallback() {
            @Override
            public void onChallenge(boolean result, String message) {
                if (result) {
                    signChallenge(message);
                } else {
                    DialogUtils.hideLoading();
                    // A null message is treated as a connection failure. A non-null one is shown
                    // in a dialog with a close button, and the activity stays open.
                    if (message == null) {
                        DialogUtils.showConnectionError(AutorizzaSyncActivity.this, null);
                    } else
                        DialogUtils.showActionDialog(AutorizzaSyncActivity.this,
                                getString(R.string.avviso),
                                message,
                                getString(R.string.close),
                                null);
                }
            }
        });
    }

    private void signChallenge(String challenge) {
        // Signs with the pin stored by onLabel. A null signedData counts as failure: the error
        // goes to ScaUtils.gestioneErroriNew, the returned code is ignored, and the current
        // fragment stays.
        SecureAccountHelper.signData(this, challenge, pin, new SecureAccountHelper.ResultCallback() {
            @Override
            public void onResult(String signedData, String error) {
                if (signedData != null) {
                    sendSyncRequest(false,signedData);
                } else {
                    DialogUtils.hideLoading();

                    //Error handling here
                    ScaUtils.gestioneErroriNew(AutorizzaSyncActivity.this, error, new ScaUtils.SCAHelperErrorInterfaceNew() {
                        @Override
                        public void onFinish(int errorCode) {
                        }
                    });
                }
            }
        });
    }

    /**
     * negated becomes the body's annulla flag. signedChallenge is null for a refusal and holds the
     * signed string for an approval.
     */
    private void sendSyncRequest(boolean negated, String signedChallenge) {

        DialogUtils.showLoading(this);
        SyncWalletRequest syncWalletRequest = new SyncWalletRequest();
        SyncWalletRequestBody body = new SyncWalletRequestBody();
        body.setAnnulla(negated);
        body.setSignedChallenge(signedChallenge);
        syncWalletRequest.setBody(body);

        ServiceRequests.eseguiSyncWalletRequest(this, syncWalletRequest, new ScaResponseCallback<SyncWalletResponse>() {
            @Override
            public void onSuccess(Response<SyncWalletResponse> response) {

                // The notification is cancelled on success and on rejection, but not when the call
                // fails.
                PushTokenManager.cancelNotification(AutorizzaSyncActivity.this);


                DialogUtils.hideLoading();
                // A refusal shows the auth fragment. An approval passes two values to the code
                // fragment: the code from the response body and the device name from the received
                // body.
                if (negated) {
                    //Reset eseguito
                    FragmentNavigator.replaceFragmentAnimated(AutorizzaSyncActivity.this, R.id.container, AutorizzaSyncAuthFragment.class.getName(), new AutorizzaSyncAuthFragment(), false);
                } else {
                    AutorizzaSyncVisualizzaCodeFragment fragment = new AutorizzaSyncVisualizzaCodeFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("autorizza_sync_codice", response.body().getBody().getCodice());
                    arguments.putString("autorizza_sync_device", syncResponseBody.getDeviceName());
                    fragment.setArguments(arguments);
                    FragmentNavigator.replaceFragmentAnimated(AutorizzaSyncActivity.this, R.id.container, AutorizzaSyncVisualizzaCodeFragment.class.getName(), fragment, false);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                DialogUtils.hideLoading();
                // A failed call also shows the auth fragment, but through replaceFragment with
                // both flags true instead of the animated replacement used in the other branches.
                FragmentNavigator.replaceFragment(AutorizzaSyncActivity.this, R.id.container, AutorizzaSyncAuthFragment.class.getName(), new AutorizzaSyncAuthFragment(), true, true);
            }

            @Override
            public void onRejected(Response<SyncWalletResponse> response) {


                PushTokenManager.cancelNotification(AutorizzaSyncActivity.this);

                DialogUtils.hideLoading();
                SyncWalletResponse syncWalletResponse = response.body();

                // This reason code is checked first. It shows the server's command result details
                // in a dialog and returns, so the current fragment stays in place.
                if (response.body().getHeaderResponse().getCommandResultReason().equals("PID-10")) {
                    DialogUtils.showActionDialog(AutorizzaSyncActivity.this,
                            getString(R.string.attention),
                            syncWalletResponse.getHeaderResponse().getCommandResultDetails(),
                            getString(R.string.retry),
                            null);
                    return;
                }

                // A reserved reason code clears the fragment back stack, opens
                // PosteIdResultActivity with fixed extras and the security_sblocca_puk message,
                // then finishes this activity. Any other rejection shows the auth fragment.
                if(ReservedCodes.isReservedCode(response.body().getHeaderResponse().getCommandResultReason())){
                    FragmentNavigator.popAllBackStack(AutorizzaSyncActivity.this);
                    Intent intent = new Intent(AutorizzaSyncActivity.this, PosteIdResultActivity.class);
                    intent.putExtra("EXTRA_SUCCESS", 1);
                    intent.putExtra("EXTRA_SAVE_OPERATION", false);
                    intent.putExtra("KEY_DISCRIMINANTI", 8);
                    intent.putExtra("title", getString(R.string.poste_id_bloccato));
                    intent.putExtra("EXTRA_MESSAGE", getString(R.string.security_sblocca_puk));
                    startActivity(intent);
                    finish();
                }else {
                    FragmentNavigator.replaceFragmentAnimated(AutorizzaSyncActivity.this, R.id.container, AutorizzaSyncAuthFragment.class.getName(), new AutorizzaSyncAuthFragment(), false);
                }
            }
        });
    }

    /**
     * Resets only the stored pin; onLabel calls it before storing each new label.
     */
    private void clearSignedChallenge() {
        pin = null;
    }
}

/*
 * Routes a push notification to the screen it belongs to. A NotificationData object travels as a
 * serializable intent extra keyed by its class name, and onCreate and onNewIntent pass it to
 * handleIntent. handleIntent switches on the notification type and, when isSessionReady fails,
 * forwards the data to SplashActivity. Otherwise it acts on it directly: it opens MainActivity,
 * starts NotificheDispositiveActivity for a result, or calls the authorization or sync-wallet
 * service and opens the screen for the response. The handlingNotification flag is shared state
 * that keeps an intent from being routed twice, and onActivityResult clears it for request code
 * 120 and turns the PFM result into a MainActivity launch. Most paths finish this activity once
 * the next screen is started or an error dialog is closed.
 */
package sybevel.posteapp.appbpol.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.notifications.NotificationData;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneRequest;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneRequestBody;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneResponse;
import sybevel.posteapp.appbpol.model.ws.cgs.RecCGSResponse;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletRequest;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.network.registry.RegistrazioneFacade;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.ui.activity.autorizzazione.AutorizzazioneActivity;
import sybevel.posteapp.appbpol.ui.activity.autorizzazione.AutorizzazioneResultActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.NotificheDispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.syncwallet.AutorizzaSyncActivity;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.network.CgsApi;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

import retrofit2.Call;
import retrofit2.Response;
import sybevel.posteapp.appbpol.utils.EnvironmentUtils;

public class NotificationCenterActivity extends BaseActivity {

    //True once a notification has been handled, so the same intent isn't handled again
    private boolean handlingNotification = false;

    private static final String TAG = NotificationCenterActivity.class.getSimpleName();

    /**
     * Request code for the NotificheDispositiveActivity started by handlePfm; onActivityResult
     * matches the same value to either open MainActivity or finish.
     */
    private static final int RC_SHOW_LE_TUE_SPESE = 3336;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 120 clears the flag, so handleIntent routes getIntent()
        // again instead of skipping it.
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            handlingNotification = false;
            handleIntent(getIntent());
        }

        // Only an OK result that carries data opens MainActivity; both booleans default to false
        // when absent, and openMainActivity also finishes this activity.
        if (requestCode == RC_SHOW_LE_TUE_SPESE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    final boolean showLeTueSpeseFromNotifica = data.getBooleanExtra("show_le_tue_spese_from_notifica", false);
                    final boolean showLeTueSpese = data.getBooleanExtra("show_le_tue_spese", false);
                    openMainActivity(showLeTueSpese, showLeTueSpeseFromNotifica);
                }
            }
        }

        // Every result, including the ones handled above, is also passed on to the BaseFragment in
        // the container when there is one; instanceof already rejects null, so the first test only
        // guards the lookup.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null && getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof BaseFragment) {
            ((BaseFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container)).onActivityResult(requestCode, resultCode, data);
        }
        // A cancelled PFM result closes this activity, so leaving NotificheDispositiveActivity
        // does not return to this screen.
        if (requestCode == RC_SHOW_LE_TUE_SPESE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }

    }

    private void openMainActivity(final boolean showLeTueSpese, final boolean showLeTueSpeseFromNotifica) {
        // PfmDataManager is flagged for a refresh before MainActivity is launched with the PFM
        // choices.
        PfmDataManager.getInstance().setRefreshNeeded(true);
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setFlags replaces rather than adds, so the intent keeps only NEW_TASK and CLEAR_TASK,
        // which start MainActivity as the root of a new task and clear the current one; the same
        // holds in handleBooking and handleMeeting.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("extra_id", R.id.home);
        intent.putExtra("show_le_tue_spese", showLeTueSpese);
        intent.putExtra("show_le_tue_spese_from_notifica", showLeTueSpeseFromNotifica);
        startActivity(intent);
    }

    @Override
    protected int getToolbarId() {
        // Both toolbar id getters return the same view.
        return R.id.toolbar;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_notification_center;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlingNotification = false;
        AppLog.verbose(TAG, "onCreateTriggered");
        if (getIntent() != null) {
            // Device registration runs with the stored notification token whenever the activity is
            // created with an intent, before any notification is read.
            RegistrazioneFacade.initDevice(this, null, SessionManager.getInstance(this).getNotificationToken());
            NotificationData data = null;
            // A failed cast or unreadable extra is only logged; data stays null, nothing is
            // routed, and the activity stays open on its layout.
            try {
                data = (NotificationData) getIntent().getSerializableExtra(NotificationData.class.getName());
            } catch (Exception e) {
                AppLog.verbose(TAG, "Exception = " + e);
            }
            if (data != null) {
                handleIntent(getIntent());
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is routed first and the flag cleared afterwards, so a flag set while
        // routing it does not block the next intent.
        handleIntent(intent);
        handlingNotification = false;
    }

    private void handleIntent(Intent intent) {
        AppLog.verbose(TAG, "triggered");
        if (!handlingNotification) {
            NotificationData data = (NotificationData) intent.getSerializableExtra(NotificationData.class.getName());
            if (data != null) {
                // A notification with no type closes the activity at once, while a type that
                // matches no case does nothing and leaves it open.
                if (data.getTipoNotifica() == null) {
                    finish();
                    return;
                }
                switch (data.getTipoNotifica()) {
                    case "PULSANTEBANCOPOSTA":
                        handleBancoPostaButton(data);
                        handlingNotification = true;
                        break;
                    case "meetingId":
                        handleMeeting(data);
                        handlingNotification = true;
                        break;
                    case "pren":
                        handleBooking(data);
                        handlingNotification = true;
                        break;
                    case "pfm":
                        handlePfm(data);
                        // pfm leaves the flag false, so a later handleIntent call routes the same
                        // intent again without waiting for onActivityResult to clear it.
                        handlingNotification = false;
                        break;
                    case "SYNC_WALLET":
                        startSyncWallet(data);
                        handlingNotification = true;
                        break;
                    default:
                        break;
                }
            }
        }

    }

    private void startAuthorization(final NotificationData data) {
        // Only the failure and rejection callbacks hide this loading dialog; onSuccess finishes
        // the activity instead.
        DialogUtils.showLoading(this);
        AutorizzazioneRequest autorizzazioneRequest = new AutorizzazioneRequest();
        AutorizzazioneRequestBody body = new AutorizzazioneRequestBody();
        // Only the notification's transaction id is sent to look up the pending authorization.
        body.setTransactionId(data.getIdTransazione());
        autorizzazioneRequest.setBody(body);

        ServiceRequests.recuperaRichiestaAutorizzazione(this, autorizzazioneRequest, new ScaResponseCallback<AutorizzazioneResponse>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(NotificationCenterActivity.this, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                });

            }

            @Override
            public void onRejected(Response<AutorizzazioneResponse> response) {
                DialogUtils.hideLoading();
                AutorizzazioneResponse autorizzazioneReponse = response.body();
                // Reason PBL-1 opens the result screen with status value 4 and the server's detail
                // text. Any other reason shows that text in a dialog whose close button finishes
                // the activity.
                if ("PBL-1".equals(autorizzazioneReponse.getHeaderResponse().getCommandResultReason())) {
                    Intent intent = new Intent(NotificationCenterActivity.this, AutorizzazioneResultActivity.class);
                    intent.putExtra("EXTRA_SUCCESS", 4);
                    intent.putExtra("EXTRA_MESSAGE", autorizzazioneReponse.getHeaderResponse().getCommandResultDetails());
                    startActivity(intent);
                    finish();
                } else {
                    DialogUtils.showActionDialog(NotificationCenterActivity.this, getString(R.string.avviso), autorizzazioneReponse.getHeaderResponse()
                            .getCommandResultDetails(), getString(R.string.close), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Response<AutorizzazioneResponse> response) {
                finish();
                // The authorization body from the response goes to AutorizzazioneActivity under
                // autorizzazione_bpol.
                Intent intent = new Intent(NotificationCenterActivity.this, AutorizzazioneActivity.class);
                intent.putExtra("autorizzazione_bpol", response.body().getBody());
                startActivity(intent);
            }
        });
    }

    private void handleBancoPostaButton(final NotificationData data) {
        // This type checks readiness without a full login, which also sets up the SecureHolder
        // client. When the check fails, SplashActivity receives push set to this type together
        // with the original NotificationData.
        if (!isSessionReady(false)) {
            finish();
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("push", "PULSANTEBANCOPOSTA");
            intent.putExtra(NotificationData.class.getName(), data);
            startActivity(intent);
        } else {
            startAuthorization(data);
        }
    }

    private void handleBooking(final NotificationData data) {
        // Booking and meeting require a full login, that is, a non-empty session token when logged
        // in. Both then open MainActivity on the consulente section with the notification attached
        // and differ only in the push value sent to SplashActivity.
        if (!isSessionReady(true)) {
            finish();
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("push", "pren");
            intent.putExtra(NotificationData.class.getName(), data);
            startActivity(intent);
        } else {
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("extra_id", R.id.consulente);
            intent.putExtra(NotificationData.class.getName(), data);
            startActivity(intent);
        }
    }

    private void handlePfm(final NotificationData data) {
        // Unlike the other routes, the ready path keeps this activity open and waits for
        // RC_SHOW_LE_TUE_SPESE in onActivityResult.
        if (!isSessionReady(true)) {
            finish();
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("push", "pfm");
            intent.putExtra(NotificationData.class.getName(), data);
            startActivity(intent);
        } else {
            final Intent intent = new Intent(this, NotificheDispositiveActivity.class);
            final Bundle bundle = new Bundle();
            // The whole NotificationData is stored under EXTRA_PFM_ID_NOTIFICA, not only an id.
            bundle.putSerializable("EXTRA_PFM_ID_NOTIFICA", data);
            intent.putExtras(bundle);
            startActivityForResult(intent, RC_SHOW_LE_TUE_SPESE);
        }
    }

    private void handleMeeting(final NotificationData data) {
        if (!isSessionReady(true)) {
            finish();
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("push", "meetingId");
            intent.putExtra(NotificationData.class.getName(), data);
            startActivity(intent);
        } else {
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("extra_id", R.id.consulente);
            intent.putExtra(NotificationData.class.getName(), data);
            startActivity(intent);
        }
    }

    /**
     * With an active SessionManager session and isFullLoginRequired, a non-empty login token is
     * also required. With an active session and no full login required, the SecureHolder client is
     * first set up: the production file when EnvironmentUtils.isProduction(), otherwise the configuration
     * for the endpoint chosen in settings. Without an active session, a session cookie is enough.
     */
    private boolean isSessionReady(final boolean isFullLoginRequired) {
        if (SessionManager.getInstance(this).isLoggedIn()) {
            if (isFullLoginRequired) {
                return !TextUtils.isEmpty(AppSession.getInstance().getSessionToken());
            }
            // Only handleBancoPostaButton passes false, so each of its calls with a logged-in
            // session repeats this SecureHolder setup.
            if (EnvironmentUtils.isProduction()) {
                SecureHolderClient.initSecureHolder(BancoPostaApplication.getInstance(), "conf/jod_sca_property_prod.json");
            } else {
                // getWsList maps the stored ws_list value 0 to 4 to an environment and any other
                // integer to PRODUZIONE; with nothing stored, the default 2 gives COLLAUDO1, which
                // resolverConfigurazioneSecure turns into the configuration passed here.
                final ConstantsLogin.WS_LIST wsList = SettingsActivity.getWsList(this);
                SecureHolderClient.initSecureHolder(BancoPostaApplication.getInstance(), ConstantsLogin.resolverConfigurazioneSecure(wsList));

            }
            return true;
        } else {
            // Without a SessionManager login, an existing session cookie counts as ready whatever
            // isFullLoginRequired is, so booking, meeting and pfm accept it too.
            return SessionCookieJar.getSessionCookie() != null;
        }
    }

    private void startSyncWallet(final NotificationData data) {
        // As in startAuthorization, only the transaction id is sent; the response then leads to
        // AutorizzaSyncActivity, the CGS list, SplashActivity or an error dialog.
        DialogUtils.showLoading(this);
        SyncWalletRequest syncWalletRequest = new SyncWalletRequest();
        SyncWalletRequestBody body = new SyncWalletRequestBody();
        body.setTransactionId(data.getIdTransazione());
        syncWalletRequest.setBody(body);

        ServiceRequests.recuperaSyncWalletRequest(this, syncWalletRequest, new ScaResponseCallback<SyncWalletResponse>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(NotificationCenterActivity.this, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                });

            }

            @Override
            public void onRejected(Response<SyncWalletResponse> response) {
                SyncWalletResponse reponse = response.body();
                // A rejection without a body shows the connection error with no callback, so the
                // activity stays open after that dialog closes.
                if (reponse == null) {
                    DialogUtils.hideLoading();
                    DialogUtils.showConnectionError(NotificationCenterActivity.this, null);
                    return;
                }
                DialogUtils.hideLoading();
                // CGS-1 with no session cookie restarts from SplashActivity with EXTRA_HIDE_CGS
                // and the notification; with a cookie, the CGS list is fetched in place.
                if ("CGS-1".equals(reponse.getHeaderResponse().getCommandResultReason())) {
                    if (SessionCookieJar.getSessionCookie() == null) {
                        finish();
                        Intent intent = new Intent(NotificationCenterActivity.this, SplashActivity.class);
                        intent.putExtra("EXTRA_HIDE_CGS", true);
                        intent.putExtra(NotificationData.class.getName(), data);
                        startActivity(intent);
                    } else {
                        loadCgsList();
                    }
                } else {
                    DialogUtils.showActionDialog(NotificationCenterActivity.this, getString(R.string.avviso), reponse.getHeaderResponse()
                            .getCommandResultDetails(), getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // When there is no session cookie and AppUtils.hasNoTopActivity
                            // reports true, the app is restarted before this activity finishes.
                            if (SessionCookieJar.getSessionCookie() == null) {
                                if (AppUtils.hasNoTopActivity(NotificationCenterActivity.this)) {
                                    BancoPostaApplication.getInstance().restartApp();
                                }
                            }
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Response<SyncWalletResponse> response) {
                SyncWalletResponse reponse = response.body();
                if (reponse == null) {
                    DialogUtils.hideLoading();
                    DialogUtils.showConnectionError(NotificationCenterActivity.this, null);
                    return;
                }
                // A response without a body payload is shown as a connection error and leaves the
                // activity open; otherwise the payload goes to AutorizzaSyncActivity under
                // autorizza_sync.
                if (reponse.getBody() != null) {
                    Intent intent = new Intent(NotificationCenterActivity.this, AutorizzaSyncActivity.class);
                    intent.putExtra("autorizza_sync", reponse.getBody());
                    startActivity(intent);
                    finish();
                } else {
                    DialogUtils.hideLoading();
                    DialogUtils.showConnectionError(NotificationCenterActivity.this, null);
                }
            }
        });
    }

    private void loadCgsList() {

        DialogUtils.showLoading(this);
        CgsApi.fetchCgsIfActive(this, new CgsApi.RecCgsCallback() {
            @Override
            public void onRecCgs(boolean isSuccess, RecCGSResponse reponse) {
                DialogUtils.hideLoading();
                // A successful call that returns CGS entries opens the CGS screen without
                // finishing this activity. Otherwise the server's detail text is shown, and
                // closing that dialog finishes it.
                if (isSuccess && CgsApi.hasCgs(reponse)) {
                    CgsApi.openCgsActivity(NotificationCenterActivity.this, reponse.getBody().getCgsList());
                } else {
                    DialogUtils.showActionDialog(NotificationCenterActivity.this, getString(R.string.avviso), reponse.getHeaderResponse
                            ().getCommandResultDetails(), getString(R.string.close), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    });
                }


            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

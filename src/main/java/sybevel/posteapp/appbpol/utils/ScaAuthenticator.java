package sybevel.posteapp.appbpol.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.net.HttpCookie;
import java.util.List;

import org.syroto.mobile.android.openid.values.JodAuthResult;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.login.LoginFacade;
import sybevel.posteapp.melvetor.login.callback.LoginCallback;
import sybevel.posteapp.melvetor.login.network.model.Response;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.CountdownDialogFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

/**
 * Classe che si occupa di recuperare il challenge e, se tutto va a buon fine,
 * di eseguire il login.
 */

public class ScaAuthenticator {
    /**
     * Lazily created process-wide instance, so scaEnabled and retryAllowed are shared by all
     * callers.
     */
    private static ScaAuthenticator instance;
    private static final String logTag = ScaAuthenticator.class.getSimpleName();
    private boolean scaEnabled = true;
    /**
     * Only ever set to false below, so error code 5 can trigger at most one automatic retry for
     * the life of the singleton.
     */
    private boolean retryAllowed = true;

    public void setScaEnabled(boolean scaEnabled) {
        this.scaEnabled = scaEnabled;
    }

    /**
     * Indica se la Strong Costumer Authentication è abilidata per l'utente corrente o meno.
     *
     * @return <code>true</code> se è abilitata,
     * <code>false</code> altrimenti.
     */
    public boolean isScaEnabled() {
        // Read by ScaResponseCallback when it decides how to handle token errors.
        return scaEnabled;
    }

    ScaAuthenticator() {
    }

    /**
     * Ritorna l'instanza del singleton della classe
     *
     * @return instanza del singleton per ScaAuthenticator
     */
    public static ScaAuthenticator getInstance() {
        if (instance == null) {
            instance = new ScaAuthenticator();
        }
        return instance;
    }

    /**
     * Mostra il dialog con il timer di onboarding e notifica l'esito al chiamante
     *
     * @param activity      L'activity chiamante
     * @param listener      ScaInterface per interagire con il chiamante alla chiusura del dialog
     */
    public void showScaDialog(final Activity activity, final ScaUtils.SCAHelperSimpleInterface listener) {
        // The countdown length comes from the application's onboarding timer.
        CountdownDialogFragment dialog = new CountdownDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CountdownDialogFragment.timerArgKey, BancoPostaApplication.getOnboardingTimer());
        dialog.setArguments(bundle);
        dialog.setCallback(new ScaUtils.SCAHelperSimpleInterface() {
            @Override
            public void onFinish(boolean success) {
                // Dismisses the dialog before forwarding the result, so the listener never runs
                // with the dialog still shown.
                dialog.dismiss();
                listener.onFinish(success);
            }
        });
        // The activity must be a FragmentActivity, or this cast throws.
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "");
    }

    /**
     * Richiede la firma del challenge e, se va a buon fine, esegue il login
     * @param activity      L'activity chiamante
     * @param challengeCode string che identifica le informazioni dell'operazione di quale richiesta
     *                      di challenge si sta richiedendo(login in questo caso)
     * @param listener      ScaInterface per interagire con il chiamante quando si ricevono eventi
     *                      o callback dall'operazione
     */
    public void loginWithChallenge(final Activity activity, final String challengeCode, final ScaUtils.SCAHelperLoginInterface listener) {
        AppLogger.logDebug(logTag, "richiedo challengeSCA");
        // The signed challenge returned in data is what loginNew receives; on failure data carries
        // the error that is passed to gestioneErroriNew.
        SecureHolderClient.signAccessChallenge(activity, challengeCode, new ScaResultCallback() {
            @Override
            public void onResult(boolean success, String data) {
                AppLogger.logDebug(logTag, "Risposta SecureHolderFacade.LoginSignChallenge");

                if (success) {
                    AppLogger.logDebug(logTag, "challengeSCA OK, procedo con login");
                    LoginFacade.loginNew(activity, data, new LoginCallback() {

                        @Override
                        public void onSuccess(List<HttpCookie> cookies, JodAuthResult result) {
                            AppLogger.logDebug(logTag, "loginNew OK, procedo con login");
                            // The session is marked as SCA-enabled before the listener is told, so
                            // the listener already sees the flag set.
                            AppSession.getInstance().setScaEnabled(true);
                            // Reports code 0 on success; failures also use 0 for the generic
                            // cases, so the boolean is what tells them apart.
                            listener.onFinish(true, cookies, result.getxPi(), 0);
                        }

                        @Override
                        public void onError(String errorCode, String errorText) {
                            AppLogger.logInfo(logTag, "loginNew FALLITA");
                            AppLogger.logInfo(logTag, errorText);
                            // Hides the loading indicator before error handling, which may show
                            // its own dialog.
                            DialogUtils.hideLoading();
                            ScaUtils.gestioneErroriNew(activity, errorCode, new ScaUtils.SCAHelperErrorInterfaceNew() {
                                @Override
                                public void onFinish(int code) {
                                    if (code == 0) {
                                        listener.onFinish(false, null, null, code);
                                    } else if (code == 5 && retryAllowed) {
                                        retryAllowed = false;
                                        loginWithChallenge(activity, challengeCode, listener);
                                    } else
                                        listener.onFinish(false, null, null, code);
                                }
                            });
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // Network failures skip gestioneErroriNew and report code 0 directly.
                            AppLogger.logInfo(logTag, "loginNew FALLITA, errore di rete");
                            DialogUtils.hideLoading();
                            listener.onFinish(false, null, null, 0);
                        }

                        // Only the JodAuthResult variant of onSuccess is acted on here.
                        @Override
                        public void onSuccess(List<HttpCookie> cookies, String message, Response loginResponse) {
                            //Not used
                        }
                    });
                } else {
                    AppLogger.logInfo(logTag, "challengeSCA FALLITA, Errore generico");
                    DialogUtils.hideLoading();
                    // A failed challenge signature is never retried; its error code always goes
                    // back to the listener.
                    ScaUtils.gestioneErroriNew(activity, data, new ScaUtils.SCAHelperErrorInterfaceNew() {
                        @Override
                        public void onFinish(int code) {
                            listener.onFinish(false, null, null, code);
                        }
                    });
                }
            }
        });
    }
}

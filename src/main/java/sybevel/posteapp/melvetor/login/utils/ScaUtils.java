/*
 * Turns server answers about strong customer authentication into app outcomes. getStatoSCA maps an
 * onboarding check body to a STATUS and stores the remaining attempts in the shared AppSession.
 * handleTokenLevelError sorts token-level codes into three kinds. gestioneErroriNew handles a few
 * error codes itself and passes every other code to gestioneErrori, which shows a dialog, starts
 * CodeErrorActivity for a result, or does nothing. It then turns the three flags it gets back into
 * one int code. Callers learn the outcome only through the callback interfaces, and the error
 * screen's own result comes back to the activity under REQUEST_ERROR_SCA.
 */
package sybevel.posteapp.melvetor.login.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.net.HttpCookie;
import java.util.List;

import sybevel.posteapp.melvetor.login.network.model.sca.WalletVerificaOnboardingResponseBody;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.R;
import sybevel.posteapp.melvetor.utils.activity.CodeErrorActivity;
import sybevel.posteapp.melvetor.utils.error.ErrorCodeFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

/**
 * Classe comune all'SCA.
 */
public class ScaUtils {

    /**
     * getStatoSCA only ever returns LIGHT, FULL, SYNC, MIGRAZIONE, DELETE, QUATEREN, SCA_ENABLED or
     * WHITELIST_MODE; the other values are not produced by this class.
     */
    public enum STATUS {LIGHT, FULL, FULL_LIBRETTI, MIGRAZIONE, SYNC, DELETE, QUATEREN, SCA_ENABLED, ERROR, NETWORK_ERROR, NO_ONBORDABLE, WHITELIST_MODE};

    private static final String TAG = ScaUtils.class.getName();

    // MESSAGGIO ERROR CODE
    public static String EXTRA_CODE = "extra_code";
    /**
     * Skip-time value that getStatoSCA reads as whitelist mode rather than as a count of attempts.
     */
    private static int WHITELIST_CODE = 9999;
    /**
     * Request code used by every startActivityForResult call in gestioneErrori, so the calling
     * activity can tell the error screen's result apart from others.
     */
    public static final int REQUEST_ERROR_SCA = 2000;
    /**
     * Put under ARG_BUTTON_1_COLOR by every error screen that gestioneErrori launches.
     */
    public static int BOTTONE_TRANSAPARENT = 1;
    public static int BOTTONE_YELLOW = 0;
    /**
     * These values go under ARG_ERROR_TYPE and tell the error screen which case it shows. Type
     * 2040 is shared by CERT-ERR-1 and ACCOUNT-ERR-1, and 2020 by CERT-ERR-2 and ACCOUNT-ERR-2.
     */
    public static final int CERTIFICATO_NON_ATTIVO = 2010;
    public static final int LIMITE_DISPOSITIVI_ATTIVABILI = 2030;
    public static final int CERTIFICATO_TEMPORANEAMENTE_BLOCCATO = 2040;
    public static final int CERTIFICATO_NON_PIU_ATTIVO = 2050;
    public static final int CERTIFICATO_BLOCCATO = 2020;
    public static int SBLOCCA;

    // macchina a stati errore
    public static final int HANDLED = 0;
    /**
     * Result codes for SCAHelperErrorInterfaceNew. RESET is what gestioneErroriNew reports for
     * ERR-1.
     */
    public static final int RESET = 1;
    /**
     * Reported when gestioneErrori finds no screen for the code and flags it as blocking without
     * handling it.
     */
    public static final int BLOCKING = 2;
    /**
     * Reported only after the user presses the button on the wrong-PIN dialog.
     */
    public static final int RIPROVA = 3;
    public static final int ANNULLA = 4;
    /**
     * Reported for CE01.
     */
    public static final int RIPROVALOGIN = 5;
    /**
     * Reported for the literal code "404".
     */
    public static final int NOT_FOUND = 6;
    /**
     * Reported when no activity is available, before the error code is looked at.
     */
    public static final int UNKNOWN = 7;


    // STATO TOKEN
    public enum TOKEN_STATUS {TOKEN_HANDLED, TOKEN_ERR, TOKEN_NOERR};

    /**
     * chiave cache bacheca
     */
    public static final String chiaveScaBacheca = "https://idp.poste.it/L2";

    /**
     * JE-7 always gives TOKEN_ERR. IDP-L1 and IDP-L2 give TOKEN_ERR when bacheca is true and
     * TOKEN_HANDLED otherwise; for example ("IDP-L2", false) gives TOKEN_HANDLED. Any other code
     * gives TOKEN_NOERR. errorCode must not be null, since contentEquals is called on it directly.
     */
    public static TOKEN_STATUS handleTokenLevelError(final String errorCode, boolean bacheca){

        if(errorCode.contentEquals("JE-7")) {
            return TOKEN_STATUS.TOKEN_ERR;
        }
        if(errorCode.contentEquals("IDP-L1") || errorCode.contentEquals("IDP-L2"))
        {
            if(bacheca){
                return TOKEN_STATUS.TOKEN_ERR;
            }
            else {
                return TOKEN_STATUS.TOKEN_HANDLED;
            }
        }
        return TOKEN_STATUS.TOKEN_NOERR;
    }

    /**
     * Funzione utilizzata per stabilire lo stato dell'onboarding
     */
    public static STATUS getStatoSCA(final WalletVerificaOnboardingResponseBody body) {
        // A null body yields QUATEREN and leaves the session attempts untouched.
        STATUS status = STATUS.QUATEREN;

        if(body!=null) {

            // The whitelist check comes before the attempts are stored, so a skip time of 9999
            // returns WHITELIST_MODE and leaves the earlier AppSession attempts unchanged.
            if(body.getOnboardingRequiredSkipTime()==WHITELIST_CODE){
                return STATUS.WHITELIST_MODE;
            }
            else{
                // Any other skip time, including zero or a negative value, is stored as-is as the
                // attempt count.
                AppSession.getInstance().setAttempts(body.getOnboardingRequiredSkipTime());
            }

            // The flags are checked in a fixed priority order and the first true one wins. For
            // example, a body with onboarding and wallet sync both required gives FULL, not SYNC.
            // QUATEREN from work mode is reached only when all earlier flags are false, and a body
            // with no flags set gives SCA_ENABLED.
            if(body.isSh2LibSyncRequired()){
                status = STATUS.LIGHT;
            }
            else if (body.isOnboardingRequired()) {
                status = STATUS.FULL;
            }
            else if (body.isSyncWalletRequired()) {
                status = STATUS.SYNC;
            }
            else if (body.isMigrationRequired()) {
                status = STATUS.MIGRAZIONE;
            }
            else if (body.isDeletePosteIDRequired()) {
                status = STATUS.DELETE;
            }
            else if (body.isQuaterenWorkMode()) {
                status = STATUS.QUATEREN;
            }
            else {
                status = STATUS.SCA_ENABLED;
            }

            return status;

        }
        else {
            return status;
        }

    }

    /**
     * Interfaccia sca fatta apposta per la login.
     */
    public interface SCAHelperLoginInterface {
        public void onFinish(boolean effettuato, List<HttpCookie> cookies, String key, int stringresponseCode);
    }

    /**
     * Interfaccia sca fatta apposta per alcune funzionalità.
     */
    public interface SCAHelperSimpleInterface {
        public void onFinish(boolean effettuato);
    }

    /**
     * Interfaccia sca per la gestione delle errore.
     * @deprecated utilizzare gestioneErroriNew
     */
    @Deprecated
    public interface SCAHelperErrorInterface {
        public void onFinish(boolean handled, boolean error, boolean block);
    }

    /**
     * Interfaccia sca per la gestione delle errore.
     */
    public interface SCAHelperErrorInterfaceNew {
        /**
         * result is one of the int constants HANDLED to UNKNOWN declared above.
         */
        public void onFinish(int result);
    }

    /**
     * Funzione nuova per la gestione degli errori.
     * @param activity
     * @param errorCode
     * @param scaHelperErrorInterface
     */
    public static void gestioneErroriNew(Activity activity, String errorCode, final SCAHelperErrorInterfaceNew scaHelperErrorInterface) {

        // The callback must not be null. With a null activity it gets UNKNOWN at once and no UI is
        // shown.
        if(activity == null) {scaHelperErrorInterface.onFinish(UNKNOWN);return;}

        // errorCode must not be null here. PIN-ERR-3 is caught in this chain before it could reach
        // gestioneErrori, so callers of this method get RIPROVA for it instead of HANDLED.
        if (errorCode.contentEquals("CE01")) {
            // riprova login
            scaHelperErrorInterface.onFinish(RIPROVALOGIN);
        }
        else if (errorCode.contentEquals("404")) {
            // errore 404
            scaHelperErrorInterface.onFinish(NOT_FOUND);
        }
        else if (errorCode.contentEquals("ERR-1")) {
            // reset della situazione
            scaHelperErrorInterface.onFinish(RESET);
        }
        else if (errorCode.contentEquals("PIN-ERR-3")) {
            // onFinish is not called before this method returns. It runs only when the user
            // presses Riprova, after the dialog is dismissed; if the dialog is closed in another
            // way, no result is sent.
            DialogUtils.showActionDialog(activity, "Avviso", "Codice PosteID errato", "Riprova", new MaterialDialog.SingleButtonCallback() {
                @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                    scaHelperErrorInterface.onFinish(RIPROVA);
                }
            });
        }
        else {
            // Every code not matched above is passed to the older handler, and its three flags are
            // turned into a single result code.
            ScaUtils.gestioneErrori(activity, errorCode, new SCAHelperErrorInterface() {
                @Override
                public void onFinish(boolean handled, boolean error, boolean block) {
                    // handled is checked first, so a screen branch that reports (true, false,
                    // true) becomes HANDLED, not BLOCKING. An unknown code reports (false, false,
                    // true) and becomes BLOCKING.
                    if(handled){
                        scaHelperErrorInterface.onFinish(HANDLED);
                    }
                    else if(error){
                        scaHelperErrorInterface.onFinish(RESET);
                    }
                    else if(block){
                        scaHelperErrorInterface.onFinish(BLOCKING);
                    }
                }
            });
        }
    }

    /**
     * Funzione che gestisce gli errori.
     *
     * @param errorCode                 codice di errore
     * @param scaHelperErrorInterface   interfaccia per la gestione dell'errore
     * @deprecated utilizzare gestioneErroriNew
     */
    @Deprecated
    public static void gestioneErrori(final Activity activity, String errorCode, final SCAHelperErrorInterface scaHelperErrorInterface) {

        // A null activity is reported as all flags false, with no UI shown.
        if(activity == null) {scaHelperErrorInterface.onFinish(false, false, false);return;}

        // One intent is built up front. The branch that matches fills in its extras, and only the
        // screen branches launch it.
        final Intent intent = new Intent(activity, CodeErrorActivity.class);

        // A null code gets the same all-false report and no screen.
        if (errorCode == null) {
            scaHelperErrorInterface.onFinish(false, false, false);
            return;
        }

        // Each screen branch sets image, title, description, button text, button color and error
        // type, then starts CodeErrorActivity. It reports (true, false, true) straight away,
        // without waiting for the screen to close.
        if (errorCode.contentEquals("SH2-3") || errorCode.contentEquals("USER-ERR-2")) {
            intent.putExtra(ErrorCodeFragment.ARG_IMAGE_ID, R.drawable.non_piu_att);
            intent.putExtra(ErrorCodeFragment.ARG_TITLE, "Dispositivo non più attivo");
            intent.putExtra(ErrorCodeFragment.ARG_DESCRIPTION, "");
            intent.putExtra(ErrorCodeFragment.ARG_BUTTON_TEXT, "Chiudi");
            intent.putExtra(ErrorCodeFragment.ARG_BUTTON_1_COLOR, BOTTONE_TRANSAPARENT);
            intent.putExtra(ErrorCodeFragment.ARG_ERROR_TYPE, CERTIFICATO_NON_PIU_ATTIVO);
            activity.startActivityForResult(intent, REQUEST_ERROR_SCA);
            scaHelperErrorInterface.onFinish(true, false, true);
        }
        else if (errorCode.contentEquals("SH2-1") || errorCode.contentEquals("DEVICE-ERR-2")) {
            intent.putExtra(ErrorCodeFragment.ARG_IMAGE_ID, R.drawable.att_mail);
            intent.putExtra(ErrorCodeFragment.ARG_TITLE, "Limite dispositivi attivabili");
            intent.putExtra(ErrorCodeFragment.ARG_DESCRIPTION, "");
            intent.putExtra(ErrorCodeFragment.ARG_BUTTON_TEXT, "Chiudi");
            intent.putExtra(ErrorCodeFragment.ARG_BUTTON_1_COLOR, BOTTONE_TRANSAPARENT);
            intent.putExtra(ErrorCodeFragment.ARG_ERROR_TYPE, LIMITE_DISPOSITIVI_ATTIVABILI);
            activity.startActivityForResult(intent, REQUEST_ERROR_SCA);
            scaHelperErrorInterface.onFinish(true, false, true);
        }
        else if (errorCode.contentEquals("CERT-ERR-1")) {
            intent.putExtra(ErrorCodeFragment.ARG_IMAGE_ID, R.drawable.codice_bloccato);
            intent.putExtra(ErrorCodeFragment.ARG_TITLE, "Codice PosteID bloccato");
            intent.putExtra(ErrorCodeFragment.ARG_DESCRIPTION, "Codice bloccato per 20 minuti");
            intent.putExtra(ErrorCodeFragment.ARG_BUTTON_TEXT, "Chiudi");
            intent.putExtra(ErrorCodeFragment.ARG_BUTTON_1_COLOR, BOTTONE_TRANSAPARENT);
            intent.putExtra(ErrorCodeFragment.ARG_ERROR_TYPE, CERTIFICATO_TEMPORANEAMENTE_BLOCCATO);
            activity.startActivityForResult(intent, REQUEST_ERROR_SCA);
            scaHelperErrorInterface.onFinish(true, false, true);
        }
        else if (errorCode.contentEquals("CERT-ERR-2")) {
            intent.putExtra(ErrorCodeFragment.ARG_IMAGE_ID, R.drawable.codice_bloccato);
            intent.putExtra(ErrorCodeFragment.ARG_TITLE, "Codice PosteID bloccato");
            // The description comes from a string resource, so it follows the app's current
            // locale.
            intent.putExtra(ErrorCodeFragment.ARG_DESCRIPTION, activity.getString(R.string.sblocca_posteid_desc_sca));
            intent.putExtra(ErrorCodeFragment.ARG_BUTTON_TEXT, "Chiudi");
            intent.putExtra(ErrorCodeFragment.ARG_BUTTON_1_COLOR, BOTTONE_TRANSAPARENT);
            // Only CERT-ERR-2 and ACCOUNT-ERR-2 add ARG_EXTRA_CODE, set to the fragment's default
            // value. Both also use the CERTIFICATO_BLOCCATO type.
            intent.putExtra(ErrorCodeFragment.ARG_EXTRA_CODE, ErrorCodeFragment.DEFAULT_EXTRA_CODE);
            intent.putExtra(ErrorCodeFragment.ARG_ERROR_TYPE, CERTIFICATO_BLOCCATO);
            activity.startActivityForResult(intent, REQUEST_ERROR_SCA);
            scaHelperErrorInterface.onFinish(true, false, true);
        }
        else if (errorCode.contentEquals("SH2-2") || errorCode.contentEquals("USER-ERR-5")) {

            intent.putExtra(ErrorCodeFragment.ARG_IMAGE_ID, R.drawable.time);
            intent.putExtra(ErrorCodeFragment.ARG_TITLE, "E' necessario attendere l'attivazione del servizio");
            intent.putExtra(ErrorCodeFragment.ARG_DESCRIPTION, "");
            intent.putExtra(ErrorCodeFragment.ARG_BUTTON_TEXT, "Chiudi");
            intent.putExtra(ErrorCodeFragment.ARG_BUTTON_1_COLOR, BOTTONE_TRANSAPARENT);
            intent.putExtra(ErrorCodeFragment.ARG_ERROR_TYPE, CERTIFICATO_NON_ATTIVO);
            activity.startActivityForResult(intent, REQUEST_ERROR_SCA);
            scaHelperErrorInterface.onFinish(true, false, true);
        }
        else if (errorCode.contentEquals("PIN-ERR-3")) {
            DialogUtils.showActionDialog(activity, "Avviso", "Codice PosteID errato", "Riprova", new MaterialDialog.SingleButtonCallback() {
                @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                    // Reports handled but not blocking, and only after the user presses the
                    // button.
                    scaHelperErrorInterface.onFinish(true, false, false);
                }
            });
        }
        else if (errorCode.contentEquals("ACCOUNT-ERR-1")) {
            intent.putExtra(ErrorCodeFragment.ARG_IMAGE_ID, R.drawable.codice_bloccato);
            intent.putExtra(ErrorCodeFragment.ARG_TITLE, activity.getString(R.string.account_bloccato_temporaneamente_h1));
            intent.putExtra(ErrorCodeFragment.ARG_DESCRIPTION, activity.getString(R.string.account_bloccato_temporaneamente_h2));
            intent.putExtra(ErrorCodeFragment.ARG_BUTTON_TEXT, "Chiudi");
            intent.putExtra(ErrorCodeFragment.ARG_BUTTON_1_COLOR, BOTTONE_TRANSAPARENT);
            // The account lock reuses the temporarily-blocked certificate type, while its title
            // and description come from string resources.
            intent.putExtra(ErrorCodeFragment.ARG_ERROR_TYPE, CERTIFICATO_TEMPORANEAMENTE_BLOCCATO);
            activity.startActivityForResult(intent, REQUEST_ERROR_SCA);
            scaHelperErrorInterface.onFinish(true, false, true);
        }
        else if (errorCode.contentEquals("ACCOUNT-ERR-2")) {
            intent.putExtra(ErrorCodeFragment.ARG_IMAGE_ID, R.drawable.codice_bloccato);
            intent.putExtra(ErrorCodeFragment.ARG_TITLE, activity.getString(R.string.account_bloccato_temporaneamente_h1));
            intent.putExtra(ErrorCodeFragment.ARG_DESCRIPTION, activity.getString(R.string.account_bloccato_temporaneamente_h2));
            intent.putExtra(ErrorCodeFragment.ARG_BUTTON_TEXT, "Chiudi");
            intent.putExtra(ErrorCodeFragment.ARG_BUTTON_1_COLOR, BOTTONE_TRANSAPARENT);
            intent.putExtra(ErrorCodeFragment.ARG_EXTRA_CODE, ErrorCodeFragment.DEFAULT_EXTRA_CODE);
            intent.putExtra(ErrorCodeFragment.ARG_ERROR_TYPE, CERTIFICATO_BLOCCATO);
            activity.startActivityForResult(intent, REQUEST_ERROR_SCA);
            scaHelperErrorInterface.onFinish(true, false, true);
        }
        else {
            // Codes that match no branch show no UI and report blocking but unhandled, which
            // gestioneErroriNew turns into BLOCKING.
            scaHelperErrorInterface.onFinish(false, false, true);
        }

    }

}

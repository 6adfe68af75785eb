/*
 * Holds the wallet activation state as static fields and uses it to decide which screen runs when
 * the user asks to use a product. activateProduct first applies account and instrument checks,
 * then records the alias and use case and branches on the current state. It can start the feature,
 * start product enabling, start the sync request, or only refresh the state. updateWalletState
 * derives the state from the wallet response cached in BancoPostaApplication, and loadWallet
 * fetches a fresh response, stores it there and calls updateWalletState again. Screens that enable
 * or sync the product are started for result with request code 1501.
 */
package sybevel.posteapp.appbpol.utils.payment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.appcheck.CustomData;
import sybevel.posteapp.appbpol.model.appcheck.Funzionalita;
import sybevel.posteapp.appbpol.model.ws.wallet.Wallet;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequest;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponse;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponseBody;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.AbilitaCartaActivity;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.AbilitaLibrettoActivity;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.AbilitaProdottoPcrActivity;
import sybevel.posteapp.appbpol.ui.activity.assistenza.InfoActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.TipoBollettinoActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.TutorialBollettinoActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.ActivateProdottoActivitySCA;
import sybevel.posteapp.appbpol.ui.activity.syncwallet.RichiestaSyncActivity;
import sybevel.posteapp.appbpol.ui.barcode.BarcodeReaderActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;
import sybevel.posteapp.paymentsengine.PaymentsEngine;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

/**
 * Gestisce lo stato di attivazione del wallet. Memorizza lo stato di attivazione per una sola
 * finalità alla volta. Per finalità si intende l'alias e la feature previste dall'onboarding.
 */
public class WalletActivation {

    /**
     * Stato di attivazione
     */
    public enum ActivationState {
        /**
         * Il wallet non esiste su BE. Necessario procedere con la creazione
         */
        TO_CREATE,
        /**
         * Il wallet esiste ma non è attivo. Necessario procedere con la sincronizzazione
         */
        INACTIVE,
        /**
         * Il wallet è associato. Se contiene il prodotto si avvia la feature
         */
        ACTIVE,
        /**
         * Stato di attivazione corrente sconosciuto. Controllare lo stato prima di procedere
         */
        UNKNOWN
    }

    /**
     * Written only by reset and updateWalletState. ACTIVE and INACTIVE are set together with a
     * non-null wallet, and TO_CREATE together with a null one. Because of this, the ACTIVE branch
     * of activateProduct can dereference wallet.
     */
    private static ActivationState state = ActivationState.UNKNOWN;
    /**
     * Alias from the last activateProduct call that got past the instrument checks; reset leaves
     * it unchanged.
     */
    private static String alias;
    /**
     * Use case recorded at the same moment as alias, and also left unchanged by reset.
     */
    private static int useCase;
    /**
     * Wallet taken from the last cached or loaded response; null when no response has been read
     * yet, or when the response had no wallet.
     */
    private static Wallet wallet;

    /**
     * Clears only this class's copy and forces the next activateProduct into the UNKNOWN branch.
     * The response cached in BancoPostaApplication is left in place, so the next updateWalletState
     * rebuilds the state from that cache without a network call.
     */
    public static void reset() {
        wallet = null;
        state = ActivationState.UNKNOWN;
    }

    public static Wallet getWallet() {
        return wallet;
    }

    /**
     * Unlike updateWalletState, which reads the cache first, this always goes to the network. It
     * reports through the callback whether no wallet was held before the load.
     */
    public static void refreshWallet(FragmentActivity activity, WalletCallback callback) {
        loadWallet(activity, callback);
    }

    /**
     * True only when a wallet is held, it is associated, and it is flagged as the preferred
     * device; a missing or unassociated wallet gives false.
     */
    public static boolean isPreferredDevice() {
        if (wallet == null){
            return false;
        }
        if (!isAssociated()) {
            return false;
        }
        if (wallet.isDevicePreferito()){
            return true;
        }else {
            return false;
        }
    }

    public static boolean isAssociated() {
        if (wallet == null) {
            return false;
        }
        return wallet.isAssociato();
    }
    /**
     * Searches card aliases, then account aliases, then booklet aliases, and returns on the first
     * exact match. A missing or unassociated wallet gives false, and so does a null card list,
     * before the other two lists are read.
     */
    public static boolean containsAlias(String alias){
         if (wallet == null) {
             return false;
         }
        if (!wallet.isAssociato()) {
            return false;
        }
        if (wallet.getListaCarte() == null) {
            return false;
        }

        for (String s : wallet.getListaCarte()) {
            if (s.equals(alias)) {
                return true;
            }
        }
        for (String s : wallet.getListaConti()) {
            if (s.equals(alias)) {
                return true;
            }
        }
        for (String s : wallet.getListaLibretti()) {
            if (s.equals(alias)) {
                return true;
            }
        }
        return false;
    }

    public static ActivationState getState() {
        return state;
    }

    public static int getUseCase() {
        return useCase;
    }


    public static String getAlias() {
        return alias;
    }

    /**
     * Esegue l'attivazione prodotto
     *
     * @param activity la activity sorgente che avvia l'operazione
     * @param alias    l'alias del prodotto da attivare
     * @param useCase  la feature scatenante prevista dall'onboarding
     */
    public static void activateProduct(final FragmentActivity activity, final String alias, int useCase) {
        CustomData.FunzionalitaType type = null;

        // Blocks activation only when all three hold: access without the full check is not
        // allowed, the account status is 1, and the environment is not the stub one. The user then
        // sees a notice and nothing else runs.
        if (!AppUiUtils.checkAccessAllowed(activity, true) && SecureAccountHelper.checkAccountStatus(activity) == 1 && !AppUiUtils.isStubEnvironment(activity)) {
            DialogUtils.showActionDialog(activity, activity.getString(R.string.avviso), activity.getString(R.string.altri_certificati_wallet),
                    activity.getString(R.string.ok), null);
            return;
        }

        //controllo se il cellulare non è associato
        Strumento strumento = BancoPostaApplication.getInstance().findInstrument(alias);
        // A null instrument skips every check below and goes straight to the state switch.
        if (strumento != null) {
            // An instrument whose phone is not linked opens a help page with a post office search
            // button, instead of any wallet step, and records the screen view in both trackers.
            if (strumento.isCellulareNonAssociato()) {
                Intent intent = new Intent(activity, InfoActivity.class);
                intent.putExtra("VISUALIZZA_HELP", true);
                intent.putExtra("title", activity.getString(R.string.abbina_numero_title));
                intent.putExtra("BUTTON2TEXT", activity.getString(R.string.cerca_ufficio_postale));
                intent.putExtra("COLORESFONDO", R.color.white);
                intent.putExtra("PITTOGRAMMA", R.drawable.ic_phone_chain);
                intent.putExtra("TITLETEXT", activity.getString(R.string.abbina_numero));
                intent.putExtra("DESCRIPTIONTEXT", activity.getString(R.string.abbina_numero_desc));
                activity.startActivity(intent);
                //Adobe
                AdobeTracker.getInstance().track(AppPages.productEnableLinkPhone);
                AnalyticsTracker.track("abilita_prodotto/abbina_numero_telefono.app", "Abilita prodotto in app-abbina numero di telefono",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "Onboarding prodotti"));
                // Applies to an account that is not digital, has no active Postamat and is not
                // already in an associated wallet.
                return;
            } else if (strumento.isConto() && !strumento.isContoDigital() && !containsAlias( alias) && !strumento.isPostamatAttivo()) {
                //conto non digital e senza postamat attivo e non abilitato in app
                DialogUtils.showConfirmDialog(activity, activity.getString(R.string.attention), activity.getString(R.string.conto_old_no_postamat_desc), activity.getString(R.string.contattaci), activity.getString(R.string.close), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // Entry 0 is the domestic number and entry 1 the number for calls from
                        // abroad; onSelection below relies on this order.
                        List<String> letters = new ArrayList<>();
                        letters.add(activity.getString(R.string.numero_chiama_bancoposta) + " (Italia)");
                        letters.add(activity.getString(R.string.numero_chiama_bancoposta_estero) + " (Estero)");

                        new MaterialDialog.Builder(activity)
                                .items(letters)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                        String numero;
                                        // The selected index picks the raw number without its
                                        // label. For example, tapping the second entry dials the
                                        // number for calls from abroad.
                                        if (which == 0) {
                                            numero = activity.getString(R.string.numero_chiama_bancoposta);
                                        } else {
                                            numero = activity.getString(R.string.numero_chiama_bancoposta_estero);
                                        }

                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in; the user still has to place the call.
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        intent.setData(Uri.parse("tel:" + numero));
                                        activity.startActivity(intent);
                                        dialog.dismiss();
                                    }
                                }).negativeText(R.string.annulla).show();

                    }
                }, null);

                return;
            }else if (strumento != null && !containsAlias(alias) &&  strumento.isContoBloccato()){
                //solo conto bloccato non abilitato
                // apro messaggio
                Intent intent = new Intent(activity, InfoActivity.class);
                intent.putExtra("title", activity.getString(R.string.abilita_prodotto_in_app));
                intent.putExtra("BUTTON1TEXT", activity.getString(R.string.chiudi));
                intent.putExtra("BUTTON2TEXT", activity.getString(R.string.contattaci));
                intent.putExtra("COLORESFONDO", R.color.BackgroundGrey);
                intent.putExtra("PITTOGRAMMA", R.drawable.ic_impossibile_attivare);
                intent.putExtra("TITLETEXT", activity.getString(R.string.impossibile_abilitare));
                intent.putExtra("DESCRIPTIONTEXT", activity.getString(R.string.impossibile_abilitare_desc));
                activity.startActivity(intent);
                return;
            }

        }
        // Stored before the switch, so getAlias and getUseCase reflect this request even when the
        // UNKNOWN branch only refreshes the state.
        WalletActivation.alias = alias;
        WalletActivation.useCase = useCase;

        switch (WalletActivation.state) {
            //stato non ancora noto: aggiorno lo stato del wallet
            case UNKNOWN:
                SessionManager.getInstance(activity).setWalletSyncShown(false);
                SessionManager.getInstance(activity).setWalletCreateShown(false);
                SessionManager.getInstance(activity).setWalletActivationShown(false);
                SessionManager.getInstance(activity).setWalletOnboardingShown(false);
                updateWalletState(activity);
                break;
            //wallet non presente
            case TO_CREATE:
                SessionManager.getInstance(activity).setWalletSyncShown(false);
                SessionManager.getInstance(activity).setWalletCreateShown(false);
                SessionManager.getInstance(activity).setWalletActivationShown(false);
                SessionManager.getInstance(activity).setWalletOnboardingShown(false);
                //avvio l'abilitazione del prodotto
                startOnboarding(activity, alias, useCase);
                break;
            // The product must be both in the wallet and active to start the feature; any other
            // case goes back to onboarding.
            case ACTIVE:
                //wallet presente
                if (wallet.containsActive(alias)) {
                    //prodotto attivo nel wallet: avvio la feature
                    if (useCase == 6) {
                        /**
                         * Parte pagamento bollettino
                         */
                        //controllo il messaggio in caso di funzionalità disattivata
                        Funzionalita f = CustomData.getFunzionalitaByType(CustomData.FunzionalitaType.BOLLETTINO);
                        if (f != null && !f.isAbilitata()) {
                            DialogUtils.showMessage(activity, activity.getString(R.string.attention), f.getMessaggio(), f.getMessaggio());
                            return;
                        }

                        //controllo chiamata engine
                        boolean isCollaudo = !SettingsActivity.getWsList(activity).equals(ConstantsLogin.WS_LIST.PRODUZIONE);
                        boolean isStub = SettingsActivity.getWsList(activity).equals(ConstantsLogin.WS_LIST.STUB);

                        // The payments engine is initialised with the alias, endpoints, network
                        // client and session token before any bollettino screen starts.
                        PaymentsEngine.init(
                                activity,
                                alias,
                                AppUiUtils.checkAccessAllowed(activity, false) ? EndpointFactory.create(activity).getPaymentsUrl() : EndpointFactory.create(activity).getPaymentsUrl(),
                                AppUiUtils.checkAccessAllowed(activity, false) ? EndpointFactory.create(activity).getSecureAuthUrl() : EndpointFactory.create(activity).getAuthUrl(),
                                AppUiUtils.checkAccessAllowed(activity, false) ? EndpointFactory.create(activity).getSecureServicesUrl() : EndpointFactory.create(activity).getServicesUrl(),
                                BancoPostaApplication.getInstance().getNetworkClient(),
                                isCollaudo,
                                isStub,
                                "ABP",
                                AppSession.getInstance().getSessionToken()
                        );
                        // Defaults to the tutorial. Once the tutorial has been seen, the camera
                        // permission decides the next screen: with it granted, the barcode reader
                        // opens; with it denied, the bollettino type chooser opens with
                        // activity_result false.
                        Intent i = new Intent(activity, TutorialBollettinoActivity.class);
                        if (SessionManager.getInstance(activity).isTutorialBollettinoShown()) {
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                i = new Intent(activity, BarcodeReaderActivity.class);
                                i.putExtra("EXTRA_ALIAS", alias);
                                activity.startActivity(i);
                            } else {
                                i = new Intent(activity, TipoBollettinoActivity.class);
                                i.putExtra("EXTRA_ALIAS", alias);
                                i.putExtra("activity_result", false);
                                activity.startActivity(i);
                            }
                        } else {
                            i.putExtra("EXTRA_ALIAS", alias);
                            activity.startActivity(i);
                        }
                    } else {
                        // Maps use cases to feature toggles. For example, 1 and 233 both check
                        // RICARICAPOSTEPAY, and 10 and 15 both check BUONOFRUTTIFERO.
                        switch (useCase) {
                            case 1:
                            case 233:
                                type = CustomData.FunzionalitaType.RICARICAPOSTEPAY;
                                break;
                            case 2:
                                type = CustomData.FunzionalitaType.RICARICATELEFONO;
                                break;
                            case 3:
                                type = CustomData.FunzionalitaType.POSTAGIRO;
                                break;
                            case 5:
                                type = CustomData.FunzionalitaType.GIROFONDO;
                                break;
                            case 4:
                                type = CustomData.FunzionalitaType.INVIABONIFICO;
                                break;
                            case 10:
                            case 15:
                                type = CustomData.FunzionalitaType.BUONOFRUTTIFERO;
                                break;
                        }

                        //controllo il messaggio in caso di funzionalità disattivata
                        if (type != null) {
                            Funzionalita f = CustomData.getFunzionalitaByType(type);
                            // A feature that is switched off shows its own message and stops here;
                            // a feature with no entry passes.
                            if (f != null && !f.isAbilitata()) {
                                DialogUtils.showMessage(activity, activity.getString(R.string.attention), f.getMessaggio(), f.getMessaggio());
                                return;
                            }
                        }

                        Intent i = new Intent(activity, DispositiveActivity.class);
                        i.putExtra("EXTRA_ALIAS", alias);
                        i.putExtra("ONBOARDINGUSECASE", useCase);
                        activity.startActivity(i);
                    }

                }
                //avvio la registrazione se la carta non esiste nel wallet
                else {
                    startOnboarding(activity, alias, useCase);
                }
                break;
            // The use case sent on comes from the source activity's intent, defaulting to 0, and
            // not from the useCase argument.
            case INACTIVE:
                //il wallet esiste ma non è associato: parte la sincronizzazione
                SessionManager.getInstance(activity).setWalletSyncShown(false);
                SessionManager.getInstance(activity).setWalletCreateShown(false);
                SessionManager.getInstance(activity).setWalletActivationShown(false);
                SessionManager.getInstance(activity).setWalletOnboardingShown(false);
                Intent intent = new Intent(activity, RichiestaSyncActivity.class);
                if (activity.getIntent() != null) {
                    //passo lo use case di onboarding della activity sorgente
                    intent.putExtra("ONBOARDINGUSECASE", activity.getIntent().getIntExtra("ONBOARDINGUSECASE", 0));
                }
                activity.startActivityForResult(intent, 1501);
                break;
        }
    }

    /**
     * Full access with a found instrument whose type is not 2 uses the SCA activation screen;
     * every other case uses a screen specific to the product. Within that group, type 0 (reached
     * only without full access) opens the PCR screen and type 2 opens the booklet screen. Anything
     * else, including an instrument that was not found, opens the card screen.
     */
    private static void startOnboarding(FragmentActivity activity, String alias, int useCase) {
        /*
         * Senza accesso completo, con strumento non trovato o per i libretti si passa
         * all'abilitazione dedicata al tipo di prodotto
         */
        if (!AppUiUtils.checkAccessAllowed(activity, true)
                || BancoPostaApplication.getInstance().findInstrument(alias) == null
                || BancoPostaApplication.getInstance().findInstrument(alias).getTipo() == 2) {
            Intent intent = new Intent(activity, AbilitaCartaActivity.class);
            if (BancoPostaApplication.getInstance().findInstrument(alias) != null && BancoPostaApplication.getInstance().findInstrument(alias).getTipo() == 0) {
                intent = new Intent(activity, AbilitaProdottoPcrActivity.class);
            } else if (BancoPostaApplication.getInstance().findInstrument(alias) != null && BancoPostaApplication.getInstance().findInstrument(alias).getTipo() == 2) {
                intent = new Intent(activity, AbilitaLibrettoActivity.class);
            }
            // Both paths send action 201 and the alias and expect the result under 1501. Only the
            // product-specific path also forwards the source activity's onboarding use case.
            intent.putExtra("WALLET_ACTION", 201);
            intent.putExtra("EXTRA_ALIAS", alias);
            if (activity.getIntent() != null) {
                //passo lo use case di onboarding della activity sorgente
                intent.putExtra("ONBOARDINGUSECASE", activity.getIntent().getIntExtra("ONBOARDINGUSECASE", 0));
            }

            activity.startActivityForResult(intent, 1501);
        } else {
            Intent intent = new Intent(activity, ActivateProdottoActivitySCA.class);
            // Use case 9 is the only one that sets onboarding_from_obbligatorio to true.
            if (useCase == 9) {
                intent.putExtra("onboarding_from_obbligatorio", true);
            } else {
                intent.putExtra("onboarding_from_obbligatorio", false);
            }
            intent.putExtra("WALLET_ACTION", 201);
            intent.putExtra("EXTRA_ALIAS", alias);
            activity.startActivityForResult(intent, 1501);
        }
    }

    /**
     * Reads the response cached in BancoPostaApplication. The local variable shadows the static
     * field, which is why the assignments below qualify it with the class name.
     */
    public static void updateWalletState(FragmentActivity activity) {
        WalletResponseBody wallet = BancoPostaApplication.getInstance().getWallet();
        // With nothing cached, it loads from the network and leaves the state unchanged for now.
        // On success, loadWallet caches the body and calls this method again, and that second call
        // takes one of the other two branches.
        if (wallet == null) {
            loadWallet(activity, null);
        } else if (wallet.getWallet() == null) {
            WalletActivation.state = ActivationState.TO_CREATE;
            //resetto anche i vari stati
            SessionManager.getInstance(activity).setWalletSyncShown(false);
            SessionManager.getInstance(activity).setWalletCreateShown(false);
            SessionManager.getInstance(activity).setWalletActivationShown(false);
            SessionManager.getInstance(activity).setWalletOnboardingShown(false);
            WalletActivation.wallet = null;
        }else if(wallet!=null && wallet.getWallet()!=null) {
            Wallet w = wallet.getWallet();
            // Only an associated wallet becomes ACTIVE and has its id saved as the last wallet; an
            // unassociated one becomes INACTIVE with its flags cleared.
            if (w.isAssociato()) {
                WalletActivation.state = ActivationState.ACTIVE;
                AppPreferences.getInstance(activity).setLastWallet(w.getId());
            } else {
                SessionManager.getInstance(activity).setWalletSyncShown(false);
                SessionManager.getInstance(activity).setWalletOnboardingShown(false);
                SessionManager.getInstance(activity).setWalletCreateShown(false);
                SessionManager.getInstance(activity).setWalletActivationShown(false);
                WalletActivation.state = ActivationState.INACTIVE;
            }
            WalletActivation.wallet = w;
        }

    }

    /**
     * A loading dialog is shown for the whole request, and each result path hides it.
     */
    private static void loadWallet(final FragmentActivity activity, final WalletCallback callback) {
        DialogUtils.showLoading(activity);
        WalletRequest request = new WalletRequest();
        request.setBody(new WalletRequestBody());
        WalletSyncService.loadWallet(activity, new WalletSyncService.ResponseCallback<WalletResponse>() {
            @Override
            public void onResult(boolean result, WalletResponse response) {
                if (result) {
                    DialogUtils.hideLoading();
                    // startSync is true when this class held no wallet before the response
                    // arrived, for example on the first load or after reset. It is computed before
                    // updateWalletState can replace the wallet.
                    boolean startSync = false;
                    if (WalletActivation.getWallet() == null) {
                        startSync = true;
                    }
                    // The body must be cached before updateWalletState runs, because that method
                    // reads the cache and would otherwise call loadWallet again.
                    BancoPostaApplication.getInstance().setWallet(response.getBody());
                    WalletActivation.updateWalletState(activity);
                    if (callback != null) {
                        callback.onResult(startSync);
                    }
                } else {
                    // Both failure paths report false to any callback, hide the loading dialog and
                    // show a connection error; the state and the cache are left untouched.
                    if (response == null) {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(activity, null);
                    } else {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(activity, null);
                    }
                }
            }
        });
    }


    /**
     * Receives true only after a successful load that began with no wallet held. It receives false
     * after a failure or when a wallet was already present.
     */
    public interface WalletCallback {
        void onResult(boolean startSync);
    }
}

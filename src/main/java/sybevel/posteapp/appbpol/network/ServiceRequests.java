/*
 * Turns each app operation into one asynchronous Retrofit call: a method picks a base URL from
 * EndpointFactory, gets a typed API interface from RetrofitFactory (or from NetworkClientFactory
 * for the office calls), invokes one method on it and enqueues the call with the caller's
 * Callback. Most requests carry a fresh key from buildXKey, which is null while the app is
 * unregistered. Many methods choose between two endpoints through AppUiUtils.checkAccessAllowed,
 * which is asked again on every call. loginBasic, requestPhoneLogin and resolveCodiceFiscale first
 * run initAndRegisterDevice's chain of device initialisation and then app registration when the
 * app is not yet registered. Apart from its log tag, the class keeps no state.
 */
package sybevel.posteapp.appbpol.network;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.syroto.mobile.android.xkey.XKeyFacade;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.model.appcheck.AppCheckRequest;
import sybevel.posteapp.appbpol.model.appconfig.AppConfigRequest;
import sybevel.posteapp.appbpol.model.appconfig.AppConfigResponse;
import sybevel.posteapp.appbpol.model.infoConsulente.AppuntamentoRequest;
import sybevel.posteapp.appbpol.model.infoConsulente.SaldoNuovaLiquiditaRequest;
import sybevel.posteapp.appbpol.model.pfm.allegatiPfm.RequestUploadRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.EseguiModificaAbilitazioniRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera.RecuperaAbilitazioniRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica.VerificaModificaAbilitazioniRequest;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneRequest;
import sybevel.posteapp.appbpol.model.ws.bacheca.CategoriesResponse;
import sybevel.posteapp.appbpol.model.ws.bacheca.SearchRequest;
import sybevel.posteapp.appbpol.model.ws.bacheca.ServicesResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.BfpEmettibiliRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.EmissioneBfpRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.InfoTagliRimborsoRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniAggregataRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.RimborsoBuonoRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.ValoreRimborsoRequest;
import sybevel.posteapp.appbpol.model.ws.cgs.RecCGSRequest;
import sybevel.posteapp.appbpol.model.ws.cgs.SalvaCGSRequest;
import sybevel.posteapp.appbpol.model.ws.challenge.ChallengeRequest;
import sybevel.posteapp.appbpol.model.ws.challenge.ChallengeResponse;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.EliminaWalletRequest;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.SendOtpEliminaWalletRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.AssociaIbanLibrettoRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.AssociaLibrettoWalletRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.AttivaOffertaSuperSmartRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.DisattivaOffertaSuperSmartRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.InitAssociaLibrettoWalletLightRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.InitAssociaLibrettoWalletNormaleRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaIbanAssociatiLibrettoRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaLibrettiRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaMovimentiLibrettoRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.OfferteSuperSmartAttivabiliRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.OfferteSuperSmartAttiveRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.RevocaIbanLibrettoRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.VerificaCodiceAppLibrettoRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.VerificaOnboardingLibrettoRequest;
import sybevel.posteapp.appbpol.model.ws.lista_prodotti.ListaProdottiRequest;
import sybevel.posteapp.appbpol.model.ws.listaattivita.ListaAttivitaRequest;
import sybevel.posteapp.appbpol.model.ws.nazioni.NazioniRequest;
import sybevel.posteapp.appbpol.model.ws.notificationtoken.UpdateNotificationTokenRequest;
import sybevel.posteapp.appbpol.model.ws.otp_retry.OtpRetryBodyRequest;
import sybevel.posteapp.appbpol.model.ws.otp_retry.OtpRetryRequest;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDRequest;
import sybevel.posteapp.appbpol.model.ws.privacy.EmptyRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.comune.ComuneRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.confermaregistrazione.ConfermaRegistrazioneRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.province.ProvinceRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.recuperacgs.RecuperaCGSRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.recuperadati.RecuperaDatiRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.risoluzionecodicefiscale.RisoluzioneCFRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.setconsensi.SetConsensiRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.verificacodicefiscale.VerificaCFRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.verificapassword.VerificaPasswordRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.bonifico.BonificoRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.GiroFondoRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.postagiro.PostagiroRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.postepay.RicaricaPostePayRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.sim.RicaricaSimRequest;
import sybevel.posteapp.appbpol.model.ws.rubrica.RubricaRequest;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaRequest;
import sybevel.posteapp.appbpol.model.ws.sconti.RendicontazioneRequest;
import sybevel.posteapp.appbpol.model.ws.sconti.ScontiRequest;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpRequest;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletRequest;
import sybevel.posteapp.appbpol.model.ws.wallet.MigraRequestSCA;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequest;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequestSCA;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.network.registry.RegistrazioneFacade;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.CooldownCache;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.melvetor.SecureHolder.model.DataPushPendingResponse;
import sybevel.posteapp.melvetor.login.LoginFacade;
import sybevel.posteapp.melvetor.login.callback.LoginCallback;
import sybevel.posteapp.melvetor.login.network.model.basiclogin.BasicLoginRequest;
import sybevel.posteapp.melvetor.login.network.model.phonelogin.RequestPhoneLoginRequest;
import sybevel.posteapp.melvetor.login.network.model.phonelogin.ValidatePhoneLoginRequest;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.SessionLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every member is static and every request method returns void. Callers learn the outcome only
 * through the Callback they pass, or through a LoginCallback in loginBasic, and never through a
 * return value. The one exception is buildXKey, which returns its key directly.
 */
public class ServiceRequests {

    /**
     * Shared log tag used in three places: by buildXKey's error log, by the debug line in
     * requestPhoneLogin and by the failure log in sendDataPushPending.
     */
    private static final String logTag = "sybevel.posteapp.appbpol.network.m";

    /* Questo metodo costruisce la x-key; null se l'app non risulta registrata */
    public static String buildXKey(Context context) {
        // The context parameter is never read. Both the registration check and the key generator
        // use the application singleton from BancoPostaApplication. Besides the unregistered case,
        // the result also stays null when the generator throws.
        String xKey = null;
        // The registration flag is read on every call, and nothing is cached here. The first call
        // made after the flag turns true therefore already gets a key.
        if (AppPreferences.getInstance( BancoPostaApplication.getInstance() ).isRegistered()){
            try {
                // A new key is generated for each request, because every caller invokes buildXKey
                // inside the argument list of the request it is about to send.
                xKey= XKeyFacade.getInstance(BancoPostaApplication.getInstance()).generateXKey();
            } catch (Exception e) {
                // Any exception from the generator is logged and swallowed, so the method returns
                // null instead of throwing. The callers then still send their request with that
                // null value.
                AppLog.errorWithThrowable(logTag, e.getLocalizedMessage(), e);
            }
        }

        return  xKey;
    }

    /**
     * Fetches card movements for the given SaldoListaRequest. The callback is raw, so the body
     * type it receives is whatever ProductMovementsApi.listCardMovements declares.
     */
    public static void fetchMovimentiCarta(Context context, SaldoListaRequest saldoListaRequest, Callback callback) {
        // Most methods below follow this pattern. The ternary evaluates only the chosen branch, so
        // EndpointFactory.create runs once per call. checkAccessAllowed is asked again every time,
        // so two consecutive calls can reach different hosts if its answer changes. When access is
        // allowed the call goes to altVersionedEndpoint("v1"); otherwise it goes to
        // versionedEndpoint("v2").
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).altVersionedEndpoint("v1"): EndpointFactory.create(context).versionedEndpoint("v2");
        // This is the nine-argument createService overload with both trailing flags false; the
        // seven-argument overload appears elsewhere in the class. A service instance is requested
        // anew on every call. enqueue hands the call to Retrofit's asynchronous dispatcher, so
        // this method returns before any network work finishes.
        RetrofitFactory.createService(context, BASE_URL, false,
                ProductMovementsApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).listCardMovements(buildXKey(context),saldoListaRequest).enqueue(callback);
    }

    /**
     * Uses the same base-URL rule as fetchMovimentiCarta. Only the API method differs: account
     * movements instead of card movements.
     */
    public static void fetchMovimentiConto(Context context, SaldoListaRequest saldoListaRequest, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).altVersionedEndpoint("v1"): EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false,
                ProductMovementsApi.class, null,
                null,RetrofitFactory.ResponseFormat.JSON,false, false ).listAccountMovements(buildXKey(context),saldoListaRequest).enqueue(callback);

    }

    /**
     * Requests a challenge through PosteIdService.getChallenge, with a ChallengeRequest body
     * supplied by the caller.
     */
    public static void requestChallenge(Context context, ChallengeRequest body, Callback callback) {
        // When access is allowed, challenge requests go to challengeEndpoint; otherwise they go to
        // posteIdEndpoint. verifyPosteIdChallenge uses the same pair, so a challenge and its
        // verification follow one rule as long as the access answer does not change in between.
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).challengeEndpoint(): EndpointFactory.create(context).posteIdEndpoint();
        // Uses the nine-argument overload with both flags false. fetchPosteId, unlockPosteId and
        // the three enrollment methods use the seven-argument overload of the same service
        // instead.
        RetrofitFactory.createService(context, BASE_URL, false, PosteIdService.class,null, null, RetrofitFactory.ResponseFormat.JSON,false,false).getChallenge(buildXKey(context),body).enqueue(callback);
    }

    /**
     * First call of a pair with confirmBonifico. Both take a BonificoRequest and share this
     * base-URL rule; this one calls verifyBonifico, while confirmBonifico calls executeBonifico.
     */
    public static void transferBonifico(Context context, BonificoRequest body, Callback callback) {
        // The rule is evaluated separately for each step. A verify and its confirm therefore reach
        // the same host only if checkAccessAllowed answers the same way both times.
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).altVersionedEndpoint("v1"): EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false,
                TransferRechargeApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).verifyBonifico(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Nothing from the verify step is kept in this class. Whatever the execute call needs has to
     * travel in the BonificoRequest the caller passes here.
     */
    public static void confirmBonifico(Context context, BonificoRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).altVersionedEndpoint("v1"): EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false,
                TransferRechargeApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).executeBonifico(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Reads the list of nations through RegistrazioneApi.getNazioni, with the caller's
     * NazioniRequest body and an X-Key.
     */
    public static void fetchNazioni(Context context, NazioniRequest body, Callback callback) {
        // No access check is made here: the registration endpoint is fixed. This call uses the
        // seven-argument overload, unlike recoverData, fetchProvince, fetchComune and recoverCgs,
        // which use the nine-argument one with both flags false.
        String BASE_URL = EndpointFactory.create(context).registrazioneEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                RegistrazioneApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON).getNazioni(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Fetches a certificate through PosteIdService.getPosteIdCertificate, sending the caller's
     * PosteIDRequest and an X-Key.
     */
    public static void fetchPosteId(Context context, PosteIDRequest body, Callback callback) {
        // The posteIdEndpoint is fixed and no access check is made. requestChallenge, by contrast,
        // uses this same endpoint only as its fallback.
        String BASE_URL = EndpointFactory.create(context).posteIdEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, PosteIdService.class,null, null, RetrofitFactory.ResponseFormat.JSON).getPosteIdCertificate(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Verify step of a pair. confirmRechargePostePay sends the same RicaricaPostePayRequest type
     * to executePostePayRecharge through the same rule.
     */
    public static void rechargePostePay(Context context, RicaricaPostePayRequest body, Callback callback) {
        // Same rule as the movement and transfer calls: altVersionedEndpoint("v1") when access is
        // allowed, versionedEndpoint("v2") otherwise.
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).altVersionedEndpoint("v1"): EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false,
                TransferRechargeApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).verifyPostePayRecharge(buildXKey(context),body).enqueue(callback);
    }

    public static void confirmRechargePostePay(Context context, RicaricaPostePayRequest body, Callback callback) {
        // The rule is repeated here rather than shared with rechargePostePay. A change to the
        // routing of one of them has to be copied to the other by hand.
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).altVersionedEndpoint("v1"): EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false,
                TransferRechargeApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).executePostePayRecharge(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Lists the operators available for SIM recharges; the caller passes a RicaricaSimRequest for
     * this call as well.
     */
    public static void fetchOperatoriSim(Context context, RicaricaSimRequest body, Callback callback) {
        // The three SIM methods use primaryEndpoint or secondaryEndpoint, not the versioned
        // endpoints used by the transfer and card-recharge calls. All three take a
        // RicaricaSimRequest.
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                TransferRechargeApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).listSimRechargeOperators(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Verify step of the SIM recharge. confirmRechargeSim is its execute counterpart, with the
     * same routing and request type.
     */
    public static void rechargeSim(Context context, RicaricaSimRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                TransferRechargeApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).verifySimRecharge(buildXKey(context),body).enqueue(callback);
    }

    public static void confirmRechargeSim(Context context, RicaricaSimRequest body, Callback callback) {
        // Apart from calling executeSimRecharge, this method matches rechargeSim line for line.
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                TransferRechargeApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).executeSimRecharge(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Verify step of a pair. confirmPostagiro uses the same request type with executePostagiro.
     */
    public static void postagiro(Context context, PostagiroRequest body, Callback callback) {
        // Same alt "v1" / versioned "v2" rule as the card-movement and bonifico calls, with the
        // access flag false.
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).altVersionedEndpoint("v1") : EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false,
                TransferRechargeApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).verifyPostagiro(buildXKey(context),body).enqueue(callback);
    }

    /**
     * The routing is evaluated again here. It matches postagiro only while checkAccessAllowed
     * keeps giving the same answer between the two calls.
     */
    public static void confirmPostagiro(Context context, PostagiroRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).altVersionedEndpoint("v1") : EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false,
                TransferRechargeApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).executePostagiro(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Verify step whose API variant is chosen by flowtype. confirmGiroFondo takes the same codes
     * for the matching execute variants.
     */
    public static void giroFondo(Context context, GiroFondoRequest body, Callback callback, int flowtype) {
        // The service is built before the flow type is inspected, so it is created even when no
        // case of the switch matches.
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        TransferRechargeApi apiService = RetrofitFactory.createService(context, BASE_URL, false,
                TransferRechargeApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false );
        // flowtype selects one of three API methods: 0 goes to verifyGiroFondoDrCc, 1 to
        // verifyGiroFondoDrDr and 2 to verifyGiroFondo. Any other value, for example 3 or -1,
        // matches no case. In that case nothing is enqueued and the callback is never invoked, so
        // callers must pass 0, 1 or 2.
        switch (flowtype){
            case 0:
                apiService.verifyGiroFondoDrCc(buildXKey(context),body).enqueue(callback);
                break;
            case 1:
                apiService.verifyGiroFondoDrDr(buildXKey(context),body).enqueue(callback);
                break;
            case 2:
                apiService.verifyGiroFondo(buildXKey(context),body).enqueue(callback);
                break;
        }
    }

    /**
     * Execute counterpart of giroFondo, with the same primary/secondary routing and the same
     * GiroFondoRequest type.
     */
    public static void confirmGiroFondo(Context context, GiroFondoRequest body, Callback callback, int flowtype) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        TransferRechargeApi apiService = RetrofitFactory.createService(context, BASE_URL, false,
                TransferRechargeApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false);
        // Uses the same numbering as giroFondo, mapped to the execute variants. The verify and
        // confirm calls for one operation must pass the same flowtype to reach matching variants;
        // for example, 1 maps to verifyGiroFondoDrDr and then to executeGiroFondoDrDr. An
        // unmatched value again sends nothing.
        switch (flowtype){
            case 0:
                apiService.executeGiroFondoDrCc(buildXKey(context),body).enqueue(callback);
                break;
            case 1:
                apiService.executeGiroFondoDrDr(buildXKey(context),body).enqueue(callback);
                break;
            case 2:
                apiService.executeGiroFondo(buildXKey(context),body).enqueue(callback);
                break;
        }
    }

    /**
     * The six address-book methods below share the TransferRechargeApi service and
     * primary/secondary selection with the access flag false. Each takes a RubricaRequest.
     */
    public static void fetchRubricaPostepay(Context context, RubricaRequest body, Callback callback) {
        // The methods of this group differ only in which list they read or clear: the PostePay,
        // Postagiro or Bonifici address book.
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                TransferRechargeApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).getPostePayAddressBook(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Deletion uses the same request type as the fetch. What gets deleted is described by the
     * caller's RubricaRequest, not by any parameter of this method.
     */
    public static void deleteRubricaPostepay(Context context, RubricaRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                TransferRechargeApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).deletePostePayAddressBook(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Reads the Postagiro address book; deleteRubricaPostagiro is its delete counterpart on the
     * same service.
     */
    public static void fetchRubricaPostagiro(Context context, RubricaRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                TransferRechargeApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).getPostagiroAddressBook(buildXKey(context),body).enqueue(callback);
    }

    public static void deleteRubricaPostagiro(Context context, RubricaRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                TransferRechargeApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).deletePostagiroAddressBook(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Reads the Bonifici address book; deleteRubricaBonifici is its delete counterpart on the same
     * service.
     */
    public static void fetchRubricaBonifici(Context context, RubricaRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                TransferRechargeApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).getBonificiAddressBook(buildXKey(context),body).enqueue(callback);
    }

    public static void deleteRubricaBonifici(Context context, RubricaRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                TransferRechargeApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).deleteBonificiAddressBook(buildXKey(context),body).enqueue(callback);
    }
    /**
     * Lists products through ProductMovementsApi.listProducts, with the caller's
     * ListaProdottiRequest body and an X-Key.
     */
    public static void fetchListaProdotti(Context context, ListaProdottiRequest body, Callback callback) {
        // The fallback here is versionedEndpoint("v3"), not secondaryEndpoint. With access
        // disallowed, product listing therefore goes to the "v3" path while the movement calls go
        // to "v2".
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).versionedEndpoint("v3");
        RetrofitFactory.createService(context, BASE_URL, false,
                ProductMovementsApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).listProducts(buildXKey(context), body).enqueue(callback);
    }

    /**
     * Most wallet calls pass true to checkAccessAllowed; recoverWallet and setDevicePreferito pass
     * false. Keep the flag as it is per method when adding calls.
     */
    public static void initAssociaCartaWallet(Context context, WalletRequest body, Callback callback) {
        // Init step of the card association. associaCartaWallet sends the follow-up call with the
        // same WalletRequest type and the same endpoint rule.
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                WalletApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).initAssociaCartaWallet(buildXKey(context), body).enqueue(callback);
    }

    /**
     * Pairs with initAssociaCartaWallet: same routing and request type, but it calls
     * WalletApi.associaCartaWallet instead of the init method.
     */
    public static void associaCartaWallet(Context context, WalletRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                WalletApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).associaCartaWallet(buildXKey(context), body).enqueue(callback);
    }

    public static void recoverWallet(Context context, WalletRequest body, Callback callback) {
        // The cooldown timestamp for wallet recovery is touched before the request is even built.
        // It is therefore recorded even if the call later fails or never reaches the server.
        CooldownCache.touch(CooldownCache.CooldownKey.RECUPERA_WALLET);
        // The fallback is versionedEndpoint("v2"). The other WalletApi calls in this class fall
        // back to secondaryEndpoint, or use it directly.
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false,
                WalletApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).recuperaDatiWallet(buildXKey(context), body).enqueue(callback);
    }

    /**
     * initAssociaContoWalletByPcr, fetchNumeriCertificatiByPcr, initAssociaContoWalletByPcrSendOtp
     * and associaContoWalletByPcr share identical routing and the WalletRequest type. Only the
     * WalletApi method changes between them.
     */
    public static void initAssociaContoWalletByPcr(Context context, WalletRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                WalletApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).initAssociaContoWalletByPcr(buildXKey(context), body).enqueue(callback);
    }

    public static void fetchNumeriCertificatiByPcr(Context context, WalletRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                WalletApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).listaNumeriCertificatiByPcr(buildXKey(context), body).enqueue(callback);
    }

    public static void initAssociaContoWalletByPcrSendOtp(Context context, WalletRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                WalletApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).initAssociaContoWalletByPcrSendOtp(buildXKey(context), body).enqueue(callback);
    }

    public static void associaContoWalletByPcr(Context context, WalletRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                WalletApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).associaContoWalletByPcr(buildXKey(context), body).enqueue(callback);
    }

    /**
     * Same routing as the PCR methods. associaContoWalletByCodiceDigital is the matching second
     * call, on the same WalletApi service.
     */
    public static void initAssociaContoWalletByCodiceDigital(Context context, WalletRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                WalletApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).initAssociaContoWalletByCodiceDigital(buildXKey(context), body).enqueue(callback);
    }

    public static void associaContoWalletByCodiceDigital(Context context, WalletRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                WalletApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).associaContoWalletByCodiceDigital(buildXKey(context), body).enqueue(callback);
    }

    public static void setDevicePreferito(Context context, WalletRequest body, Callback callback) {
        // Falls back to secondaryEndpoint, unlike recoverWallet, which also passes false but falls
        // back to a versioned endpoint.
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                WalletApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).setDevicePreferito(buildXKey(context), body).enqueue(callback);
    }

    /**
     * Resends an OTP through OtpRetryApi, using a body supplied by the caller.
     */
    public static void retryOtp(Context context, OtpRetryRequest body, Callback callback) {
        // The fallback here is otpEndpoint. retryLibrettoOtp, by contrast, builds its own empty
        // body and sends it through BookletApi on a versioned endpoint.
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).otpEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                OtpRetryApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).resendOtp(buildXKey(context), body).enqueue(callback);
    }

    /**
     * Reads CGS data through CgsApi.recoverCgs. That is a different route from this class's own
     * recoverCgs method, which goes to RegistrazioneApi on the registration endpoint.
     */
    public static void receiveCgs(Context context, RecCGSRequest body, Callback callback) {
        // The fallback is cgsEndpoint, and the access flag is true. saveCgs shares this rule but
        // sends a SalvaCGSRequest.
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).cgsEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                CgsApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).recoverCgs(buildXKey(context), body).enqueue(callback);
    }

    public static void saveCgs(Context context, SalvaCGSRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).cgsEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                CgsApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON,false, false).saveCgs(buildXKey(context), body).enqueue(callback);
    }

    /**
     * Basic login that first makes sure the device is registered. The result reaches the caller
     * through LoginFacade and the LoginCallback, not through a Retrofit Callback.
     */
    public static void loginBasic(Context context, BasicLoginRequest body, LoginCallback callback){
        // Registration gate: when the app is not registered and the configured web-service list is
        // anything other than STUB, the device is first initialised and registered. With STUB, or
        // once the app is registered, login starts at once. requestPhoneLogin and
        // resolveCodiceFiscale use the same condition.
        if (!AppPreferences.getInstance(context).isRegistered() && SettingsActivity.getWsList(context) != ConstantsLogin.WS_LIST.STUB) {
            // The registration outcome arrives through a Callback<String> whose Call and Response
            // are both null, so this adapter reads neither of them.
            initAndRegisterDevice(context, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Login starts only after both registration steps have succeeded.
                    LoginFacade.login(context, body, callback);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // LoginCallback.onFailure takes only the Throwable. The Throwable coming from
                    // initAndRegisterDevice has no message, so the caller cannot tell which
                    // registration step failed.
                    callback.onFailure(t);
                }
            });
        } else {
            LoginFacade.login(context, body, callback);
        }
    }

    /**
     * Starts the phone login through requestPhoneLoginOtp, behind the same registration gate as
     * loginBasic. The request itself is sent by performPhoneLogin.
     */
    public static void requestPhoneLogin(Context context, RequestPhoneLoginRequest body, Callback callback){
        // The debug line logs only a fixed label and carries no request data, such as the phone
        // number.
        AppLog.debug(logTag, "doPhoneLogin");
        if (!AppPreferences.getInstance(context).isRegistered() && SettingsActivity.getWsList(context) != ConstantsLogin.WS_LIST.STUB) {
            initAndRegisterDevice(context, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // performPhoneLogin is reached here only after registration has succeeded;
                    // otherwise it is reached directly in the else branch.
                    performPhoneLogin(context, body, callback);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Unlike loginBasic, the failure keeps Retrofit's two-argument form. The Call
                    // passed on is the null supplied by initAndRegisterDevice, so the caller's
                    // onFailure must not use it.
                    callback.onFailure(call, t);
                }
            });
        } else {
            performPhoneLogin(context, body, callback);
        }
    }

    /**
     * Reached only from requestPhoneLogin, in both of its branches.
     */
    private static void performPhoneLogin(Context context, RequestPhoneLoginRequest body, Callback callback) {
        // Only the phone number is taken from the request object. No X-Key is sent, and the
        // seven-argument overload is used.
        String BASE_URL = EndpointFactory.create(context).phoneLoginEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                PhoneLoginApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON).requestPhoneLoginOtp(body.getPhoneNumber()).enqueue(callback);
    }

    /**
     * Has no registration gate, unlike requestPhoneLogin. It forwards only the OTP and the xRSA
     * value from the request, with no X-Key, to the phone-login endpoint.
     */
    public static void validatePhoneLogin(Context context, ValidatePhoneLoginRequest body, Callback callback){
        String BASE_URL = EndpointFactory.create(context).phoneLoginEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                PhoneLoginApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON).validatePhoneLoginOtp(body.getOtp(), body.getxRSA()).enqueue(callback);
    }



    /**
     * Chains two asynchronous steps: initDevice first and, only if it succeeds, registerApp. The
     * callback gets onResponse(null, null) only after both succeed, and onFailure(null, Throwable)
     * when either fails. For example, an initDevice failure skips registerApp entirely.
     */
    public static void initAndRegisterDevice(Context contx, Callback callback) {
        // The device is initialised with the notification token that SessionManager holds when
        // this method is called.
        RegistrazioneFacade.initDevice(contx, new RegistrazioneFacade.OnFinishInterface() {
            @Override
            public void onFinish(Context context, boolean isSuccess) {
                if (isSuccess) {
                    RegistrazioneFacade.registerApp(contx, new RegistrazioneFacade.OnFinishInterface() {
                        @Override
                        public void onFinish(Context context, boolean isSuccess) {
                            // This isSuccess is the result of registerApp. Inside the inner
                            // callback it shadows the outer result from initDevice.
                            if (isSuccess) {
                                // Both Call and Response are null because no Retrofit call
                                // produced this outcome. The adapters in this class ignore both
                                // values.
                                callback.onResponse(null,null);
                            } else {
                                // A bare Throwable with no message or cause is used for both
                                // failure paths, so downstream code cannot tell the two steps
                                // apart.
                                callback.onFailure(null,new Throwable());
                            }
                        }
                    });
                } else {
                    callback.onFailure(null,new Throwable());
                }
            }
        }, SessionManager.getInstance(contx).getNotificationToken());
    }

    /**
     * Fetches an authorization value from the phone-login endpoint through
     * PhoneLoginApi.getAuthorizationJwt.
     */
    public static void requestSsoToken(Context context, Callback callback){
        // This is the only call in the class that asks RetrofitFactory for ResponseFormat.STRING.
        // Its single argument is a fixed literal, and no X-Key is sent.
        String BASE_URL = EndpointFactory.create(context).phoneLoginEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false,
                PhoneLoginApi.class, null,
                null, RetrofitFactory.ResponseFormat.STRING).getAuthorizationJwt("sso:https://www.zalvovio.com").enqueue(callback);

    }

    /**
     * verifyAbilitazioniChange and executeAbilitazioniChange share this method's
     * AbilitazioniCartaApi service and its primary/secondary routing with the access flag false.
     */
    public static void fetchAbilitazioni(Context context, RecuperaAbilitazioniRequest body,  Callback recuperaAbilitazioniCallback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, AbilitazioniCartaApi.class, null, null, RetrofitFactory.ResponseFormat.JSON,false, false).recuperaAbilitazioni(buildXKey(context),body).enqueue(recuperaAbilitazioniCallback);
    }

    /**
     * Always goes to secondaryEndpoint, with no access check. securePosteIdEnrollment and terminatePosteIdEnrollment do
     * the same.
     */
    public static void startPosteIdEnrollment(Context context, PosteIDRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).secondaryEndpoint();
        // Uses the seven-argument overload with a PosteIDRequest body, like fetchPosteId and
        // unlockPosteId, but sends it to a different endpoint.
        RetrofitFactory.createService(context, BASE_URL, false, PosteIdService.class,null, null, RetrofitFactory.ResponseFormat.JSON).startPosteIdEnrollment(buildXKey(context),body).enqueue(callback);
    }

    public static void securePosteIdEnrollment(Context context, PosteIDRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, PosteIdService.class,null, null, RetrofitFactory.ResponseFormat.JSON).securePosteIdEnrollment(buildXKey(context),body).enqueue(callback);
    }

    public static void terminatePosteIdEnrollment(Context context, PosteIDRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, PosteIdService.class,null, null, RetrofitFactory.ResponseFormat.JSON).terminatePosteIdEnrollment(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Unlocks through PosteIdService.unlockPosteId, with the caller's PosteIDRequest and an X-Key.
     */
    public static void unlockPosteId(Context context, PosteIDRequest body, Callback callback) {
        // The posteIdEndpoint is fixed here, not the secondaryEndpoint used by the three
        // enrollment methods above.
        String BASE_URL = EndpointFactory.create(context).posteIdEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, PosteIdService.class,null, null, RetrofitFactory.ResponseFormat.JSON).unlockPosteId(buildXKey(context),body).enqueue(callback);
    }

    public static void recoverData(Context context, RecuperaDatiRequest body, Callback callback) {
        // This is the only RegistrazioneApi call in the class with an access check. When access is
        // allowed it goes to primaryEndpoint; otherwise it goes to registrazioneEndpoint.
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).registrazioneEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, RegistrazioneApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).recuperaDatiRegistrazione(buildXKey(context),body).enqueue(callback);
    }

    public static void fetchProvince(Context context, ProvinceRequest body, Callback callback) {
        // fetchProvince, fetchComune and recoverCgs use the fixed registration endpoint and the
        // nine-argument overload with both flags false. The request objects carry whatever selects
        // the data.
        String BASE_URL = EndpointFactory.create(context).registrazioneEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, RegistrazioneApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).getProvince(buildXKey(context),body).enqueue(callback);
    }

    public static void fetchComune(Context context, ComuneRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).registrazioneEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, RegistrazioneApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).getComuni(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Not the same as receiveCgs. This method sends a RecuperaCGSRequest to
     * RegistrazioneApi.recuperaCgs on the registration endpoint.
     */
    public static void recoverCgs(Context context, RecuperaCGSRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).registrazioneEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, RegistrazioneApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).recuperaCgs(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Resolves a codice fiscale through RegistrazioneApi.risoluzioneCodiceFiscale, behind the same
     * registration gate as loginBasic.
     */
    public static void resolveCodiceFiscale(Context context, RisoluzioneCFRequest body, Callback callback) {
        // The request is built with identical code in both branches. A change to the URL, the
        // overload or the API method must therefore be made in both places.
        if (!AppPreferences.getInstance( context ).isRegistered() && SettingsActivity.getWsList( context ) != ConstantsLogin.WS_LIST.STUB ){
            initAndRegisterDevice(context, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The request is built inside the success callback, so buildXKey runs only
                    // after registration has finished and reads the registration flag as it stands
                    // at that moment.
                    String BASE_URL = EndpointFactory.create(context).registrazioneEndpoint();
                    RetrofitFactory.createService(context, BASE_URL, false, RegistrazioneApi.class, null, null, RetrofitFactory.ResponseFormat.JSON).risoluzioneCodiceFiscale(buildXKey(context),body).enqueue(callback);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // The Call forwarded here is the null supplied by initAndRegisterDevice, not a
                    // real Retrofit call.
                    callback.onFailure(call,t);
                }
            });
        } else {
            String BASE_URL = EndpointFactory.create(context).registrazioneEndpoint();
            RetrofitFactory.createService(context, BASE_URL, false, RegistrazioneApi.class, null, null, RetrofitFactory.ResponseFormat.JSON).risoluzioneCodiceFiscale(buildXKey(context),body).enqueue(callback);
        }

    }

    /**
     * verifyCodiceFiscale, verifyPassword, setConsensi and confirmRegistrazione all use the fixed
     * registration endpoint and the seven-argument overload. None of them applies the registration
     * gate that resolveCodiceFiscale uses.
     */
    public static void verifyCodiceFiscale(Context context, VerificaCFRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).registrazioneEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, RegistrazioneApi.class, null, null, RetrofitFactory.ResponseFormat.JSON).verificaCodiceFiscale(buildXKey(context),body).enqueue(callback);
    }

    public static void verifyPassword(Context context, VerificaPasswordRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).registrazioneEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, RegistrazioneApi.class, null, null, RetrofitFactory.ResponseFormat.JSON).verificaPassword(buildXKey(context),body).enqueue(callback);
    }

    public static void setConsensi(Context context, SetConsensiRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).registrazioneEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, RegistrazioneApi.class, null, null, RetrofitFactory.ResponseFormat.JSON).setConsensiPrivacy(buildXKey(context),body).enqueue(callback);
    }

    public static void confirmRegistrazione(Context context, ConfermaRegistrazioneRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).registrazioneEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, RegistrazioneApi.class, null, null, RetrofitFactory.ResponseFormat.JSON).confermaRegistrazione(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Takes a callback typed to AppConfigResponse, unlike the raw Callback that most methods take,
     * so the expected body type is checked at compile time.
     */
    public static void fetchAppConfig(Context context, AppConfigRequest body, Callback<AppConfigResponse> callback) {
        // The appConfigEndpoint is fixed, and the X-Key is null while the app is unregistered.
        String BASE_URL = EndpointFactory.create(context).appConfigEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, AppConfigApi.class, null, null, RetrofitFactory.ResponseFormat.JSON).getAppConfig(buildXKey(context),body).enqueue(callback);
    }

    public static void fetchListaAttivita(Context context, ListaAttivitaRequest request, Callback callback) {
        // Chooses between primaryEndpoint and secondaryEndpoint with the access flag false, using
        // the nine-argument overload with both flags false.
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, ListaAttivitaApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).getListaAttivita(buildXKey(context),request).enqueue(callback);
    }

    /**
     * The bacheca calls, from searchServices through fetchServices, send no X-Key and use the
     * seven-argument overload on the fixed bachecaEndpoint.
     */
    public static void searchServices(Context context, SearchRequest request, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).bachecaEndpoint();
        // searchServices is the only bacheca call with a request body; the other bacheca calls
        // pass a fixed literal and, where needed, a key.
        RetrofitFactory.createService(context, BASE_URL, false, BachecaApi.class,null, null, RetrofitFactory.ResponseFormat.JSON).searchBacheca(request).enqueue(callback);
    }

    public static void fetchDefaultServices(Context context, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).bachecaEndpoint();
        // Passes the same fixed context literal as fetchDetailMessage, deleteMessage,
        // fetchCategories and fetchServices.
        RetrofitFactory.createService(context, BASE_URL, false, BachecaApi.class,null, null, RetrofitFactory.ResponseFormat.JSON).getInfoContext("poste").enqueue(callback);
    }

    /**
     * The sconti calls share the fixed scontiEndpoint, an X-Key and the seven-argument overload.
     */
    public static void fetchRendicontazione(Context context, RendicontazioneRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).scontiEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, ScontiApi.class, null, null, RetrofitFactory.ResponseFormat.JSON).rendicontazione(buildXKey(context),body).enqueue(callback);
    }

    /**
     * key is passed through unchecked. deleteMessage uses the same literal and key pair to remove
     * the message.
     */
    public static void fetchDetailMessage(Context context, String key, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).bachecaEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, BachecaApi.class,null, null, RetrofitFactory.ResponseFormat.JSON).getDetailMessage("poste",key).enqueue(callback);
    }



    public static void deleteMessage(Context context, String key, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).bachecaEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, BachecaApi.class,null, null, RetrofitFactory.ResponseFormat.JSON).deleteMessage("poste",key).enqueue(callback);
    }

    /**
     * The callback type, CategoriesResponse here and ServicesResponse in fetchServices, fixes the
     * expected body at compile time.
     */
    public static void fetchCategories(Context context, Callback<CategoriesResponse> callback ) {
        String BASE_URL = EndpointFactory.create(context).bachecaEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, BachecaApi.class,null, null, RetrofitFactory.ResponseFormat.JSON).getCategories("poste").enqueue(callback);
    }

    public static void fetchServices(Context context, Callback<ServicesResponse> callback) {
        String BASE_URL = EndpointFactory.create(context).bachecaEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, BachecaApi.class,null, null, RetrofitFactory.ResponseFormat.JSON).getServices("poste").enqueue(callback);
    }

    /**
     * Checks the app version on the fixed appCheckEndpoint. While the app is not yet registered,
     * the X-Key sent is null.
     */
    public static void checkAppVersion(Context context, AppCheckRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).appCheckEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, AppCheckApi.class, null, null, RetrofitFactory.ResponseFormat.JSON).checkAppVersion(buildXKey(context), body).enqueue(callback);
    }

    /**
     * The four methods that take a ScontiRequest differ only in the ScontiApi method they call:
     * field options, geo search, geo list and plain search.
     */
    public static void fetchScontiFieldOptions(Context context, ScontiRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).scontiEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, ScontiApi.class, null, null, RetrofitFactory.ResponseFormat.JSON).getScontiFieldOptions(buildXKey(context),body).enqueue(callback);
    }

    public static void searchScontiGeo(Context context, ScontiRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).scontiEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, ScontiApi.class, null, null, RetrofitFactory.ResponseFormat.JSON).searchScontiGeo(buildXKey(context),body).enqueue(callback);
    }

    public static void fetchScontiGeo(Context context, ScontiRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).scontiEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, ScontiApi.class, null, null, RetrofitFactory.ResponseFormat.JSON).listScontiGeo(buildXKey(context),body).enqueue(callback);
    }

    public static void searchSconti(Context context, ScontiRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).scontiEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, ScontiApi.class, null, null, RetrofitFactory.ResponseFormat.JSON).searchSconti(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Unlike the other WalletApi calls, this one makes no access check. It always uses
     * secondaryEndpoint, with the seven-argument overload.
     */
    public static void disassociaProdottiWallet(Context context, WalletRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, WalletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON)
                    .disassociaProdottiWallet(buildXKey(context), body)
                    .enqueue(callback);
    }

    /**
     * Uses the same challenge/posteId rule as requestChallenge, so the verification goes wherever
     * a challenge requested under the same access answer would have gone.
     */
    public static void verifyPosteIdChallenge(Context context, PosteIDRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)?EndpointFactory.create(context).challengeEndpoint(): EndpointFactory.create(context).posteIdEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, PosteIdService.class,null, null, RetrofitFactory.ResponseFormat.JSON,false, false).verifyPosteIdChallenge(buildXKey(context),body).enqueue(callback);
    }

    /**
     * The three methods that take a SearchUpRequest share the fixed searchUpEndpoint. They differ
     * in the SearchUpApi method they call: plain geo search, clustered geo search and details.
     */
    public static void searchUpGeo(Context context, SearchUpRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).searchUpEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, SearchUpApi.class, null, null, RetrofitFactory.ResponseFormat.JSON).upGeoSearch(buildXKey(context),body).enqueue(callback);
    }

    public static void searchUpGeoClustered(Context context, SearchUpRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).searchUpEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, SearchUpApi.class, null, null, RetrofitFactory.ResponseFormat.JSON).upGeoSearchClustered(buildXKey(context),body).enqueue(callback);
    }

    public static void fetchUpDetails(Context context, SearchUpRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).searchUpEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, SearchUpApi.class, null, null, RetrofitFactory.ResponseFormat.JSON).upDetails(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Verify step of a pair. executeAbilitazioniChange sends the change as an
     * EseguiModificaAbilitazioniRequest through the same rule.
     */
    public static void verifyAbilitazioniChange(Context context, VerificaModificaAbilitazioniRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, AbilitazioniCartaApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).verificaModificaAbilitazioni(buildXKey(context), body).enqueue(callback);
    }

    public static void executeAbilitazioniChange(Context context, EseguiModificaAbilitazioniRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, AbilitazioniCartaApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).eseguiModificaAbilitazioni(buildXKey(context), body).enqueue(callback);
    }

    /**
     * The eight sync-wallet methods, from initSyncWallet through eseguiSyncWalletRequest, share
     * this routing: access flag true, primaryEndpoint or secondaryEndpoint, the nine-argument
     * overload with both flags false, and a SyncWalletRequest body.
     */
    public static void initSyncWallet(Context context, SyncWalletRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, SyncWalletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).initSyncWallet(buildXKey(context), body).enqueue(callback);
    }

    public static void requestOtpSyncWallet(Context context, SyncWalletRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, SyncWalletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).requestOtpSyncWallet(buildXKey(context), body).enqueue(callback);
    }

    public static void verifyOtpSyncWallet(Context context, SyncWalletRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, SyncWalletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).verifyOtpSyncWallet(buildXKey(context), body).enqueue(callback);
    }

    public static void fetchCertificatiSyncWallet(Context context, SyncWalletRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, SyncWalletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).listCertificatiSyncWallet(buildXKey(context), body).enqueue(callback);
    }

    public static void sendOtpPosteIdSyncWallet(Context context, SyncWalletRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, SyncWalletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).sendOtpPosteIdSyncWallet(buildXKey(context), body).enqueue(callback);
    }

    public static void creaPosteIdSyncWallet(Context context, SyncWalletRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, SyncWalletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).creaPosteIdSyncWallet(buildXKey(context), body).enqueue(callback);
    }

    public static void recuperaSyncWalletRequest(Context context, SyncWalletRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, SyncWalletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).recuperaSyncWalletRequest(buildXKey(context), body).enqueue(callback);
    }

    public static void eseguiSyncWalletRequest(Context context, SyncWalletRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context, true) ? EndpointFactory.create(context).primaryEndpoint() : EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, SyncWalletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).eseguiSyncWalletRequest(buildXKey(context), body).enqueue(callback);
    }

    /**
     * The notificationEndpoint is fixed. The new token travels in the request body, whereas
     * initAndRegisterDevice reads the stored token from SessionManager.
     */
    public static void updateNotificationToken(Context context, UpdateNotificationTokenRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).notificationEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, NotificationTokenApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false,false).updateNotificationToken(buildXKey(context), body).enqueue(callback);
    }

    /**
     * Retrieval of the authorization request. eseguiRichiestaAutorizzazione sends the execute call through
     * the same rule.
     */
    public static void recuperaRichiestaAutorizzazione(Context context, AutorizzazioneRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, AutorizzazioneBancopostaApi.class, null, null, RetrofitFactory.ResponseFormat.JSON,false,false)
                .recuperaRichiestaAutorizzazione(buildXKey(context), body)
                .enqueue(callback);
    }

    public static void eseguiRichiestaAutorizzazione(Context context, AutorizzazioneRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context, false) ? EndpointFactory.create(context).primaryEndpoint() : EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, AutorizzazioneBancopostaApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false,false)
                .eseguiRichiestaAutorizzazione(buildXKey(context), body)
                .enqueue(callback);
    }

    /**
     * The office and ticket calls use NetworkClientFactory instead of RetrofitFactory. That
     * factory takes only the context, the base URL and the interface, and all these calls use the
     * fixed officeEndpoint.
     */
    public static void fetchOffices(Context context, String id , Callback callback) {
        String BASE_URL = EndpointFactory.create(context).officeEndpoint();
        NetworkClientFactory.createService(context,BASE_URL, OfficeApi.class)
                .getOffices(buildXKey(context),id).enqueue(callback);
    }

    /**
     * queueId is a boxed Long and is passed on as is, null included.
     */
    public static void fetchSlots(Context context, String id , Long queueId, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).officeEndpoint();
        // Same factory and endpoint as fetchOffices. The office id is forwarded as given,
        // alongside queueId.
        NetworkClientFactory.createService(context,BASE_URL, OfficeApi.class)
                .getSlots(buildXKey(context),id,queueId).enqueue(callback);
    }

    /**
     * The office id, slot id and user id strings are forwarded without parsing or validation.
     */
    public static void requestTicket(Context context, String id , String slotId, String userId, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).officeEndpoint();
        NetworkClientFactory.createService(context,BASE_URL, OfficeApi.class)
                .requestTicket(buildXKey(context),id,slotId,userId).enqueue(callback);
    }

    /**
     * Cancels by a single id string. Nothing in this class remembers which ticket requestTicket
     * obtained, so the caller must supply the id.
     */
    public static void cancelTicket(Context context, String id , Callback callback) {
        String BASE_URL = EndpointFactory.create(context).officeEndpoint();
        NetworkClientFactory.createService(context,BASE_URL, OfficeApi.class)
                .cancelTicket(buildXKey(context),id).enqueue(callback);
    }

    /**
     * Chooses between primaryEndpoint and secondaryEndpoint with the access flag false, as emitBfp
     * and fetchPosizioneBuoni also pass false.
     */
    public static void fetchBfpEmettibili(Context context, BfpEmettibiliRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, BfpApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).listaBfpEmettibili(buildXKey(context),body).enqueue(callback);
    }

    public static void emitBfp(Context context, EmissioneBfpRequest body, Callback callback) {
        // Both branches use version "v2": altVersionedEndpoint("v2") when access is allowed,
        // versionedEndpoint("v2") otherwise. fetchPosizioneBuoni follows the same rule.
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).altVersionedEndpoint("v2"): EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false, BfpApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).emissioneBfp(buildXKey(context),body).enqueue(callback);
    }

    public static void fetchPosizioneBuoni(Context context, PosizioneBuoniAggregataRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,false)? EndpointFactory.create(context).altVersionedEndpoint("v2"): EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false, BfpApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).posizioneBuoniTotale(buildXKey(context),body).enqueue(callback);
    }

    /**
     * The access flag is true here, whereas fetchBfpEmettibili, emitBfp and fetchPosizioneBuoni
     * pass false.
     */
    public static void fetchInfoTagliRimborso(Context context, InfoTagliRimborsoRequest body, Callback callback) {
        // The fallback here is secondaryEndpoint, while fetchValoreRimborso and redeemBuono fall
        // back to versionedEndpoint("v2").
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, BfpApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).infoTagliRimborso(buildXKey(context),body).enqueue(callback);
    }

    public static void fetchValoreRimborso(Context context, ValoreRimborsoRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false, BfpApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).valoreRimborso(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Direct redemption call. redeemBuonoWithChallenge sends the same RimborsoBuonoRequest type to
     * a challenge method on the fixed primaryEndpoint.
     */
    public static void redeemBuono(Context context, RimborsoBuonoRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false, BfpApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).rimborsoBuono(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Pairs with removeWallet: both use WalletDeletionApi with the access flag true and
     * primary/secondary routing. This method calls sendOtpForWalletDeletion, and removeWallet
     * calls deleteWallet.
     */
    public static void sendOtpRemoveWallet(Context context, SendOtpEliminaWalletRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, WalletDeletionApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false ).sendOtpForWalletDeletion(buildXKey(context), body).enqueue(callback);
    }

    public static void removeWallet(Context context, EliminaWalletRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).primaryEndpoint(): EndpointFactory.create(context).secondaryEndpoint();
        RetrofitFactory.createService(context, BASE_URL, false, WalletDeletionApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false ).deleteWallet(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Booklet calls pass the access flag true and use an altVersionedEndpoint when access is
     * allowed. The version strings differ per call: "v2" and "v2" here, "v1" with a "v2" fallback
     * for most association calls, and a "v3" fallback for fetchOfferteAttivabili and
     * attivaOffertaSuperSmart.
     */
    public static void fetchLibretti(Context context, ListaLibrettiRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).altVersionedEndpoint("v2"): EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false, BookletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).listBooklets(buildXKey(context),body).enqueue(callback);
    }

    public static void fetchMovimentiLibretto(Context context, ListaMovimentiLibrettoRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).altVersionedEndpoint("v2"): EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false, BookletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).listBookletMovements(buildXKey(context),body).enqueue(callback);
    }

    /**
     * verifyLibrettoOnboarding and verifyLibrettoAppCode share the alt "v1" / versioned "v2" rule
     * and BookletApi; they differ only in the request type and the API method.
     */
    public static void verifyLibrettoOnboarding(Context context, VerificaOnboardingLibrettoRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).altVersionedEndpoint("v1"): EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false, BookletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).verifyBookletOnboarding(buildXKey(context),body).enqueue(callback);
    }

    public static void verifyLibrettoAppCode(Context context, VerificaCodiceAppLibrettoRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).altVersionedEndpoint("v1"): EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false, BookletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).verifyBookletAppCode(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Takes no request parameter: the body is built inside the method, so the caller supplies only
     * the callback.
     */
    public static void retryLibrettoOtp(Context context, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).altVersionedEndpoint("v1"): EndpointFactory.create(context).versionedEndpoint("v2");
        BookletApi service = RetrofitFactory.createService(context, BASE_URL, false, BookletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false);
        // A new OtpRetryRequest is sent, wrapping a newly constructed OtpRetryBodyRequest whose
        // fields are left at their defaults. The caller cannot add data to it.
        OtpRetryRequest otpRetryRequest = new OtpRetryRequest();
        otpRetryRequest.setBody(new OtpRetryBodyRequest());
        service.resendOtp(buildXKey(context), otpRetryRequest).enqueue(callback);
    }

    public static void fetchSaldoNuovaLiquidita(Context context, SaldoNuovaLiquiditaRequest body, Callback callback) {
        // This is the only BookletApi call here whose fallback is versionedEndpoint("v1").
        String BASE_URL = AppUiUtils.checkAccessAllowed(context,true)? EndpointFactory.create(context).altVersionedEndpoint("v1"): EndpointFactory.create(context).versionedEndpoint("v1");
        RetrofitFactory.createService(context, BASE_URL, false, BookletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).getNewLiquidityBalance(buildXKey(context),body).enqueue(callback);
    }

    /**
     * initAssociaLibrettoNormale and initAssociaLibrettoLight differ only in the request type and
     * the BookletApi method: initLinkBookletWalletStandard or initLinkBookletWalletLight.
     */
    public static void initAssociaLibrettoNormale(Context context, InitAssociaLibrettoWalletNormaleRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context, true) ? EndpointFactory.create(context).altVersionedEndpoint("v1") : EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false, BookletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).initLinkBookletWalletStandard(buildXKey(context), body).enqueue(callback);
    }

    public static void initAssociaLibrettoLight(Context context, InitAssociaLibrettoWalletLightRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context, true) ? EndpointFactory.create(context).altVersionedEndpoint("v1") : EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false, BookletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).initLinkBookletWalletLight(buildXKey(context), body).enqueue(callback);
    }

    public static void fetchOfferteAttivabili(Context context, OfferteSuperSmartAttivabiliRequest body, Callback callback) {
        // The fallback is "v3", as in attivaOffertaSuperSmart. fetchOfferteAttive and
        // disattivaOffertaSuperSmart fall back to "v2" instead.
        String BASE_URL = AppUiUtils.checkAccessAllowed(context, true) ? EndpointFactory.create(context).altVersionedEndpoint("v1") : EndpointFactory.create(context).versionedEndpoint("v3");
        RetrofitFactory.createService(context, BASE_URL, false, BookletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).listActivatableSuperSmartOffers(buildXKey(context), body).enqueue(callback);
    }

    public static void associaLibrettoWallet(Context context, AssociaLibrettoWalletRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context, true) ? EndpointFactory.create(context).altVersionedEndpoint("v1") : EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false, BookletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).linkBookletToWallet(buildXKey(context), body).enqueue(callback);
    }

    public static void fetchIbanAssociati(Context context, ListaIbanAssociatiLibrettoRequest body, Callback callback) {
        // When access is allowed, this call uses altVersionedEndpoint("v2"), while
        // associaIbanLibretto and revocaIbanLibretto use "v1".
        String BASE_URL = AppUiUtils.checkAccessAllowed(context, true) ? EndpointFactory.create(context).altVersionedEndpoint("v2") : EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false, BookletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).listBookletIbans(buildXKey(context), body).enqueue(callback);
    }

    public static void associaIbanLibretto(Context context, AssociaIbanLibrettoRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context, true) ? EndpointFactory.create(context).altVersionedEndpoint("v1") : EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false, BookletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).linkIbanToBooklet(buildXKey(context), body).enqueue(callback);
    }

    public static void revocaIbanLibretto(Context context, RevocaIbanLibrettoRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context, true) ? EndpointFactory.create(context).altVersionedEndpoint("v1") : EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false, BookletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).revokeBookletIban(buildXKey(context), body).enqueue(callback);
    }

    public static void fetchOfferteAttive(Context context, OfferteSuperSmartAttiveRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context, true) ? EndpointFactory.create(context).altVersionedEndpoint("v1") : EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false, BookletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).listActiveSuperSmartOffers(buildXKey(context), body).enqueue(callback);
    }

    /**
     * Direct activation. attivaOffertaWithChallenge sends the same AttivaOffertaSuperSmartRequest
     * type to a challenge method on the fixed primaryEndpoint.
     */
    public static void attivaOffertaSuperSmart(Context context, AttivaOffertaSuperSmartRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context, true) ? EndpointFactory.create(context).altVersionedEndpoint("v1") : EndpointFactory.create(context).versionedEndpoint("v3");
        RetrofitFactory.createService(context, BASE_URL, false, BookletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).activateSuperSmartOffer(buildXKey(context), body).enqueue(callback);
    }

    public static void disattivaOffertaSuperSmart(Context context, DisattivaOffertaSuperSmartRequest body, Callback callback) {
        String BASE_URL = AppUiUtils.checkAccessAllowed(context, true) ? EndpointFactory.create(context).altVersionedEndpoint("v1") : EndpointFactory.create(context).versionedEndpoint("v2");
        RetrofitFactory.createService(context, BASE_URL, false, BookletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, false, false).deactivateSuperSmartOffer(buildXKey(context), body).enqueue(callback);
    }

    /**
     * The upload calls build their header map themselves instead of passing the X-Key as an
     * argument. They use the fixed uploadEndpoint and the seven-argument overload.
     */
    public static void uploadAllegato(Context context, RequestUploadRequest body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).uploadEndpoint();
        RequestUploadApi requestUploadApi = RetrofitFactory.createService(context, BASE_URL, false, RequestUploadApi.class, null, null, RetrofitFactory.ResponseFormat.JSON);
        Map<String, String> headers = new HashMap<>();
        // In the stub environment the map stays empty, so neither an X-KEY nor an Authorization
        // header is added.
        if(!AppUiUtils.isStubEnvironment(context)){
            // buildXKey may return null, and HashMap accepts null values, so an unregistered app
            // puts an X-KEY entry with a null value into the map.
            headers.put("X-KEY", buildXKey(context));
            // The bearer value is built by string concatenation. A token abc gives "Bearer abc",
            // and a null token gives the text "Bearer null".
            headers.put("Authorization", "Bearer "+PfmDataManager.getInstance().getAccessToken());
        }
        requestUploadApi.requestUpload(headers, body).enqueue(callback);
    }

    /**
     * Uses the same header logic as uploadAllegato. challengeCode is forwarded as given, next to
     * the headers.
     */
    public static void uploadFile(Context context, String challengeCode, File fileToUpload, Callback callback) {
        // OkHttp's file-backed RequestBody reads fileToUpload only when the body is written during
        // the call, not when it is created below. The file must therefore still exist when the
        // request is actually sent.
        String BASE_URL = EndpointFactory.create(context).uploadEndpoint();
        RequestUploadApi requestUploadApi = RetrofitFactory.createService(context, BASE_URL, false, RequestUploadApi.class, null, null, RetrofitFactory.ResponseFormat.JSON);
        Map<String, String> headers = new HashMap<>();
        if(!AppUiUtils.isStubEnvironment(context)){
            headers.put("X-KEY", buildXKey(context));
            headers.put("Authorization", "Bearer "+PfmDataManager.getInstance().getAccessToken());
        }
        // the file's bytes, as they are
        requestUploadApi.uploadFile(headers,challengeCode, RequestBody.create(MediaType.parse("application/octet-stream"), fileToUpload)).enqueue(callback);
    }

    public static void fetchAdvisor(Context context, Callback callback) {
        // The secondaryEndpoint is fixed, with no access check, and the seven-argument overload is
        // used.
        String BASE_URL = EndpointFactory.create(context).secondaryEndpoint();
        AdvisorApi advisorApi = RetrofitFactory.createService(context, BASE_URL, false,
                AdvisorApi.class, null,
                null, RetrofitFactory.ResponseFormat.JSON );
        // A new EmptyRequest is sent as the body, so the caller provides nothing but the callback.
        EmptyRequest emptyRequest = new EmptyRequest();
        advisorApi.getAdvisor(buildXKey(context),emptyRequest).enqueue(callback);
    }

    /**
     * The appointment calls use the fixed appuntamentiEndpoint and authenticate with a bearer
     * built from AppSession's challenge code instead of an X-Key.
     */
    public static void fetchAppuntamenti(Context context, int pageNumber, int pageLimit, int orderBy, String dateOfOrdering, String customerKey, int subscriptionKey, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).appuntamentiEndpoint();
        AppuntamentiApi appuntamentiApi = RetrofitFactory.createService(context, BASE_URL, false, AppuntamentiApi.class, null, null, RetrofitFactory.ResponseFormat.JSON);
        // The challenge code is read when the call is made; if it is null, the header becomes
        // "Bearer null". The paging, ordering and key arguments are forwarded unchanged, and
        // nothing here checks their ranges.
        String authorization = "Bearer " + AppSession.getInstance().getChallengeCode();
        appuntamentiApi.listAppuntamenti(authorization, pageNumber, pageLimit, orderBy, dateOfOrdering, customerKey, subscriptionKey).enqueue(callback);
    }

    /**
     * Uses the same authorization scheme as fetchAppuntamenti; reservationKey is passed through
     * unchecked.
     */
    public static void fetchAppuntamento(Context context, String reservationKey, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).appuntamentiEndpoint();
        AppuntamentiApi appuntamentiApi = RetrofitFactory.createService(context, BASE_URL, false, AppuntamentiApi.class, null, null, RetrofitFactory.ResponseFormat.JSON);
        String authorization = "Bearer " + AppSession.getInstance().getChallengeCode();
        appuntamentiApi.getAppuntamento(authorization, reservationKey).enqueue(callback);
    }

    /**
     * Books an appointment with the caller's request. The same per-call bearer built from the
     * challenge code is attached.
     */
    public static void bookAppuntamento(Context context, AppuntamentoRequest appuntamentoRequest, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).appuntamentiEndpoint();
        AppuntamentiApi appuntamentiApi = RetrofitFactory.createService(context, BASE_URL, false, AppuntamentiApi.class, null, null, RetrofitFactory.ResponseFormat.JSON);
        String authorization = "Bearer " + AppSession.getInstance().getChallengeCode();
        appuntamentiApi.insertAppuntamento(authorization, appuntamentoRequest).enqueue(callback);
    }

    /**
     * Always goes to primaryEndpoint, with no access check. It passes true as the first trailing
     * flag, as migrateWalletSca, sendPosteIdDeletionOtp, deletePosteId and sendDataPushPending do.
     */
    public static void walletSca(Context context, WalletRequestSCA body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).primaryEndpoint();
        WalletApi walletApi = RetrofitFactory.createService(context, BASE_URL, false, WalletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON,true, false);
        // Calls verificaOnboarding with a WalletRequestSCA body. migrateWalletSca uses a
        // MigraRequestSCA body and migraPosteId on the same service and endpoint.
        walletApi.verificaOnboarding(buildXKey(context), body).enqueue(callback);
    }

    public static void migrateWalletSca(Context context, MigraRequestSCA body, Callback callback) {
        String BASE_URL = EndpointFactory.create(context).primaryEndpoint();
        WalletApi walletApi = RetrofitFactory.createService(context, BASE_URL, false, WalletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON,true, false);
        walletApi.migraPosteId(buildXKey(context), body).enqueue(callback);
    }

    /**
     * The three WithChallenge methods go to primaryEndpoint with no access check and report
     * through a ScaResponseCallback typed to ChallengeResponse.
     */
    public static void emitBfpWithChallenge(Context context, EmissioneBfpRequest body, ScaResponseCallback<ChallengeResponse> callback) {
        String BASE_URL = EndpointFactory.create(context).primaryEndpoint();
        // Both trailing flags are false here, unlike walletSca, migrateWalletSca,
        // sendPosteIdDeletionOtp, deletePosteId and sendDataPushPending, which pass true first.
        BfpApi bfpApi = RetrofitFactory.createService(context, BASE_URL, false, BfpApi.class, null, null, RetrofitFactory.ResponseFormat.JSON,false, false);
        bfpApi.getChallengeEmissioneBfp(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Same routing as emitBfpWithChallenge. It asks BookletApi for the activation challenge, using
     * the request type that attivaOffertaSuperSmart sends directly.
     */
    public static void attivaOffertaWithChallenge(Context context, AttivaOffertaSuperSmartRequest body, ScaResponseCallback<ChallengeResponse> callback) {
        String BASE_URL = EndpointFactory.create(context).primaryEndpoint();
        BookletApi libApi = RetrofitFactory.createService(context, BASE_URL, false, BookletApi.class, null, null, RetrofitFactory.ResponseFormat.JSON,false, false);
        libApi.getSuperSmartActivationChallenge(buildXKey(context),body).enqueue(callback);
    }

    public static void redeemBuonoWithChallenge(Context context, RimborsoBuonoRequest body, ScaResponseCallback<ChallengeResponse> callback) {
        String BASE_URL = EndpointFactory.create(context).primaryEndpoint();
        BfpApi bfpApi = RetrofitFactory.createService(context, BASE_URL, false, BfpApi.class, null, null, RetrofitFactory.ResponseFormat.JSON,false, false );
        bfpApi.getChallengeRimborsoBuono(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Always goes to challengeEndpoint, with the first trailing flag set to true. deletePosteId
     * uses the same settings.
     */
    public static void sendPosteIdDeletionOtp(Context context,PosteIDRequest body , Callback callback) {
        String BASE_URL = EndpointFactory.create(context).challengeEndpoint();
        PosteIdService posteIdService = RetrofitFactory.createService(context, BASE_URL, false, PosteIdService.class, null, null, RetrofitFactory.ResponseFormat.JSON,true,false);
        // Calls sendEliminationOtp. deletePosteId then sends its request to deletePosteId on the
        // same endpoint, with the same flags and request type.
        posteIdService.sendEliminationOtp(buildXKey(context),body).enqueue(callback);
    }

    public static void deletePosteId(Context context,PosteIDRequest body , Callback callback) {
        String BASE_URL = EndpointFactory.create(context).challengeEndpoint();
        PosteIdService posteIdService = RetrofitFactory.createService(context, BASE_URL, false, PosteIdService.class, null, null, RetrofitFactory.ResponseFormat.JSON,true,false);
        posteIdService.deletePosteId(buildXKey(context),body).enqueue(callback);
    }

    /**
     * Takes no request object: everything it sends comes from the current session token.
     */
    public static void sendDataPushPending(Context context, Callback callback) {
        // The dataPushEndpoint is fixed, and no X-Key argument is passed. The body is the string
        // that XKeyFacade builds below.
        String BASE_URL = EndpointFactory.create(context).dataPushEndpoint();
        DataPushPendingApi pushPendingApi = RetrofitFactory.createService(context, BASE_URL, false, DataPushPendingApi.class, null, null, RetrofitFactory.ResponseFormat.JSON, true, false);
        // The payload holds a single entry: the session token, stored under access_token and read
        // from AppSession when the call is made.
        Map<String, Object> payload = new HashMap<>();
        payload.put("access_token", AppSession.getInstance().getSessionToken());
        // result stays null until pushPendingData returns. The catch block relies on that value to
        // decide whether it can report to the callback.
        Call<DataPushPendingResponse> result = null;
        try {
            // getJWTfromPayload turns the payload into the string that becomes the request body.
            // If it throws, result is still null at that point.
            String xKeyToForward = XKeyFacade.getInstance(context).getJWTfromPayload(" ", payload);
            // The string is sent as a text/plain body. Because the media type has no charset,
            // OkHttp encodes the string as UTF-8 and adds that charset to the content type.
            result = pushPendingApi.pushPendingData(RequestBody.create(MediaType.get("text/plain"), xKeyToForward));
            result.enqueue(callback);
        } catch (Exception e) {
            // Errors here are logged through SessionLogger, not through AppLog as in buildXKey.
            SessionLogger.logErrorWithCause(logTag, "Chiamata idp - datapushpending fallita", e);
            // The callback learns of the failure only if result has been assigned. An exception
            // from getJWTfromPayload or from pushPendingData leaves result null, so nothing is
            // reported. An exception thrown by enqueue passes the non-null Call and the exception
            // to onFailure.
            if (result != null) {
                callback.onFailure(result, e);
            }
        }
    }

}

/*
 * Singleton that loads libretto and buoni data through ServiceRequests and keeps the results,
 * partly in its own maps and partly in BancoPostaApplication. Each network method sends a request
 * and handles the reply through a ScaResponseCallback with three outcomes. onSuccess stores the
 * data. onRejected and onFailure record an unavailable status. Each outcome then reports to an
 * optional StatusCallback, StatusCodeCallback or MapCallback. The service state strings bfpStatus
 * and drStatus are overwritten by these callbacks and read back through the normalising getters
 * and the check methods that show dialogs. A successful libretti fetch starts one movimenti fetch
 * per libretto and records step 3 for each in librettoAssociations. reset() brings the per-session
 * maps and flags back to their starting values.
 */
package sybevel.posteapp.appbpol.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.IbanAssociato;
import sybevel.posteapp.appbpol.model.Supersmart;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniAggregataBodyRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniAggregataBodyResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniAggregataRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniAggregataResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniBodyResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.AssociaIbanLibrettoRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.AssociaIbanLibrettoRequestBody;
import sybevel.posteapp.appbpol.model.ws.libretti.AssociaIbanLibrettoResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.AssociaLibrettoWalletRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.AssociaLibrettoWalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.libretti.AssociaLibrettoWalletResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaIbanAssociatiLibrettoRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaIbanAssociatiLibrettoRequestBody;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaIbanAssociatiLibrettoResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaIbanAssociatiLibrettoResponseBody;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaLibrettiRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaLibrettiResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaMovimentiLibrettoRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaMovimentiLibrettoRequestBody;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaMovimentiLibrettoResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.OfferteSuperSmartAttivabiliRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.OfferteSuperSmartAttivabiliRequestBody;
import sybevel.posteapp.appbpol.model.ws.libretti.OfferteSuperSmartAttivabiliResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.OfferteSuperSmartAttivabiliResponseBody;
import sybevel.posteapp.appbpol.model.ws.libretti.OfferteSuperSmartAttiveRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.OfferteSuperSmartAttiveRequestBody;
import sybevel.posteapp.appbpol.model.ws.libretti.OfferteSuperSmartAttiveResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.OfferteSuperSmartAttiveResponseBody;
import sybevel.posteapp.appbpol.model.ws.libretti.VerificaCodiceAppLibrettoRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.VerificaCodiceAppLibrettoRequestBody;
import sybevel.posteapp.appbpol.model.ws.libretti.VerificaCodiceAppLibrettoResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.VerificaOnboardingLibrettoRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.VerificaOnboardingLibrettoRequestBody;
import sybevel.posteapp.appbpol.model.ws.libretti.VerificaOnboardingLibrettoResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.CooldownCache;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.ServerRequest.Callbacks;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Response;

public class BfpLibrettiRepository {
    /**
     * Raw buoni service state, taken from the buoni response's semaphore field or forced to
     * "disservizioTecnico" on failures and rejections; getBfpStatus and checkBfpStatus interpret
     * it, and null counts as standard.
     */
    private static String bfpStatus;
    /**
     * Raw libretti service state, written by the libretti, IBAN and movimenti callbacks; set to
     * "nonDisponibile" whenever one of them is rejected or fails, and read through getDrStatus and
     * checkDrStatus.
     */
    private static String drStatus;
    /**
     * Onboarding status per libretto number (0, 1 or 2), filled by cacheOnboardingStatus; stays
     * null until reset() runs or the first status is cached.
     */
    HashMap<String, Integer> onboardingStatus;


    /**
     * Tag passed to AppLog when a date or an error message cannot be read.
     */
    private static final String TAG = "d";

    /**
     * Created eagerly, so getInstance never returns null and every caller shares the same maps and
     * flags.
     */
    private static BfpLibrettiRepository instance = new BfpLibrettiRepository();

    /**
     * Code handed to callbacks when a call ends in onFailure, with no server response at all.
     */
    public static int FAILURE_CODE = 4;
    /**
     * Code handed to callbacks together with a successful result.
     */
    public static int NO_RESULT_CODE = -1;

    /**
     * Pending step codes per libretto number; addAssociation keeps each code at most once per
     * list, and fetchLibretti adds code 3 for every libretto it receives.
     */
    private Map<String, List<Integer>> librettoAssociations = new HashMap<>();
    private boolean loadingLibretti = false;
    private boolean loadingBuoni = false;
    /**
     * One-shot flag, raised by setSkipOnce and lowered by consumeSkipOnce the first time that
     * method reads it.
     */
    private boolean skipOnce = false;
    /**
     * Activatable offers from the last fetchOfferteAttivabili; null until that call or reset()
     * runs.
     */
    private List<OfferteSuperSmartAttivabiliResponseBody.ListaOfferteAttivabili> offerteAttivabili;
    /**
     * Cached IBAN lists keyed by libretto number, filled by fetchIbanAssociati and dropped one
     * entry at a time by invalidate.
     */
    private HashMap<String, ListaIbanAssociatiLibrettoResponseBody> ibanPerLibretto;
    /**
     * Active offers per rapporto number; a first-page call replaces the entry, and later pages are
     * appended to the stored list.
     */
    private HashMap<String, OfferteSuperSmartAttiveResponseBody> offertePerRapporto;
    private String idOffertaSuperSmart = "";
    /**
     * Paging cursor sent as numeroPagina: "0" asks for the first page, and after each non-empty
     * page it holds the idOfferta of that page's last offer.
     */
    private String paginaOfferte = "0";
    /**
     * Minimum amount parsed from the activatable-offers response; null until that call or reset()
     * runs, and reset() sets it to 0.
     */
    private Long taglioMinimo;
    /**
     * Raised when a libretti or buoni request is rejected with reason RPOL-1, and lowered again by
     * a successful buoni fetch.
     */
    private boolean cacheStale = false;
    private boolean callingFromWidget = false;
    private Activity hostActivity;
    /**
     * True until markLoaded is called; reset() sets it back to true.
     */
    private boolean firstLoad = true;
    /**
     * True when the latest libretti or movimenti response carried a non-empty update date.
     */
    private boolean librettiHasDataAggiornamento = false;
    private boolean buoniHasDataAggiornamento = false;
    /**
     * Update time parsed from the latest libretti or movimenti response; null when the response
     * had no date, and left unchanged when the date cannot be parsed.
     */
    public Date dataAggiornamentoLibretti = null;
    /**
     * Update time parsed from the latest buoni response; null when the response had no date.
     */
    public Date dataAggiornamentoBuoni = null;

    /**
     * Pattern is day/month/year, then a space, then hours.minutes.seconds separated by dots, then
     * a space and milliseconds. A single instance is shared by every parseDate call.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH.mm.ss SSS");

    /**
     * Only the singleton field calls this. It creates just the two cache maps, so
     * onboardingStatus, offerteAttivabili and taglioMinimo stay null until reset() or their own
     * fetch sets them.
     */
    private BfpLibrettiRepository() {
        this.ibanPerLibretto = new HashMap<>();
        this.offertePerRapporto = new HashMap<>();
    }

    public boolean isLoadingLibretti() {
        return loadingLibretti;
    }

    public void setLoadingLibretti(final boolean loadingLibretti) {
        this.loadingLibretti = loadingLibretti;
    }

    public boolean isLoadingBuoni() {
        return loadingBuoni;
    }

    public void setLoadingBuoni(final boolean loadingBuoni) {
        this.loadingBuoni = loadingBuoni;
    }

    /**
     * Creates the list for a libretto on first use and adds the code only if it is not already
     * there. For example, calling addAssociation("A", 3) twice leaves "A" -> [3].
     */
    public void addAssociation(final String numeroConto, final Integer operationCallId) {
        if (this.librettoAssociations.get(numeroConto) == null) {
            this.librettoAssociations.put(numeroConto, new LinkedList<Integer>());
        }

        if (this.librettoAssociations.get(numeroConto).indexOf(operationCallId) < 0) {
            this.librettoAssociations.get(numeroConto).add(operationCallId);
        }
    }

    /**
     * Returns true only when the code was present under that libretto. Removal goes through
     * indexOf, so the int overload of remove runs and deletes by position rather than by value;
     * the list's single copy of the code is removed.
     */
    public boolean removeAssociation(final String numeroConto, final Integer operationCallId) {
        if (this.librettoAssociations.get(numeroConto) != null &&
                this.librettoAssociations.get(numeroConto).contains(operationCallId) &&
                this.librettoAssociations.get(numeroConto).indexOf(operationCallId) >= 0) {
            this.librettoAssociations.get(numeroConto).remove(this.librettoAssociations.get(numeroConto).indexOf(operationCallId));
            return true;
        }

        return false;
    }

    /**
     * Scans the libretti in HashMap order and stops at the first one that held the code. If
     * several libretti held it, the others keep theirs.
     */
    public boolean removeAssociation(final Integer operationCallId) {
        for (String numeroConto : this.librettoAssociations.keySet()) {
            if (removeAssociation(numeroConto, operationCallId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * With append the new page's offers are added to the list already stored for numero, so a page
     * must already be stored there; otherwise get returns null and the call throws. Without append
     * the whole response body replaces the entry.
     */
    private void storeOfferte(final OfferteSuperSmartAttiveResponseBody body, final String numero, final boolean append) {
        if (append) {
            this.offertePerRapporto.get(numero).getListaOfferteSuperSmart().addAll(body.getListaOfferteSuperSmart());
        } else {
            this.offertePerRapporto.put(numero, body);
        }
    }

    /**
     * Gives fresh empty maps and lists and restores the flags and the page cursor. bfpStatus,
     * drStatus, cacheStale, the update dates, idOffertaSuperSmart and the attached activity are
     * left as they were.
     */
    public void reset() {
        this.onboardingStatus = new HashMap<>();
        this.librettoAssociations = new HashMap<>();
        this.offertePerRapporto = new HashMap<>();
        this.offerteAttivabili = new ArrayList<>();
        this.ibanPerLibretto = new HashMap<>();
        this.loadingLibretti = false;
        this.loadingBuoni = false;
        this.skipOnce = false;
        this.firstLoad = true;
        this.taglioMinimo = Long.valueOf("0");
        this.paginaOfferte = "0";
    }

    /**
     * Asks the server which rapporti have an app code and, when it names at least one, reloads the
     * libretti before matching against them. It reports true with the first matching libretto's
     * number or alias, and false with an empty string in every other case, including rejection and
     * failure.
     */
    public void checkLibrettoAppCode(final FragmentActivity activity, final Callbacks.StatusCallback callback) {
        final VerificaCodiceAppLibrettoRequest request = new VerificaCodiceAppLibrettoRequest();
        final VerificaCodiceAppLibrettoRequestBody body = new VerificaCodiceAppLibrettoRequestBody();
        request.setBody(body);
        ServiceRequests.verifyLibrettoAppCode(activity, request, new ScaResponseCallback<VerificaCodiceAppLibrettoResponse>() {

            @Override
            public void onRejected(final Response<VerificaCodiceAppLibrettoResponse> response) {
                callback.onStatus(false, "");
            }

            @Override
            public void onSuccess(final Response<VerificaCodiceAppLibrettoResponse> response) {
                // Assumes a non-null body on success and only goes on when the first listed
                // rapporto is non-null.
                if (response.body().getBody().getListaRapporti().size() > 0
                        && response.body().getBody().getListaRapporti().get(0) != null) {
                    BfpLibrettiRepository.this.fetchLibretti(activity,  new Callbacks.StatusCodeCallback() {
                        @Override
                        public void onStatusCode(final boolean success, final int code, final String message) {
                            // This runs whatever the fetch outcome, so after a failed fetch it
                            // scans the list the application already held. After an RPOL-1
                            // rejection that list has just been cleared.
                            for (final Libretto libretto : BancoPostaApplication.getInstance().getLibretti()) {
                                for (String s : response.body().getBody().getListaRapporti()) {
                                    // The match is a substring test on the number or alias. A
                                    // libretto qualifies only if it can be onboarded and its alias
                                    // is not yet in the wallet.
                                    if (libretto != null && libretto.getNumeroContoOrAlias() != null && libretto.getNumeroContoOrAlias().contains(s) && libretto.isOnBoardable()
                                            && !WalletActivation.containsAlias(libretto.getNumeroContoOrAlias())) {
                                        callback.onStatus(true, libretto.getNumeroContoOrAlias());
                                        // Returning here leaves both loops, so only the first
                                        // matching libretto is reported.
                                        return;
                                    }
                                }
                            }
                            callback.onStatus(false, "");

                        }
                    });
                } else {
                    callback.onStatus(false, "");
                }
            }

            @Override
            public void onFailure(final Call<VerificaCodiceAppLibrettoResponse> call, final Throwable t) {
                callback.onStatus(false, "");
            }
        });
    }

    public void setSkipOnce(final boolean skipOnce) {
        this.skipOnce = skipOnce;
    }

    /**
     * The activity hosting the product screens, set when the main screen opens.
     */
    public void attachActivity(final Activity activity) {
        this.hostActivity = activity;
    }

    /**
     * True when some libretto has the given pending step among its associations.
     */
    public boolean hasStatus(final int status) {
        // The int argument is boxed, so contains compares it by value with the stored Integer
        // codes.
        for (List<Integer> steps : this.librettoAssociations.values()) {
            if (steps.contains(status)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the libretto has the given pending step among its associations.
     */
    public boolean hasStatus(final String numeroLibretto, final Integer status) {
        return this.librettoAssociations.get(numeroLibretto) != null && this.librettoAssociations.get(numeroLibretto).contains(status);
    }

    /**
     * Drops the IBAN list cached for the libretto, so the next request loads it again.
     */
    public void invalidate(final String numeroLibretto) {
        this.ibanPerLibretto.remove(numeroLibretto);
    }

    /**
     * True when both the buoni and the libretti services are in their standard state.
     */
    public boolean isAvailable() {
        // The getters turn null and unknown values into "standard", so this also returns true
        // before any fetch has set a status.
        return "standard".equals(getBfpStatus()) && "standard".equals(getDrStatus());
    }

    public void setCallingFromWidget(final boolean callingFromWidget) {
        this.callingFromWidget = callingFromWidget;
    }

    public void onboardLibretto(final FragmentActivity activity, final Libretto libretto) {
        // Product type 8 is passed on unchanged to WalletActivation.activateProduct.
        onboardLibretto(activity, libretto, 8);
    }

    /**
     * A libretto that cannot be onboarded gets status 0 and goes straight to wallet activation.
     * For an onboardable one, a smart libretto is checked with the server and activated after
     * success, while any other kind gets the "onboarding impossible" dialog instead.
     */
    public void onboardLibretto(final FragmentActivity activity, final Libretto libretto, final int productType) {
        if (!libretto.isOnBoardable()) {
            // cacheOnboardingStatus keeps the first value stored for a libretto, so this 0 applies
            // only when nothing was cached for it before.
            cacheOnboardingStatus(libretto.getNumeroContoOrAlias(), 0);
            WalletActivation.activateProduct(activity, libretto.getNumeroContoOrAlias(), productType);
        } else {
            // The loading dialog is hidden by every callback outcome below, or by
            // showOnboardingImpossible on the non-smart path.
            DialogUtils.showLoading(activity);
            final VerificaOnboardingLibrettoRequest request = new VerificaOnboardingLibrettoRequest();
            final VerificaOnboardingLibrettoRequestBody body = new VerificaOnboardingLibrettoRequestBody();
            body.setNumeroLibretto(libretto.getNumeroContoOrAlias());
            request.setBody(body);

            final ScaResponseCallback<VerificaOnboardingLibrettoResponse> c = new ScaResponseCallback<VerificaOnboardingLibrettoResponse>() {
                @Override
                public void onRejected(final Response<VerificaOnboardingLibrettoResponse> response) {
                    DialogUtils.hideLoading();
                    // Shows the server's result details when present, or else the default
                    // connection-problem text.
                    final String messaggio = resolveErrorMessage(activity, response.body());
                    DialogUtils.showSimpleMessage(activity, "Avviso", messaggio);
                }

                @Override
                public void onSuccess(final Response<VerificaOnboardingLibrettoResponse> response) {
                    DialogUtils.hideLoading();
                    // Status starts at 1 and stays 1 for a light onboarding. When onboarding is
                    // not light, an inactive app code gives 0. Otherwise the inner test repeats
                    // the outer one and holds, giving 2. Example: light=false with an active code
                    // gives 2; light=true gives 1 whatever the code.
                    int status = 1;

                    if (!response.body().getBody().isOnboardingLight()) {
                        if (!response.body().getBody().isCodiceAppAttivo()) {
                            status = 0;
                        } else if (!response.body().getBody().isOnboardingLight()) {
                            status = 2;
                        }
                    }

                    // Stored before activation starts; if this libretto already had a cached
                    // status, that earlier value is kept.
                    BfpLibrettiRepository.this.cacheOnboardingStatus(libretto.getNumeroContoOrAlias(), status);

                    WalletActivation.activateProduct(activity, libretto.getNumeroContoOrAlias(), productType);
                }

                @Override
                public void onFailure(final Call<VerificaOnboardingLibrettoResponse> call, final Throwable t) {
                    DialogUtils.hideLoading();
                    DialogUtils.showConnectionError(activity, null);
                }
            };

            if (libretto.isLibrettoSmart()) {
                // verifyOnboarding builds its own request from the number, and the result comes
                // back through c.
                verifyOnboarding(activity, libretto.getNumeroContoOrAlias(), c);
            } else {
                showOnboardingImpossible(activity);
            }
        }
    }

    /**
     * Sends the onboarding check for one libretto number and hands the raw outcome to the caller's
     * callback, without touching any state here.
     */
    public void verifyOnboarding(final FragmentActivity activity, final String numeroLibretto, final ScaResponseCallback<VerificaOnboardingLibrettoResponse> callback) {
        final VerificaOnboardingLibrettoRequest request = new VerificaOnboardingLibrettoRequest();
        final VerificaOnboardingLibrettoRequestBody body = new VerificaOnboardingLibrettoRequestBody();
        body.setNumeroLibretto(numeroLibretto);
        request.setBody(body);
        ServiceRequests.verifyLibrettoOnboarding(activity, request, callback);
    }

    /**
     * First write wins: later statuses for the same libretto are ignored until reset() replaces
     * the map. The map is created here on demand because the constructor does not create it.
     */
    private void cacheOnboardingStatus(final String numeroLibretto, final int status) {
        if (this.onboardingStatus == null) this.onboardingStatus = new HashMap<>();
        if (!this.onboardingStatus.containsKey(numeroLibretto)) this.onboardingStatus.put(numeroLibretto, status);
    }

    /**
     * Returns 0 both when the libretto has no cached status and when the map has never been
     * created.
     */
    public Integer getOnboardingStatus(final Context context, final String numeroLibretto) {
        if (this.onboardingStatus != null && this.onboardingStatus.get(numeroLibretto) != null) {
            return this.onboardingStatus.get(numeroLibretto);
        }

        return 0;
    }

    /**
     * Returns true at most once for each setSkipOnce(true), because reading a raised flag also
     * lowers it.
     */
    public boolean consumeSkipOnce() {
        boolean result = this.skipOnce;

        if (result) {
            setSkipOnce(false);
            result = true;
        }

        return result;
    }

    public List<OfferteSuperSmartAttivabiliResponseBody.ListaOfferteAttivabili> getOfferteAttivabili() {
        return this.offerteAttivabili;
    }

    public String getIdOffertaSuperSmart() {
        return this.idOffertaSuperSmart;
    }

    public void setOfferteAttivabili(final List<OfferteSuperSmartAttivabiliResponseBody.ListaOfferteAttivabili> offerte) {
        this.offerteAttivabili = offerte;
    }

    public OfferteSuperSmartAttiveResponseBody getOfferteAttive(final String numeroRapporto) {
        // With no stored entry it returns a new empty body, which is not stored, instead of null.
        return this.offertePerRapporto.get(numeroRapporto) != null ? this.offertePerRapporto.get(numeroRapporto) : new OfferteSuperSmartAttiveResponseBody();
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void markLoaded() {
        this.firstLoad = false;
    }

    /**
     * Passes through the three known values and maps null or any other value to "standard". For
     * example, a stored "h24" gives "h24".
     */
    public String getBfpStatus() {
        if (this.bfpStatus != null) {
            switch (this.bfpStatus) {
                case "h24":
                    return "h24";
                case "disservizioTecnico":
                    return "disservizioTecnico";
                case "aggiornamentoListino":
                    return "aggiornamentoListino";
                default:
                    return "standard";
            }
        } else return "standard";
    }

    /**
     * Passes through "h24" and "nonDisponibile" and maps null or any other value to "standard".
     */
    public String getDrStatus() {
        if (this.drStatus != null) {
            switch (this.drStatus) {
                case "h24":
                    return "h24";
                case "nonDisponibile":
                    return "nonDisponibile";
                default:
                    return "standard";
            }
        } else return "standard";
    }

    public static BfpLibrettiRepository getInstance() {
        return BfpLibrettiRepository.instance;
    }

    public void fetchLibretti(final Activity activity, final Callbacks.StatusCodeCallback callback) {
        // Uses request id 0, no status map and only the status-code callback.
        fetchLibretti(activity, 0, null, callback, null);
    }

    /**
     * Callers of this overload must pass a non-null statusMap, because the success and rejection
     * paths write into it before calling mapCallback.
     */
    public void fetchLibretti(final Activity activity, final int requestId, final HashMap<Integer, Integer> statusMap, final Callbacks.MapCallback callback) {
        fetchLibretti(activity, requestId, statusMap, null, callback);
    }

    /**
     * Writes the outcome for requestId into statusMap: 1 for success and for an RPOL-1 rejection,
     * 2 for any other rejection or a failure. The rejection path picks its callback by
     * mapCallback; the success and failure paths pick by statusMap, so a non-null map needs a
     * non-null mapCallback.
     */
    public void fetchLibretti(final Activity activity, final int requestId, final HashMap<Integer, Integer> statusMap, final Callbacks.StatusCodeCallback callback, final Callbacks.MapCallback mapCallback) {
        ServiceRequests.fetchLibretti(activity, new ListaLibrettiRequest(), new ScaResponseCallback<ListaLibrettiResponse>() {

            @Override
            public void onRejected(final Response<ListaLibrettiResponse> response) {
                // Any rejection marks the libretti service as unavailable before the reason is
                // checked.
                BfpLibrettiRepository.this.drStatus = "nonDisponibile";
                // RPOL-1 marks the cache stale and empties the application's libretti list in
                // place. The map reports it as 1 with code 0, and the other path reports it as a
                // failure carrying the server message.
                if (response.body() != null && response.body().getHeaderResponse().getCommandResultReason().contentEquals("RPOL-1")) {
                    BfpLibrettiRepository.this.setCacheStale(true);
                    BfpLibrettiRepository.this.setLoadingLibretti(false);
                    BancoPostaApplication.getInstance().getLibretti().clear();
                    if (mapCallback != null) {
                        statusMap.put(requestId, 1);
                        mapCallback.onMap(statusMap, 0);
                    }
                    else if (callback != null) {
                        final String messaggio = resolveErrorMessage(activity, response.body());
                        callback.onStatusCode(false, 0, messaggio);
                    }
                } else {
                    // Other rejections leave the application's libretti list untouched and report
                    // 2 with the resolved message.
                    BfpLibrettiRepository.this.setLoadingLibretti(false);
                    if (mapCallback != null) {
                        statusMap.put(requestId, 2);
                        mapCallback.onMap(statusMap, 0);
                    }
                    else if (callback != null) {
                        final String messaggio = resolveErrorMessage(activity, response.body());
                        callback.onStatusCode(false, 0, messaggio);
                    }
                }
            }

            @Override
            public void onSuccess(final Response<ListaLibrettiResponse> response) {
                // The libretti service state comes from this response's semaphore field.
                BfpLibrettiRepository.this.drStatus = response.body().getBody().getStatoSemaforoDr();
                // The list is stored before the loop so that each movimenti fetch below can run
                // against the new set.
                BancoPostaApplication.getInstance().setLibretti(response.body().getBody().getListaLibretti());
                // For each libretto, step 3 is recorded and a movimenti fetch starts without a
                // callback. Those replies arrive on their own, and each success overwrites
                // drStatus and the libretti update date again.
                for (Libretto l : response.body().getBody().getListaLibretti()) {
                    BfpLibrettiRepository.this.addAssociation(l.getNumeroContoOrAlias(), 3);
                    BfpLibrettiRepository.this.fetchMovimenti(activity, l.getNumeroContoOrAlias(), null);
                }
                BfpLibrettiRepository.this.setLoadingLibretti(true);

                // When the date cannot be parsed, the flag is still set true and the previous date
                // stays in place.
                if (!TextUtils.isEmpty(response.body().getBody().getDataAggiornamento())) {
                    BfpLibrettiRepository.this.librettiHasDataAggiornamento = true;
                    parseDate(response.body().getBody().getDataAggiornamento(), true);
                } else {
                    BfpLibrettiRepository.this.librettiHasDataAggiornamento = false;
                    BfpLibrettiRepository.this.dataAggiornamentoLibretti = null;
                }

                if (statusMap != null) {
                    statusMap.put(requestId, 1);
                    mapCallback.onMap(statusMap, BfpLibrettiRepository.NO_RESULT_CODE);
                }
                else if (callback != null) {
                    callback.onStatusCode(true, BfpLibrettiRepository.NO_RESULT_CODE, null);
                }
            }

            @Override
            public void onFailure(final Call<ListaLibrettiResponse> call, final Throwable t) {
                // A failure has no response to read, so only the unavailable state and
                // FAILURE_CODE are reported.
                BfpLibrettiRepository.this.drStatus = "nonDisponibile";
                BfpLibrettiRepository.this.setLoadingLibretti(false);
                if (statusMap != null) {
                    statusMap.put(requestId, 2);
                    mapCallback.onMap(statusMap, BfpLibrettiRepository.FAILURE_CODE);
                }
                else if (callback != null) {
                    callback.onStatusCode(false, BfpLibrettiRepository.FAILURE_CODE, null);
                }
            }
        });
    }

    /**
     * Parses with the shared formatter into the libretti or buoni date field. On ParseException it
     * only logs, so the field keeps its previous value.
     */
    private void parseDate(String dataAggiornamento, boolean isLibretti) {
        try {
            if (isLibretti) {
                dataAggiornamentoLibretti = dateFormat.parse(dataAggiornamento);
            } else {
                dataAggiornamentoBuoni = dateFormat.parse(dataAggiornamento);
            }
        } catch (ParseException e) {
            AppLog.errorWithThrowable(TAG, e.getMessage(), e);
        }
    }

    public void fetchBuoni(final Activity activity) {
        // Refreshes buoni state and data without reporting to anyone.
        fetchBuoni(activity, 0, null, null);
    }

    /**
     * Unlike fetchLibretti, the map and the callback are checked separately, so a callback may
     * receive a null map. The map gets 1 for success and for an RPOL-1 rejection, and 2 otherwise.
     */
    public void fetchBuoni(final Activity activity, final int requestId, final HashMap<Integer, Integer> statusMap, final Callbacks.MapCallback callback) {
        PosizioneBuoniAggregataRequest request = new PosizioneBuoniAggregataRequest();
        final PosizioneBuoniAggregataBodyRequest bodyRequest = new PosizioneBuoniAggregataBodyRequest();

        request.setBody(bodyRequest);
        ServiceRequests.fetchPosizioneBuoni(activity, request, new ScaResponseCallback<PosizioneBuoniAggregataResponse>() {
            @Override
            public void onFailure(final Call<PosizioneBuoniAggregataResponse> call, final Throwable t) {
                BfpLibrettiRepository.this.setLoadingBuoni(false);
                // On failure the buoni service is marked as in technical disruption, and the
                // callback gets code 4.
                bfpStatus = "disservizioTecnico";
                if (statusMap != null) {
                    statusMap.put(requestId, 2);
                }
                if (callback != null) {
                    callback.onMap(statusMap, 4);
                }
            }

            @Override
            public void onRejected(final Response<PosizioneBuoniAggregataResponse> response) {
                // RPOL-1 marks the cache stale and replaces the application's buoni position with
                // an empty body, then reports 1 with code 0.
                if (response.body() != null && response.body().getHeaderResponse().getCommandResultReason().contentEquals("RPOL-1")) {
                    BfpLibrettiRepository.this.setCacheStale(true);
                    BfpLibrettiRepository.this.setLoadingBuoni(false);
                    bfpStatus = "disservizioTecnico";
                    BancoPostaApplication.getInstance().setPosizioneBuoni(new PosizioneBuoniAggregataBodyResponse());
                    if (statusMap != null) {
                        statusMap.put(requestId, 1);
                    }
                    if (callback != null) {
                        callback.onMap(statusMap, 0);
                    }
                } else {
                    BfpLibrettiRepository.this.setLoadingBuoni(false);
                    resolveErrorMessage(activity, response.body());
                    // Code 1 goes with reason RPOL-1 and 3 with anything else. The code chooses
                    // which screen view is tracked below and is passed to the callback.
                    int serviceUnavailableStatus = response.body() != null && "RPOL-1".equals(response.body().getHeaderResponse().getCommandResultReason()) ? 1 : 3;

                    if (serviceUnavailableStatus == 1) {
                        AdobeTracker.getInstance().track(AppPages.buoniServiceHours);
                        AnalyticsTracker.track("BFP/miei_buoni_sui_conti/orari_di_servizio.app",
                                "Orari di servizio",
                                AnalyticsTracker.EventType.SCREEN_VIEW,
                                new StringPair("DCSext.appversion", "1.0"),
                                new StringPair("WT.cg_n", "BFP"));
                    } else {
                        AdobeTracker.getInstance().track(AppPages.buoniServiceUnavailable);
                        AnalyticsTracker.track("BFP/miei_buoni_sui_conti/servizio_non_disponibile.app",
                                "Servizio non disponibile",
                                AnalyticsTracker.EventType.SCREEN_VIEW,
                                new StringPair("DCSext.appversion", "1.0"),
                                new StringPair("WT.cg_n", "BFP"));
                    }

                    if (statusMap != null) {
                        statusMap.put(requestId, 2);
                    }
                    if (callback != null) {
                        callback.onMap(statusMap, serviceUnavailableStatus);
                    }
                }
            }

            @Override
            public void onSuccess(final Response<PosizioneBuoniAggregataResponse> response) {
                // Data is stored only when the body is present, but the loading and stale flags
                // below are cleared in either case.
                if (response.body() != null && response.body().getBody() != null) {
                    // The buoni service state comes from this response's semaphore field.
                    bfpStatus = response.body().getBody().getStatoSemaforoBfp();
                    if (!TextUtils.isEmpty(response.body().getBody().getDataAggiornamento())) {
                        parseDate(response.body().getBody().getDataAggiornamento(), false);
                    } else {
                        BfpLibrettiRepository.this.buoniHasDataAggiornamento = false;
                        BfpLibrettiRepository.this.dataAggiornamentoBuoni = null;
                    }
                    final PosizioneBuoniAggregataBodyResponse body = response.body().getBody();
                    // Each group's list of buoni is sorted in place by its natural ordering before
                    // it is stored. Collections.sort needs each list to be non-null.
                    if (body.getPosizioneConti() != null) {
                        for (final PosizioneBuoniBodyResponse posizioneBuoniBodyResponse : body.getPosizioneConti()) {
                            Collections.sort(posizioneBuoniBodyResponse.getListaBuoni());
                        }
                    }
                    if (body.getPosizioneLibretti() != null) {
                        for (final PosizioneBuoniBodyResponse posizioneBuoniBodyResponse : body.getPosizioneLibretti()) {
                            Collections.sort(posizioneBuoniBodyResponse.getListaBuoni());
                        }
                    }
                    if (body.getListaPosizioneBuoni() != null) {
                        for (final PosizioneBuoniBodyResponse posizioneBuoniBodyResponse : body.getListaPosizioneBuoni()) {
                            // Every entry in this group gets the same fixed label as its account
                            // number, replacing the value from the server.
                            posizioneBuoniBodyResponse.setNumeroConto("Buoni cartacei dal 01/01/09");
                            Collections.sort(posizioneBuoniBodyResponse.getListaBuoni());
                        }
                    }
                    // The sorted body is published to the application, and then the cooldown entry
                    // for the buoni key is touched.
                    BancoPostaApplication.getInstance().setPosizioneBuoni(body);
                    CooldownCache.touch(CooldownCache.CooldownKey.BUONI_FRUTTIFERI);
                }
                BfpLibrettiRepository.this.setLoadingBuoni(false);
                BfpLibrettiRepository.this.setCacheStale(false);
                if (statusMap != null) {
                    statusMap.put(requestId, 1);
                }
                if (callback != null) {
                    callback.onMap(statusMap, BfpLibrettiRepository.NO_RESULT_CODE);
                }
            }
        });
    }

    /**
     * On success it stores the minimum amount, the list of activatable offers and the SuperSmart
     * offer id. The callback is called without a null check, so it is required.
     */
    public void fetchOfferteAttivabili(final FragmentActivity activity, final String numeroRapporto, final Callbacks.StatusCodeCallback callback) {
        final OfferteSuperSmartAttivabiliRequest request = new OfferteSuperSmartAttivabiliRequest();
        final OfferteSuperSmartAttivabiliRequestBody body = new OfferteSuperSmartAttivabiliRequestBody();
        body.setNumeroRapporto(numeroRapporto);
        request.setBody(body);
        ServiceRequests.fetchOfferteAttivabili(activity, request, new ScaResponseCallback<OfferteSuperSmartAttivabiliResponse>() {

            @Override
            public void onRejected(final Response<OfferteSuperSmartAttivabiliResponse> response) {
                final String messaggio = resolveErrorMessage(activity, response.body());
                callback.onStatusCode(false, 0, messaggio);
            }

            @Override
            public void onSuccess(final Response<OfferteSuperSmartAttivabiliResponse> response) {
                // Long.parseLong throws NumberFormatException when the field is missing or not
                // numeric.
                BfpLibrettiRepository.this.setTaglioMinimo(Long.parseLong(response.body().getBody().getTaglioMinimo()));
                BfpLibrettiRepository.this.setOfferteAttivabili(response.body().getBody().getListaOfferteAttivabili());
                BfpLibrettiRepository.this.idOffertaSuperSmart = response.body().getBody().getIdOffertaSuperSmart();
                callback.onStatusCode(true, BfpLibrettiRepository.NO_RESULT_CODE, null);
            }

            @Override
            public void onFailure(final Call<OfferteSuperSmartAttivabiliResponse> call, final Throwable t) {
                callback.onStatusCode(false, BfpLibrettiRepository.FAILURE_CODE, null);
            }
        });
    }

    /**
     * On success it caches the response body under the libretto number, for getIbanAssociati to
     * read. The callback is required, and a rejection or failure also marks the libretti service
     * unavailable.
     */
    public void fetchIbanAssociati(final Activity activity, final String numeroLibretto, final Callbacks.StatusCodeCallback callback) {
        final ListaIbanAssociatiLibrettoRequest request = new ListaIbanAssociatiLibrettoRequest();
        final ListaIbanAssociatiLibrettoRequestBody body = new ListaIbanAssociatiLibrettoRequestBody();
        body.setNumeroLibretto(numeroLibretto);
        request.setBody(body);
        ServiceRequests.fetchIbanAssociati(activity, request, new ScaResponseCallback<ListaIbanAssociatiLibrettoResponse>() {

            @Override
            public void onFailure(final Call<ListaIbanAssociatiLibrettoResponse> call, final Throwable t) {
                BfpLibrettiRepository.this.drStatus = "nonDisponibile";
                callback.onStatusCode(false, BfpLibrettiRepository.FAILURE_CODE, null);
            }

            @Override
            public void onRejected(final Response<ListaIbanAssociatiLibrettoResponse> response) {
                BfpLibrettiRepository.this.drStatus = "nonDisponibile";
                final String messaggio = resolveErrorMessage(activity, response.body());
                callback.onStatusCode(false, 0, messaggio);
            }

            @Override
            public void onSuccess(final Response<ListaIbanAssociatiLibrettoResponse> response) {
                BfpLibrettiRepository.this.drStatus = response.body().getBody().getStatoSemaforoDr();
                BfpLibrettiRepository.this.ibanPerLibretto.put(numeroLibretto, response.body().getBody());
                callback.onStatusCode(true, BfpLibrettiRepository.NO_RESULT_CODE, null);
            }
        });
    }

    public void fetchOfferteAttive(final Activity activity, final String numeroRapporto, final Callbacks.StatusCodeCallback callback) {
        // Loads the first page and shows the loading dialog.
        fetchOfferteAttive(activity, numeroRapporto, callback, false);
    }

    public void fetchOfferteAttive(final Activity activity, final String numeroRapporto, final Callbacks.StatusCodeCallback callback, final boolean append) {
        fetchOfferteAttive(activity, numeroRapporto, callback, append, true);
    }

    /**
     * showLoading false leaves the loading dialog to the caller (the list shows its own spinner).
     */
    public void fetchOfferteAttive(final Activity activity, final String numeroRapporto, final Callbacks.StatusCodeCallback callback, final boolean append, final boolean showLoading) {
        if (showLoading) DialogUtils.showLoading(activity);
        // Outside append mode the cursor goes back to "0". The cursor is one field shared by all
        // rapporti, so an append call must follow a first-page call for the same rapporto.
        // Example: the first call sends "0"; if its last offer has idOfferta "X", the next append
        // call sends "X" and adds its results to the stored list.
        BfpLibrettiRepository.this.paginaOfferte = append ? BfpLibrettiRepository.this.paginaOfferte : "0";
        final OfferteSuperSmartAttiveRequest request = new OfferteSuperSmartAttiveRequest();
        final OfferteSuperSmartAttiveRequestBody body = new OfferteSuperSmartAttiveRequestBody();
        body.setNumeroRapporto(numeroRapporto);
        body.setNumeroPagina(String.valueOf(BfpLibrettiRepository.this.paginaOfferte));
        request.setBody(body);
        ServiceRequests.fetchOfferteAttive(activity, request, new ScaResponseCallback<OfferteSuperSmartAttiveResponse>() {

            @Override
            public void onFailure(final Call<OfferteSuperSmartAttiveResponse> call, final Throwable t) {
                // hideLoading runs on every outcome, even when showLoading was false.
                DialogUtils.hideLoading();
                if (callback != null) {
                    callback.onStatusCode(false, BfpLibrettiRepository.FAILURE_CODE, null);
                }
            }

            @Override
            public void onRejected(final Response<OfferteSuperSmartAttiveResponse> response) {
                DialogUtils.hideLoading();
                if (callback != null) {
                    final String messaggio = resolveErrorMessage(activity, response.body());
                    callback.onStatusCode(false, 0, messaggio);
                }
            }

            @Override
            public void onSuccess(final Response<OfferteSuperSmartAttiveResponse> response) {
                DialogUtils.hideLoading();
                // The page is stored before the cursor moves. An empty page leaves the cursor
                // where it was, so another append call asks for the same page again.
                BfpLibrettiRepository.this.storeOfferte(response.body().getBody(), numeroRapporto, append);
                final List<Supersmart> listaOfferteSuperSmart = response.body().getBody().getListaOfferteSuperSmart();
                if (listaOfferteSuperSmart != null && listaOfferteSuperSmart.size() > 0) {
                    BfpLibrettiRepository.this.paginaOfferte = listaOfferteSuperSmart.get(listaOfferteSuperSmart.size() - 1).getIdOfferta();
                }
                if (callback != null) {
                    callback.onStatusCode(true, BfpLibrettiRepository.NO_RESULT_CODE, null);
                }
            }
        });
    }

    /**
     * Returns an empty list when nothing is cached for the libretto, and otherwise the list held
     * in the cached response body.
     */
    public List<IbanAssociato> getIbanAssociati(final String numeroLibretto) {
        final ListaIbanAssociatiLibrettoResponseBody listaIbanAssociatiLibrettoResponseBody = this.ibanPerLibretto.get(numeroLibretto);
        if (this.ibanPerLibretto.get(numeroLibretto) == null) {
            return new LinkedList<>();
        }
        return listaIbanAssociatiLibrettoResponseBody.getIbanAssociati();
    }

    /**
     * Sends the libretto, the IBAN and the signed challenge. Success does not touch
     * ibanPerLibretto, so the cached list stays as it was until invalidate is called or a new
     * fetch runs.
     */
    public void associaIbanLibretto(final Activity activity, final String numeroLibretto, final String codiceIban, final String challenge, final Callbacks.StatusCodeCallback callback) {
        final AssociaIbanLibrettoRequest request = new AssociaIbanLibrettoRequest();
        final AssociaIbanLibrettoRequestBody body = new AssociaIbanLibrettoRequestBody();
        body.setNumeroLibretto(numeroLibretto);
        body.setCodiceIban(codiceIban);
        body.setSignedChallenge(challenge);
        request.setBody(body);
        ServiceRequests.associaIbanLibretto(activity, request, new ScaResponseCallback<AssociaIbanLibrettoResponse>() {

            @Override
            public void onFailure(final Call<AssociaIbanLibrettoResponse> call, final Throwable t) {
                // The callback is told first; then a connection-error dialog is shown, and its
                // button finishes the activity.
                callback.onStatusCode(false, BfpLibrettiRepository.FAILURE_CODE, null);
                DialogUtils.showConnectionError(activity, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final @NonNull MaterialDialog dialog, final @NonNull DialogAction which) {
                        activity.finish();
                    }
                });
            }

            @Override
            public void onRejected(final Response<AssociaIbanLibrettoResponse> response) {
                final String messaggio = resolveErrorMessage(activity, response.body());
                callback.onStatusCode(false, 0, messaggio);
            }

            @Override
            public void onSuccess(final Response<AssociaIbanLibrettoResponse> response) {
                callback.onStatusCode(true, BfpLibrettiRepository.NO_RESULT_CODE, null);
            }
        });
    }

    /**
     * Builds the request for one rapporto number and passes it to fetchMovimentiLibretto.
     */
    public void fetchMovimenti(final Activity activity, final String numeroRapporto, final Callbacks.StatusCodeCallback callback) {
        final ListaMovimentiLibrettoRequest request = new ListaMovimentiLibrettoRequest();
        final ListaMovimentiLibrettoRequestBody body = new ListaMovimentiLibrettoRequestBody();
        body.setNumeroRapporto(numeroRapporto);
        request.setBody(body);
        fetchMovimentiLibretto(activity, request, callback);
    }

    /**
     * On success the movements are stored in the application under the request's rapporto number.
     * The callback runs before the update date is read, so at that moment it still sees the
     * previous date.
     */
    public void fetchMovimentiLibretto(final Activity activity, final ListaMovimentiLibrettoRequest request, final Callbacks.StatusCodeCallback callback) {
        ServiceRequests.fetchMovimentiLibretto(activity, request, new ScaResponseCallback<ListaMovimentiLibrettoResponse>() {

            @Override
            public void onRejected(final Response<ListaMovimentiLibrettoResponse> response) {
                BfpLibrettiRepository.this.drStatus = "nonDisponibile";
                if (callback != null) {
                    // instanceof is false for a null body, so a missing body is reported with the
                    // literal text "null".
                    final String messaggio = (response.body() instanceof ListaMovimentiLibrettoResponse) ? resolveErrorMessage(activity, response.body()) : "null";
                    callback.onStatusCode(false, 0, messaggio);
                }
            }

            @Override
            public void onSuccess(final Response<ListaMovimentiLibrettoResponse> response) {
                BfpLibrettiRepository.this.drStatus = response.body().getBody().getStatoSemaforoDr();
                BancoPostaApplication.getInstance().putLibrettoMovements(request.getBody().getNumeroRapporto(), response.body().getBody());
                if (callback != null) {
                    callback.onStatusCode(true, BfpLibrettiRepository.NO_RESULT_CODE, null);
                }

                if (!TextUtils.isEmpty(response.body().getBody().getDataAggiornamento())) {
                    BfpLibrettiRepository.this.librettiHasDataAggiornamento = true;
                    parseDate(response.body().getBody().getDataAggiornamento(), true);
                } else {
                    BfpLibrettiRepository.this.librettiHasDataAggiornamento = false;
                    BfpLibrettiRepository.this.dataAggiornamentoLibretti = null;
                }
            }

            @Override
            public void onFailure(final Call<ListaMovimentiLibrettoResponse> call, final Throwable t) {
                BfpLibrettiRepository.this.drStatus = "nonDisponibile";
                // The dialog appears for every failed call, including the callback-less fetches
                // that fetchLibretti starts for each libretto.
                DialogUtils.showConnectionError(activity, null);
                if (callback != null) {
                    callback.onStatusCode(false, BfpLibrettiRepository.FAILURE_CODE, null);
                }
            }
        });
    }

    /**
     * Sends the SMS OTP and the wallet alias, plus the PIN only when it is non-empty. On success a
     * register token, when present, is passed back as the callback's message; otherwise the wallet
     * is reloaded first.
     */
    public void associaLibrettoWallet(final Activity activity, final String aliasWallet, final String smsCode, final String posteIdPin, final Callbacks.StatusCodeCallback callback) {
        final AssociaLibrettoWalletRequest request = new AssociaLibrettoWalletRequest();
        final AssociaLibrettoWalletRequestBody body = new AssociaLibrettoWalletRequestBody();
        body.setSmsOTP(smsCode);
        if (!TextUtils.isEmpty(posteIdPin)) {
            body.setPosteIDPin(posteIdPin);
        }
        body.setAliasWallet(aliasWallet);
        request.setBody(body);
        ServiceRequests.associaLibrettoWallet(activity, request, new ScaResponseCallback<AssociaLibrettoWalletResponse>() {
            @Override
            public void onFailure(final Call<AssociaLibrettoWalletResponse> call, final Throwable t) {
                if (callback != null) {
                    callback.onStatusCode(false, BfpLibrettiRepository.FAILURE_CODE, null);
                }
                DialogUtils.showConnectionError(activity, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final @NonNull MaterialDialog dialog, final @NonNull DialogAction which) {
                        activity.finish();
                    }
                });
            }

            @Override
            public void onRejected(final Response<AssociaLibrettoWalletResponse> response) {
                if (callback != null) {
                    final String messaggio = resolveErrorMessage(activity, response.body());
                    callback.onStatusCode(false, 0, messaggio);
                }
            }

            @Override
            public void onSuccess(final Response<AssociaLibrettoWalletResponse> response) {
                // Assumes a non-null inner body whenever the response body is present. The token
                // branch calls the callback without a null check.
                if (response.body() != null && !TextUtils.isEmpty(response.body().getBody().getRegisterToken())) {
                    final String token = response.body().getBody().getRegisterToken();
                    callback.onStatusCode(true, BfpLibrettiRepository.NO_RESULT_CODE, token);
                } else {
                    WalletSyncService.loadWallet(activity, new WalletSyncService.ResponseCallback<WalletResponse>() {
                        @Override
                        public void onResult(final boolean success, final WalletResponse response) {
                            if (callback != null) {
                                callback.onStatusCode(true, BfpLibrettiRepository.NO_RESULT_CODE, null);
                            }
                        }
                    });
                }
            }
        });
    }

    public boolean isCacheStale() {
        return this.cacheStale;
    }

    public void setCacheStale(final boolean cacheStale) {
        this.cacheStale = cacheStale;
    }

    public Long getTaglioMinimo() {
        return this.taglioMinimo;
    }

    public void setTaglioMinimo(final Long taglioMinimo) {
        this.taglioMinimo = taglioMinimo;
    }

    /**
     * Hides any loading dialog and asks whether to call. Choosing to call opens a list of two
     * numbers, where position 0 picks the domestic number and any other position the foreign one.
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call.
     */
    public void showOnboardingImpossible(final FragmentActivity activity) {
        DialogUtils.hideLoading();

        DialogUtils.showConfirmDialog(
                activity,
                activity.getString(R.string.avviso),
                activity.getString(R.string.onboarding_impossibile_alert_message),
                activity.getString(R.string.chiama),
                activity.getString(R.string.close),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull final DialogAction which) {
                        final List<String> items = new ArrayList<>();
                        items.add(activity.getString(R.string.numero_chiama_bancoposta) + " (Italia)");
                        items.add(activity.getString(R.string.numero_chiama_bancoposta_estero) + " (Estero)");
                        new MaterialDialog.Builder(activity)
                                .items(items)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(final MaterialDialog dialog, final View view, final int position, final CharSequence text) {
                                        final String tel = activity.getString(position == 0 ? R.string.numero_chiama_bancoposta : R.string.numero_chiama_bancoposta_estero);
                                        final Intent intent = new Intent(Intent.ACTION_DIAL);
                                        intent.setData(Uri.parse("tel:" + tel));
                                        activity.startActivity(intent);
                                        dialog.dismiss();
                                    }
                                })
                                .negativeText(R.string.annulla)
                                .show();
                    }
                },
                null);
    }

    /**
     * Starts from the default connection-problem text and replaces it with the header's result
     * details only when they are present and non-empty. A null response keeps the default, and any
     * exception is logged while the default is kept.
     */
    public static String resolveErrorMessage(final Context context, final BaseResponse errorResponse) {
        String message = context.getString(R.string.message_connection_problem_new);

        final BaseResponse qualcosa = errorResponse;

        try {
            if (qualcosa != null && (qualcosa.getHeaderResponse() != null && !TextUtils.isEmpty(qualcosa.getHeaderResponse().getCommandResultDetails()))) {
                message = qualcosa.getHeaderResponse().getCommandResultDetails();
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, e.getMessage(), e);
        }

        return message;
    }

    public void retryLibrettoOtp(Context context, final ScaResponseCallback<BaseResponse> callback) {
        // Delegates directly; the outcome is reported only through the caller's callback.
        ServiceRequests.retryLibrettoOtp(context, callback);
    }

    /**
     * Returns true when the buoni status blocks the user and a message has been shown. "h24" shows
     * a dialog and tracks a page on a first attempt (true), while on a retry it does neither
     * (false). The two disruption states always show a dialog and return true; null or other
     * values return false.
     */
    public boolean checkBfpStatus(Context activity, boolean isRetry) {
        if (this.bfpStatus != null) {
            switch (this.bfpStatus) {
                case "h24":
                    if (!isRetry) {
                        DialogUtils.showSimpleMessage(activity, activity.getString(R.string.avviso), activity.getString(R.string.indisponibilita_servizio_buoni));
                        AdobeTracker.getInstance().track(AppPages.buoniServiceHours);
                    }
                    return !isRetry;
                case "disservizioTecnico":
                    DialogUtils.showSimpleMessage(activity, activity.getString(R.string.avviso), activity.getString(R.string.bfp_h24_disservizio_message));
                    return true;
                case "aggiornamentoListino":
                    DialogUtils.showSimpleMessage(activity, activity.getString(R.string.avviso), activity.getString(R.string.bfp_h24_agg_listino_message));
                    return true;
            }
        }
        return false;
    }

    /**
     * Same contract for the libretti status. "h24" shows the libretti message and tracks the buoni
     * service-hours page on a first attempt only, and "nonDisponibile" always shows the disruption
     * message and returns true.
     */
    public boolean checkDrStatus(Context activity, boolean isRetry) {
        if (this.drStatus != null) {
            switch (this.drStatus) {
                case "h24":
                    if (!isRetry) {
                        DialogUtils.showSimpleMessage(activity, activity.getString(R.string.avviso), activity.getString(R.string.indisponibilita_servizio_libretti));
                        AdobeTracker.getInstance().track(AppPages.buoniServiceHours);
                    }
                    return !isRetry;
                case "nonDisponibile":
                    DialogUtils.showSimpleMessage(activity, activity.getString(R.string.avviso), activity.getString(R.string.bfp_h24_disservizio_message));
                    return true;
            }
        }
        return false;
    }
}

/*
 * Keeps a per-user list of quick operations in app preferences, publishes the first four as
 * launcher shortcuts, and starts or replays those operations. loadQuickOperations seeds six
 * defaults the first time and decodes stored payloads afterwards; addQuickOperation and
 * removeQuickOperation reload that list, edit it and write it back. startOperation sends a bare
 * operation type to its entry screen, while executeOperation replays a saved operation:
 * performOperation checks its instrument, sends the stored request through ServiceRequests and
 * opens DispositiveActivity with the response. Bollettino replays use their own chain instead:
 * verifyBollettino, then checkCartSummary, then requestCartAmounts. The static fields
 * currentOperation and onboardingUseCase are shared, process-wide state that these calls and their
 * asynchronous callbacks read and write.
 */
package sybevel.posteapp.appbpol.quickops;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.operazioni_veloci.BollettinoDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.BonificoDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.GirofondoDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.operazioni_veloci.PostagiroDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.RicaricaPostepayDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.RicaricaTelefonicaDTO;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.bonifico.BonificoRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.bonifico.BonificoResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.GiroFondoRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.postagiro.PostaGiroResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.postagiro.PostagiroRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.postepay.RicaricaPostePayRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.sim.RicaricaSimRequest;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.ui.activity.AliveCheckActivity;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.TipoBollettinoActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.TutorialBollettinoActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.ConfirmTransactionActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.NoProdottiActivity;
import sybevel.posteapp.appbpol.ui.adapter.OperazioniVelociHomeAdapter;
import sybevel.posteapp.appbpol.ui.barcode.BarcodeReaderActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.DcsTags;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.paymentsengine.PaymentsEngine;
import sybevel.posteapp.paymentsengine.api.PaymentApi;
import sybevel.posteapp.paymentsengine.utils.CartPaymentCodeMapper;
import sybevel.posteapp.paymentsengine.model.CartPayment;
import sybevel.posteapp.paymentsengine.model.Product;
import sybevel.posteapp.paymentsengine.model.cartpaymentamounts.GetCartPaymentAmountsRequest;
import sybevel.posteapp.paymentsengine.model.cartpaymentamounts.GetCartPaymentAmountsResponse;
import sybevel.posteapp.paymentsengine.model.cartpaymentamounts.Item;
import sybevel.posteapp.paymentsengine.model.cartpaymentsummary.GetCartPaymentSummaryRequest;
import sybevel.posteapp.paymentsengine.model.cartpaymentsummary.GetCartPaymentSummaryResponse;
import sybevel.posteapp.paymentsengine.model.verifyBollettino.VerifyBollettinoRequest;
import sybevel.posteapp.paymentsengine.model.verifyBollettino.VerifyBollettinoResponse;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.ServerRequest.Callbacks;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no instance state: every member is static, so all callers share the same current operation
 * and use-case number.
 */
public class QuickOperationManager {
    private static final String TAG = "sybevel.posteapp.appbpol.a.a.a";

    /**
     * Set by executeOperation before any request is sent and exposed through getCurrentOperation.
     * It holds only the most recently replayed operation and stays null until the first replay.
     */
    private static OperazioneVeloce currentOperation;

    /**
     * Returns the stored list for the logged-in username. A quick-operation list is only seeded
     * when the stored value is null, so a saved empty list comes back empty. Every call also
     * rebuilds the launcher shortcuts from the head of the list.
     */
    static public ArrayList<OperazioneVeloce> loadQuickOperations(Context context) {
        ArrayList<OperazioneVeloce> actions = AppPreferences.getInstance(context).getQuickOperations(AppPreferences
                .getInstance(context).getLoggedUsername());
        // Null means nothing has been saved yet for this username.
        if (actions == null) {
            actions = new ArrayList<>();

            // Each default entry carries only its type; the other constructor arguments are left
            // empty, null or zero.
            actions.add(new OperazioneVeloce(OperazioneVeloce.TYPE.RICARICA_POSTEPAY, "", null, null, 0));
            actions.add(new OperazioneVeloce(OperazioneVeloce.TYPE.RICARICA_TELEFONICA, "", null, null, 0));
            actions.add(new OperazioneVeloce(OperazioneVeloce.TYPE.BONIFICO, "", null, null, 0));
            actions.add(new OperazioneVeloce(OperazioneVeloce.TYPE.POSTAGIRO, "", null, null, 0));
            actions.add(new OperazioneVeloce(OperazioneVeloce.TYPE.BOLLETTINO, "", null, null, 0));
            actions.add(new OperazioneVeloce(OperazioneVeloce.TYPE.GIROFONDO, "", null, null, 0));

            // Persisting the defaults right away means they are seeded only once per username;
            // later calls take the else branch.
            AppPreferences.getInstance(context).setQuickOperations(AppPreferences.getInstance(context).getLoggedUsername(), actions);
        } else {
            // Stored operations come back with their payload as plain JSON: decode each one into
            // the DTO of its type.
            for (OperazioneVeloce operazioneVeloce : actions) {
                operazioneVeloce.deserializzaOperazione();
            }
        }

        // subList returns a view, so it is copied into a new list. The Math.min bound avoids
        // IndexOutOfBoundsException on short lists: with six entries, shortcuts are built for
        // indices 0 to 3; with two entries, for both; with none, the shortcut set is emptied.
        updateShortcuts(context, new ArrayList<>(actions.subList(0,
                Math.min(4, actions.size()))));

        return actions;
    }

    @TargetApi(25)
    private static void updateShortcuts(Context context, ArrayList<OperazioneVeloce> actions) {
        if (Build.VERSION.SDK_INT < 25) {
            return;
        }
        ShortcutManager sm = context.getSystemService(ShortcutManager.class);
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        for (OperazioneVeloce operazioneVeloce : actions) {
            String label = operazioneVeloce.getNome();
            Intent shortcutIntent = new Intent(context, AliveCheckActivity.class);
            shortcutIntent.setAction(Intent.ACTION_VIEW);
            // The id is the only data the shortcut carries, so the receiving activity must look
            // the operation up from it.
            shortcutIntent.putExtra("EXTRA_OPERAZIONE_VELOCE_COMMAND", operazioneVeloce.getId());

            // Falls back to the type name with underscores turned into spaces, e.g.
            // RICARICA_TELEFONICA becomes "RICARICA TELEFONICA". Seeded defaults have an empty
            // name, so they always take this path.
            if (label == null || label.isEmpty()) {
                label = operazioneVeloce.getTipo().name().replace("_", " ");
            }

            // The shortcut id joins the operation id and the type name, e.g. id 7 with BONIFICO
            // gives "7BONIFICO". Two operations with the same id and type would get the same
            // shortcut id.
            ShortcutInfo info = new ShortcutInfo.Builder(context, operazioneVeloce.getId() + "" + operazioneVeloce
                    .getTipo())
                    .setShortLabel(label)
                    .setIcon(Icon.createWithResource(context, operazioneVeloce.getIcon()))
                    .setIntent(shortcutIntent)
                    .build();
            shortcuts.add(info);
        }
        // Clearing before setting replaces the whole set, so shortcuts for operations no longer in
        // the head of the list disappear.
        sm.removeAllDynamicShortcuts();
        sm.setDynamicShortcuts(shortcuts);
    }

    /**
     * Writes the list exactly as given and does not rebuild shortcuts; they catch up on the next
     * loadQuickOperations call.
     */
    static public void saveQuickOperations(Context context, List<OperazioneVeloce> actions) {
        AppPreferences.getInstance(context).setQuickOperations(AppPreferences.getInstance(context)
                .getLoggedUsername(), actions);
    }

    /**
     * Moves the operation to the front, or inserts it there if it is new, relying on
     * OperazioneVeloce.equals to spot an existing copy. Shortcuts are rebuilt inside
     * loadQuickOperations before the insert, so the new head only shows as a shortcut after the
     * next load.
     */
    static public void addQuickOperation(Context context, OperazioneVeloce operazioneVeloce) {
        ArrayList<OperazioneVeloce> actions = loadQuickOperations(context);
        // ArrayList.remove drops only the first equal element, so at most one earlier copy is
        // removed.
        if (actions.contains(operazioneVeloce)) {
            actions.remove(operazioneVeloce);
        }
        actions.add(0, operazioneVeloce);
        AppPreferences.getInstance(context).setQuickOperations(AppPreferences.getInstance(context)
                .getLoggedUsername(), actions);
    }

    /**
     * Removing an operation that is not in the list changes nothing, but the list is still written
     * back. As with add, the shortcuts reflect the list as it was before the removal.
     */
    static public void removeQuickOperation(Context context, OperazioneVeloce operazioneVeloce) {
        ArrayList<OperazioneVeloce> actions = loadQuickOperations(context);
        actions.remove(operazioneVeloce);
        AppPreferences.getInstance(context).setQuickOperations(AppPreferences.getInstance(context)
                .getLoggedUsername(), actions);
    }

    /**
     * Entry point for a fresh operation of a given type, without saved data. The order is:
     * account-status gate, availability check, per-type choice of screen and use-case number,
     * analytics event, then launch.
     */
    static public void startOperation(Context context, OperazioneVeloce.TYPE operation) {
        int status = SecureAccountHelper.checkAccountStatus(context);
        // A status of 1 ends here with a notice dialog; any other status continues.
        if (status == 1) {
            DialogUtils.showActionDialog(context, context.getString(R.string.avviso), context
                            .getString(R.string.altri_certificati_wallet),
                    context.getString(R.string.ok), null);

            return;
        }


        // When the user holds no suitable instrument, NoProdottiActivity opens instead. It
        // receives the enum value itself as ONBOARDINGUSECASE, not the integer codes used below.
        if (!isOperationAvailable(operation)) {
            Intent intent = new Intent(context, NoProdottiActivity.class);
            intent.putExtra("ONBOARDINGUSECASE", operation);
            context.startActivity(intent);
            return;
        }

        String trackingEvent = "";
        Intent intent = null;

        // Use-case numbers: RICARICA_POSTEPAY 1, RICARICA_TELEFONICA 2, POSTAGIRO 3, BONIFICO 4,
        // GIROFONDO 5, BOLLETTINO 6. performOperation assigns the same numbers, so the two
        // switches must stay in step. Every type that can reach this point needs a case, since
        // intent stays null otherwise.
        switch (operation) {
            case RICARICA_POSTEPAY:
                trackingEvent = "Tap Ricarica Postepay";
                intent = new Intent(context, DispositiveActivity.class);
                intent.putExtra("ONBOARDINGUSECASE", 1);
                break;
            case RICARICA_TELEFONICA:
                trackingEvent = "Tap Ricarica Telefonica";
                intent = new Intent(context, DispositiveActivity.class);
                intent.putExtra("ONBOARDINGUSECASE", 2);
                break;
            case POSTAGIRO:
                trackingEvent = "Tap Postagiro";
                intent = new Intent(context, DispositiveActivity.class);
                intent.putExtra("ONBOARDINGUSECASE", 3);
                break;
            case BONIFICO:
                trackingEvent = "Tap Bonifico";
                intent = new Intent(context, DispositiveActivity.class);
                intent.putExtra("ONBOARDINGUSECASE", 4);
                break;
            case GIROFONDO:
                trackingEvent = "Tap Girofondo";
                intent = new Intent(context, DispositiveActivity.class);
                intent.putExtra("ONBOARDINGUSECASE", 5);
                break;
            case BOLLETTINO:
                trackingEvent = "Tap Bollettino";
                // isTest is true for any web-service list other than PRODUZIONE, and isStub only
                // for STUB, so STUB counts as both.
                boolean isTest = !SettingsActivity.getWsList(context).equals(ConstantsLogin.WS_LIST.PRODUZIONE);
                boolean isStub = SettingsActivity.getWsList(context).equals(ConstantsLogin.WS_LIST.STUB);
                // Sets up PaymentsEngine before any bollettino screen opens, passing the current
                // session token and the shared network client. The auth and API URLs are the
                // secure ones when checkAccessAllowed returns true and the plain ones otherwise.
                PaymentsEngine.init(context, "",
                        AppUiUtils.checkAccessAllowed(context, false) ? EndpointFactory.create(context).getPaymentsUrl() : EndpointFactory.create(context).getPaymentsUrl(),
                        AppUiUtils.checkAccessAllowed(context, false) ? EndpointFactory.create(context).getSecureAuthUrl() : EndpointFactory.create(context).getAuthUrl(),
                        AppUiUtils.checkAccessAllowed(context, false) ? EndpointFactory.create(context).getSecureApiUrl() : EndpointFactory.create(context).getApiUrl(),
                        BancoPostaApplication.getInstance().getNetworkClient(), isTest, isStub, "ABP",
                        AppSession.getInstance().getSessionToken());
                // The tutorial is shown until SessionManager records it as seen. After that, an
                // already granted camera permission opens the barcode reader; otherwise the manual
                // type picker opens with activity_result false. No permission is requested here.
                if (!SessionManager.getInstance(context).isTutorialBollettinoShown()) {
                    intent = new Intent(context, TutorialBollettinoActivity.class);
                } else {
                    if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        intent = new Intent(context, BarcodeReaderActivity.class);
                    } else {
                        intent = new Intent(context, TipoBollettinoActivity.class);
                        intent.putExtra("activity_result", false);
                    }
                }
                intent.putExtra("ONBOARDINGUSECASE", 6);
                break;
        }

        // Tracked after the switch so the event name matches the chosen type.
        AnalyticsTracker.track("home.app", trackingEvent,
                AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair
                        ("DCSext.appversion", "13.5.7"));

        // No instrument has been chosen yet for a fresh operation, so the alias extra is empty.
        intent.putExtra("EXTRA_ALIAS", "");
        context.startActivity(intent);
    }

    /**
     * Decides from the user's instruments whether a type can start. BOLLETTINO,
     * RICARICA_TELEFONICA and RICARICA_POSTEPAY are always allowed. BONIFICO and POSTAGIRO need
     * any instrument that is a conto or has tipo 89 or 86, and GIROFONDO needs a conto. With no
     * instruments, those three return false.
     */
    private static boolean isOperationAvailable(OperazioneVeloce.TYPE operation) {
        switch (operation) {
            case BOLLETTINO:
            case RICARICA_TELEFONICA:
                return true;
            case BONIFICO:
                // Returns on the first instrument that satisfies any of the three tests; the loop
                // order does not change the result.
                for (Strumento s : BancoPostaApplication.getInstance().getInstruments()) {
                    if (s.isConto()) {
                        return true;
                    }
                    if (s.getTipo() == 89) {
                        return true;
                    }
                    if (s.getTipo() == 86) {
                        return true;
                    }
                }

                return false;
            case GIROFONDO:
                for (Strumento s : BancoPostaApplication.getInstance().getInstruments()) {
                    if (s.isConto()) {
                        return true;
                    }
                }

                return false;
            case RICARICA_POSTEPAY:
                return true;
            case POSTAGIRO:
                for (Strumento s : BancoPostaApplication.getInstance().getInstruments()) {
                    if (s.isConto()) {
                        return true;
                    }
                    if (s.getTipo() == 89) {
                        return true;
                    }
                    if (s.getTipo() == 86) {
                        return true;
                    }
                }

                return false;
        }

        // Reached only by types not listed in the switch.
        return false;
    }

    /**
     * The use-case number of the operation being replayed. It is written in performOperation just
     * before the request is sent and read later in the asynchronous callbacks, so those callbacks
     * see whatever value was written last.
     */
    private static int onboardingUseCase;

    /**
     * Replays a saved operation and records it as the current one. For RICARICA_POSTEPAY with a
     * non-empty librettoOrdinante, or GIROFONDO with an empty numeroLibrettoOrdinante, the
     * libretti list is refreshed before performOperation runs; every other case runs it directly.
     */
    public static void executeOperation(final FragmentActivity activity, final OperazioneVeloce.TYPE
            type, final OperazioneVeloce operazione, final String trackField, final OperazioniVelociHomeAdapter adapter) {
        setCurrentOperation(operazione);

        RicaricaPostepayDTO postepay = null;
        GirofondoDTO girofondo = null;

        switch (type) {
            case RICARICA_POSTEPAY:
                postepay = (RicaricaPostepayDTO) operazione.getOperazione();
                break;
            case GIROFONDO:
                girofondo = (GirofondoDTO) operazione.getOperazione();
                break;
        }

        // Example: a GIROFONDO whose numeroLibrettoOrdinante is "" matches the second clause and
        // fetches libretti first. A RICARICA_POSTEPAY with a null body request matches neither
        // clause and goes straight to performOperation.
        if ((postepay != null && postepay.getRicaricaPostePayBodyRequest() != null && !TextUtils.isEmpty(postepay
                .getRicaricaPostePayBodyRequest().getLibrettoOrdinante()) ||
                (girofondo != null && TextUtils.isEmpty(girofondo.getNumeroLibrettoOrdinante())))) {
            BfpLibrettiRepository.getInstance().fetchLibretti(activity, new Callbacks.StatusCodeCallback() {
                @Override
                public void onStatusCode(boolean success, int code, String message) {
                    // Runs whether the fetch succeeded or not; the status code and message are
                    // ignored.
                    performOperation(activity, type, operazione, trackField, adapter);
                }
            });
        } else {
            performOperation(activity, type, operazione, trackField, adapter);
        }
    }


    /**
     * Checks the saved instrument, the account status and the wallet alias, then tracks analytics,
     * shows the spinner and sends the stored request for the type. BONIFICO, POSTAGIRO, GIROFONDO
     * and both RICARICA types share one callback; BOLLETTINO takes the verifyBollettino chain and
     * never uses it.
     */
    private static void performOperation(final FragmentActivity activity, final OperazioneVeloce.TYPE type,
                                         final OperazioneVeloce operazione, String trackField,
                                         final OperazioniVelociHomeAdapter adapter) {
        // The saved alias is looked up among the user's current instruments. A null result stops
        // the replay and offers to delete the operation; on confirmation it is removed and the
        // adapter gets the reloaded list.
        Strumento s = BancoPostaApplication.getInstance().findInstrument(operazione.getAliasStrumento());
        if (s == null) {
            DialogUtils.showConfirmDialog(activity, activity.getString(R.string.attention), activity.getString(R.string.operazione_veloce_prodotto_scaduto),
                    activity.getString(R.string.si), activity.getString(R.string.no), new MaterialDialog
                            .SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            removeQuickOperation(activity, operazione);
                            if (adapter != null) {
                                // Reloading gives the adapter the list without the deleted entry;
                                // a null adapter simply skips the refresh.
                                adapter.setOperations(loadQuickOperations(activity));
                            }
                        }
                    }, null
            );
            return;
        }

        // Applies the same status gate as startOperation, now with the activity as context.
        final int status = SecureAccountHelper.checkAccountStatus(activity);
        if (status == 1) {
            DialogUtils.showActionDialog(activity, activity.getString(R.string.avviso), activity
                            .getString(R.string.altri_certificati_wallet),
                    activity.getString(R.string.ok), null);

            return;
        } else {
            // An alias not yet active in the wallet starts activation with code 8 and ends the
            // replay; the operation has to be started again afterwards.
            if (!WalletActivation.containsAlias(operazione.getAliasStrumento())) {
                WalletActivation.activateProduct(activity, operazione.getAliasStrumento(), 8);
                return;
            }
        }

        // Short codes sent under DcsTags.quickOperationType, so the analytics event records which
        // type was replayed.
        String operationString = "";
        switch (operazione.getTipo()) {
            case RICARICA_POSTEPAY:
                operationString = "ric_ppay";
                break;
            case RICARICA_TELEFONICA:
                operationString = "ric_tel";
                break;
            case POSTAGIRO:
                operationString = "postagiro";
                break;
            case BONIFICO:
                operationString = "bonifico";
                break;
            case GIROFONDO:
                operationString = "girofondo";
                break;
            case BOLLETTINO:
                operationString = "bollettino";
        }
        AnalyticsTracker.track(trackField, "Tap Operazione veloce", AnalyticsTracker.EventType.BUTTON_CLICK,
                new StringPair("DCSext.appversion", "13.5.7"), new StringPair(DcsTags.quickOperationType,
                        operationString));

        // Every branch of the shared callback hides this spinner. For BOLLETTINO, verifyBollettino
        // shows it again and its own callbacks hide it.
        DialogUtils.showLoading(activity);

        // In onSuccess the next screen gets the alias, the use-case number, the response body and
        // the saved operation, so it can continue from the server's answer.
        final ScaResponseCallback<BaseResponse> call = new ScaResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                DialogUtils.hideLoading();

                final Intent nextActivity = new Intent(activity, DispositiveActivity.class);
                nextActivity.putExtra("EXTRA_ALIAS", operazione.getAliasStrumento());
                nextActivity.putExtra("ONBOARDINGUSECASE", QuickOperationManager.onboardingUseCase);
                nextActivity.putExtra("operazione_veloce", true);
                nextActivity.putExtra("operazione_veloce_response", response.body());
                nextActivity.putExtra("operazione_veloce_dto", operazione);

                // For a bonifico, the already-paid message is checked first, then the five-day
                // message. Either one shows a confirm dialog whose OK opens the next screen and
                // whose Annulla leaves the user where they are; the return stops the direct launch
                // below.
                if (response.body() instanceof BonificoResponse) {
                    final BonificoResponse bonificoResponse = (BonificoResponse) response.body();
                    if (bonificoResponse.getBody().isPagamentoEffettuato() && bonificoResponse.getBody()
                            .getPagamentoEffettuatoAlertMessage() != null) {
                        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.avviso),
                                bonificoResponse.getBody().getPagamentoEffettuatoAlertMessage(),
                                activity.getString(R.string.ok), activity.getString(R.string.annulla),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                                            which) {
                                        activity.startActivity(nextActivity);
                                    }
                                }, null);
                        return;
                    }

                    if (bonificoResponse.getBody().getPagamentoEffettuato5GiorniAlertMessage() != null) {
                        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.avviso),
                                bonificoResponse.getBody().getPagamentoEffettuato5GiorniAlertMessage(),
                                activity.getString(R.string.ok), activity.getString(R.string.annulla),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                                            which) {
                                        activity.startActivity(nextActivity);
                                    }
                                }, null);
                        return;
                    }

                }

                // Same two checks and dialogs as for a bonifico, applied to a postagiro response.
                if (response.body() instanceof PostaGiroResponse) {
                    final PostaGiroResponse postagiroResponse = (PostaGiroResponse) response.body();
                    if (postagiroResponse.getBody().isPagamentoEffettuato() && postagiroResponse.getBody()
                            .getPagamentoEffettuatoAlertMessage() != null) {
                        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.avviso),
                                postagiroResponse.getBody().getPagamentoEffettuatoAlertMessage(),
                                activity.getString(R.string.ok), activity.getString(R.string.annulla),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                                            which) {
                                        activity.startActivity(nextActivity);
                                    }
                                }, null);
                        return;
                    }

                    if (postagiroResponse.getBody().getPagamentoEffettuato5GiorniAlertMessage() != null) {
                        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.avviso),
                                postagiroResponse.getBody()
                                        .getPagamentoEffettuato5GiorniAlertMessage(), activity.getString(R.string.ok),
                                activity.getString(R.string.annulla), new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                                            which) {
                                        activity.startActivity(nextActivity);
                                    }
                                }, null);
                        return;
                    }
                }

                // Without a warning, the screen is started for result with request code 1003, so
                // the caller's onActivityResult sees it. Launches that pass through the dialogs
                // above use plain startActivity and return no result.
                if (activity instanceof Activity) {
                    activity.startActivityForResult(nextActivity, 1003);
                } else {
                    activity.startActivity(nextActivity);
                }
            }

            @Override
            public void onRejected(Response<BaseResponse> response) {
                DialogUtils.hideLoading();

                final BaseResponse baseResponse = response.body();

                if (baseResponse.getHeaderResponse().getCommandResultReason().equals("PID-10")) {
                    DialogUtils.showActionDialog(activity, activity.getString(R.string.attention),
                            baseResponse.getHeaderResponse().getCommandResultDetails(),
                            activity.getString(R.string.retry), null);
                } else {
                    final Intent nextActivity = new Intent(activity, DispositiveActivity.class);
                    nextActivity.putExtra("EXTRA_ALIAS", operazione.getAliasStrumento());
                    nextActivity.putExtra("ONBOARDINGUSECASE", QuickOperationManager.onboardingUseCase);
                    nextActivity.putExtra("operazione_veloce", true);
                    nextActivity.putExtra("operazione_veloce_errore", response.body()
                            .getHeaderResponse().getCommandResultDetails());
                    nextActivity.putExtra("operazione_veloce_response", response.body());
                    nextActivity.putExtra("operazione_veloce_dto", operazione);
                    activity.startActivity(nextActivity);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                DialogUtils.hideLoading();

                Intent intent = new Intent(activity, ConfirmTransactionActivity.class);
                intent.putExtra("EXTRA_SUCCESS", 2);
                activity.startActivity(intent);
            }
        };



        // Each case sets onboardingUseCase before sending, because the callbacks read it only when
        // the response arrives.
        switch (type) {
            case RICARICA_POSTEPAY:
                QuickOperationManager.onboardingUseCase = 1;
                RicaricaPostePayRequest ricaricaRequestBody = new RicaricaPostePayRequest();
                ricaricaRequestBody.setBody(((RicaricaPostepayDTO) operazione.getOperazione())
                        .getRicaricaPostePayBodyRequest());
                ServiceRequests.rechargePostePay(activity, ricaricaRequestBody, call);
                break;
            case RICARICA_TELEFONICA:
                QuickOperationManager.onboardingUseCase = 2;
                RicaricaSimRequest ricaricaTelRequestBody = new RicaricaSimRequest();
                ricaricaTelRequestBody.setBody(((RicaricaTelefonicaDTO) operazione.getOperazione())
                        .getRicaricaSimBodyRequest());
                ServiceRequests.rechargeSim(activity, ricaricaTelRequestBody, call);
                break;
            case BONIFICO:
                QuickOperationManager.onboardingUseCase = 4;
                BonificoRequest requestBodyBon = new BonificoRequest();
                requestBodyBon.setBody(((BonificoDTO) operazione.getOperazione()).getBonificoBodyRequest());
                ServiceRequests.transferBonifico(activity, requestBodyBon, call);
                break;
            case GIROFONDO:
                QuickOperationManager.onboardingUseCase = 5;
                GiroFondoRequest gfr = new GiroFondoRequest();
                GirofondoDTO girofondoDTO = (GirofondoDTO) operazione.getOperazione();
                gfr.setBody(girofondoDTO.getGiroFondoBodyRequest());
                // The girofondo access level depends on two facts: whether the source instrument
                // is a libretto smart, and whether the saved operation names a beneficiary
                // libretto.
                boolean isSmart = s.isLibrettoSmart();
                boolean hasBeneficiario = !TextUtils.isEmpty(girofondoDTO.getNumeroLibrettoBeneficiario());
                ServiceRequests.giroFondo(activity, gfr, call, AppUiUtils.computeAccessLevel(isSmart,
                        hasBeneficiario));
                break;
            case POSTAGIRO:
                QuickOperationManager.onboardingUseCase = 3;
                PostagiroRequest requestBody = new PostagiroRequest();
                requestBody.setBody(((PostagiroDTO) operazione.getOperazione()).getPostaGiroBodyRequest());
                ServiceRequests.postagiro(activity, requestBody, call);
                break;
            // Re-initializes PaymentsEngine exactly as startOperation does, since a replay may
            // come without passing through that path, and then hands off to verifyBollettino.
            case BOLLETTINO:
                QuickOperationManager.onboardingUseCase = 6;
                boolean isTest = !SettingsActivity.getWsList(activity).equals(ConstantsLogin.WS_LIST
                        .PRODUZIONE);
                boolean isStub = SettingsActivity.getWsList(activity).equals(ConstantsLogin.WS_LIST.STUB);
                PaymentsEngine.init(activity, "",
                        AppUiUtils.checkAccessAllowed(activity, false) ? EndpointFactory.create(activity).getPaymentsUrl() : EndpointFactory.create(activity).getPaymentsUrl(),
                        AppUiUtils.checkAccessAllowed(activity, false) ? EndpointFactory.create(activity).getSecureAuthUrl() : EndpointFactory.create(activity).getAuthUrl(),
                        AppUiUtils.checkAccessAllowed(activity, false) ? EndpointFactory.create(activity).getSecureApiUrl() : EndpointFactory.create(activity).getApiUrl(),
                        BancoPostaApplication.getInstance().getNetworkClient(), isTest, isStub, "ABP",
                        AppSession.getInstance().getSessionToken());

                verifyBollettino(operazione, activity);
                break;
        }
    }

    /**
     * Fills the saved Product from the DTO's beneficiary and esecutore, sets its code through
     * CartPaymentCodeMapper and adds fields for its document type, then asks the server to verify
     * it. Code "0" goes on to checkCartSummary; "MP001" shows the bollettino_gia_pagato dialog;
     * anything else shows a connection error. The context must be an Activity, since it is cast
     * for the loading dialog.
     */
    private static void verifyBollettino(
            final OperazioneVeloce operazione, final Context context) {

        final BollettinoDTO bollettino = (BollettinoDTO) operazione.getOperazione();

        Product p = bollettino.getProduct();
        final String bolType = p.getDocType();
        DialogUtils.showLoading((Activity) context);

        p.setPayeeAccount(bollettino.getBeneficiario().getNumeroConto());
        p.setAmount(p.getAmount());
        // Given name and surname are joined with one space, e.g. "A" and "B" give "A B".
        p.setPayerName(bollettino.getEsecutore().getNome().toString() + " " + bollettino
                .getEsecutore()
                .getCognome()
                .toString());
        p.setPayerAddress(bollettino.getEsecutore().getIndirizzo().toString());
        p.setPayerCity(bollettino.getEsecutore().getCitta().toString());
        p.setPayerCap(bollettino.getEsecutore().getCap().toString());
        p.setPayerProvince(bollettino.getEsecutore().getProvincia().toString());
        p.setDocType(bolType);
        p.setCode(CartPaymentCodeMapper.codeFor(bolType));

        // Maps the document type string to a local case number; any type other than the four
        // listed stays -1 and gets no extra fields.
        int type = -1;
        switch (bolType) {
            case "896":
                type = 0;
                break;
            case "674":
                type = 1;
                break;
            case "123":
                type = 2;
                break;
            case "247":
                type = 3;
                break;
        }

        // Cases 0 and 1 copy the client code; case 2 copies the holder name and reason; case 3
        // copies the MAV code, due date and reference.
        switch (type) {
            case 0:
                p.setClientCode(bollettino.getProduct().getClientCode().toString());
                break;
            case 1:
                p.setClientCode(bollettino.getProduct().getClientCode().toString());
                break;
            case 2:
                p.setPayeeAccountName(bollettino.getBeneficiario().getIntestatario().toString());
                p.setReason(bollettino.getProduct().getReason());
                break;
            case 3:

                p.setMavCode(bollettino.getProduct().getMavCode().toString());
                p.setDueDate(bollettino.getProduct().getDueDate().toString());
                p.setMavRef(bollettino.getProduct().getMavRef().toString());
                break;
        }

        VerifyBollettinoRequest request = new VerifyBollettinoRequest();
        request.setCustId(AppPreferences.getInstance(context).getLoggedUsername());
        request.setBollettino(p);

        PaymentApi.verifyBollettino(context, request, new Callback<VerifyBollettinoResponse>() {
            @Override
            public void onResponse(Call<VerifyBollettinoResponse> call, Response<VerifyBollettinoResponse>
                    response) {
                if (response != null && response.body() != null) {
                    if (response.body().getCode().equals("0")) {
                        // The loading dialog was not hidden on this path, and showing it again
                        // covers the summary request that follows.
                        DialogUtils.showLoading((Activity) context);
                        QuickOperationManager.checkCartSummary(context, bollettino, operazione);
                    } else if (response.body().getCode().equals("MP001")) {
                        DialogUtils.hideLoading();
                        // The dialog cannot be dismissed by back or an outside tap. Continua
                        // follows the same path as code "0", while Annulla only closes it, since
                        // loading was already hidden.
                        new MaterialDialog.Builder(context).title(R.string.attention).content(R.string.bollettino_gia_pagato)
                                .positiveText(R.string.continua).negativeText(R.string.annulla).onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        DialogUtils.showLoading((Activity) context);
                                        QuickOperationManager.checkCartSummary(context, bollettino, operazione);
                                    }
                                }).cancelable(false).canceledOnTouchOutside(false).show();
                    } else {
                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(context, null);
                    }
                } else {
                    DialogUtils.hideLoading();
                    DialogUtils.showConnectionError(context, null);
                }
            }

            @Override
            public void onFailure(Call<VerifyBollettinoResponse> call, Throwable t) {
                AppLog.error(TAG, t.getLocalizedMessage());
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(context, null);
            }
        });
    }

    /**
     * Builds a CartPayment from the chosen instrument and asks for the amounts of the given items.
     * On code "0" it writes the returned amount into the product received from checkCartSummary
     * and opens DispositiveActivity with the saved operation; any other outcome shows a connection
     * error.
     */
    private static final void requestCartAmounts(CartPayment payment, List<Item> items, final Context
            context, final Product product, final OperazioneVeloce operazioneVeloce) {
        final BollettinoDTO bollettino = (BollettinoDTO) operazioneVeloce.getOperazione();

        // Only the payment instrument and the ppy alias are taken from the chosen instrument.
        CartPayment toSend = new CartPayment();
        toSend.setPaymentInstrument(payment.getPaymentInstrument());
        toSend.setPpyAlias(payment.getPpyAlias());

        GetCartPaymentAmountsRequest request = new GetCartPaymentAmountsRequest();
        request.setCustId(AppPreferences.getInstance(context).getLoggedUsername());
        request.setCartPaymentInstrument(toSend);
        request.setItems(items);

        PaymentApi.getCartPaymentAmounts(context, request, new Callback<GetCartPaymentAmountsResponse>() {
            @Override
            public void onResponse(Call<GetCartPaymentAmountsResponse> call, Response<GetCartPaymentAmountsResponse> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getCode().equals("0")) {
                        DialogUtils.hideLoading();
                        Bundle bundle = new Bundle();
                        product.setAmount(response.body().getAmount());

                        Intent intent = new Intent(context, DispositiveActivity.class);
                        intent.putExtra("EXTRA_ALIAS", bollettino.getAlias());
                        // Holds 6 here, because performOperation set it before starting the
                        // bollettino chain.
                        intent.putExtra("ONBOARDINGUSECASE", QuickOperationManager.onboardingUseCase);
                        intent.putExtra("operazione_veloce", true);
                        intent.putExtra("operazione_veloce_dto", operazioneVeloce);

                        context.startActivity(intent);
                    } else {
                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(context, null);
                    }
                } else {
                    DialogUtils.hideLoading();
                    DialogUtils.showConnectionError(context, null);
                }
            }

            @Override
            public void onFailure(Call<GetCartPaymentAmountsResponse> call, Throwable t) {
                AppLog.error(TAG, t.getLocalizedMessage());
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(context, null);
            }
        });
    }

    /**
     * Gives the product an id, wraps it as the only item of a cart and asks for the cart summary.
     * On code "0" it looks for an instrument tied to the bollettino's alias that offers a "pia"
     * security instrument, and the first such match goes on to requestCartAmounts.
     */
    private static void checkCartSummary(final Context context, final BollettinoDTO bollettino, final
    OperazioneVeloce operazioneVeloce) {
        final Product product = bollettino.getProduct();
        // The current time in milliseconds serves as the id, shared by product and item so both
        // refer to the same entry; two calls in the same millisecond would get equal ids.
        final String itemId = String.valueOf(System.currentTimeMillis());
        product.setId(itemId);

        final List<Item> items = new ArrayList<>();
        Item item = new Item();
        item.setId(itemId);
        item.setProduct(product);
        items.add(item);

        GetCartPaymentSummaryRequest request = new GetCartPaymentSummaryRequest();
        request.setCustId(AppPreferences.getInstance(context).getLoggedUsername());
        request.setItems(items);

        PaymentApi.getCartPaymentSummary(context, request, new Callback<GetCartPaymentSummaryResponse>() {
            @Override
            public void onResponse(Call<GetCartPaymentSummaryResponse> call, Response<GetCartPaymentSummaryResponse>
                    response) {
                if (response != null && response.body() != null) {
                    if (response.body().getCode().equals("0")) {
                        DialogUtils.showLoading((Activity) context);
                        String string = context.getString(R.string.no_strumenti_pagamento);
                        Product cartProduct = null;
                        if ((response.body().getCartProducts() != null) && (response.body().getCartProducts()
                                .size() > 0)) {
                            cartProduct = response.body().getCartProducts().get(0).getProduct();
                            cartProduct.setId(String.valueOf(response.body().getCartProducts().get(0).getId()));
                        }
                        if ((response.body().getCartPaymentInstruments() != null) && (response.body()
                                .getCartPaymentInstruments().size() > 0)) {
                            List<CartPayment> carts = response.body().getCartPaymentInstruments();
                            boolean hasPia = false;
                            for (CartPayment cart : carts) {
                                // Matching uses substring containment on the alias rather than
                                // equality, either by ppy alias or by the account number rendered
                                // as text. For example, an accountNumber of 12345 matches any
                                // alias containing "12345".
                                if (((cart.getPpyAlias() != null) && bollettino.getAlias().contains(cart
                                        .getPpyAlias()))
                                        || ((cart.getAccountNumber() != null) && bollettino
                                        .getAlias().contains(String.valueOf(cart
                                                        .getAccountNumber())))) {
                                    // Names are lowercased before the check, so "PIA", "Pia" and
                                    // "pia" all match.
                                    List<String> list = cart.getSecurityInstruments();
                                    for (String s : list) {
                                        if (s.toLowerCase().contains("pia")) {
                                            requestCartAmounts(cart, items, context, product, operazioneVeloce);
                                            hasPia = true;
                                            break;
                                        }
                                    }

                                    // stop at the first matching instrument that supports "pia"
                                    if (hasPia) {
                                        break;
                                    }
                                }
                            }
                            // hasPia is false both when no instrument matched the alias and when a
                            // match offered no "pia" entry; both cases show the
                            // no_strumenti_pagamento message.
                            if (!hasPia) {
                                DialogUtils.hideLoading();
                                DialogUtils.showActionDialog(context, context.getString(R.string.attention),
                                        string, context.getString(R.string.ok), new MaterialDialog
                                                .SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull
                                                    DialogAction which) {
                                            }
                                        });
                            }
                        } else {
                            // An empty or missing instrument list shows the same message, but
                            // under the avviso title instead of attention.
                            DialogUtils.hideLoading();
                            DialogUtils.showActionDialog(context, context.getString(R.string.avviso), string,
                                    context.getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                                                which) {
                                        }
                                    });
                        }
                    } else {
                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(context, null);
                    }
                } else {
                    DialogUtils.hideLoading();
                    DialogUtils.showConnectionError(context, null);
                }
            }

            @Override
            public void onFailure(Call<GetCartPaymentSummaryResponse> call, Throwable t) {
                AppLog.error(TAG, t.getLocalizedMessage());
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(context, null);
            }
        });
    }

    /**
     * Returns the operation last set by executeOperation, or null before the first replay.
     */
    public static OperazioneVeloce getCurrentOperation() {
        return currentOperation;
    }

    public static void setCurrentOperation(OperazioneVeloce currentOperation) {
        QuickOperationManager.currentOperation = currentOperation;
    }

    /**
     * Maps a type to its localized title. isSave changes the result only for GIROFONDO, and a type
     * outside the switch yields an empty string.
     */
    static public String getOperationTitle(Context context, OperazioneVeloce.TYPE type, boolean isSave) {
        switch (type) {
            case RICARICA_POSTEPAY:
                return context.getString(R.string.operazioni_veloci_title_ricpostepay);
            case RICARICA_TELEFONICA:
                return context.getString(R.string.operazioni_veloci_title_rictelefonica);
            case POSTAGIRO:
                return context.getString(R.string.operazioni_veloci_title_postagiro);
            case BONIFICO:
                return context.getString(R.string.operazioni_veloci_title_bonifico);
            case GIROFONDO:
                if (isSave) {
                    return context.getString(R.string.salva_operazioni_veloci_title_girofondo);
                }
                return context.getString(R.string.operazioni_veloci_title_girofondo);
            case BOLLETTINO:
                return context.getString(R.string.operazioni_veloci_title_bollettino);
        }
        return "";
    }
}

/*
 * Shows one account in a card carousel and lets the user expand it into a detail panel where its
 * card settings can be viewed and changed. The account arrives as a serialized Strumento in the
 * fragment arguments. Its abilitazioni are loaded by refreshCard and cached in a field. A toggle
 * change builds a verification request from that cache and sends it; the server's challenge is
 * stored, and the code-400 activity supplies the value used to sign it. onActivityResult then
 * signs the challenge and calls executeAbilitazioni, and every outcome ends in a refresh so the
 * panel shows the server's state again.
 */
package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.EseguiModificaAbilitazioniRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.EseguiModificaAbilitazioniResponse;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.GruppiMcc;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.Massimali;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera.AreaGeografica;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera.RecuperaAbilitazioniBodyRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera.RecuperaAbilitazioniBodyResponse;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera.RecuperaAbilitazioniRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera.RecuperaAbilitazioniResponse;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica.AreaGeograficaRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica.GruppiMCCRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica.MassimaleRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica.VerficaModificaAbilitazioniResponse;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica.VerificaModificaAbilitazioniRequest;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.carosello.CardDetailModalActivity;
import sybevel.posteapp.appbpol.ui.activity.sconti.ScontiListaMovimentiActivity;
import sybevel.posteapp.appbpol.ui.view.conto.ContoCustomView;
import sybevel.posteapp.appbpol.ui.view.postepay.CardActionListener;
import sybevel.posteapp.appbpol.ui.view.postepay.DettaglioCartaCustom;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.DcsTags;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomImageButton;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Response;

public class ContoFragment extends BaseFragment {

    /**
     * Last abilitazioni body returned by fetchAbilitazioni, or null until the first successful
     * fetch. buildVerificationRequest, the modal launchers and onResume all read it.
     */
    public RecuperaAbilitazioniBodyResponse abilitazioni;
    @BindView(R.id.cv_dettaglio)
    DettaglioCartaCustom dettaglioCartaCustom;

    @BindView(R.id.container_conto)
    View mContainer;

    @BindView(R.id.cv_conto)
    ContoCustomView mContoView;

    /**
     * Looked up again from rootView on each updateArrows call rather than bound once.
     */
    private CustomImageButton arrowRight;
    private CustomImageButton arrowLeft;
    /**
     * Both listeners are injected by the carousel through setPageNavigator and setCardListener;
     * neither is set from the arguments.
     */
    private CaroselloCarteFragment.PageNavigationListener pageNavigator;
    private CaroselloCarteFragment.ToggleClickListener carouselListener;

    /**
     * True while the detail panel is open. expandDetail sets it and collapseDetail clears it.
     * onResume, onActivityResult and handleArguments all branch on it.
     */
    boolean expanded = false;

    /**
     * Challenge from the last successful verification. The secure-holder branch of
     * onActivityResult signs it when the code-400 activity returns.
     */
    private String challenge;
    private BroadcastReceiver mReceiver;
    /**
     * Arrow flags read from the arguments. showProductList restores them after showDetailToolbar
     * has hidden both arrows.
     */
    private boolean hasPrevious = false;
    private boolean hasNext = false;
    /**
     * Account shown by this page, read from the "conto" argument in onViewCreated. Almost every
     * method dereferences it.
     */
    Strumento strumento;

    /**
     * Binds the annotated views against rootView after super.onCreateView, so they exist by the
     * time onViewCreated runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Maps each card action to a handler. The three toggles (SHOPONLINE, CONTACTLESS, GEORADIO)
     * start the verify-then-sign flow and log the new state. The limit and category actions open
     * modals with request code 92.
     */
    private void initCardCallbacks() {
        dettaglioCartaCustom.setOnClickItemCallback(new CardActionListener() {
            @Override
            public void onCardAction(DettaglioCartaCustom.CardAction action, boolean active) {
                switch (action) {
                    case BUDGET_DAY:
                        openDayLimitModal();
                        break;
                    case BUDGET_MONTH:
                        openMonthLimitModal();
                        break;
                    case TAKE_DAY:
                        openDayWithdrawModal();
                        break;
                    case TAKE_MONTH:
                        openMonthWithdrawModal();
                        break;
                    case CATEGORIES:
                        openCategoriesModal();
                        break;
                    case SCONTI:
                        // Hands the whole Strumento to the list activity as a serializable extra.
                        ContoFragment.this.startActivity(new Intent(ContoFragment.this.context, ScontiListaMovimentiActivity.class).putExtra("strumento_pagamento", ContoFragment.this.strumento));
                        return;
                    case SHARE:
                        // Subject and body share the same prefix; only the body adds the IBAN.
                        AppUtils.shareText(ContoFragment.this.getString(R.string.condividi_subject_iban) + " " + ContoFragment.this.getString(R.string.condividi_del_mio_conto), ContoFragment.this.getString(R.string.condividi_subject_iban) + " " + ContoFragment.this.getString(R.string.condividi_del_mio_conto) + " " + ContoFragment.this.strumento.getIban(), ContoFragment.this.getContext());
                        break;
                    case ACTIVATE:
                        // Activation goes through WalletActivation with the account number or
                        // alias. The click is then tracked.
                        WalletActivation.activateProduct((FragmentActivity) ContoFragment.this.context, ContoFragment.this.strumento.getNumeroContoOrAlias(), 8);
                        AnalyticsTracker.track("home/lista_movimenti_conto/cruscotto_conto.app", "Tap abilita conto in app", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
                        break;
                    case SHOPONLINE:
                        // The tracked value is "1" when the toggle is now on and "0" when it is
                        // off. CONTACTLESS below uses the same mapping.
                        ContoFragment.this.setMccEnabled(active);
                        String onlinePurchasesValue = !active ? "0" : "1";
                        AdobeTracker.getInstance().track(AppPages.accountDashboard);
                        AnalyticsTracker.track("home/lista_movimenti_conto/cruscotto_conto.app", "Cruscotto conto", AnalyticsTracker.EventType.CONVERSION_EVENT, new StringPair(DcsTags.accountOnlinePurchases, onlinePurchasesValue), new StringPair("DCSext.appversion", "1.0"));
                        return;
                    case CONTACTLESS:
                        ContoFragment.this.setContactlessEnabled(active);
                        String contactlessValue = !active ? "0" : "1";
                        AdobeTracker.getInstance().track(AppPages.accountDashboard);
                        AnalyticsTracker.track("home/lista_movimenti_conto/cruscotto_conto.app", "Cruscotto conto", AnalyticsTracker.EventType.CONVERSION_EVENT, new StringPair(DcsTags.accountContactless, contactlessValue), new StringPair("DCSext.appversion", "1.0"));
                        return;
                    case GEORADIO:
                        ContoFragment.this.setGeoAreaEnabled(active);
                        // GEORADIO is tracked as text: on gives "Mondo", off gives "Euro".
                        String usageAreaValue = active ? "Mondo" : "Euro";
                        AdobeTracker.getInstance().track(AppPages.accountDashboard);
                        AnalyticsTracker.track("home/lista_movimenti_conto/cruscotto_conto.app", "Cruscotto conto", AnalyticsTracker.EventType.CONVERSION_EVENT, new StringPair(DcsTags.accountUsageArea, usageAreaValue), new StringPair("DCSext.appversion", "1.0"));
                        return;
                    default:
                        break;
                }


            }
        });
    }

    /**
     * While expanded, re-applies the active state on return, since WalletActivation may now hold
     * the alias. Any loading dialog left open is dismissed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(expanded)
            dettaglioCartaCustom.setAttivoIfActive(abilitazioni, WalletActivation.containsAlias(strumento.getNumeroContoOrAlias()));

        DialogUtils.hideLoading();

    }



    /**
     * Request code 92 comes from the limit and category modals. Code 400 comes from the activity
     * launched after a verification or a retry. Any non-OK result with the panel open reloads the
     * card with a loading dialog, which puts the toggles back to the server's state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A modal saved a change, so the card reloads without a loading dialog.
            if (requestCode == 92) {
                refreshCard(true);
            } else if (requestCode == 400) {
                String posteId = data.getStringExtra("poste_id");

                // Which signer runs depends on the session setting. The secure-holder path signs
                // the challenge stored by verifyAbilitazioni. The other path fetches a fresh
                // challenge first.
                if(SessionManager.getInstance(getContext()).isSecureHolderEnabled()) {
                    DialogUtils.showLoading(getActivity());

                    if (resultCode == Activity.RESULT_OK && data.hasExtra("poste_id")) {
                        // Needs challenge to have been set by verifyAbilitazioni's onSuccess; this
                        // result only arrives after that call launched the activity.
                        SecureHolderClient
                                .signTransaction(getActivity(), challenge, posteId, new ScaResultCallback() {
                            @Override
                            public void onResult(boolean result, String errorCode) {
                                // A non-empty second value is passed on as the transaction only
                                // when the call succeeded. An empty one just ends the loading.
                                if (!TextUtils.isEmpty(errorCode)) {
                                    // A failed result with code "PIN-ERR-3" offers a retry. Any
                                    // other failure with a code shows a connection error.
                                    if (!result && errorCode.equalsIgnoreCase("PIN-ERR-3")) {
                                        DialogUtils.showConfirmDialog(getActivity(), "Avviso", "Codice PosteID errato", "Riprova", "Annulla", new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                                materialDialog.dismiss();

                                            // Retry re-opens the same activity with code 400, so
                                            // its result comes back through this method again.
                                            Intent i = new Intent(getContext(), InsertPosteIdActivity.class);
                                            startActivityForResult(i, 400);
                                            }
                                        }, new MaterialDialog.SingleButtonCallback() {
                                            // Cancel only closes the dialog and the loading
                                            // indicator. The card is not refreshed here.
                                            @Override
                                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                                DialogUtils.hideLoading();
                                                materialDialog.dismiss();
                                            }
                                        });
                                    } else if (result) {
                                        executeAbilitazioni(errorCode);
                                    } else {
                                        DialogUtils.hideLoading();
                                        DialogUtils.showConnectionError(context, null);
                                    }
                                } else {
                                    DialogUtils.hideLoading();
                                }
                            }
                        });
                    } else {
                        DialogUtils.hideLoading();
                    }
                } else {
                    // Unlike the secure-holder path, the stored challenge is not used here; a new
                    // one is requested from the server.
                    ChallengeApi.fetchChallenge(context, new ChallengeApi.ChallengeCallback() {
                        @Override public void onChallenge(boolean success, String result) {
                            if (success) {
                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        // The callback's first value is the signed result. When it
                                        // is non-empty it goes straight to executeAbilitazioni.
                                        SecureAccountHelper.signData(context, result, posteId, new SecureAccountHelper.ResultCallback() {
                                            @Override
                                            public void onResult(final String challenge, String errorCode) {
                                                if (!TextUtils.isEmpty(challenge)) {
                                                    executeAbilitazioni(challenge);
                                                } else {
                                                    // An empty result hands the error code to ScaUtils.
                                                    // The loading dialog is only hidden once that
                                                    // handling finishes.
                                                    ScaUtils.gestioneErroriNew(getActivity(), errorCode, new ScaUtils.SCAHelperErrorInterfaceNew() {
                                                        @Override
                                                        public void onFinish(int returnCode) {
                                                            DialogUtils.hideLoading();
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    } catch (Exception ex) {
                                        DialogUtils.hideLoading();

                                        DialogUtils.showConnectionError(context, null);
                                    }
                                } else {
                                    DialogUtils.hideLoading();

                                    DialogUtils.showConnectionError(context, null);
                                }
                            } else if (!TextUtils.isEmpty(result)) {
                                DialogUtils.showMessage(context, getString(R.string.attention), result, result);
                            } else {
                                DialogUtils.showConnectionError(context, null);
                            }
                        }
                    });
                }
            }
        } else {
            // Cancelled modal or sign-in: only an open panel is reloaded, with the loading dialog
            // shown.
            if (expanded) refreshCard(false);
        }
    }

    /**
     * Each setter starts from a full copy of the current abilitazioni and overrides one field. The
     * request therefore differs from the server state only in that field.
     */
    private void setContactlessEnabled(boolean value) {
        VerificaModificaAbilitazioniRequest req = this.buildVerificationRequest();
        req.getBody().setOperativitaContactless(value);
        this.verifyAbilitazioni(req);
    }


    /**
     * Changes only the first geographic area, the only one buildVerificationRequest puts in the
     * request.
     */
    private void setGeoAreaEnabled(boolean value) {
        VerificaModificaAbilitazioniRequest req = buildVerificationRequest();
        req.getBody().getAreeGeografiche().get(0).setValore(value);
        this.verifyAbilitazioni(req);
    }

    /**
     * Replaces the copied MCC list with every group from abilitazioni set to the same value, so
     * one toggle enables or disables all groups at once.
     */
    private void setMccEnabled(boolean value) {
        VerificaModificaAbilitazioniRequest req = buildVerificationRequest();
        List<GruppiMCCRequest> lst = new ArrayList<>();
        for (GruppiMcc gruppiMcc : abilitazioni.getGruppiMCC()) {
            lst.add(new GruppiMCCRequest(gruppiMcc.getCodice(), value));
        }
        req.getBody().setGruppiMCC(lst);
        this.verifyAbilitazioni(req);
    }

    /**
     * Builds the verification body from the cached abilitazioni: contactless flag, first
     * geographic area, every MCC group with its virtual-terminal flag, and every limit with its
     * current value. abilitazioni must already be loaded.
     */
    private VerificaModificaAbilitazioniRequest buildVerificationRequest() {
        // Accounts that are a conto are identified by their postamat alias. Anything else uses the
        // number or alias.
        String alias = strumento.isConto() ? strumento.getAliasPostamat() : strumento.getNumeroContoOrAlias();
        VerificaModificaAbilitazioniRequest req = new VerificaModificaAbilitazioniRequest(alias);
        req.getBody().setOperativitaContactless(abilitazioni.isOperativitaContactless());
        List<AreaGeograficaRequest> areeGeografiche = new ArrayList<>();
        // only the first geographic area is sent
        for (AreaGeografica areaGeografica : abilitazioni.getAreeGeografiche()) {
            // Both the code and the flag come from the first entry before the loop breaks. An
            // empty area list leaves the request with no areas.
            areeGeografiche.add(new AreaGeograficaRequest(areaGeografica.getCodice(), abilitazioni.getAreeGeografiche().get(0).isAbilitazione()));
            break;
        }
        req.getBody().setAreeGeografiche(areeGeografiche);
        List<GruppiMCCRequest> gruppiMCCs = new ArrayList<>();
        // Groups keep their virtual-terminal flag unless setMccEnabled overwrites the whole list.
        for (GruppiMcc gruppiMcc : abilitazioni.getGruppiMCC()) {
            gruppiMCCs.add(new GruppiMCCRequest(gruppiMcc.getCodice(), gruppiMcc.isAbilitazioneTerminaliVirtuali()));
        }
        req.getBody().setGruppiMCC(gruppiMCCs);
        List<MassimaleRequest> massimali = new ArrayList<>();
        // Limits are resent unchanged so the verification carries the complete current
        // configuration.
        for (Massimali mass : abilitazioni.getMassimali()) {
            massimali.add(new MassimaleRequest(mass.getCodice(), mass.getValoreMassimale()));
        }
        req.getBody().setMassimali(massimali);
        return req;
    }

    /**
     * First step of a change. On success the server's challenge is stored and the code-400
     * activity is launched. On rejection or failure the card is reloaded quietly, undoing the
     * toggle the user just moved.
     */
    private void verifyAbilitazioni(VerificaModificaAbilitazioniRequest req) {
        DialogUtils.showLoading((Activity) context);
        ScaResponseCallback<VerficaModificaAbilitazioniResponse> callback = new ScaResponseCallback<VerficaModificaAbilitazioniResponse>() {
            @Override
            public void onSuccess(Response<VerficaModificaAbilitazioniResponse> response) {
                DialogUtils.hideLoading();

                if (response.body() != null && response.body().getBody() != null){
                    // Kept only when the body is present. Otherwise the previous challenge stays
                    // in the field.
                    challenge = response.body().getBody().getChallenge();
                }

                Intent intent = new Intent((Activity) context, InsertPosteIdActivity.class);

                // The fragment launches the activity itself, so the result reaches this fragment's
                // onActivityResult.
                startActivityForResult(intent, 400);
            }

            @Override
            public void onRejected(Response<VerficaModificaAbilitazioniResponse> response) {
                VerficaModificaAbilitazioniResponse verficaModificaAbilitazioniResponse = response.body();
                DialogUtils.hideLoading();
                refreshCard(true);
                DialogUtils.showMessage(context,
                        getActivity().getString(R.string.avviso),
                        verficaModificaAbilitazioniResponse.getHeaderResponse().getCommandResultDetails(),
                        verficaModificaAbilitazioniResponse.getHeaderResponse().getCommandResultDetails());
            }

            @Override
            public void onFailure(Call<VerficaModificaAbilitazioniResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(context, null);
                refreshCard(true);
            }
        };

        ServiceRequests.verifyAbilitazioniChange(context, req, callback);
    }

    /**
     * Final step of a change: sends the signed value produced in onActivityResult. It is called
     * from both signing paths.
     */
    public void executeAbilitazioni(String transaction) {
        DialogUtils.showLoading((Activity) context);
        ScaResponseCallback<EseguiModificaAbilitazioniResponse> callback = new ScaResponseCallback<EseguiModificaAbilitazioniResponse>() {
            // A quiet refresh pulls the updated abilitazioni so the panel shows the applied
            // change.
            @Override public void onSuccess(Response<EseguiModificaAbilitazioniResponse> response) {
                DialogUtils.hideLoading();
                refreshCard(true);
            }

            @Override public void onRejected(Response<EseguiModificaAbilitazioniResponse> response) {
                DialogUtils.hideLoading();
                EseguiModificaAbilitazioniResponse eseguiModificaAbilitazioniResponse = response.body();
                // Reason "PID-10" gets a retry dialog that re-opens the code-400 activity. Any
                // other reason only shows the server's details text.
                if (eseguiModificaAbilitazioniResponse.getHeaderResponse().getCommandResultReason().equals("PID-10")) {
                    DialogUtils.showConfirmDialog(context,
                            getActivity().getString(R.string.attention),
                            eseguiModificaAbilitazioniResponse.getHeaderResponse().getCommandResultDetails(),
                            getActivity().getString(R.string.retry),
                            getString(R.string.annulla),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Intent intent = new Intent(getActivity(), InsertPosteIdActivity.class);

                                    startActivityForResult(intent, 400);
                                }
                            }, new MaterialDialog.SingleButtonCallback() {
                        // Cancel does nothing beyond the library's own dismissal.
                        @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    });
                } else {
                    DialogUtils.showMessage(context,
                            getActivity().getString(R.string.avviso),
                            eseguiModificaAbilitazioniResponse.getHeaderResponse().getCommandResultDetails(),
                            eseguiModificaAbilitazioniResponse.getHeaderResponse().getCommandResultDetails());
                }

                // Runs for both rejection kinds, so the card reloads even while the retry dialog
                // is still open.
                refreshCard(true);
            }

            @Override public void onFailure(Call<EseguiModificaAbilitazioniResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(context, null);
                refreshCard(true);
            }
        };

        // Only the signed value is sent; the change itself was described in the earlier
        // verification.
        EseguiModificaAbilitazioniRequest req = new EseguiModificaAbilitazioniRequest(transaction);
        ServiceRequests.executeAbilitazioniChange(context, req, callback);
    }

    /**
     * Reloads abilitazioni for the account and redraws the detail panel. With isQuiet false a
     * loading dialog covers the call. For example, refreshCard(false) after the fade-in shows the
     * dialog, while refreshCard(true) after a successful change does not.
     */
    public void refreshCard(boolean isQuiet) {

        final Context current = getContext();
        if (!isQuiet) DialogUtils.showLoading((Activity) current);

        // Active state is applied from the cached abilitazioni before the fetch, so the panel is
        // not blank while the call runs.
        dettaglioCartaCustom.setAttivoIfActive(abilitazioni, WalletActivation.containsAlias(strumento.getNumeroContoOrAlias()));

        dettaglioCartaCustom.setDetailVisible(true, strumento);

        // No active postamat means nothing to fetch: the detail section is hidden and the method
        // returns without a network call.
        if (!strumento.isPostamatAttivo()) {
            DialogUtils.hideLoading();

            dettaglioCartaCustom.setDetailVisible(false, strumento);
            return;
        }

        RecuperaAbilitazioniRequest req = new RecuperaAbilitazioniRequest();

        RecuperaAbilitazioniBodyRequest reqBody = new RecuperaAbilitazioniBodyRequest();
        // The fetch always uses the postamat alias, whatever the account type.
        reqBody.setAlias(strumento.getAliasPostamat());
        req.setBody(reqBody);

        ServiceRequests.fetchAbilitazioni(current, req, new ScaResponseCallback<RecuperaAbilitazioniResponse>() {
            @Override public void onSuccess(Response<RecuperaAbilitazioniResponse> response) {

                DialogUtils.hideLoading();

                dettaglioCartaCustom.setDetailVisible(true, strumento);

                RecuperaAbilitazioniResponse responseOBJ = response.body();
                // If the account view is disabled the response is dropped. abilitazioni keeps its
                // old value and the panel is not redrawn.
                if (!mContoView.isEnabled()) return;

                DialogUtils.hideLoading();
                // Replaces the cache that later verification requests and modals read.
                abilitazioni = responseOBJ.getBody();

                dettaglioCartaCustom.setAbilitazioni(abilitazioni, WalletActivation.containsAlias(strumento.getNumeroContoOrAlias()), strumento);
            }

            // Rejection hides the detail section and shows the server's details text.
            @Override public void onRejected(Response<RecuperaAbilitazioniResponse> response) {
                DialogUtils.hideLoading();
                dettaglioCartaCustom.setDetailVisible(false, strumento);

                DialogUtils.showMessage(context,
                        getString(R.string.avviso),
                        response.body().getHeaderResponse().getCommandResultDetails(),
                        response.body().getHeaderResponse().getCommandResultDetails());
            }

            @Override public void onFailure(Call<RecuperaAbilitazioniResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                dettaglioCartaCustom.setDetailVisible(false, strumento);

                DialogUtils.showConnectionError(context, null);
            }
        });
    }

    /**
     * Shows or hides each arrow and sets its click listener. The left arrow navigates with 0 and
     * the right with 1.
     */
    void updateArrows(boolean hasLeft, boolean hasRight) {

        arrowRight = rootView.findViewById(R.id.arrow_right_carta);
        arrowLeft = rootView.findViewById(R.id.arrow_left_carta);

        if (hasLeft) {
            arrowLeft.setVisibility(View.VISIBLE);
            arrowLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pageNavigator.onPageNavigate(0);
                }
            });
        } else {
            // INVISIBLE rather than GONE, so a hidden arrow still keeps its space in the layout.
            arrowLeft.setVisibility(View.INVISIBLE);
        }

        if (hasRight) {
            arrowRight.setVisibility(View.VISIBLE);
            arrowRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pageNavigator.onPageNavigate(1);
                }
            });

        } else {
            arrowRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the arguments, sizes the card once layout is known, then wires the expand/collapse
     * callbacks and the balance receiver. initCardCallbacks runs first, but it only needs
     * dettaglioCartaCustom, which is already bound.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initCardCallbacks();


        Bundle args = getArguments();
        if (args != null) {
            // Without arguments strumento stays null and the calls below that use it throw.
            strumento = (Strumento) args.getSerializable("conto");
            hasPrevious = args.getBoolean(CaroselloCarteFragment.KEY_SHOW_LEFT_ARROW);
            hasNext = args.getBoolean(CaroselloCarteFragment.KEY_SHOW_RIGHT_ARROW);
            updateArrows(hasPrevious, hasNext);
        }
        final View bottomHalf = view.findViewById(R.id.viewSecondHalfHeight);
        // Sizes depend on the measured half-height view, so they are computed in the first layout
        // pass.
        bottomHalf.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the sizing run only once, even though setting
                // the params triggers another layout.
                bottomHalf.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Init size
                mContainer.getLayoutParams().height = bottomHalf.getHeight();
                // Integer division truncates before the multiply. A width of 1050 gives
                // 1050/100*13 = 10*13 = 130, and a height of 800 gives 64 on top and 104 at the
                // bottom.
                int horizontalMargin = bottomHalf.getWidth() / 100 * 13;
                int verticalTopMargin = bottomHalf.getHeight() / 100 * 8;
                int verticalBottomMargin = bottomHalf.getHeight() / 100 * 13;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContoView.getLayoutParams();
                params.setMargins(horizontalMargin, verticalTopMargin, horizontalMargin, verticalBottomMargin);
                mContoView.setLayoutParams(params);
                // Passes the container and the measured size on to the account view.
                mContoView.setContainer(mContainer, bottomHalf.getWidth(), bottomHalf.getHeight());

            }
        });
        // The product type is applied to the detail panel before the account model is set on the
        // card.
        applyProductType();
        mContoView.setContoModel(strumento);
        // The view reports open and close. Opening fades the panel in and loads it; closing fades
        // it out through showProductList.
        mContoView.setCallback(new ContoCustomView.ContoVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    BancoPostaApplication.trackEvent("start.cruscottocontocorrente");
                    showDetailToolbar();
                    // 200 ms fade-in, with listeners that fill in data at the start and fetch at
                    // the end.
                    ObjectAnimator animation = ObjectAnimator.ofFloat(dettaglioCartaCustom, "alpha", 0, 1).setDuration(200);
                    animation.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            // IBAN, BIC and balances come from strumento, so they appear at once
                            // without waiting for the network.
                            dettaglioCartaCustom.setIbanBic(strumento.getIban(), strumento.getBic());
                            dettaglioCartaCustom.setSaldi(strumento.getSaldoContabile(), strumento.getSegnoContabile(), strumento.getSaldoDisponibile(), strumento.getSegnoDisponibile(), strumento.getNumeroContoOrAlias());
                            dettaglioCartaCustom.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Settings are fetched only after the fade-in, with the loading dialog
                            // shown.
                            refreshCard(false);
                        }
                    });
                    animation.start();
                } else showProductList();
            }
        });
        // Taps do nothing until setCardListener has supplied a listener. The carousel is told
        // first, then the panel toggles on expanded.
        mContoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (carouselListener != null) {
                    carouselListener.onViewClicked(mContoView);
                    if (!expanded) expandDetail();
                    else collapseDetail();
                }
            }
        });

        // Balances are refreshed only when the broadcast's "message_alias" matches this account's
        // number or alias.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String affectedAccount = intent.getStringExtra("message_alias");
                if (affectedAccount != null && affectedAccount.equals(strumento.getNumeroContoOrAlias())) {
                    mContoView.refreshBalances();
                }
            }
        };
        // Registered here and unregistered in onDestroyView, so it lives exactly as long as the
        // view.
        LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, new IntentFilter("event_saldo"));
    }

    /**
     * Clearing the field makes a second call skip the unregister.
     */
    @Override
    public void onDestroyView() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * Clears expanded and calls mContoView.expand(); expandDetail does the reverse pairing.
     */
    private void collapseDetail() {
        expanded = false;
        mContoView.expand();

    }

    /**
     * Sets expanded, calls mContoView.collapse() and tracks the screen view, including whether the
     * account is enabled in the wallet.
     */
    private void expandDetail() {
        expanded = true;
        mContoView.collapse();

        // The tracked state is "Prodotto abilitato" only when WalletActivation holds the account's
        // alias.
        String state = WalletActivation.containsAlias(strumento.getNumeroContoOrAlias()) ? "Prodotto abilitato" : "Prodotto non abilitato";
        AdobeTracker.getInstance().track(AppPages.accountInfoDashboard);
        AnalyticsTracker.track("home/lista_movimenti_conto/cruscotto_conto.app", "Cruscotto conto", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair(DcsTags.dashboard, state), new StringPair("WT.cg_n", "Cruscotto conto"));
    }

    /**
     * context must be a MainActivity, or every cast here throws. With back set, the left icon runs
     * onBackListener; otherwise the activity restores its default buttons.
     */
    void setToolbar(String title, boolean back, View.OnClickListener onBackListener) {
        ((MainActivity) context).getPosteToolbar().setBGColor(R.color.white);
        ((MainActivity) context).getPosteToolbar().setTitleText(title);
        if (back) {
            ((MainActivity) context).getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, onBackListener, R.string.acs_toolbar_back);
        } else {
            ((MainActivity) context).setupToolbarButtons();
        }
    }

    /**
     * The back action collapses the panel the same way a card tap would and then fades the list
     * back in.
     */
    public void showDetailToolbar() {
        setToolbar(getString(R.string.dettaglio_conto), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                carouselListener.onViewClicked(mContoView);
                collapseDetail();

                showProductList();
            }
        });
        // Both arrows are hidden while the detail is open. showProductList restores them.
        updateArrows(false, false);
    }

    /**
     * 200 ms fade-out. Only when it ends is the panel removed with GONE and the saved arrow state
     * restored; the toolbar title changes straight away.
     */
    public void showProductList() {
        ObjectAnimator animation = ObjectAnimator.ofFloat(dettaglioCartaCustom, "alpha", 1, 0).setDuration(200);
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dettaglioCartaCustom.setVisibility(View.GONE);
                updateArrows(hasPrevious, hasNext);
            }
        });
        animation.start();
        setToolbar(getString(R.string.i_miei_prodotti), false, null);
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_conto;
    }

    /**
     * When expanded, collapses the panel and returns true. When collapsed it does nothing and
     * returns false.
     */
    @Override
    public boolean handleArguments(Bundle arguments) {
        if (expanded) {
            carouselListener.onViewClicked(mContoView);
            collapseDetail();

            showProductList();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needed before card taps, the detail back action or handleArguments can use the listener.
     */
    public void setCardListener(CaroselloCarteFragment.ToggleClickListener listener) {
        carouselListener = listener;
    }

    /**
     * Must run after strumento is read from the arguments.
     */
    private void applyProductType() {
        dettaglioCartaCustom.setTipoProdottoUI(strumento.getTipo());
    }

    /**
     * Opens the limit modal as type 0 with limit code "MAX003": range, step and current value go
     * in as extras, plus the whole abilitazioni model. abilitazioni must be loaded and contain
     * that code, since the result of findMassimale is dereferenced directly.
     */
    void openDayLimitModal() {
        Intent intent = new Intent(context, CardDetailModalActivity.class);
        intent.putExtra("type", 0);
        Massimali model = findMassimale("MAX003");
        intent.putExtra("EXTRA_ALIAS", strumento.getNumeroContoOrAlias());
        intent.putExtra("MIN", model.getValoreMinimoRange());
        intent.putExtra("MAX", model.getValoreMassimoRange());
        intent.putExtra("STEP", model.getImportoMultiploMassimale());
        // The current value is sent as a String, made by concatenating it with "".
        intent.putExtra("VALUE", model.getValoreMassimale() + "");
        intent.putExtra("title", getActivity().getString(R.string.card_detail_day_limit));
        intent.putExtra("MODEL", abilitazioni);
        // Code 92 brings a successful save back as a quiet refresh.
        startActivityForResult(intent, 92);

        AdobeTracker.getInstance().track(AppPages.accountDailySpendLimit);
        AnalyticsTracker.track("home/lista_movimenti_conto/cruscotto_conto/massimale_spesa_giornaliero.app", "Massimale spesa giornaliero conto", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("WT.cg_n", "Cruscotto conto"), new StringPair("DCSext.appversion", "1.0"));
    }

    /**
     * Linear scan returning the first limit whose code equals key, or null when none matches.
     */
    public Massimali findMassimale(String key) {
        for (Massimali m : abilitazioni.getMassimali()) {
            if (m.getCodice().equals(key)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Same as the day-limit modal but type 1 with code "MAX004".
     */
    void openMonthLimitModal() {
        Intent intent = new Intent(context, CardDetailModalActivity.class);
        intent.putExtra("type", 1);
        Massimali model = findMassimale("MAX004");
        intent.putExtra("EXTRA_ALIAS", strumento.getNumeroContoOrAlias());
        intent.putExtra("MIN", model.getValoreMinimoRange());
        intent.putExtra("MAX", model.getValoreMassimoRange());
        intent.putExtra("STEP", model.getImportoMultiploMassimale());
        intent.putExtra("VALUE", model.getValoreMassimale() + "");
        intent.putExtra("title", getActivity().getString(R.string.card_detail_month_limit));
        intent.putExtra("MODEL", abilitazioni);
        startActivityForResult(intent, 92);

        AdobeTracker.getInstance().track(AppPages.accountMonthlySpendLimit);
        AnalyticsTracker.track("home/lista_movimenti_conto/cruscotto_conto/massimale_spesa_mensile.app", "Massimale spesa mensile conto", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("WT.cg_n", "Cruscotto conto"), new StringPair("DCSext.appversion", "1.0"));
    }

    /**
     * Type 2 with code "MAX001", using the same extras.
     */
    void openDayWithdrawModal() {
        Intent intent = new Intent(context, CardDetailModalActivity.class);
        intent.putExtra("type", 2);
        Massimali model = findMassimale("MAX001");
        intent.putExtra("EXTRA_ALIAS", strumento.getNumeroContoOrAlias());
        intent.putExtra("MIN", model.getValoreMinimoRange());
        intent.putExtra("MAX", model.getValoreMassimoRange());
        intent.putExtra("STEP", model.getImportoMultiploMassimale());
        intent.putExtra("VALUE", model.getValoreMassimale() + "");
        intent.putExtra("title", getActivity().getString(R.string.card_detail_day_limit));
        intent.putExtra("MODEL", abilitazioni);
        startActivityForResult(intent, 92);

        AdobeTracker.getInstance().track(AppPages.accountDailyWithdrawLimit);
        AnalyticsTracker.track("home/lista_movimenti_conto/cruscotto_conto/massimale_prelievo_giornaliero.app", "Massimale prelievo giornaliero conto", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("WT.cg_n", "Cruscotto conto"), new StringPair("DCSext.appversion", "1.0"));
    }

    /**
     * Type 3 with code "MAX002", using the same extras.
     */
    void openMonthWithdrawModal() {
        Intent intent = new Intent(context, CardDetailModalActivity.class);
        intent.putExtra("type", 3);
        Massimali model = findMassimale("MAX002");
        intent.putExtra("EXTRA_ALIAS", strumento.getNumeroContoOrAlias());
        intent.putExtra("MIN", model.getValoreMinimoRange());
        intent.putExtra("MAX", model.getValoreMassimoRange());
        intent.putExtra("STEP", model.getImportoMultiploMassimale());
        intent.putExtra("VALUE", model.getValoreMassimale() + "");
        intent.putExtra("title", getActivity().getString(R.string.card_detail_month_limit));
        intent.putExtra("MODEL", abilitazioni);
        startActivityForResult(intent, 92);

        AdobeTracker.getInstance().track(AppPages.accountMonthlyWithdrawLimit);
        AnalyticsTracker.track("home/lista_movimenti_conto/cruscotto_conto/massimale_prelievo_mensile.app", "Massimale prelievo mensile conto", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("WT.cg_n", "Cruscotto conto"), new StringPair("DCSext.appversion", "1.0"));
    }

    /**
     * Type 4 has no range extras; it sends the MCC groups and the model instead.
     */
    void openCategoriesModal() {
        Intent i = new Intent(getContext(), CardDetailModalActivity.class);
        i.putExtra("EXTRA_ALIAS", strumento.getNumeroContoOrAlias());

        i.putExtra("type", 4);
        // Copied into an ArrayList, which is Serializable, so putExtra can carry the groups.
        ArrayList<GruppiMcc> lst = new ArrayList<>(abilitazioni.getGruppiMCC());
        i.putExtra("MCC", lst);
        i.putExtra("title", getActivity().getString(R.string.card_detail_online_buy));
        i.putExtra("MODEL", abilitazioni);
        startActivityForResult(i, 92);

        AdobeTracker.getInstance().track(AppPages.accountOnlinePurchaseCategories);
        AnalyticsTracker.track("home/lista_movimenti_conto/cruscotto_conto/categorie_acquisti_online.app", "Categorie acquisti online conto", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("WT.cg_n", "Cruscotto conto"), new StringPair("DCSext.appversion", "1.0"));
    }

    /**
     * Must be set before an arrow is tapped, or the click listeners dereference null.
     */
    public void setPageNavigator(CaroselloCarteFragment.PageNavigationListener listener) {
        pageNavigator = listener;
    }

    /**
     * Same identifier that the balance receiver and WalletActivation checks use for this account.
     */
    public String getAccountId() {
        return strumento.getNumeroContoOrAlias();
    }
}

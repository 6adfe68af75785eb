/*
 * Shows the notification board of pending activities for the associated wallet. It fetches the
 * remote activity list, merges in pending push SCA items loaded locally, and lets the user filter,
 * open or delete each row. onViewCreated wires the listeners and starts the first fetch. onResume
 * and pull-to-refresh fetch again only when the ACTIVITIES cooldown has expired and a wallet is
 * associated. Each successful fetch replaces the adapter through setActivities, then
 * fetchActivitiesAndMerge puts the local push items in front of the adapter's list. Row actions
 * chain two calls: a retrieve request for the item's transaction, then either a detail screen or a
 * cancel request that ends with a fresh fetch.
 */
package sybevel.posteapp.appbpol.ui.fragment.bacheca;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kotlin.Unit;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneRequest;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneRequestBody;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneResponse;
import sybevel.posteapp.appbpol.model.ws.listaattivita.Attivita;
import sybevel.posteapp.appbpol.model.ws.listaattivita.ListaAttivitaRequest;
import sybevel.posteapp.appbpol.model.ws.listaattivita.ListaAttivitaResponse;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletRequest;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.autorizzazione.AutorizzazioneActivity;
import sybevel.posteapp.appbpol.ui.activity.autorizzazione.AutorizzazioneResultActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.PosteIdResultActivity;
import sybevel.posteapp.appbpol.ui.activity.syncwallet.AutorizzaSyncActivity;
import sybevel.posteapp.appbpol.ui.adapter.AttivitaAdapter;
import sybevel.posteapp.appbpol.ui.fragment.pendingpush.PendingPushLoader;
import sybevel.posteapp.appbpol.ui.fragment.syncwallet.AutorizzaSyncAuthFragment;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.CooldownCache;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.appbpol.utils.notifications.PushTokenManager;
import sybevel.posteapp.melvetor.SecureHolder.PushActivity;
import sybevel.posteapp.melvetor.SecureHolder.model.PushSCA;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.ReservedCodes;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.RecyclerViewEmpty;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.swiperefreshlayout.SwipeRefreshLayoutBottom;

import retrofit2.Call;
import retrofit2.Response;

/**
 * attivitaList and adapter are always replaced together by setActivities. The listener fields must
 * therefore be assigned before the first setActivities call, which onViewCreated guarantees by
 * building them first.
 */
public class NotificheFragment extends BaseFragment {

    private static final String TAG = NotificheFragment.class.getSimpleName();
    /**
     * Row tap handler, built in onViewCreated and passed to every adapter that setActivities
     * creates.
     */
    private AttivitaAdapter.OnRowClickListener itemDetailListener;
    /**
     * Last list handed to setActivities. It is null until onViewCreated first runs, and its size
     * selects the empty-state variant.
     */
    private List<Attivita> attivitaList;
    /**
     * Adapter currently in use. It is recreated on each setActivities, and the search watcher and
     * the merge read this field at call time, so they always act on the newest instance.
     */
    private AttivitaAdapter adapter;

    @BindView(R.id.lista) protected RecyclerViewEmpty mRecyclerView;
    @BindView(R.id.swipeToLoadLayout) SwipeRefreshLayout mSwipeToLoadLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Registered as the RecyclerViewEmpty's empty view in onViewCreated. showEmptyState only
     * changes its image and texts, not when it appears.
     */
    @BindView(R.id.empty)
    EmptyStateCustomView mViewNoResult;
    /**
     * Bottom pull view. Its listener only clears the spinner, so pulling up loads nothing more.
     */
    @BindView(R.id.swipeToLoadLayoutBottom)
    SwipeRefreshLayoutBottom swipeRefreshLayoutBottom;
    @BindView(R.id.search_filter_text)
    protected CustomEditText mEtSearch;
    /**
     * Header hidden while the list is empty or a fetch fails. setActivities shows it only when at
     * least one item arrives.
     */
    @BindView(R.id.header)
    View mHeader;

    /**
     * Delete handler, passed into each adapter that setActivities creates.
     */
    private AttivitaAdapter.OnDeleteClickListener itemClickListener;

    /**
     * id of the associated wallet
     */
    private String userId;

    /**
     * Layout resource for this fragment. onCreateView binds the annotated views against the root
     * view returned by the base class.
     */
    @Override
    protected int getLayoutResId() {

        return R.layout.fragment_bacheca_activities;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        // No arguments are read, so the fragment depends on WalletActivation state alone.
        return false;
    }

    @Override
    public void onAttach(Context context) {
        AppLog.verbose(TAG, "onAttach");
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Binds every @BindView field to this root view. None of those fields may be touched
        // before onCreateView has run.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * number is an item count. 0 selects the "no notifications" variant with a white background.
     * Any other value selects the no-result variant, which stays configured if filtering later
     * hides every row; for example, setActivities with 3 items sets ic_no_result and the no_result
     * header. When the fragment is not visible the call returns at once and the view keeps its
     * previous content.
     */
    public void showEmptyState(int number) {
        if (!isVisible()) return;

        if (number == 0) {
            mViewNoResult.setImage(R.drawable.ic_support_bacheca_no_activity);
            mViewNoResult.setHeaderText(getString(R.string.bacheca_messaggi_nonotifiche_title));
            mViewNoResult.setDescriptionText(null);
            mViewNoResult.setDescriptionVisible(false);
            mViewNoResult.setViewBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {

            mViewNoResult.setImage(R.drawable.ic_no_result);
            mViewNoResult.setHeaderText(getString(R.string.no_result));
            mViewNoResult.setDescriptionVisible(false);
            mViewNoResult.setDescriptionText(null);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Header starts hidden; only setActivities with a non-empty list makes it visible.
        mHeader.setVisibility(View.GONE);
        // attivitaList is non-null here only when the view is recreated while this fragment
        // instance survives, so the previous count chooses the initial empty-state variant.
        if (attivitaList != null) {
            showEmptyState(attivitaList.size());
        }

        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The RecyclerViewEmpty switches to mViewNoResult whenever its adapter reports no items.
        mRecyclerView.setEmptyView(mViewNoResult);
        mViewNoResult.setViewVisible(true);

        // Must be created before any adapter is built, because setActivities captures this field
        // into each new AttivitaAdapter.
        itemClickListener = new AttivitaAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(Attivita attivita) {

                // Tracking event sent before the type dispatch, so it fires for every type,
                // including pfm and types the switch does not list.
                AdobeTracker.getInstance().trackError(AppPages.inboxNotificationsEdit);

                // The delete action on an authorization first calls recuperaRichiestaAutorizzazione for the item
                // and, on success, sends the cancel request. For SYNC_WALLET it downloads the
                // sync, then resets it. "pfm" and unknown types do nothing.
                switch (attivita.getTipo()) {

                    case "AUTORIZZAZIONE_BANCOPOSTA": {

                        authorizeActivity(attivita);
                        break;
                    }
                    case "PULSANTEBANCOPOSTA": {

                        authorizeActivity(attivita);
                        break;
                    }
                    case "SYNC_WALLET": {

                        confirmSyncWallet(attivita);
                        break;
                    }
                    case "pfm": {

                        break;
                    }
                }
            }
        };

        // Rows carrying a PushSCA always open PushActivity, whatever their type. Other rows
        // dispatch on getTipo to the detail flows, mirroring the delete handler. A type outside
        // the listed cases only produces the tracking calls.
        itemDetailListener = new AttivitaAdapter.OnRowClickListener() {
            @Override
            public void onRowClick(Attivita attivita) {

                if (attivita.getPushSCA() == null) {

                    switch (attivita.getTipo()) {

                        case "AUTORIZZAZIONE_BANCOPOSTA": {

                            openAuthorizationDetail(attivita);
                            break;
                        }
                        case "PULSANTEBANCOPOSTA": {

                            openAuthorizationDetail(attivita);
                            break;
                        }
                        case "SYNC_WALLET": {

                            openSyncWalletAuth(attivita);
                            break;
                        }
                        case "pfm": {

                            break;
                        }
                    }
                } else {
                    // The extra key is PushSCA's class name, so PushActivity must read it back
                    // with that same key.
                    Intent push = new Intent(NotificheFragment.this.getContext(), PushActivity.class);
                    push.putExtra(PushSCA.class.getName(), attivita.getPushSCA());
                    startActivity(push);
                }

                // Both tracking calls run after every branch, including pfm, unknown types and
                // push rows.
                AdobeTracker.getInstance().trackError(AppPages.inboxNotificationDetail);

                AnalyticsTracker.track("Bacheca/lista_notifiche/dettaglio_notifica.app", "Bacheca-lista notifiche-dettaglio notifica", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Bacheca"));
            }
        };

        // Pull-down passes true to fetchActivities, which suppresses the loading dialog and error
        // dialogs. When the cooldown is still active or no wallet is associated, the spinner is
        // stopped at once so it does not keep spinning.
        mSwipeToLoadLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                if (CooldownCache.isExpired(CooldownCache.CooldownKey.ACTIVITIES) && WalletActivation.isAssociated())
                    fetchActivities(true);
                else mSwipeToLoadLayout.setRefreshing(false);
            }
        });

        swipeRefreshLayoutBottom.setOnRefreshListener(new SwipeRefreshLayoutBottom.OnBottomRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing is loaded on bottom pull; the spinner is only cleared.
                swipeRefreshLayoutBottom.setRefreshing(false);
            }
        });

        // Reset before the first fetch. The adapter built here is never attached to the
        // RecyclerView; only setActivities attaches one. Until then, the search watcher filters
        // this detached empty adapter.
        attivitaList = new ArrayList<>();
        adapter = new AttivitaAdapter(getActivity(), new ArrayList<Attivita>(), itemClickListener, itemDetailListener);

        // Listeners read the adapter field at event time, so they follow later replacements by
        // setActivities.
        setupSearchListeners();
        mHeader.setVisibility(View.GONE);

        // With a wallet, the list is loaded with the loading dialog. Without one, no network call
        // is made and an empty list is installed directly.
        if (WalletActivation.isAssociated()) {

            userId = WalletActivation.getWallet().getId();
            fetchActivities(false);
        } else {

            mHeader.setVisibility(View.GONE);
            mSwipeToLoadLayout.setRefreshing(true);
            setActivities(new ArrayList<Attivita>());
            // attivitaList was just set to an empty list, so the count is 0 and the "no
            // notifications" variant is chosen.
            showEmptyState(attivitaList.size());
        }

        // Analytics
        AdobeTracker.getInstance().trackError(AppPages.inboxNotifications);

        AnalyticsTracker.track("Bacheca/lista_notifiche.app", "Bacheca-lista notifiche", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Bacheca"));
    }

    /**
     * Runs after each successful fetch. Without a Context, for example once detached, the merge is
     * skipped and only the remote list stays shown. PendingPushLoader calls back with the local
     * push items through a Kotlin function type, hence the Unit-returning method reference.
     */
    private void fetchActivitiesAndMerge() {

        if (getContext() != null)
            new PendingPushLoader(getContext())
                    .loadPendingPush(this::mergeWithLocalActivities);
    }

    /**
     * Takes a raw List because that is what the Kotlin callback delivers; its elements are treated
     * as Attivita. Local items come first, then remote items without a PushSCA. Example: local
     * [L1, L2] and remote [A, B], where B carries a PushSCA, gives [L1, L2, A]. Returning null
     * satisfies the Unit return type required by the Kotlin lambda.
     */
    private Unit mergeWithLocalActivities(List localActivities) {

        List<Attivita> mergedActivities = new LinkedList<>(localActivities);

        // Reads the adapter's list rather than attivitaList, so the merge depends on setActivities
        // having installed the new adapter first.
        List<Attivita> remoteActivities = adapter.getActivities();

        if (remoteActivities != null)

            for (Attivita att : remoteActivities) {

                // keep only activities that are not push SCA requests
                if (att.getPushSCA() == null)
                    mergedActivities.add(att);
            }

        // Replaces the adapter content in place without touching attivitaList. attivitaList.size()
        // therefore excludes local push items when showEmptyState later uses it.
        adapter.setActivities(mergedActivities);
        adapter.notifyDataSetChanged();

        return null;
    }

    /**
     * Every resume that passes the cooldown and wallet checks fetches with the loading dialog;
     * otherwise it only stops the pull spinner.
     */
    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();

        if (CooldownCache.isExpired(CooldownCache.CooldownKey.ACTIVITIES) &&
                WalletActivation.isAssociated()) {

            fetchActivities(false);
        } else mSwipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(TAG, "onDestroyView");
        super.onDestroyView();
    }

    /**
     * The IME search action only hides the keyboard. Filtering happens live in the text watcher on
     * each change.
     */
    private void setupSearchListeners() {

        // search box listener
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning true consumes the search action; other actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideKeyboard(getContext(), mEtSearch);
                    return true;
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filters the current adapter with the full text. The setText("") in
                // fetchActivities also passes through here, filtering with an empty string.
                if (adapter != null)
                    adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * interstitialSwipeDownLoad is true for pull-to-refresh. In that case the spinner and loading
     * dialog are not started, and failure and rejection show no dialog. With false, both
     * indicators are shown and errors are reported to the user.
     */
    private void fetchActivities(boolean interstitialSwipeDownLoad) {

        // Uses the count of the previous list before the request is sent; a null list counts as 0.
        showEmptyState(attivitaList != null ? attivitaList.size() : 0);

        // Clearing the search box resets the adapter filter through the text watcher before new
        // data arrives.
        if (mEtSearch != null) mEtSearch.setText("");

        if (!interstitialSwipeDownLoad) {
            mSwipeToLoadLayout.setRefreshing(true);
            DialogUtils.showLoading(getActivity());
        }

        ListaAttivitaRequest listaAttivitaRequest = new ListaAttivitaRequest();
        // Every callback hides the loading dialog first, even for pull loads where none was shown.
        // The UI is touched only while isAdded, because the response can arrive after the fragment
        // is detached.
        ServiceRequests.fetchListaAttivita(getActivity(), listaAttivitaRequest, new ScaResponseCallback<ListaAttivitaResponse>() {

            @Override
            public void onFailure(Call<ListaAttivitaResponse> call, Throwable t) {

                DialogUtils.hideLoading();

                if (isAdded()) {

                    mHeader.setVisibility(View.GONE);
                    mSwipeToLoadLayout.setRefreshing(false);

                    // Connection error is shown only for non-pull loads; a pull load fails
                    // silently apart from stopping the spinner.
                    if (!interstitialSwipeDownLoad)
                        DialogUtils.showConnectionError(getContext(), null);
                }
            }

            @Override
            public void onRejected(Response<ListaAttivitaResponse> response) {

                DialogUtils.hideLoading();

                if (isAdded()) {

                    ListaAttivitaResponse listaAttivitaResponse = response.body();
                    mSwipeToLoadLayout.setRefreshing(false);
                    mHeader.setVisibility(View.GONE);

                    // Shows the server's command result details, passing the same text in both of
                    // the last two arguments.
                    if (!interstitialSwipeDownLoad)
                        DialogUtils.showMessage(getContext(),
                                getString(R.string.attention),
                                listaAttivitaResponse.getHeaderResponse().getCommandResultDetails(),
                                listaAttivitaResponse.getHeaderResponse().getCommandResultDetails());
                }
            }

            @Override
            public void onSuccess(Response<ListaAttivitaResponse> response) {

                DialogUtils.hideLoading();

                if (isAdded()) {

                    ListaAttivitaResponse listaAttivitaResponse = response.body();
                    mSwipeToLoadLayout.setRefreshing(false);

                    // A null body is treated as an empty list, so setActivities shows the
                    // zero-item state and hides the header.
                    List<Attivita> att = listaAttivitaResponse.getBody() != null ?
                            listaAttivitaResponse.getBody().getListaAttivita() :
                            new ArrayList<Attivita>();

                    setActivities(att);
                    // Must follow setActivities, because the merge reads the adapter that
                    // setActivities has just installed.
                    fetchActivitiesAndMerge();
                }
            }
        });
    }

    /**
     * Replaces list and adapter together, attaches the new adapter to the RecyclerView, then
     * updates the empty state and header. Example: 0 items hides the header and selects "no
     * notifications"; 5 items shows the header and selects the no-result variant.
     */
    private void setActivities(List<Attivita> listaAttivita) {

        attivitaList = listaAttivita;
        adapter = new AttivitaAdapter(getActivity(), attivitaList, itemClickListener, itemDetailListener);

        mRecyclerView.setAdapter(adapter);
        showEmptyState(attivitaList.size());

        if (attivitaList.size() == 0) mHeader.setVisibility(View.GONE);
        else mHeader.setVisibility(View.VISIBLE);
    }

    /**
     * First step of deleting an authorization row: retrieves the request by transactionId. On
     * success it clears the notification and hands over to cancelAuthorization without hiding the
     * loading dialog, which cancelAuthorization shows again and later hides.
     */
    private void authorizeActivity(Attivita attivita) {

        DialogUtils.showLoading(getActivity());
        AutorizzazioneRequest authRequest = new AutorizzazioneRequest();
        AutorizzazioneRequestBody body = new AutorizzazioneRequestBody();

        body.setTransactionId(attivita.getTransactionId());
        authRequest.setBody(body);

        ServiceRequests.recuperaRichiestaAutorizzazione(getContext(),
                authRequest,
                new ScaResponseCallback<AutorizzazioneResponse>() {

                    @Override
                    public void onFailure(Call call, Throwable t) {

                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(getActivity(), null);
                    }

                    @Override
                    public void onRejected(Response<AutorizzazioneResponse> response) {

                        DialogUtils.hideLoading();
                        // The notification is cleared even when the retrieve request is rejected.
                        PushTokenManager.cancelNotification(getActivity());
                        AutorizzazioneResponse authorizeResponse = response.body();

                        // Reason "PBL-1" opens AutorizzazioneResultActivity with EXTRA_SUCCESS 4
                        // and the server details. Any other reason shows a dialog, but only while
                        // the fragment is still added.
                        if ("PBL-1".equals(authorizeResponse.getHeaderResponse().getCommandResultReason())) {

                            Intent poste_id = new Intent(getActivity(), AutorizzazioneResultActivity.class);
                            poste_id.putExtra("EXTRA_SUCCESS", 4);
                            poste_id.putExtra("EXTRA_MESSAGE", authorizeResponse.getHeaderResponse().getCommandResultDetails());
                            startActivity(poste_id);
                        } else if (isAdded()) DialogUtils.showActionDialog(getActivity(),
                                getString(R.string.avviso),
                                authorizeResponse.getHeaderResponse().getCommandResultDetails(),
                                getString(R.string.close), null);
                    }

                    @Override
                    public void onSuccess(Response<AutorizzazioneResponse> response) {

                        PushTokenManager.cancelNotification(getActivity());
                        cancelAuthorization(attivita);
                    }
                });
    }

    /**
     * Same retrieve call as authorizeActivity, used for row taps. Success opens
     * AutorizzazioneActivity with the response body under "autorizzazione_bpol". Rejection routes
     * like authorizeActivity, except that the generic dialog has no isAdded check.
     */
    private void openAuthorizationDetail(Attivita attivita) {

        DialogUtils.showLoading(getActivity());
        AutorizzazioneRequest authRequest = new AutorizzazioneRequest();
        AutorizzazioneRequestBody body = new AutorizzazioneRequestBody();

        body.setTransactionId(attivita.getTransactionId());
        authRequest.setBody(body);

        ServiceRequests.recuperaRichiestaAutorizzazione(getContext(),
                authRequest,
                new ScaResponseCallback<AutorizzazioneResponse>() {

                    @Override
                    public void onFailure(Call call, Throwable t) {

                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(getActivity(), null);
                    }

                    @Override
                    public void onRejected(Response<AutorizzazioneResponse> response) {

                        // The notification is cleared before the reason is inspected, so a
                        // rejection still dismisses it.
                        PushTokenManager.cancelNotification(getActivity());

                        DialogUtils.hideLoading();
                        AutorizzazioneResponse authorizeResponse = response.body();

                        if ("PBL-1".equals(authorizeResponse.getHeaderResponse().getCommandResultReason())) {

                            Intent poste_id = new Intent(getActivity(), AutorizzazioneResultActivity.class);
                            poste_id.putExtra("EXTRA_SUCCESS", 4);
                            poste_id.putExtra("EXTRA_MESSAGE", authorizeResponse.getHeaderResponse().getCommandResultDetails());
                            startActivity(poste_id);
                        } else DialogUtils.showActionDialog(getActivity(),
                                getString(R.string.avviso),
                                authorizeResponse.getHeaderResponse().getCommandResultDetails(),
                                getString(R.string.close), null);
                    }

                    @Override
                    public void onSuccess(Response<AutorizzazioneResponse> response) {

                        PushTokenManager.cancelNotification(getActivity());
                        DialogUtils.hideLoading();
                        Intent autorizzazione = new Intent(getActivity(), AutorizzazioneActivity.class);
                        autorizzazione.putExtra("autorizzazione_bpol", response.body().getBody());
                        startActivity(autorizzazione);
                    }
                });
    }

    /**
     * Second step of deleting an authorization: sends the execute request with annulla set.
     * Success reloads the list with the loading dialog; rejection shows the server details in a
     * dialog.
     */
    private void cancelAuthorization(Attivita attivita) {

        DialogUtils.showLoading(getActivity());
        AutorizzazioneRequest authRequest = new AutorizzazioneRequest();
        AutorizzazioneRequestBody body = new AutorizzazioneRequestBody();

        body.setAnnulla(true);
        authRequest.setBody(body);

        ServiceRequests.eseguiRichiestaAutorizzazione(getContext(),
                authRequest,
                new ScaResponseCallback<AutorizzazioneResponse>() {

                    @Override
                    public void onFailure(Call call, Throwable t) {

                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(getActivity(), null);
                    }

                    @Override
                    public void onRejected(Response<AutorizzazioneResponse> response) {

                        DialogUtils.hideLoading();
                        AutorizzazioneResponse authorizeResponse = response.body();

                        DialogUtils.showActionDialog(getActivity(),
                                getString(R.string.avviso),
                                authorizeResponse.getHeaderResponse().getCommandResultDetails(),
                                getString(R.string.close), null);
                    }

                    @Override
                    public void onSuccess(Response<AutorizzazioneResponse> response) {

                        DialogUtils.hideLoading();
                        // Reloading with false shows the loading dialog again and resets the
                        // search box.
                        fetchActivities(false);

                    }
                });
    }

    /**
     * Row-tap flow for SYNC_WALLET. It retrieves the sync request by transactionId; on success it
     * opens AutorizzaSyncActivity with the response body under "autorizza_sync". Both success and
     * rejection clear the notification.
     */
    private void openSyncWalletAuth(Attivita attivita) {

        DialogUtils.showLoading(getActivity());
        SyncWalletRequest syncWalletRequest = new SyncWalletRequest();
        SyncWalletRequestBody body = new SyncWalletRequestBody();

        body.setTransactionId(attivita.getTransactionId());
        syncWalletRequest.setBody(body);

        ServiceRequests.recuperaSyncWalletRequest(getContext(),
                syncWalletRequest,
                new ScaResponseCallback<SyncWalletResponse>() {
                    @Override
                    public void onFailure(Call call, Throwable t) {

                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(getActivity(), null);
                    }

                    @Override
                    public void onRejected(Response<SyncWalletResponse> response) {

                        PushTokenManager.cancelNotification(getActivity());
                        DialogUtils.hideLoading();

                        SyncWalletResponse downloadSyncWallet = response.body();

                        DialogUtils.showActionDialog(getActivity(),
                                getString(R.string.avviso),
                                downloadSyncWallet.getHeaderResponse().getCommandResultDetails(),
                                getString(R.string.close), null);
                    }

                    @Override
                    public void onSuccess(Response<SyncWalletResponse> response) {

                        PushTokenManager.cancelNotification(getActivity());
                        DialogUtils.hideLoading();

                        SyncWalletResponse downloadSyncWallet = response.body();

                        Intent autorizza = new Intent(getActivity(), AutorizzaSyncActivity.class);
                        autorizza.putExtra("autorizza_sync", downloadSyncWallet.getBody());
                        startActivity(autorizza);
                    }
                });
    }

    /**
     * First step of deleting a SYNC_WALLET row. It uses the same retrieve call as
     * openSyncWalletAuth, but success continues with cancelSyncWallet instead of opening a screen.
     */
    private void confirmSyncWallet(Attivita attivita) {
        DialogUtils.showLoading(getActivity());

        SyncWalletRequest syncWalletRequest = new SyncWalletRequest();
        SyncWalletRequestBody body = new SyncWalletRequestBody();

        body.setTransactionId(attivita.getTransactionId());
        syncWalletRequest.setBody(body);

        ServiceRequests.recuperaSyncWalletRequest(getContext(),
                syncWalletRequest,
                new ScaResponseCallback<SyncWalletResponse>() {

                    @Override
                    public void onFailure(Call call, Throwable t) {

                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(getActivity(), null);
                    }

                    @Override
                    public void onRejected(Response<SyncWalletResponse> response) {

                        PushTokenManager.cancelNotification(getActivity());
                        DialogUtils.hideLoading();
                        SyncWalletResponse simpleResponse = response.body();

                        DialogUtils.showActionDialog(getActivity(),
                                getString(R.string.avviso),
                                simpleResponse.getHeaderResponse().getCommandResultDetails(),
                                getString(R.string.close), null);
                    }

                    @Override
                    public void onSuccess(Response<SyncWalletResponse> response) {

                        // The loading dialog stays up here; cancelSyncWallet shows it again and
                        // hides it when its own call ends.
                        PushTokenManager.cancelNotification(getActivity());
                        cancelSyncWallet(attivita);
                    }
                });
    }

    /**
     * Sends the sync execute request with annulla set. Success reloads the list, and rejection
     * branches on the command result reason.
     */
    private void cancelSyncWallet(Attivita attivita) {

        DialogUtils.showLoading(getActivity());
        SyncWalletRequest syncWalletRequest = new SyncWalletRequest();
        SyncWalletRequestBody body = new SyncWalletRequestBody();

        body.setAnnulla(true);
        syncWalletRequest.setBody(body);

        ServiceRequests.eseguiSyncWalletRequest(getContext(),
                syncWalletRequest,
                new ScaResponseCallback<SyncWalletResponse>() {

                    @Override
                    public void onFailure(Call call, Throwable t) {

                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(getActivity(), null);
                    }

                    @Override
                    public void onRejected(Response<SyncWalletResponse> response) {

                        DialogUtils.hideLoading();
                        // The dialog is hidden before the isAdded check, so it is dismissed even
                        // after the fragment detaches.
                        if (!isAdded()) return;
                        SyncWalletResponse simpleResponse = response.body();

                        // "PID-10" shows a retry dialog with the server details. A reserved code
                        // clears the back stack, opens PosteIdResultActivity with the blocked-ID
                        // title and PUK message, then finishes the host activity. Any other reason
                        // replaces R.id.container with a new AutorizzaSyncAuthFragment.
                        if (response.body().getHeaderResponse().getCommandResultReason().equals("PID-10")) {

                            DialogUtils.showActionDialog(getActivity(),
                                    getString(R.string.attention),
                                    simpleResponse.getHeaderResponse().getCommandResultDetails(),
                                    getString(R.string.retry), null);
                        } else if (ReservedCodes.isReservedCode(response.body().getHeaderResponse().getCommandResultReason())) {

                            // The back stack is popped before the result screen starts, so
                            // finishing the host activity afterwards leaves no fragments of this
                            // flow behind.
                            FragmentNavigator.popAllBackStack(getActivity());
                            Intent intent = new Intent(getActivity(), PosteIdResultActivity.class);
                            intent.putExtra("EXTRA_SUCCESS", 1);
                            intent.putExtra("EXTRA_SAVE_OPERATION", false);
                            intent.putExtra("KEY_DISCRIMINANTI", 8);
                            intent.putExtra("title", getString(R.string.poste_id_bloccato));
                            intent.putExtra("EXTRA_MESSAGE", getString(R.string.security_sblocca_puk));
                            startActivity(intent);
                            getActivity().finish();

                        } else {

                            FragmentNavigator.replaceFragment(getActivity(),
                                    R.id.container,
                                    AutorizzaSyncAuthFragment.class.getName(),
                                    new AutorizzaSyncAuthFragment(),
                                    true,
                                    true);
                        }
                    }

                    @Override
                    public void onSuccess(Response<SyncWalletResponse> response) {

                        // After a successful cancel, the list is fetched again with the loading
                        // dialog.
                        DialogUtils.hideLoading();
                        fetchActivities(false);
                    }
                });
    }
}

/*
 * Shows one account's movement list under a card carousel: it builds a paged request for balance
 * and movements, loads pages through WalletSyncService, and feeds them to a MovementAdapter that
 * also does text search. A collapsing app bar decides which pull-to-refresh edge is active and
 * reports its offset and state to an optional PulsanteStateListener; a pull at the top reloads
 * page 0, a pull at the bottom asks for the next page. Filters chosen in FiltriMovimentiActivity
 * come back through onActivityResult and become amount and date bounds on the same shared request
 * before a full reload. The account comes from the "conto" argument, and the adapter and request
 * read it without a null check. A pay button starts payment flows and tells the parent
 * CaroselloCarteFragment when to show its overlay.
 */
package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.filter.Filter;
import sybevel.posteapp.appbpol.model.filter.PeriodFilter;
import sybevel.posteapp.appbpol.model.filter.RangeFilter;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.Movimenti;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.MovimentoFull;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.Saldo;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaBodyRequest;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaRequest;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaResponse;
import sybevel.posteapp.appbpol.ui.activity.carosello.FiltriMovimentiActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.DettaglioMovimentoActivity;
import sybevel.posteapp.appbpol.ui.adapter.MovementAdapter;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.ExpandListener;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.PulsantePaga;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.PulsantePagaListener;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.PulsantePagaType;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.PulsanteStateListener;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.CooldownCache;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.swiperefreshlayout.SwipeRefreshLayoutBottom;

public class ContoListaMovimentiFragment extends BaseFragment {

    private static final String TAG = ContoListaMovimentiFragment.class.getSimpleName();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_conto_movimenti;
    }

    @BindView(R.id.header)
    RelativeLayout mRlHeaderSearchFilter;

    @BindView(R.id.coordinator)
    CoordinatorLayout mCoordinator;

    @BindView(R.id.container_number_filter)
    View mContainerFilter;

    @BindView(R.id.overlay)
    View mOverlay;

    @BindView(R.id.divider)
    View mViewDivider;

    @BindView(R.id.search_filter_text)
    EditText mEditFilter;

    @BindView(R.id.swipeToLoadLayoutBottom)
    SwipeRefreshLayoutBottom swipeRefreshLayoutBottom;

    @BindView(R.id.tv_filter_counter)
    AutofitTextView mTvFilterCounter;

    @BindView(R.id.cv_paga)
    PulsantePaga mPulsantePaga;

    @BindView(R.id.swipeToLoadLayout)
    SwipeRefreshLayout swipeRefreshLayoutTop;

    @BindView(R.id.listaMovimenti)
    RecyclerView mRecyclerView;

    @BindView(R.id.appbar)
    AppBarLayout mAppbar;

    private MovementAdapter adapter;

    private PulsanteStateListener stateListener;

    /**
     * Last state seen by the app bar offset listener. It starts as EXPANDED, so the first offset
     * of 0 does not fire onStateChanged. EXPANDED and IDLE are reported only on a change of state,
     * while COLLAPSED is reported on every callback at full collapse. The pay button's expand
     * callback also reads it to choose the parent overlay mode.
     */
    PulsanteStateListener.PulsanteState panelState = PulsanteStateListener.PulsanteState.EXPANDED;


    /**
     * Account shown by this page, read from the "conto" argument in onViewCreated.
     */
    Strumento strumento;
    /**
     * Single mutable request shared by both refresh listeners, reloadWithFilters and
     * loadMovimenti; the page number on its body is the pagination cursor. It is built by
     * initSaldoRequest at the end of onViewCreated.
     */
    private SaldoListaRequest saldoRequest;


    SwipeRefreshLayout.OnRefreshListener topRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            // Going back to page 0 together with loadMovimenti(true) replaces the list instead of
            // appending to it.
            saldoRequest.getBody().setNumeroPagina(0);

            // The swipe spinner is stopped at once, because loadMovimenti shows its own loading
            // dialog for the network call.
            if (swipeRefreshLayoutTop.isRefreshing())
                swipeRefreshLayoutTop.setRefreshing(false);

            loadMovimenti(true);
        }
    };

    SwipeRefreshLayoutBottom.OnBottomRefreshListener bottomRefreshListener = new SwipeRefreshLayoutBottom.OnBottomRefreshListener() {
        @Override
        public void onRefresh() {

            // Moves the cursor one page forward, e.g. from 2 to 3; if that load fails,
            // loadMovimenti sets it back to 2.
            int incPage = saldoRequest.getBody().getNumeroPagina() + 1;
            saldoRequest.getBody().setNumeroPagina(incPage);

            if (swipeRefreshLayoutBottom.isAtBottom())
                swipeRefreshLayoutBottom.setRefreshing(false);

            // false makes the response append to the current list rather than replace it.
            loadMovimenti(false);
        }
    };


    /**
     * Filters last returned by the filter screen. The list starts empty, is sent to that screen as
     * a new list and is replaced as a whole when a result comes back.
     */
    private List<Filter> filters = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Fills the @BindView fields from rootView as set by the superclass call; every bound
        // field is null until this runs.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        mEditFilter.setHint(R.string.cerca_movimenti);

        if (getArguments() != null) {
            strumento = (Strumento) getArguments().getSerializable("conto");
        }

        final View finalRootView = rootView;
        final View secondHalf = finalRootView.findViewById(R.id.viewSecondHalfHeight);


        // The listener waits for a layout pass, when secondHalf's top is known, and removes itself
        // first so later layouts do not resize the bar again; older API levels only have the older
        // method name.
        secondHalf.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            secondHalf.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            secondHalf.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        int y = secondHalf.getTop();

                        int marginBottomSecondHalfView = (int) getResources().getDimension(R.dimen.margin_42_dp);

                        // The bar ends the margin above secondHalf: with a top of 600px and a
                        // margin of 126px the height becomes 474px.
                        mAppbar.getLayoutParams().height = y - marginBottomSecondHalfView;
                        mAppbar.requestLayout();
                    }

                });

        // The app bar is the clear room over the card, which lies under this page: a touch there
        // is the card's (a tap opens its detail, a swipe changes product), not a drag of the bar;
        // the list's scroll still collapses it.
        ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppbar.getLayoutParams()).getBehavior()).setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });


        // Focusing the search field collapses the app bar with animation, which frees the screen
        // for the list while typing.
        mEditFilter.clearFocus();
        mEditFilter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mAppbar.setExpanded(false, true);
            }
        });
        // The click handler covers taps while the field already has focus, when the focus listener
        // does not fire.
        mEditFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAppbar.setExpanded(false, true);
            }
        });


        mEditFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each edit refilters the list; the calls that set the text to its own value
                // elsewhere rely on this to reapply the search.
                applyTextFilter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // Offsets from any other bar are ignored.
                if (appBarLayout != mAppbar) return;

                // An offset of 0 means fully expanded; the bottom refresh is disabled so a
                // next-page load cannot start while the bar is open.
                if (verticalOffset == 0) {

                    if (stateListener != null && panelState != PulsanteStateListener.PulsanteState.EXPANDED) {
                        stateListener.onStateChanged(PulsanteStateListener.PulsanteState.EXPANDED);
                        if (stateListener != null) stateListener.onPositionChanged(verticalOffset);
                        // The divider gets 14dp side margins when expanded and loses them when
                        // collapsed.
                        setViewMargins(mViewDivider, true);
                    }

                    swipeRefreshLayoutBottom.setEnabled(false);
                    swipeRefreshLayoutTop.setEnabled(true);
                    panelState = PulsanteStateListener.PulsanteState.EXPANDED;

                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {

                    // Reached when the offset covers the whole scroll range, e.g. range 474 and
                    // offset -474; the listener gets the offset before the state.
                    if (stateListener != null) {
                        stateListener.onPositionChanged(verticalOffset);
                        stateListener.onStateChanged(PulsanteStateListener.PulsanteState.COLLAPSED);
                        setViewMargins(mViewDivider, false);
                    }

                    swipeRefreshLayoutBottom.setEnabled(true);
                    swipeRefreshLayoutTop.setEnabled(true);
                    panelState = PulsanteStateListener.PulsanteState.COLLAPSED;


                } else {

                    // Any offset between the two ends is IDLE. The position is reported each time,
                    // the state only on entering IDLE.
                    if (stateListener != null) {
                        stateListener.onPositionChanged(verticalOffset);
                    }

                    if (stateListener != null && panelState != PulsanteStateListener.PulsanteState.IDLE) {
                        stateListener.onStateChanged(PulsanteStateListener.PulsanteState.IDLE);
                    }

                    swipeRefreshLayoutBottom.setEnabled(true);
                    swipeRefreshLayoutTop.setEnabled(true);
                    panelState = PulsanteStateListener.PulsanteState.IDLE;
                }

            }
        });


        swipeRefreshLayoutBottom.setColorSchemeResources(R.color.blue_poste,
                R.color.primary2);

        swipeRefreshLayoutTop.setColorSchemeResources(R.color.blue_poste,
                R.color.primary2);


        // Both edges are wired; the offset listener decides which of them is enabled at a given
        // moment.
        swipeRefreshLayoutBottom.setOnRefreshListener(bottomRefreshListener);
        swipeRefreshLayoutTop.setOnRefreshListener(topRefreshListener);

        /*
         * Init adapter
         */
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the movements the application already holds for this account, so
        // rows appear before the first network load. Its listener handles taps and empty-list
        // changes.
        adapter = new MovementAdapter(getActivity(), strumento, BancoPostaApplication.getInstance().getBalance(strumento.getNumeroContoOrAlias()).getMovimenti(), new MovementAdapter.MovementListener() {
            @Override
            public void onItemClick(int position) {

                // Taps are ignored while the adapter has no filtered list to index into.
                if (adapter.getFilteredMovements() == null) return;

                // In mode 3 the Zalvovio transaction is fetched before opening the detail
                if (PfmDataManager.getInstance().getAccessLevel() == 3) {
                    DialogUtils.showLoading(getActivity());
                    // The loading dialog is hidden in the callback on both success and failure; a
                    // failure shows a connection error instead of opening the detail.
                    PfmDataManager.getInstance().fetchTransaction(adapter.getFilteredMovements().get(position), new PfmDataManager.TransactionCallback2() {
                        @Override
                        public void onTransactionLoaded(boolean success, ZalvovioTransaction transaction, Movimenti movimento, ArrayList<ZalvovioTransaction> childs) {

                            DialogUtils.hideLoading();

                            if (success) {
                                openDettaglioMovimento(transaction, movimento, childs);
                            } else {

                                DialogUtils.showConnectionError(getActivity(), null);
                            }


                        }
                    });
                } else {
                    // In any other access level the detail opens with the movement alone, with no
                    // transaction and no children.
                    openDettaglioMovimento(null, adapter.getFilteredMovements().get(position), null);
                }


            }

            @Override
            public void onEmptyStateChanged(boolean empty) {

                // An empty list turns off the bottom refresh. If the application holds no
                // movements at all for this account, the search header is hidden and
                // noSearchResults is false; otherwise the flag is true, since the emptiness comes
                // from filtering. Nothing here enables the bottom refresh again; the offset
                // listener does that on the next scroll.
                if (empty) {
                    swipeRefreshLayoutBottom.setEnabled(false);

                    if (BancoPostaApplication.getInstance().getBalance(strumento.getNumeroContoOrAlias()).getMovimenti().size() == 0) {
                       mRlHeaderSearchFilter.setVisibility(View.INVISIBLE);
                        adapter.noSearchResults = false;
                    } else {
                        adapter.noSearchResults = true;
                    }
                }

            }
        });


        mRecyclerView.setAdapter(adapter);


        /*
         * Pulsante paga overlay
         */
        mOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the overlay toggles the pay button, which closes it while it is open.
                mPulsantePaga.toggle();
            }
        });

        // The parent's action button shows only while the pay button is closed and the account has
        // reserved movements. With the app bar collapsed the parent overlay stays hidden and only
        // the second argument follows the expand state; otherwise both arguments follow it. This
        // page's own overlay is visible only while the pay button is open.
        mPulsantePaga.setExpandedCallback(new ExpandListener() {
            @Override
            public void onExpandedChanged(boolean expanded) {


                ((CaroselloCarteFragment) getParentFragment()).updateActionButton(!expanded && strumento.isPresenzaPrenotate());

                if (panelState == PulsanteStateListener.PulsanteState.COLLAPSED)
                    ((CaroselloCarteFragment) getParentFragment()).setOverlayVisible(false, expanded);
                else
                    ((CaroselloCarteFragment) getParentFragment()).setOverlayVisible(expanded, expanded);

                mOverlay.setVisibility(expanded ? View.VISIBLE : View.GONE);

            }
        });
        mPulsantePaga.setOnClickItemCallback(new PulsantePagaListener() {
            @Override
            public void onPagaSelected(PulsantePagaType paga, boolean togglePulsante) {

                // Each choice first closes the pay button, then starts the flow for this account
                // with the numeric code passed to WalletActivation and logs an analytics tap;
                // BUONOFRUTTIFERO starts its flow without logging.
                mPulsantePaga.toggle();

                switch (paga) {
                    case BONIFICO:
                        WalletActivation.activateProduct(getActivity(), strumento.getNumeroContoOrAlias(), 4);

                        AnalyticsTracker.track("home_paga.app", "Tap Bonifico",
                                AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));

                        break;
                    case GIROFONDO:
                        WalletActivation.activateProduct(getActivity(), strumento.getNumeroContoOrAlias(), 5);

                        AnalyticsTracker.track("home_paga.app", "Tap Girofondo",
                                AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));

                        break;
                    case BOLLETTINO:
                        WalletActivation.activateProduct(getActivity(), strumento.getNumeroContoOrAlias(), 6);

                        AnalyticsTracker.track("home_paga.app", "Tap Bollettino",
                                AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));

                        break;
                    case POSTAGIRO:
                        WalletActivation.activateProduct(getActivity(), strumento.getNumeroContoOrAlias(), 3);

                        AnalyticsTracker.track("home_paga.app", "Tap Postagiro",
                                AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));

                        break;
                    case RICARICA_TELEFONICA:
                        WalletActivation.activateProduct(getActivity(), strumento.getNumeroContoOrAlias(), 2);

                        AnalyticsTracker.track("home_paga.app", "Tap Ricarica Telefonica",
                                AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));

                        break;
                    case RICARICA_POSTEPAY:
                        WalletActivation.activateProduct(getActivity(), strumento.getNumeroContoOrAlias(), 1);

                        AnalyticsTracker.track("home_paga.app", "Tap Ricarica Telefonica",
                                AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));

                        break;
                    case BUONOFRUTTIFERO:
                        WalletActivation.activateProduct(getActivity(), strumento.getNumeroContoOrAlias(), 10);
                        break;
                }

            }
        });

        // Built last, after the adapter and listeners; the refresh listeners, onResume and
        // onActivityResult all read this request.
        initSaldoRequest();
    }

    /**
     * A non-empty text sets noSearchResults to true, so an empty result is treated as a search
     * with no matches; then the adapter filters by the text.
     */
    private void applyTextFilter(CharSequence text) {

        if (adapter != null) {
            if (text.length() > 0)
                adapter.noSearchResults = true;
            else
                adapter.noSearchResults = false;
        }

        adapter.filter(text.toString());
    }

    @OnClick(R.id.container_number_filter)
    void clickFilterContainer(View v) {


        // Request code 1001 is the one onActivityResult waits for.
        Intent intent = new Intent(getActivity(), FiltriMovimentiActivity.class);

        /*
         * Creo una copia dei filtri!
         */
        ArrayList<Filter> copy = new ArrayList<>(this.filters);
        // The extra is a new ArrayList built from the field, not the field's own list object.
        intent.putExtra("filters", copy);
        startActivityForResult(intent, 1001);

        AnalyticsTracker.track("home/lista_movimenti_conto.app", "Tap Filtri", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            // The pagination skip counter goes back to 0 before the filtered reload.
            saldoRequest.getBody().setNumeroMovimentiSaltoPaginazione(0);

            // The returned list replaces the previous filters as a whole.
            filters = (List<Filter>) data.getSerializableExtra("filters");

            int count = 0;

            /*
             * Set Filter Count
             */
            for (Filter f : filters) {
                // The badge counts active filters only, e.g. three returned filters with two
                // active show "2".
                if (f.isActive()) count++;
            }

            mTvFilterCounter.setText("" + count);

            /*
             * Ricarica movimenti con filtri attivi!
             */
            mAppbar.setExpanded(false, true);

            // The bar is collapsed first, then the list reloads from page 0 with the new bounds.
            reloadWithFilters(filters);

            // Setting the text to itself fires the TextWatcher, which applies the current search
            // to the list again.
            mEditFilter.setText(mEditFilter.getText());
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // A reload happens only when the landing-page cooldown has expired and the wallet alias
        // string contains this account's number.
        if (CooldownCache.isExpired(CooldownCache.CooldownKey.LANDING_PAGE) && WalletActivation.getAlias() != null && WalletActivation.getAlias().contains(strumento.getNumeroContoOrAlias())) {
            AppLog.info(TAG, "AGGIORNO SALDO!!");

            reloadWithFilters(filters);
        }


    }

    /**
     * Resets the body to the same defaults as initSaldoRequest (Integer.MAX_VALUE amounts, signs
     * "-" and "+", no dates, 40 per page, page 0), then lets each filter overrride its part; a
     * later filter of the same type overrides an earlier one. It ends with a full replacing load,
     * and it leaves the account number untouched.
     */
    public void reloadWithFilters(List<Filter> filters) {

        AppLog.debug(TAG, "Ricarico movimenti in base ai filtri selezionati");

        /*
         * Imposto i default del request
         */
        saldoRequest.getBody().setImportoDa(Integer.MAX_VALUE);
        saldoRequest.getBody().setImportoA(Integer.MAX_VALUE);
        saldoRequest.getBody().setSegnoImportoDa("-");
        saldoRequest.getBody().setSegnoImportoA("+");
        saldoRequest.getBody().setDataDa(null);
        saldoRequest.getBody().setDataA(null);
        saldoRequest.getBody().setNumeroMovimentiPagina(40);
        saldoRequest.getBody().setNumeroPagina(0);

        if (filters != null) {

            /*
             * Effetto su filtri
             */
            for (Filter filter : filters) {

                if (filter instanceof PeriodFilter) {

                    PeriodFilter periodFilter = (PeriodFilter) filter;
                    saldoRequest.getBody().setDataDa(periodFilter.getFromDate());
                    saldoRequest.getBody().setDataA(periodFilter.getToDate());
                }

                if (filter instanceof RangeFilter) {

                    RangeFilter rangeFilter = (RangeFilter) filter;
                    saldoRequest.getBody().setSegnoImportoDa(rangeFilter.getSegnoDa());
                    saldoRequest.getBody().setSegnoImportoA(rangeFilter.getSegnoA());

                    // Range values: 0 clears both signs; equal ends give 0..max, e.g. 30 and 30
                    // give 0..30; unequal ends are put in order, e.g. min 50 and max 10 give
                    // 10..50. A value of 2 swaps the ends (from = max, to = min); any other value
                    // gives min..max with the filter's signs.
                    if (rangeFilter.getValue() == 0) {

                        saldoRequest.getBody().setSegnoImportoA(null);
                        saldoRequest.getBody().setSegnoImportoDa(null);

                        if (rangeFilter.getMin() == rangeFilter.getMax()) {
                            saldoRequest.getBody().setImportoDa(0);
                            saldoRequest.getBody().setImportoA(rangeFilter.getMax());
                        } else {
                            saldoRequest.getBody().setImportoDa(Math.min(rangeFilter.getMin(), rangeFilter.getMax()));
                            saldoRequest.getBody().setImportoA(Math.max(rangeFilter.getMin(), rangeFilter.getMax()));
                        }
                    } else {
                        saldoRequest.getBody().setImportoDa(rangeFilter.getValue() == 2 ? rangeFilter.getMax() : rangeFilter.getMin());
                        saldoRequest.getBody().setImportoA(rangeFilter.getValue() == 2 ? rangeFilter.getMin() : rangeFilter.getMax());
                    }
                }

            }
        }

        loadMovimenti(true);
    }

    private void setViewMargins(View view, boolean withMargins) {

        // A detached fragment has no resources to read, so nothing changes.
        if (getActivity() == null || !isAdded())
            return;

        int margin = (int) getResources().getDimension(R.dimen.margin_14_dp);

        // Only views whose layout params carry margins are changed; others are left as they are.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

            if (withMargins)
                p.setMargins(margin, 0, margin, 0);
            else
                p.setMargins(0, 0, 0, 0);

            view.requestLayout();
        }
    }

    private void loadMovimenti(final boolean reset) {

        // The loading dialog opened here is hidden in the callback whatever the outcome.
        DialogUtils.showLoading(getActivity());

        WalletSyncService.loadBalanceDetailed(getActivity(), saldoRequest, new WalletSyncService.ResponseCallback<SaldoListaResponse>() {
            @Override
            public void onResult(boolean success, SaldoListaResponse response) {
                DialogUtils.hideLoading();

                if (success) {
                    /*
                     * Broadcast saldo event
                     */
                    broadcastSaldo(strumento.getNumeroContoOrAlias(), response.getBody().getSaldo());

                    // reset replaces the list with the response; otherwise the page is appended.
                    if (reset)
                        adapter.setMovements(response.getBody().getMovimenti(), null);
                    else
                        adapter.addMovements(response.getBody().getMovimenti());

                    // Reapplies the current search text to the rows just loaded, through the
                    // TextWatcher.
                    mEditFilter.setText(mEditFilter.getText());
                } else {
                    // A failed next-page load gives the page back, so the next pull asks for it again.
                    if (!reset)
                        saldoRequest.getBody().setNumeroPagina(saldoRequest.getBody().getNumeroPagina() - 1);

                    // The connection error dialog appears only when there is no response at all.
                    if (response == null)
                        DialogUtils.showConnectionError(getActivity(), null);
                }

            }
        });
    }

    /**
     * Wraps the movement, the optional transaction with its children and the account into one
     * MovimentoFull and passes it as the "EXTRA_DETTAGLIOMOVIMENTO" serializable extra to the
     * detail screen.
     */
    private void openDettaglioMovimento(@Nullable ZalvovioTransaction transaction, @NonNull Movimenti m, @Nullable ArrayList<ZalvovioTransaction> childs) {

        Intent intent = new Intent(getActivity(), DettaglioMovimentoActivity.class);
        MovimentoFull movimentoFull = new MovimentoFull();
        movimentoFull.setMovimento(m);
        movimentoFull.setZalvovioTransaction(transaction);
        movimentoFull.setZalvovioTransactionChilds(childs);
        movimentoFull.setStrumento(strumento);

        Bundle args = new Bundle();
        args.putSerializable("EXTRA_DETTAGLIOMOVIMENTO", movimentoFull);
        intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * Builds the shared request with the default bounds (Integer.MAX_VALUE amounts, signs "-" and
     * "+", 40 movements per page, page 0) and this account's number. Dates are left unset here;
     * reloadWithFilters sets them to null itself.
     */
    private void initSaldoRequest() {
         /*
         * Init richiesta servizio saldo
         */
        saldoRequest = new SaldoListaRequest();
        SaldoListaBodyRequest bodyRequest = new SaldoListaBodyRequest();
        saldoRequest.setBody(bodyRequest);

        bodyRequest.setImportoDa(Integer.MAX_VALUE);
        bodyRequest.setImportoA(Integer.MAX_VALUE);
        bodyRequest.setSegnoImportoDa("-");
        bodyRequest.setSegnoImportoA("+");
        bodyRequest.setNumeroMovimentiPagina(40);
        bodyRequest.setNumeroPagina(0);
        bodyRequest.setNumeroConto(strumento.getNumeroContoOrAlias());
    }

    @Override
    public boolean handleArguments(Bundle args) {
       // Returns true after closing the pay button when it was open, and false otherwise, so the
       // caller can tell whether this page consumed the event.
       if (mPulsantePaga.isExpanded()) {
           mPulsantePaga.toggle();
           return true;
       } else {
           return false;
       }
    }

    /**
     * The listener may be set or replaced at any time; the offset listener checks it for null on
     * each callback.
     */
    public void setListener(PulsanteStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Sends a local "event_saldo" broadcast with the account key under "message_alias" and the
     * balance under "message_saldo"; only receivers registered with LocalBroadcastManager get it.
     */
    private void broadcastSaldo(String key, Saldo saldo) {
        Intent i = new Intent("event_saldo");
        i.putExtra("message_alias", key);
        i.putExtra("message_saldo", saldo);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
    }

    /**
     * Returns the account number or alias of the shown account, the same key this page uses for
     * requests and broadcasts.
     */
    public String getNumeroConto() {
        return strumento.getNumeroContoOrAlias();
    }

}

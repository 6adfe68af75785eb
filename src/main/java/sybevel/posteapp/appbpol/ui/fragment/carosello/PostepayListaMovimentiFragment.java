/*
 * Shows the movement list of one payment instrument, taken from the arguments, inside a parent
 * carousel fragment, and loads pages of 40 movements from the balance service. A single request
 * object, saldoRequest, is shared by several callers: pull-to-refresh at the top, load-more at the
 * bottom, filter results and onResume. Each of them edits that request's offset or filter fields
 * and then calls loadMovimenti, which either replaces or appends the adapter's items. The app
 * bar's scroll offset drives the pay/receive button state sent to an outside listener. The
 * button's menu choices lead to product activation, IBAN sharing or other screens.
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
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.assistenza.ScopriActivity;
import sybevel.posteapp.appbpol.ui.activity.carosello.FiltriMovimentiActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.DettaglioMovimentoActivity;
import sybevel.posteapp.appbpol.ui.adapter.MovementAdapter;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.ExpandListener;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.PulsanteRiceviListener;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.PulsanteRiceviType;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.PulsantePagaRicevi;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.PulsanteStateListener;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.PulsanteStateListener.PulsanteState;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.CooldownCache;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.swiperefreshlayout.SwipeRefreshLayoutBottom;

public class PostepayListaMovimentiFragment extends BaseFragment {

    private static final String TAG = PostepayListaMovimentiFragment.class.getSimpleName();

    @BindView(R.id.cv_paga_ricevi)
    PulsantePagaRicevi mPagaRicevi;
    @BindView(R.id.overlay)
    View mOverlay;
    @BindView(R.id.swipeToLoadLayout)
    SwipeRefreshLayout swipeRefreshLayoutTop;
    @BindView(R.id.swipeToLoadLayoutBottom)
    SwipeRefreshLayoutBottom swipeRefreshLayoutBottom;

    @BindView(R.id.listaMovimenti)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_filter_counter)
    AutofitTextView mTvFilterCounter;
    @BindView(R.id.container_number_filter)
    View mContainerFilter;
    @BindView(R.id.search_filter_text)
    EditText mEditFilter;

    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.coordinator)
    CoordinatorLayout mCoordinator;
    @BindView(R.id.header)
    RelativeLayout mRlHeaderSearchFilter;
    @BindView(R.id.divider)
    View mViewDivider;

    /**
     * Starts again from the first page by setting the offset to 0 and loading with reset true, so
     * the adapter's items are replaced. The swipe spinner is stopped at once because loadMovimenti
     * shows its own loading dialog.
     */
    SwipeRefreshLayout.OnRefreshListener topRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            saldoRequest.getBody()
                    .setNumeroMovimentiSaltoPaginazione(0);

            if (swipeRefreshLayoutTop.isRefreshing()) {
                swipeRefreshLayoutTop.setRefreshing(false);
            }
            loadMovimenti(true);
        }
    };

    /**
     * Loads the next page: the offset moves on by one page of 40, and loadMovimenti is called with
     * reset false so the new items are added after the current ones.
     */
    SwipeRefreshLayoutBottom.OnBottomRefreshListener bottomRefreshListener = new SwipeRefreshLayoutBottom.OnBottomRefreshListener() {

        @Override
        public void onRefresh() {
            // For example, an offset of 40 becomes 80. If the load fails, loadMovimenti takes the
            // 40 back off, so the next pull asks for the same page again.
            final int nextPageStartFrom = saldoRequest.getBody()
                    .getNumeroMovimentiSaltoPaginazione() + 40;
            if (swipeRefreshLayoutBottom.isRefreshing()) {
                swipeRefreshLayoutBottom.setRefreshing(false);
            }
            saldoRequest.getBody()
                    .setNumeroMovimentiSaltoPaginazione(nextPageStartFrom);
            loadMovimenti(false);
        }
    };

    // adapter
    private MovementAdapter movimentiAdapter;

    // request
    private SaldoListaRequest saldoRequest;

    // strumento e conto
    private Strumento strumento;

    // listeners
    private PulsanteStateListener pagaRiceviListener;

    // state
    PulsanteStateListener.PulsanteState pagaRiceviState = PulsanteStateListener.PulsanteState.EXPANDED;

    /**
     * Holds the last list returned by the filter screen. A copy of it is sent back to that screen,
     * and onResume applies it again. It starts empty, so applying it gives the default request.
     */
    private List<Filter> filters = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_postepay_movimenti;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Fills every @BindView field from rootView after the superclass call. Until this runs
        // those fields are null, and onViewCreated depends on them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        mEditFilter.setHint(R.string.cerca_movimenti);
        if (bundle != null) {
            // A page with "last" set is hidden and setup stops here, so no listeners, adapter or
            // request are created for it.
            Boolean last = bundle.getBoolean("last", false);
            if (last) {
                view.setVisibility(View.GONE);
                return;
            }
            // The instrument's getNumeroContoOrAlias() value is the key for the cached balance,
            // the request alias, the detail screen and the balance broadcast.
            strumento = (Strumento) bundle.getSerializable("conto");

            mPagaRicevi.setStrumento(strumento);
        }

        //IMPOSTO L'ALTEZZA DELL'APPBAR DELLA STESSA ALTEZZA DELLA META VIEW
        final View viewSecondHalf = view.findViewById(R.id.viewSecondHalfHeight);
        // Waits for layout so that getTop() returns a real position. The listener removes itself
        // first, so it runs only once; the API check picks the removal method that exists on the
        // running version.
        ViewTreeObserver vto = viewSecondHalf.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            viewSecondHalf.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            viewSecondHalf.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        // The app bar is made as tall as the half-height view's top minus a 42dp
                        // margin. For example, a top of 800 px with a margin of 126 px (42dp at 3x
                        // density) gives a 674 px app bar.
                        int height = viewSecondHalf.getTop();
                        int marginBottomSecondHalfView = (int) getResources().getDimension(R.dimen.margin_42_dp);
                        mAppbar.getLayoutParams().height = height - marginBottomSecondHalfView;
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

        // Both a focus gain and a click collapse the app bar, which leaves room for the search
        // field and the list. The click handler covers a tap on a field that is already focused,
        // where no new focus change is fired.
        mEditFilter.clearFocus();
        mEditFilter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mAppbar.setExpanded(false, true);
                }
            }
        });
        mEditFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppbar.setExpanded(false, true);
            }
        });

        mEditFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // noSearchResults is true whenever the query is not empty. The adapter filters
                // again on every keystroke using the whole current text.
                if (movimentiAdapter != null) {
                    if (charSequence.length()>0) {
                        movimentiAdapter.noSearchResults = true;
                    } else {
                        movimentiAdapter.noSearchResults = false;
                    }
                }
                movimentiAdapter.filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // Offsets from any other AppBarLayout are ignored.
                if (appBarLayout != mAppbar){
                    return;
                }

                // There are three states. An offset of 0 means fully expanded; an absolute offset
                // of at least the total scroll range means fully collapsed; anything between is
                // IDLE. Offsets go negative as the bar scrolls up, so with a range of 500, -500 is
                // collapsed and -200 is IDLE.
                if (verticalOffset == 0) {
                    if (pagaRiceviListener != null) {
                        // On expanding, the listener is told only on the change of state, and the
                        // divider gets its side margins back. In the collapsed and IDLE branches,
                        // onPositionChanged is sent on every offset change.
                        if (pagaRiceviState != pagaRiceviState.EXPANDED) {
                            pagaRiceviListener.onStateChanged(PulsanteState.EXPANDED);
                            if (pagaRiceviListener != null){
                                pagaRiceviListener.onPositionChanged(verticalOffset);
                            }
                            setHorizontalMargins(mViewDivider, true);
                        }
                    }
                    // Load-more at the bottom works only when the bar is fully collapsed, so
                    // dragging while the header is open cannot page the list.
                    swipeRefreshLayoutBottom.setEnabled(false);
                    pagaRiceviState = PulsanteState.EXPANDED;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (pagaRiceviListener != null) {
                        pagaRiceviListener.onStateChanged(PulsanteState.COLLAPSED);
                        // When fully collapsed, the divider loses its side margins so it spans the
                        // full width.
                        setHorizontalMargins(mViewDivider, false);
                    }

                    swipeRefreshLayoutBottom.setEnabled(true);
                    pagaRiceviState = PulsanteState.COLLAPSED;

                    if (pagaRiceviListener != null){
                        pagaRiceviListener.onPositionChanged(verticalOffset);
                    }

                } else {
                    if (pagaRiceviListener != null) {
                        if (pagaRiceviState != pagaRiceviState.IDLE) {
                            pagaRiceviListener.onStateChanged(PulsanteState.IDLE);
                        }
                    }
                    pagaRiceviState = PulsanteState.IDLE;
                    if (pagaRiceviListener != null){
                        pagaRiceviListener.onPositionChanged(verticalOffset);
                    }
                }
            }
        });

        // refresh layouts
        swipeRefreshLayoutBottom.setColorSchemeResources(R.color.blue_poste, R.color.primary2);
        swipeRefreshLayoutTop.setColorSchemeResources(R.color.blue_poste, R.color.primary2);

        // Each swipe layout gets its own listener, and both listeners edit the same saldoRequest
        // offset.
        swipeRefreshLayoutBottom.setOnRefreshListener(bottomRefreshListener);
        swipeRefreshLayoutTop.setOnRefreshListener(topRefreshListener);



        // list of movements
        // recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // set adapter
        movimentiAdapter = new MovementAdapter(getActivity(),
                strumento,
                BancoPostaApplication.getInstance().getBalance(strumento.getNumeroContoOrAlias()).getMovimenti(),
                new MovementAdapter.MovementListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes the filtered list, which is what the user sees with the
                        // search applied, not the full list.
                        if (movimentiAdapter.getFilteredMovements() != null){
                            // At access level 3 the richer transaction data is fetched first,
                            // behind a loading dialog. Any other level opens the detail at once
                            // with only the movement.
                            if (PfmDataManager.getInstance().getAccessLevel() == 3) {
                                DialogUtils.showLoading(getActivity());
                                PfmDataManager.getInstance().fetchTransaction(movimentiAdapter.getFilteredMovements().get(position), new PfmDataManager.TransactionCallback2() {

                                    @Override
                                    public void onTransactionLoaded(boolean success, ZalvovioTransaction zalvovioTransaction, Movimenti movimenti, ArrayList<ZalvovioTransaction> zalvovioTransactionChilds) {
                                        DialogUtils.hideLoading();
                                        if (success) {
                                            // The detail screen gets the fetched transaction, its
                                            // child transactions and the movement handed back by
                                            // the callback.
                                            openMovimentoDetail(zalvovioTransaction, movimenti, zalvovioTransactionChilds);
                                        } else {
                                            DialogUtils.showConnectionError(getActivity(), null);
                                        }
                                    }
                                });
                            } else {
                                openMovimentoDetail(null, movimentiAdapter.getFilteredMovements().get(position), null);
                            }
                        }
                    }

                    @Override
                    public void onEmptyStateChanged(boolean empty) {
                        // When the list turns empty, bottom paging is switched off. If the cached
                        // balance has no movements at all, the search and filter header is hidden
                        // and the list is not treated as a search miss. Otherwise the emptiness
                        // comes from the search. A change to non-empty does nothing here.
                        if (empty){
                            swipeRefreshLayoutBottom.setEnabled(false);
                            if (BancoPostaApplication.getInstance().getBalance(strumento.getNumeroContoOrAlias()).getMovimenti().size()==0){
                                mRlHeaderSearchFilter.setVisibility(View.INVISIBLE);
                                movimentiAdapter.noSearchResults = false;
                            } else {
                                movimentiAdapter.noSearchResults = true;
                            }

                        }
                    }
                });
        mRecyclerView.setAdapter(movimentiAdapter);

        // pulsante paga ricevi
        mOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPagaRicevi.toggle();
            }
        });

        // listeners
        mPagaRicevi.setExpandedCallback(new ExpandListener() {
            @Override
            public void onExpandedChanged(boolean expanded) {
                ((CaroselloCarteFragment)PostepayListaMovimentiFragment.this.getParentFragment()).updateActionButton(!expanded && strumento.isPresenzaPrenotate());
                // While the bar is collapsed, the parent's overlay is kept hidden and only the
                // second flag follows the menu. Otherwise both flags follow it.
                if (pagaRiceviState == PulsanteState.COLLAPSED) {
                    ((CaroselloCarteFragment) PostepayListaMovimentiFragment.this.getParentFragment()).setOverlayVisible(false, expanded);
                } else {
                    ((CaroselloCarteFragment) PostepayListaMovimentiFragment.this.getParentFragment()).setOverlayVisible(expanded, expanded);
                }
                mOverlay.setVisibility(expanded ? View.VISIBLE : View.GONE);
            }
        });
        mPagaRicevi.setOnClickItemCallback(new PulsanteRiceviListener() {
            @Override
            public void onRiceviSelected(PulsanteRiceviType riceviType, boolean shouldRegister) {

                // The menu is closed first, before any screen or action starts.
                mPagaRicevi.toggle();
                // BONIFICO, CONDIVIDI_IBAN, RICARICA_POSTEPAY, RICARICA_TELEFONICA and POSTAGIRO
                // open ScopriActivity when shouldRegister is true and act otherwise.
                // RICARICA_MY_POSTEPAY checks wallet association instead. BOLLETTINO and
                // BUONO_FRUTTIFERO ignore shouldRegister, and RICARICA_UP does nothing when it is
                // true.
                switch (riceviType) {
                    case BONIFICO:
                        if (shouldRegister) {
                            startActivity(new Intent(getActivity(), ScopriActivity.class));
                        } else {
                            WalletActivation.activateProduct(getActivity(), strumento.getNumeroContoOrAlias(), 4);
                        }
                        break;
                    case CONDIVIDI_IBAN:
                        if (shouldRegister) {
                            startActivity(new Intent(getActivity(), ScopriActivity.class));
                        } else {
                            // The extra wording depends on the instrument type. Types other than
                            // the two matched leave it empty, and then two spaces end up between
                            // the subject and the IBAN. The subject holds the wording; the shared
                            // text adds the IBAN.
                            String driver = "";
                            switch (strumento.getTipo()) {
                                case 86: {
                                    driver = getString(R.string.condividi_della_mia_carta_1);
                                    break;
                                }
                                case 89: {
                                    driver = getString(R.string.condividi_della_mia_carta_2);
                                    break;
                                }
                            }
                            AppUtils.shareText(getString(R.string.condividi_subject_iban) + " " + driver, getString(R.string.condividi_subject_iban) + " " + driver + " " + strumento.getIban(), getActivity());
                        }
                        break;
                    case RICARICA_POSTEPAY:
                        if (shouldRegister) {
                            startActivity(new Intent(getActivity(), ScopriActivity.class));
                        } else {
                            WalletActivation.activateProduct(getActivity(), strumento.getNumeroContoOrAlias(), 1);
                            AnalyticsTracker.track("home_paga.app", "Tap Ricarica Postepay", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
                        }
                        break;
                    case RICARICA_MY_POSTEPAY:
                        // An associated wallet opens DispositiveActivity with the alias and the
                        // onboarding use case. Otherwise the product goes through activation.
                        if (WalletActivation.isAssociated()) {
                            Intent intent = new Intent(getActivity(), DispositiveActivity.class);
                            intent.putExtra("EXTRA_ALIAS", strumento.getNumeroContoOrAlias());
                            intent.putExtra("ONBOARDINGUSECASE", 233);
                            startActivity(intent);
                            AnalyticsTracker.track("home_paga.app", "Tap Ricarica MyPostepay", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
                        } else {
                            WalletActivation.activateProduct(getActivity(), strumento.getNumeroContoOrAlias(), 8);
                        }
                        break;
                    case RICARICA_TELEFONICA:
                        if (shouldRegister) {
                            startActivity(new Intent(getActivity(), ScopriActivity.class));
                        } else {
                            WalletActivation.activateProduct(getActivity(), strumento.getNumeroContoOrAlias(), 2);
                            AnalyticsTracker.track("home_paga.app", "Tap Ricarica Telefonica", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
                        }
                        break;
                    case POSTAGIRO:
                        if (shouldRegister) {
                            startActivity(new Intent(getActivity(), ScopriActivity.class));
                        } else {
                            WalletActivation.activateProduct(getActivity(), strumento.getNumeroContoOrAlias(), 3);
                            AnalyticsTracker.track("home_paga.app", "Tap Postagiro", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
                        }
                        break;
                    case BOLLETTINO:
                        WalletActivation.activateProduct(getActivity(), strumento.getNumeroContoOrAlias(), 6);
                        AnalyticsTracker.track("home_paga.app", "Tap Bollettino", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
                        break;
                    case RICARICA_UP:
                        if (shouldRegister) {
                            return;
                        } else {
                            // The drawer item is selected and dispatched only when the host is
                            // MainActivity. The analytics event is tracked either way.
                            if (getActivity() instanceof MainActivity){
                                ((MainActivity)getActivity()).drawerFragment.setCurrentMenuItem(R.id.search_up);
                                ((MainActivity)getActivity()).drawerFragment.dispatchMenuItemSelected(R.id.search_up);

                            }

                            AnalyticsTracker.track("home_paga.app", "Riepilogo Ricarica Postepay", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
                        }
                        break;
                    case BUONO_FRUTTIFERO:
                        WalletActivation.activateProduct(getActivity(), strumento.getNumeroContoOrAlias(), 10);
                        break;
                }
            }
        });

        // Runs last because it needs strumento. The refresh and filter callbacks set up above use
        // saldoRequest only when they fire later.
        initSaldoRequest();
    }


    @OnClick(R.id.container_number_filter)
    void clickFilterContainer(View v) {
        // The filter screen gets a copy of the list, and request code 1001 is matched in
        // onActivityResult.
        Intent intent = new Intent(getActivity(), FiltriMovimentiActivity.class);
        intent.putExtra("filters", new ArrayList<>(filters));
        startActivityForResult(intent, 1001);
        AnalyticsTracker.track("home/lista_movimenti_conto.app", "Tap Filtri", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for request code 1001 are handled; all other results go no further than
        // super.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            saldoRequest.getBody()
                    .setNumeroMovimentiSaltoPaginazione(0);
            // The returned list replaces the current one, and only active filters are counted. For
            // example, three filters with two active show "2". The bar then collapses and the list
            // reloads.
            filters = (List<Filter>) data.getSerializableExtra("filters");
            int counter = 0;
            for (Filter filter : filters) {
                if (filter.isActive())
                    counter ++;
            }
            mTvFilterCounter.setText(counter + "");
            mAppbar.setExpanded(false, true);
            applyFilters(filters);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads only after the landing-page cooldown has expired, and only when this
        // instrument's alias is contained in the wallet alias. The current filters are applied
        // again from page 0.
        if (CooldownCache.isExpired(CooldownCache.CooldownKey.LANDING_PAGE)) {
            if (strumento != null && WalletActivation.getAlias() != null && WalletActivation.getAlias().contains(strumento.getNumeroContoOrAlias())) {
                AppLog.info(TAG, "AGGIORNO SALDO!!");
                applyFilters(filters);
            }
        }
    }

    /**
     * Every filter field goes back to the same defaults initSaldoRequest uses, and then each
     * selected filter is laid on top. A later filter of the same kind overwrites an earlier one. A
     * null list loads with the defaults, and the load always replaces the list.
     */
    public void applyFilters(List<Filter> selectedFilters) {
        AppLog.debug(TAG, "Ricarico movimenti in base ai filtri selezionati");
        // reset di tutti i filtri
        saldoRequest.getBody().setImportoDa(Integer.MAX_VALUE);
        saldoRequest.getBody().setImportoA(Integer.MAX_VALUE);
        saldoRequest.getBody().setSegnoImportoDa("-");
        saldoRequest.getBody().setSegnoImportoA("+");
        saldoRequest.getBody().setDataDa(null);
        saldoRequest.getBody().setDataA(null);
        saldoRequest.getBody().setNumeroMovimentiPagina(40);
        saldoRequest.getBody().setNumeroMovimentiSaltoPaginazione(0);
        // applico i filtri
        if (selectedFilters != null) {
            for (Filter filter : selectedFilters) {
                if (filter instanceof PeriodFilter) {
                    PeriodFilter periodFilter = (PeriodFilter) filter;
                    saldoRequest.getBody().setDataDa(periodFilter.getFromDate());
                    saldoRequest.getBody().setDataA(periodFilter.getToDate());
                }
                if (filter instanceof RangeFilter) {
                    RangeFilter rangeFilter = (RangeFilter) filter;
                    saldoRequest.getBody().setSegnoImportoDa(rangeFilter.getSegnoDa());
                    saldoRequest.getBody().setSegnoImportoA(rangeFilter.getSegnoA());
                    // When getValue() is 2, min and max are swapped. For example, min 10 and max
                    // 100 send from 100 and to 10; any other value sends from 10 and to 100.
                    saldoRequest.getBody().setImportoDa(rangeFilter.getValue() == 2 ? rangeFilter.getMax() : rangeFilter.getMin());
                    saldoRequest.getBody().setImportoA(rangeFilter.getValue() == 2 ? rangeFilter.getMin() : rangeFilter.getMax());
                }
            }
        }
        loadMovimenti(true);
    }

    /**
     * Sends the shared request behind a loading dialog. On success it broadcasts the balance, then
     * replaces the items when reset is true or appends them when false. When a next-page load
     * fails, the offset goes back by 40 (80 becomes 40), while a failed reset load leaves it at 0.
     */
    private void loadMovimenti(boolean reset) {
        DialogUtils.showLoading(getActivity());
        WalletSyncService.loadBalance(getActivity(), saldoRequest, new WalletSyncService.ResponseCallback<SaldoListaResponse>() {
            @Override
            public void onResult(boolean success, SaldoListaResponse result) {
                DialogUtils.hideLoading();
                if (success) {
                    broadcastSaldo(strumento.getNumeroContoOrAlias(), result.getBody().getSaldo());
                    if (reset) {
                        movimentiAdapter.setMovements(result.getBody()
                                .getMovimenti(), null);
                    } else {
                        movimentiAdapter.addMovements(result.getBody()
                                .getMovimenti());
                    }

                    // forzo il search nella lista
                    mEditFilter.setText(mEditFilter.getText());
                } else {
                    if (!reset) {
                        saldoRequest.getBody()
                                .setNumeroMovimentiSaltoPaginazione(saldoRequest.getBody()
                                        .getNumeroMovimentiSaltoPaginazione() - 40);
                    }
                    DialogUtils.showConnectionError(getActivity(), null);
                }
            }
        });
    }

    /**
     * Wraps the movement, the optional transaction and its children, and the instrument in one
     * serializable MovimentoFull under EXTRA_DETTAGLIOMOVIMENTO. transaction and transactionChilds
     * are null when the access level is not 3.
     */
    private void openMovimentoDetail(@Nullable ZalvovioTransaction transaction, @NonNull Movimenti selectedMovimento, @Nullable ArrayList<ZalvovioTransaction> transactionChilds) {
        Intent intent = new Intent(getActivity(), DettaglioMovimentoActivity.class);
        MovimentoFull selectedFullMovimento = new MovimentoFull();
        selectedFullMovimento.setMovimento(selectedMovimento);
        selectedFullMovimento.setZalvovioTransaction(transaction);
        selectedFullMovimento.setZalvovioTransactionChilds(transactionChilds);
        selectedFullMovimento.setStrumento(strumento);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DETTAGLIOMOVIMENTO", selectedFullMovimento);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Aggiunge o rimuove i margini laterali in ingresso alla view
     *
     * @param view   la view da inquadrare
     * @param margin true per applicare i margini laterali, false per rimuoverli
     */
    private void setHorizontalMargins(View view, boolean margin) {
        // The offset listener can fire when the fragment is not attached, and getResources()
        // throws IllegalStateException then, so such calls do nothing.
        if (getActivity() != null && isAdded()) {
            int marginParam = (int) getResources().getDimension(R.dimen.margin_14_dp);
            // Only views whose layout params support margins change. Top and bottom margins are
            // set to 0 in both cases.
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (margin) {
                    marginLayoutParams.setMargins(marginParam, 0, marginParam, 0);
                } else {
                    marginLayoutParams.setMargins(0, 0, 0, 0);
                }
                view.requestLayout();
            }
        }
    }

    /**
     * Builds a new request: page size 40, offset 0, page number 0, the same amount defaults as
     * applyFilters, and this instrument's alias. applyFilters never changes the page number, so
     * paging goes only through the offset.
     */
    private void initSaldoRequest() {
        saldoRequest = new SaldoListaRequest();
        SaldoListaBodyRequest bodyRequest = new SaldoListaBodyRequest();
        saldoRequest.setBody(bodyRequest);
        bodyRequest.setImportoDa(Integer.MAX_VALUE);
        bodyRequest.setImportoA(Integer.MAX_VALUE);
        bodyRequest.setSegnoImportoDa("-");
        bodyRequest.setSegnoImportoA("+");
        bodyRequest.setNumeroMovimentiPagina(40);
        bodyRequest.setNumeroMovimentiSaltoPaginazione(0);
        bodyRequest.setNumeroPagina(0);
        bodyRequest.setAlias(strumento.getNumeroContoOrAlias());
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Closes the pay/receive menu if it is open and returns true only in that case.
        if (mPagaRicevi.isExpanded()){
            mPagaRicevi.toggle();
            return true;
        }
        return false;
    }

    /**
     * May be given null; every use in the offset listener checks for null first.
     */
    public void setPagaRiceviListener(PulsanteStateListener pagaRiceviListener) {
        this.pagaRiceviListener = pagaRiceviListener;
    }

    /**
     * Sends a local broadcast named event_saldo with the alias and the new balance, so only
     * receivers in this app process get it.
     */
    private void broadcastSaldo(String alias, Saldo saldo){
        Intent intent = new Intent("event_saldo");
        intent.putExtra("message_alias", alias);
        intent.putExtra("message_saldo", saldo);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Returns the same alias that keys the cached balance, the request and the balance broadcast.
     */
    public String getAlias(){
        return strumento.getNumeroContoOrAlias();
    }
}

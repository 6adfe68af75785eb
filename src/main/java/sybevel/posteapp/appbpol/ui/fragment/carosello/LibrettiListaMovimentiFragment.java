/*
 * Shows the movements of one savings book (libretto) given in the fragment arguments, with a
 * search box, a period filter screen, pull-to-refresh and a collapsing app bar whose state is
 * relayed to a PulsanteStateListener. Movements come first from the application-level cache read
 * by BancoPostaApplication.getLibrettoMovements; when that is empty, resetAndLoad builds a request
 * and loadMovimenti fetches through BfpLibrettiRepository, then reads the refreshed cache,
 * broadcasts the balance locally and fills the SavingsMovementAdapter. The shared
 * richiestaMovimenti request gets the period from the filters list through applyFilters right
 * before each fetch. The PulsanteGestisci menu opens payment and onboarding flows behind several
 * status checks, and toggles an overlay here and in the parent fragment.
 */
package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.filter.Filter;
import sybevel.posteapp.appbpol.model.filter.PeriodFilter;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaMovimentiLibrettoRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaMovimentiLibrettoRequestBody;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaMovimentiLibrettoResponseBody;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.Saldo;
import sybevel.posteapp.appbpol.ui.activity.assistenza.ScopriLibrettoActivity;
import sybevel.posteapp.appbpol.ui.activity.bfp.BuoniNewActivity;
import sybevel.posteapp.appbpol.ui.activity.carosello.FiltriMovimentiActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.libretto.DettaglioMovimentoLibrettoActivity;
import sybevel.posteapp.appbpol.ui.activity.libretto.RiceviBonificiActivity;
import sybevel.posteapp.appbpol.ui.adapter.SavingsMovementAdapter;
import sybevel.posteapp.appbpol.ui.fragment.libretto.NessunaPostepayNelWalletFragment;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.ExpandListener;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.PulsanteGestisci;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.PulsantePagaListener;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.PulsantePagaType;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.PulsanteStateListener;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.CooldownCache;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.ServerRequest.Callbacks;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

/**
 * Must be a child of a CaroselloLibrettiFragment, because the manage button's expand callback
 * casts getParentFragment() to that type.
 */
public class LibrettiListaMovimentiFragment extends BaseFragment {
    private static final String logTag = "LibrettiListaMovimentiFragment";

    private SavingsMovementAdapter movimentiAdapter;
    @BindView(R.id.listaMovimenti)
    RecyclerView mRecyclerView;
    @BindView(R.id.overlay)
    View mOverlay;
    @BindView(R.id.cv_gestisci)
    PulsanteGestisci pulsanteGestisci;
    @BindView(R.id.search_filter_text)
    EditText mEditFilter;
    /**
     * Last known app bar state, starting as EXPANDED; the offset listener compares against it so
     * onStateChanged fires for EXPANDED and IDLE only on entering them, and the expand callback
     * reads it to choose the parent overlay flags.
     */
    PulsanteStateListener.PulsanteState appbarState = PulsanteStateListener.PulsanteState.EXPANDED;
    /**
     * Read from the "libretto" argument; most of this class dereferences it without a null check,
     * so it is required unless the "empty" argument ends setup early.
     */
    Libretto libretto;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.coordinator)
    CoordinatorLayout mCoordinator;
    @BindView(R.id.swipeToLoadLayout)
    SwipeRefreshLayout swipeRefreshLayoutTop;
    /**
     * Null until resetAndLoad or applyFilters builds it; after a fetch its body's numeroRapporto
     * is also the key used to read the response back from the application cache.
     */
    private ListaMovimentiLibrettoRequest richiestaMovimenti;
    /**
     * With no request yet, resetAndLoad builds one for the current libretto; otherwise only the
     * rapporto number is refreshed, since loadMovimenti reapplies the filter dates itself. The
     * swipe spinner is stopped at once in both branches because loadMovimenti shows its own
     * loading dialog.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (richiestaMovimenti == null) {
                resetAndLoad();
                if (swipeRefreshLayoutTop.isRefreshing()) {
                    swipeRefreshLayoutTop.setRefreshing(false);
                }
            } else {
                richiestaMovimenti.getBody().setNumeroRapporto(libretto.getNumeroContoOrAlias());
                if (swipeRefreshLayoutTop.isRefreshing()) {
                    swipeRefreshLayoutTop.setRefreshing(false);
                }

                loadMovimenti(true);
            }
        }
    };

    @BindView(R.id.header)
    RelativeLayout mRlHeaderSearchFilter;
    @BindView(R.id.tv_filter_counter)
    AutofitTextView mTvFilterCounter;
    @BindView(R.id.container_number_filter)
    View mContainerFilter;
    @BindView(R.id.divider)
    View mViewDivider;

    private PulsanteStateListener pulsanteStateListener;

    /**
     * Filters last returned by FiltriMovimentiActivity; an empty list means no filters, and
     * onEmptyStateChanged uses that to tell an account with no movements from one whose movements
     * are all filtered out.
     */
    private List<Filter> filters = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to rootView from the base class, so every bound view is
        // usable from onViewCreated on.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        mEditFilter.setHint(R.string.cerca_movimenti);

        Bundle bundle = getArguments();

        if (bundle != null) {
            // An "empty" argument hides the whole coordinator and returns before any listener or
            // adapter exists; libretto stays null, so the null checks in onResume skip all reloads
            // for this instance.
            if (bundle.getBoolean("empty")) {
                mCoordinator.setVisibility(View.GONE);
                return;
            }
            libretto = (Libretto) bundle.getSerializable("libretto");
        }
        pulsanteGestisci.setStrumento(libretto);

        final View secondHalfView = rootView.findViewById(R.id.viewSecondHalfHeight);
        // The header target height is known only after the first layout pass, so this waits for it
        // and then sizes the app bar to the top edge of viewSecondHalfHeight; for example a top of
        // 240 px gives an app bar 240 px tall.
        secondHalfView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //this removes the listener
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    // Removing the listener first makes it run once; the requestLayout below
                    // causes another layout pass that would otherwise call it again.
                    secondHalfView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    secondHalfView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                int secondHalfHeight = secondHalfView.getTop();
                // The first half adds nothing, so the height is the second view's top alone.
                int firstHalfHeight = 0;
                mAppbar.getLayoutParams().height = firstHalfHeight + secondHalfHeight;
                mAppbar.requestLayout();
            }
        });

        mEditFilter.clearFocus();
        // Gaining focus collapses the app bar with animation; the click listener below covers taps
        // while the field already has focus, when no focus change is reported.
        mEditFilter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the adapter on every keystroke; a non-empty query sets noSearchResults
                // so the adapter can tell a search with no hits from an empty account. The null
                // check covers edits made before the adapter is created.
                if (movimentiAdapter != null) {
                    if (s.length() > 0) {
                        movimentiAdapter.noSearchResults = true;
                    } else {
                        movimentiAdapter.noSearchResults = false;
                    }
                    movimentiAdapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Offset 0 means fully expanded and an absolute offset of at least getTotalScrollRange()
        // means collapsed; anything between is the IDLE state. With a range of 300, offset -120
        // gives IDLE and -300 gives COLLAPSED.
        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Ignores callbacks from any app bar other than this fragment's own.
                if (appBarLayout != mAppbar)
                    return;

                if (offset == 0) {
                    if (pulsanteStateListener != null) {
                        // Notifies only on the transition into EXPANDED, so repeated callbacks at
                        // offset 0 send nothing; the divider gets its side margins back only here
                        // and only when a listener is set.
                        if (appbarState != PulsanteStateListener.PulsanteState.EXPANDED) {
                            pulsanteStateListener.onStateChanged(PulsanteStateListener.PulsanteState.EXPANDED);
                            if (pulsanteStateListener != null) {
                                pulsanteStateListener.onPositionChanged(offset);
                            }
                            setViewMargins(mViewDivider, true);
                        }
                    }
                    swipeRefreshLayoutTop.setEnabled(true);
                    appbarState = PulsanteStateListener.PulsanteState.EXPANDED;
                } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                    // Collapsed
                    if (pulsanteStateListener != null) {
                        // The collapsed branch has no transition check: every callback at full
                        // collapse repeats the position, the COLLAPSED state and the margin reset.
                        pulsanteStateListener.onPositionChanged(offset);
                        pulsanteStateListener.onStateChanged(PulsanteStateListener.PulsanteState.COLLAPSED);
                        setViewMargins(mViewDivider, false);
                    }
                    swipeRefreshLayoutTop.setEnabled(true);
                    appbarState = PulsanteStateListener.PulsanteState.COLLAPSED;
                } else {
                    // Intermediate state
                    if (pulsanteStateListener != null) {
                        // The position is sent on every intermediate offset, while the IDLE state
                        // change below is sent only on entering it.
                        pulsanteStateListener.onPositionChanged(offset);
                    }


                    if (pulsanteStateListener != null) {
                        if (appbarState != PulsanteStateListener.PulsanteState.IDLE) {
                            pulsanteStateListener.onStateChanged(PulsanteStateListener.PulsanteState.IDLE);
                        }
                    }

                    swipeRefreshLayoutTop.setEnabled(true);
                    appbarState = PulsanteStateListener.PulsanteState.IDLE;
                }
            }
        });

        // The bar lies over the card, which takes the touches there; the list's scroll collapses it.
        ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppbar.getLayoutParams()).getBehavior()).setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
        swipeRefreshLayoutTop.setColorSchemeResources(R.color.blue_poste, R.color.primary2);
        swipeRefreshLayoutTop.setOnRefreshListener(refreshListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter starts from the cached movement list when one exists, or an empty list, so
        // cached data shows before any network call.
        movimentiAdapter = new SavingsMovementAdapter(context, libretto, BancoPostaApplication.getInstance().getLibrettoMovements(libretto.getNumeroContoOrAlias()) != null ? BancoPostaApplication.getInstance().getLibrettoMovements(libretto.getNumeroContoOrAlias()).getListaMovimentoRisparmioPostale() : new ArrayList<>(), new SavingsMovementAdapter.SavingsMovementListener() {

            @Override
            public void onItemClick(Integer position) {
                Intent detailIntent = new Intent();
                // The detail screen gets the tapped movement plus the rapporto number as extras.
                detailIntent.putExtra(DettaglioMovimentoLibrettoActivity.EXTRA_MOVIMENTO, movimentiAdapter.getMovement(position));
                detailIntent.putExtra(DettaglioMovimentoLibrettoActivity.EXTRA_NUMERO_RAPPORTO, libretto.getNumeroContoOrAlias());
                detailIntent.setClass(context, DettaglioMovimentoLibrettoActivity.class);
                startActivity(detailIntent);
            }

            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                if (isEmpty) {
                    //se lista vuota controllo numeri movimenti e filtri attivi
                    if ((BancoPostaApplication.getInstance().getLibrettoMovements(libretto.getNumeroContoOrAlias()) == null || BancoPostaApplication.getInstance().getLibrettoMovements(libretto.getNumeroContoOrAlias()).getListaMovimentoRisparmioPostale().size() == 0) && filters.size() == 0) {
                        mRlHeaderSearchFilter.setVisibility(View.INVISIBLE);
                        movimentiAdapter.noSearchResults = false;
                    } else {
                        movimentiAdapter.noSearchResults = true;
                    }
                } else {
                    mRlHeaderSearchFilter.setVisibility(View.VISIBLE);
                }
            }
        });
        mRecyclerView.setAdapter(movimentiAdapter);


        // Tapping the overlay closes the open manage menu through the same toggle the button uses.
        mOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsanteGestisci.toggle();
            }
        });

        pulsanteGestisci.setExpandedCallback(new ExpandListener() {
            @Override
            public void onExpandedChanged(boolean expanded) {
                // With the app bar collapsed the parent's first overlay flag is forced false while
                // the second still follows expanded; in the other states both follow expanded. The
                // local overlay always follows expanded.
                if (appbarState == PulsanteStateListener.PulsanteState.COLLAPSED) {
                    ((CaroselloLibrettiFragment) getParentFragment()).setOverlayVisible(false, expanded);
                } else {
                    ((CaroselloLibrettiFragment) getParentFragment()).setOverlayVisible(expanded, expanded);
                }

                mOverlay.setVisibility(expanded ? View.VISIBLE : View.GONE);
            }
        });

        pulsanteGestisci.setOnClickItemCallback(new PulsantePagaListener() {
            @Override
            public void onPagaSelected(PulsantePagaType type, boolean isNonAttivo) {
                // The menu closes before any check, so even an action blocked below leaves it
                // closed.
                pulsanteGestisci.toggle();

                // On a smart libretto every type except buono fruttifero and bonifico stops here
                // when checkDrStatus(context, false) returns true; bonifico runs its own check
                // with true further down.
                if (libretto.isLibrettoSmart()) {
                    if (type != PulsantePagaType.BUONOFRUTTIFERO && type != PulsantePagaType.BONIFICO && BfpLibrettiRepository.getInstance().checkDrStatus(context, false)) {
                        return;
                    }
                }


                // A status of 1 from checkAccountStatus shows a warning dialog and blocks every
                // action type.
                if (SecureAccountHelper.checkAccountStatus(getActivity()) == 1) {
                    DialogUtils.showActionDialog(getActivity(), getString(R.string.avviso), getString(R.string.altri_certificati_wallet), getString(R.string.ok), null);
                    return;
                }

                switch (type) {
                    case BONIFICO:
                        // In each case an inactive entry opens ScopriLibrettoActivity instead of
                        // the operation.
                        if (isNonAttivo) {
                            startActivity(new Intent(context, ScopriLibrettoActivity.class));
                            break;
                        }

                        if (BfpLibrettiRepository.getInstance().checkDrStatus(getContext(), true)) {
                            return;
                        }

                        // An alias already in the wallet, or a stub environment, opens the
                        // receive-transfers screen directly; otherwise an onboardable libretto
                        // starts onboarding and any other shows a dialog.
                        if (WalletActivation.containsAlias(libretto.getNumeroContoOrAlias()) || AppUiUtils.isStubEnvironment(context)) {

                            Intent intent = new Intent(context, RiceviBonificiActivity.class);
                            intent.putExtra("EXTRA_ALIAS", libretto.getNumeroContoOrAlias());
                            startActivity(intent);

                            AnalyticsTracker.track("home_paga.app", "Tap Bonifico", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
                        } else {

                            if (libretto.isOnBoardable()) {
                                BfpLibrettiRepository.getInstance().onboardLibretto((FragmentActivity) context, libretto);
                            } else {
                                DialogUtils.showActionDialog(context, "titolo", "contenuto", "ok", new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    }
                                });
                            }
                        }
                        break;
                    case RICARICA_POSTEPAY:
                        if (isNonAttivo) {
                            startActivity(new Intent(context, ScopriLibrettoActivity.class));
                            break;
                        }

                        // Recharging requires a card instrument in the application; without one,
                        // NessunaPostepayNelWalletFragment replaces the content of R.id.container.
                        if (BancoPostaApplication.getInstance().hasCardInstrument()) {
                            if (WalletActivation.containsAlias(libretto.getNumeroContoOrAlias())) {


                                // When the alias is already in the wallet, DispositiveActivity
                                // opens with use case code 1; otherwise onboarding starts with the
                                // same code.
                                Intent intent = new Intent(context, DispositiveActivity.class);
                                intent.putExtra("ONBOARDINGUSECASE", 1);
                                intent.putExtra("EXTRA_ALIAS", libretto.getNumeroContoOrAlias());
                                startActivity(intent);


                            } else {
                                BfpLibrettiRepository.getInstance().onboardLibretto((FragmentActivity) context, libretto, 1);
                            }
                        } else {
                            FragmentNavigator.replaceFragmentAnimated((FragmentActivity) context, R.id.container, NessunaPostepayNelWalletFragment.class.getName(), new NessunaPostepayNelWalletFragment(), true);
                        }

                        break;
                    case GIROFONDO:
                        if (isNonAttivo) {
                            startActivity(new Intent(context, ScopriLibrettoActivity.class));
                            break;
                        }
                        // Same pattern as the recharge with code 5, except that onboarding
                        // receives the instrument looked up by findInstrument for this alias
                        // rather than the field.
                        if (WalletActivation.containsAlias(libretto.getNumeroContoOrAlias())) {


                            Intent intent = new Intent(context, DispositiveActivity.class);
                            intent.putExtra("ONBOARDINGUSECASE", 5);
                            intent.putExtra("EXTRA_ALIAS", libretto.getNumeroContoOrAlias());
                            startActivity(intent);

                        } else {
                            BfpLibrettiRepository.getInstance().onboardLibretto((FragmentActivity) context, (Libretto) BancoPostaApplication.getInstance().findInstrument(libretto.getNumeroContoOrAlias()), 5);
                        }


                        // Tracked in both branches, after either the activity start or the
                        // onboarding call.
                        AnalyticsTracker.track("home_paga.app", "Tap Girofondo", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));

                        break;
                    case BUONOFRUTTIFERO:

                        if (isNonAttivo) {
                            startActivity(new Intent(context, ScopriLibrettoActivity.class));
                            break;
                        }
                        // Proceeds only when checkBfpStatus(context, true) returns false, then
                        // when the status is not "nonDisponibile" or checkDrStatus returns false;
                        // for example "nonDisponibile" with checkDrStatus true ends with nothing
                        // started. The direct screen uses code 10 and onboarding uses 17.
                        if (!BfpLibrettiRepository.getInstance().checkBfpStatus(getContext(), true)) {
                            if (!BfpLibrettiRepository.getInstance().getDrStatus().equals("nonDisponibile") || !BfpLibrettiRepository.getInstance().checkDrStatus(getContext(), false)) {
                                if (WalletActivation.containsAlias(libretto.getNumeroContoOrAlias())) {
                                    Intent intent = new Intent(context, BuoniNewActivity.class);
                                    intent.putExtra("ONBOARDINGUSECASE", 10);
                                    intent.putExtra("EXTRA_ALIAS", libretto.getNumeroContoOrAlias());
                                    intent.putExtra("libretto", libretto);
                                    startActivity(intent);
                                } else {
                                    BfpLibrettiRepository.getInstance().onboardLibretto((FragmentActivity) context, (Libretto) BancoPostaApplication.getInstance().findInstrument(libretto.getNumeroContoOrAlias()), 17);
                                }
                            }
                        }
                        break;
                    case ATTIVA_SUPERSMART:
                        if (isNonAttivo) {
                            startActivity(new Intent(context, ScopriLibrettoActivity.class));
                            break;
                        }

                        // Unlike the other cases the onboarding branch comes first, for an alias
                        // not yet in the wallet; both branches use code 15.
                        String alias = libretto.getNumeroContoOrAlias();
                        if (!WalletActivation.containsAlias(libretto.getNumeroContoOrAlias())) {
                            BfpLibrettiRepository.getInstance().onboardLibretto((FragmentActivity) context, (Libretto) BancoPostaApplication.getInstance().findInstrument(alias), 15);
                        } else {
                            Intent intent = new Intent(context, DispositiveActivity.class);
                            intent.putExtra("ONBOARDINGUSECASE", 15);
                            intent.putExtra("EXTRA_ALIAS", alias);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });


        // usa i movimenti già in memoria se presenti, altrimenti li richiede
        if (BancoPostaApplication.getInstance().getLibrettoMovements(libretto.getNumeroContoOrAlias()) != null &&
                BancoPostaApplication.getInstance().getLibrettoMovements(libretto.getNumeroContoOrAlias()).getListaMovimentoRisparmioPostale().size() > 0) {
            // Cached movements are shown without a fetch here; onResume can still trigger a
            // reload.
            movimentiAdapter.setMovements(BancoPostaApplication.getInstance().getLibrettoMovements(libretto.getNumeroContoOrAlias()).getListaMovimentoRisparmioPostale(), null);
        } else {
            // Builds a fresh request and fetches, used when the cache is missing or holds zero
            // movements.
            resetAndLoad();
        }
    }

    @OnClick(R.id.container_number_filter)
    void clickFilterContainer(View v) {
        // A new ArrayList is put because putExtra needs a Serializable type and the List field's
        // declared type isn't one; request code 1001 is matched in onActivityResult.
        Intent toplist = new Intent(context, FiltriMovimentiActivity.class);
        toplist.putExtra("filters", new ArrayList<>(filters));
        toplist.putExtra("LIBRETTI", true);
        startActivityForResult(toplist, 1001);

        AnalyticsTracker.track("home/lista_movimenti_conto.app", "Tap Filtri", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // The returned list replaces filters entirely, and the badge counts only
                    // active ones: three filters with two active shows "2". The app bar collapses
                    // before the reload so the results are in view.
                    filters = (List<Filter>) data.getSerializableExtra("filters");
                    int filterCounter = 0;
                    for (Filter f : filters) {
                        if (f.isActive()) {
                            filterCounter++;
                        }
                    }
                    mTvFilterCounter.setText(filterCounter + "");

                    mAppbar.setExpanded(false, true);
                    applyFilters(filters);
                    // loadMovimenti calls applyFilters again, so the dates set just above are
                    // rewritten from the same list before the fetch.
                    loadMovimenti(true);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the landing-page cooldown has expired and the wallet alias contains this libretto's
        // number, the filter dates are reapplied to the request; this only updates the request and
        // does not fetch.
        if (CooldownCache.isExpired(CooldownCache.CooldownKey.LANDING_PAGE) && WalletActivation.getAlias() != null) {
            if (libretto != null && WalletActivation.getAlias().contains(libretto.getNumeroContoOrAlias())) {
                AppLog.info(logTag, "AGGIORNO SALDO!!");
                applyFilters(filters);

            }
        }

        // A status of 5 for this libretto in BfpLibrettiRepository triggers a full reload on each
        // resume.
        if (libretto != null && BfpLibrettiRepository.getInstance().hasStatus(libretto.getNumeroContoOrAlias(), 5)) {
            loadMovimenti(true);
        }
    }

    /**
     * Creates the request on first use, clears both dates and copies the dates of each
     * PeriodFilter into it, so with several period filters the last one wins. A null or empty list
     * leaves both dates null; nothing is sent here.
     */
    public void applyFilters(List<Filter> filters) {
        if (richiestaMovimenti == null) {
            richiestaMovimenti = new ListaMovimentiLibrettoRequest();
            ListaMovimentiLibrettoRequestBody body = new ListaMovimentiLibrettoRequestBody();
            body.setNumeroRapporto(libretto.getNumeroContoOrAlias());
            richiestaMovimenti.setBody(body);
        }

        AppLog.debug(logTag, "Ricarico movimenti in base ai filtri selezionati");
        richiestaMovimenti.getBody().setDataDa(null);
        richiestaMovimenti.getBody().setDataA(null);

        if (filters != null) {
            for (Filter filter : filters) {
                if (filter instanceof PeriodFilter) {
                    PeriodFilter periodFilter = (PeriodFilter) filter;
                    richiestaMovimenti.getBody().setDataDa(periodFilter.getFromDate());
                    richiestaMovimenti.getBody().setDataA(periodFilter.getToDate());
                }
            }
        }
    }

    private void setViewMargins(final View view, boolean isMargined) {
        // Returns when the fragment is detached, since it is called from app bar offset callbacks
        // and reads resources.
        if (context == null || !isAdded()) {
            return;
        }
        int margin = (int) getResources().getDimension(R.dimen.margin_14_dp);

        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (isMargined) {
                // Horizontal margins of margin_14_dp when expanded, none when collapsed; vertical
                // margins are always set to 0.
                p.setMargins(margin, 0, margin, 0);
            } else {
                p.setMargins(0, 0, 0, 0);
            }
            view.requestLayout();
        }
    }

    public void loadMovimenti(boolean isInitial) {
        // Fetches only while attached and at least CREATED, since the callback uses getActivity(),
        // getString and views.
        if (!isAdded() || !isLifecycleCreated()) {
            return;
        }

        DialogUtils.showLoading(getActivity());


        applyFilters(this.filters);

        // The callback hides the loading dialog first in both outcomes; on success the response is
        // read from the application cache by the request's rapporto number rather than taken from
        // the callback.
        BfpLibrettiRepository.getInstance().fetchMovimentiLibretto(getActivity(), this.richiestaMovimenti, new Callbacks.StatusCodeCallback() {
            @Override
            public void onStatusCode(boolean isSuccess, int statusCode, String message) {
                DialogUtils.hideLoading();

                if (isSuccess) {
                    ListaMovimentiLibrettoResponseBody response = BancoPostaApplication.getInstance().getLibrettoMovements(richiestaMovimenti.getBody().getNumeroRapporto());
                    broadcastSaldo(libretto.getNumeroContoOrAlias(), response.getSaldo());
                    // True replaces the adapter's list and false appends to it; every call in this
                    // class passes true.
                    if (isInitial) {
                        movimentiAdapter.setMovements(response.getListaMovimentoRisparmioPostale(), null);
                    } else {
                        movimentiAdapter.addMovements(response.getListaMovimentoRisparmioPostale());
                    }

                    //tento un refilter
                    mEditFilter.setText(mEditFilter.getText());
                } else {
                    // On failure the server message is shown in a dismissible warning dialog and
                    // the list is left as it was.
                    DialogUtils.showActionDialog(context, getString(R.string.avviso), message, getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    });
                }

            }
        });

    }

    // verifica che il fragment sia almeno nello stato CREATED
    private boolean isLifecycleCreated() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED);
    }

    private void resetAndLoad() {
        // Discards any previous request, including its dates; loadMovimenti then reapplies the
        // current filters, so a selected period survives a reset.
        richiestaMovimenti = new ListaMovimentiLibrettoRequest();
        ListaMovimentiLibrettoRequestBody body = new ListaMovimentiLibrettoRequestBody();
        body.setNumeroRapporto(libretto.getNumeroContoOrAlias());
        richiestaMovimenti.setBody(body);
        loadMovimenti(true);
    }

    @Override
    public boolean handleArguments(Bundle args) {
        // Closes an open manage menu and reports the arguments as handled; with the menu closed it
        // returns false.
        if (pulsanteGestisci.isExpanded()) {
            pulsanteGestisci.toggle();
            return true;
        }

        return false;
    }

    /**
     * May be left null; every use in the offset listener checks for null first.
     */
    public void setPulsanteStateListener(PulsanteStateListener pulsanteStateListener) {
        this.pulsanteStateListener = pulsanteStateListener;
    }

    private void broadcastSaldo(String alias, Saldo saldo) {
        // Sends the balance only within this process through LocalBroadcastManager, under the
        // "event_saldo" action with the alias and the Saldo as extras.
        Intent broadcastSaldo = new Intent("event_saldo");
        broadcastSaldo.putExtra("message_alias",alias);
        broadcastSaldo.putExtra("message_saldo", saldo);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastSaldo);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_libretto_movimenti;
    }
}

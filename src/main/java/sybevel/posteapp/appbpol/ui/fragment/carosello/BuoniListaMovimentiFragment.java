/*
 * Shows the user's savings-bond positions, read from an aggregated response cached on the
 * application object, as one list in a RecyclerView. loadPositions merges the three position lists
 * of that response into buoniPositions, tags each by source, and builds the adapter, the filter
 * options and the empty-state panel from it. Filters returned by FiltriActivity and the text in
 * the search field both go through applyFilters, which hands the adapter filtered copies of the
 * positions. App bar offset changes are turned into EXPANDED, IDLE or COLLAPSED states for an
 * optional header listener. onResume refetches the bonds through the repository and reloads the
 * list when the fetch completes.
 */
package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.filter.Filter;
import sybevel.posteapp.appbpol.model.filter.ObjectFilter;
import sybevel.posteapp.appbpol.model.filter.PeriodFilter;
import sybevel.posteapp.appbpol.model.filter.RangeFilter;
import sybevel.posteapp.appbpol.model.ws.bfp.BuonoFruttifero;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniAggregataBodyResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniAggregataRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniBodyResponse;
import sybevel.posteapp.appbpol.ui.activity.bfp.BuoniNewActivity;
import sybevel.posteapp.appbpol.ui.activity.bfp.FiltriActivity;
import sybevel.posteapp.appbpol.ui.adapter.bfp.BuoniPosizioneAdapter;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.PulsanteStateListener;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.ServerRequest.Callbacks;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialDialogFragment;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialView;

/**
 * Filter state (filters, searchText) outlives each callback, so every reload or new query is
 * applied against the current full list in buoniPositions.
 */
public class BuoniListaMovimentiFragment extends BaseFragment {
    private static final String TAG = "BuoniListaMovimentiFragment";
    @BindView(R.id.iv_prodotto)
    ImageView ivProdotto;
    @BindView(R.id.bt_sottoscrivi)
    CustomDrawMeButton buttonSottoscrivi;
    @BindView(R.id.bt_acquista_online)
    CustomDrawMeButton buttonAcquistaOnline;
    @BindView(R.id.tv_title)
    CustomTextView tvTitle;
    @BindView(R.id.tv_desc)
    CustomTextView tvDesc;
    @BindView(R.id.tv_info)
    CustomTextView tvInfo;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.search_filter_text)
    EditText mEditFilter;
    @BindView(R.id.listaMovimenti)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_filter_counter)
    AutofitTextView mTvFilterCounter;
    @BindView(R.id.coordinator)
    CoordinatorLayout mCoordinator;
    @BindView(R.id.header)
    RelativeLayout mRlHeaderSearchFilter;
    @BindView(R.id.divider)
    View mViewDivider;
    @BindView(R.id.container_number_filter)
    View mContainerFilter;

    /**
     * Request code sent with the filter screen intent; onActivityResult acts only on results
     * carrying this code.
     */
    private static final int REQUEST_FILTER_BACHECA = 21;
    @BindView(R.id.root_empty)
    ConstraintLayout empty;
    /**
     * Called from loadPositions each time a non-null response is loaded, before any view is
     * updated; set through the setHeaderStateListener overload that takes an
     * OnDataChangedListener.
     */
    private OnDataChangedListener refreshListener;



    /**
     * ATTEGGIAMENTO HEADER
     */


    PulsanteStateListener.PulsanteState appBarState = PulsanteStateListener.PulsanteState.EXPANDED;


    /**
     * May stay null; every call on it in the offset listener is guarded by a null check.
     */
    private PulsanteStateListener headerStateListener;
    /**
     * Null until the first text change; TextUtils.isEmpty treats null and "" alike, so both mean
     * no search.
     */
    private String searchText;
    /**
     * Distinct, non-empty bond descriptions in first-seen order, sent to the filter screen as the
     * type options.
     */
    private List<String> descrizioniBuoni;
    /**
     * Account and booklet labels sent to the filter screen; rebuilt on every load.
     */
    private List<String> contiLabels;
    private BuoniPosizioneAdapter adapter;
    private PosizioneBuoniAggregataBodyResponse aggregatedResponse;
    /**
     * Null until the filter screen returns RESULT_OK; the current list is sent back to that screen
     * each time it opens.
     */
    private List<Filter> filters;
    /**
     * Flat list of every position from all three sources; it is the unfiltered input of
     * applyFilters and the list shown when no filter or search applies.
     */
    private ArrayList<PosizioneBuoniBodyResponse> buoniPositions;


    public BuoniListaMovimentiFragment() {
        //empty constructor
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bfp_movimenti_buoni;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields and wires the annotated handlers against rootView; every
        // bound field is null before this runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initAppBar runs first because it loads the positions and sets up the list;
        // initEmptyState then sets tutorialSteps and fragmentManager, which showTutorial and
        // showTutorialDialog need.
        super.onViewCreated(rootView, savedInstanceState);
        initAppBar();
        initEmptyState();
    }


    /**
     * Sets up the panel shown when there are no bonds, and creates the tutorial list and fragment
     * manager used by the tutorial methods.
     */
    private void initEmptyState() {
        tutorialSteps = new ArrayList<TutorialView>();
        fragmentManager = getActivity().getSupportFragmentManager();

        tvTitle.setText(getString(R.string.nessun_buono));
        tvDesc.setText(getString(R.string.nessun_buono_desc));
        tvInfo.setText(getString(R.string.non_vedi_i_buoni));
        tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showTutorial must run first: it creates tutorialDialog and fills tutorialSteps,
                // which showTutorialDialog then hands to the dialog.
                showTutorial();
                showTutorialDialog();
            }
        });

        ivProdotto.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_empty_nobuono));

        buttonSottoscrivi.setVisibility(View.VISIBLE);
        buttonSottoscrivi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true result from the repository's status check stops the click here; the check
                // is made with false, unlike the header button, which first checks with true.
                if (BfpLibrettiRepository.getInstance().checkBfpStatus(getContext(), false)) {
                    return;
                }
                Intent intent = new Intent(getActivity(), BuoniNewActivity.class);
                startActivity(intent);
            }
        });

        // In the empty state only the subscribe button is offered; the online purchase button
        // stays hidden.
        buttonAcquistaOnline.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
        // The fetch runs only when the repository reports status 1. The map starts with key 1 set
        // to 0, and the callback reads the values the repository puts back into it.
        if (BfpLibrettiRepository.getInstance().hasStatus(1)) {
            DialogUtils.showLoading(getActivity());
            HashMap<Integer, Integer> map = new HashMap<>();
            map.put(1, 0);
            BfpLibrettiRepository.getInstance().fetchBuoni(getActivity(), 1, map, new Callbacks.MapCallback() {
                @Override
                public void onMap(HashMap<Integer, Integer> map, int resultCode) {
                    // The callback can fire more than once. While any entry is still 0, the
                    // loading dialog stays up and nothing reloads. Any entry equal to 2 hides the
                    // dialog without a reload. Otherwise the cached positions are reloaded and
                    // then the dialog is hidden.
                    if (map.containsValue(0)) {
                        // NON SONO TUTTE COMPLETATE NON FACCIO NULLA
                        return;
                    }
                    if (map.containsValue(2)) {
                        DialogUtils.hideLoading();
                        return;
                    }
                    //OK, PROCEDO
                    loadPositions();
                    DialogUtils.hideLoading();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave filters, counter and list unchanged; data is read only
        // after a RESULT_OK.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_FILTER_BACHECA:
                // Unchecked cast of the serialized extra back to a filter list; a null extra skips
                // the whole update.
                filters = (List<Filter>) data.getSerializableExtra("EXTRA_BACHECA_FILTER_ITEMS");
                if (filters != null) {
                    //CONTEGGIO NUM. FILTRI ATTIVI E UPDATE COUNTER
                    int count = 0;
                    for (Filter filter : filters) {
                        if (filter.isActive()) {
                            count++;
                        }
                    }
                    // Only active filters are counted: of three returned filters with two active,
                    // the counter shows "2". After applyFilters, setting the field to its own text
                    // fires the text-changed handler, so the same filters and search run through
                    // applyFilters a second time.
                    mTvFilterCounter.setText(count + "");
                    //APPLICO
                    applyFilters(filters, searchText);

                    //REIMPOSTO IL TESTO DI RICERCA
                    mEditFilter.setText(mEditFilter.getText());
                }
                break;

        }
    }



    /**
     * Opens the new-bond flow with use case 10. The status check is made with true first; when the
     * repository's DR status equals "nonDisponibile", a second check is made with false, and a
     * true result from either check stops the click.
     */
    @OnClick(R.id.bt_sottoscrivibuono)
    void onBtSottoscriviClickListener() {
        if (BfpLibrettiRepository.getInstance().checkBfpStatus(getContext(), true)) {
            return;
        }
        if (BfpLibrettiRepository.getInstance().getDrStatus().equals("nonDisponibile")){
            if (BfpLibrettiRepository.getInstance().checkBfpStatus(getContext(), false)) {
                return;
            }
        }

        Intent intent = new Intent(getActivity(), BuoniNewActivity.class);
        intent.putExtra("ONBOARDINGUSECASE", 10);
        startActivity(intent);
    }

    /**
     * Sends the current filters, descriptions and labels to the filter screen; each is null if
     * loadPositions never found a response or the filter screen never returned. The result comes
     * back to onActivityResult under REQUEST_FILTER_BACHECA.
     */
    @OnClick(R.id.container_number_filter)
    void onFilterCounterClickListener() {
        AdobeTracker.getInstance().track(AppPages.buoniFilter);
        AnalyticsTracker.track("BFP/miei_buoni_sui_conti/filtra_buoni.app", "Filtra buoni", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "BFP"));
        Intent intent = new Intent(getActivity(), FiltriActivity.class);
        intent.putExtra("EXTRA_BACHECA_FILTER_ITEMS", (Serializable) filters);
        intent.putExtra("EXTRA_BFP_LISTATIPO", (Serializable) descrizioniBuoni);
        intent.putExtra("EXTRA_BFP_LISTACONTOREGOLAMENTO", (Serializable) contiLabels);
        startActivityForResult(intent, REQUEST_FILTER_BACHECA);
    }

    /**
     * Each keystroke, and each programmatic setText, reruns applyFilters over the full list with
     * the new text.
     */
    @OnTextChanged(R.id.search_filter_text)
    void mEtSearchOnTextChangedListener(CharSequence charSequence) {
        searchText = charSequence.toString();
        applyFilters(filters, searchText);
    }

    @OnEditorAction(R.id.search_filter_text)
    boolean mEtSearchOnEditoActionListener(TextView textView, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                AppUtils.hideKeyboard(getContext(), mEditFilter);
                applyFilters(filters, searchText);
                break;
        }
        return false;
    }

    /**
     * Collapses the app bar with animation when the field gains focus, so the list has room for
     * results.
     */
    @OnFocusChange(R.id.search_filter_text)
    void mEtSearchOnFocusChangeListener(View view, boolean hasFocus) {
        if (hasFocus) {
            //CHIUDO L'APPBAR (ANIMANDO)
            mAppbar.setExpanded(false, true);

        }
    }

    /**
     * A click on a field that already has focus fires no focus change, so the click also collapses
     * the bar.
     */
    @OnClick(R.id.search_filter_text)
    void mEtSearchOnClickListener() {
        //CHIUDO L'APPBAR (ANIMANDO)
        mAppbar.setExpanded(false, true);
    }

    /**
     * Sizes the app bar, sets up the list and its first load, blocks dragging the bar, and maps
     * its scroll offset to header states.
     */
    private void initAppBar() {
        final View viewSecondHalfHeight = rootView.findViewById(R.id.viewSecondHalfHeight);
        // One-shot listener: it removes itself on the first layout pass, using the removal method
        // name that exists on the running SDK level.
        viewSecondHalfHeight.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //noinspection deprecation
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    viewSecondHalfHeight.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    viewSecondHalfHeight.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // The app bar height becomes the marker view's top offset in its parent, so with a
                // top of 480 px the bar is 480 px tall. A top of 0 leaves the layout height as it
                // was.
                int height = viewSecondHalfHeight.getTop();
                if (viewSecondHalfHeight.getTop() != 0) {
                    mAppbar.getLayoutParams().height = height;
                    mAppbar.requestLayout();
                }
            }

        });

        //FILTRI
        mEditFilter.setHint(R.string.cerca_buoni);

        //setup recylerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        // First load happens at view creation; onResume loads again when a refetch finishes.
        loadPositions();

        // The bar lies over the card, which takes the touches there; the list's scroll collapses it.
        ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppbar.getLayoutParams()).getBehavior()).setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            // Returning false stops the bar from being dragged directly; it moves only through the
            // list's scrolling.
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
        //APPBAR LAYOUT (GESTIONE CALLBACK)
        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Offset 0 means EXPANDED, an absolute offset at or past the total scroll range means
            // COLLAPSED, and anything between means IDLE. With a range of 300, an offset of -150
            // reports position -150 and the state IDLE.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Ignores offset events from any app bar other than this fragment's.
                if (appBarLayout != mAppbar)
                    return;

                if (verticalOffset == 0) {
                    // Both state and position are reported only on the change into EXPANDED, so
                    // repeated zero offsets send nothing.
                    if (headerStateListener != null && !(appBarState == PulsanteStateListener.PulsanteState.EXPANDED) && !(appBarState == PulsanteStateListener.PulsanteState.EXPANDED)) {
                        headerStateListener.onStateChanged(PulsanteStateListener.PulsanteState.EXPANDED);
                        if(headerStateListener!=null)headerStateListener.onPositionChanged(verticalOffset);
                            }
                    appBarState = PulsanteStateListener.PulsanteState.EXPANDED;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    //APPBAR COLLAPSATO
                    if(headerStateListener != null)headerStateListener.onPositionChanged(verticalOffset);
                    // The collapsed state is reported on every callback at full range, not only on
                    // entry, unlike EXPANDED and IDLE.
                    if(headerStateListener != null)headerStateListener.onStateChanged(PulsanteStateListener.PulsanteState.COLLAPSED);
                    appBarState = PulsanteStateListener.PulsanteState.COLLAPSED;
                } else {
                    if(headerStateListener != null)headerStateListener.onPositionChanged(verticalOffset);
                    // Position goes out on every intermediate offset; the IDLE state only when
                    // entering it from another state.
                    if (headerStateListener != null && !(appBarState == PulsanteStateListener.PulsanteState.IDLE)) {
                        headerStateListener.onStateChanged(PulsanteStateListener.PulsanteState.IDLE);
                    }
                    appBarState = PulsanteStateListener.PulsanteState.IDLE;
                }
            }
        });
    }

    /**
     * Reads the aggregate cached on the application object; a null response changes nothing,
     * leaving the previous list and empty panel in place. setupAdapter rebuilds buoniPositions
     * before the descriptions and filters are worked out from it.
     */
    private void loadPositions() {
        new PosizioneBuoniAggregataRequest();
        PosizioneBuoniAggregataBodyResponse response = BancoPostaApplication.getInstance().getPosizioneBuoni();
        if (response != null) {
            if(refreshListener!=null)refreshListener.onDataChanged();
            updateEmptyState(response);
            setupAdapter(response);
            collectDescriptions(response);
            // Reapplies any active filters or search after a reload, so the rebuilt list still
            // matches what the user chose; otherwise setupAdapter has already shown the full list.
            if ((filters != null && filters.size() > 0) || !TextUtils.isEmpty(searchText)) {
                applyFilters(filters, searchText);
            }
        }
    }

    /**
     * Overloaded name: this version takes a PulsanteStateListener and sets the header state
     * listener, chosen by argument type.
     */
    public void setHeaderStateListener(PulsanteStateListener m) {
        this.headerStateListener = m;
    }


    /**
     * Only the empty panel is toggled: shown when the total is 0, hidden otherwise; the list's
     * visibility is not changed here.
     */
    private void updateEmptyState(PosizioneBuoniAggregataBodyResponse response) {
        int totaleBuoni = response.getTotaleBuoni();
        if (totaleBuoni == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    /**
     * Source order fixes list order: account positions first, then booklets, then the third list.
     * A new adapter replaces the old one on each load.
     */
    private void setupAdapter(PosizioneBuoniAggregataBodyResponse response) {
        this.aggregatedResponse = response;
        buoniPositions = new ArrayList<>();
        addBuoni(aggregatedResponse.getPosizioneConti(), 1);
        addBuoni(aggregatedResponse.getPosizioneLibretti(), 2);
        addBuoni(aggregatedResponse.getListaPosizioneBuoni(), 3);
        adapter = new BuoniPosizioneAdapter(getActivity(), buoniPositions);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Writes the source code (1, 2 or 3) into each response object itself, then appends those same
     * objects; a null list adds nothing.
     */
    private void addBuoni(List<PosizioneBuoniBodyResponse> listaPosizioneBuoni, int tipoBuono) {
        if (listaPosizioneBuoni == null) return;
        for (int i = 0; i < listaPosizioneBuoni.size(); i++) {
            listaPosizioneBuoni.get(i).tipoBuono = tipoBuono;
        }
        buoniPositions.addAll(listaPosizioneBuoni);
    }

    /**
     * Gathers descriptions from all three lists, skipping empty ones and any already collected,
     * then builds the account labels from the same response.
     */
    private void collectDescriptions(PosizioneBuoniAggregataBodyResponse response) {
        if (response == null) return;
        descrizioniBuoni = new ArrayList<>();
        for (PosizioneBuoniBodyResponse posizione : orEmpty(response.getPosizioneConti())) {
            for (BuonoFruttifero buono : posizione.getListaBuoni()) {
                if (!TextUtils.isEmpty(buono.getDescrizione()) && !descrizioniBuoni.contains(buono.getDescrizione())) {
                    descrizioniBuoni.add(buono.getDescrizione());
                }
            }
        }
        for (PosizioneBuoniBodyResponse posizione : orEmpty(response.getPosizioneLibretti())) {
            for (BuonoFruttifero buono : posizione.getListaBuoni()) {
                if (!TextUtils.isEmpty(buono.getDescrizione()) && !descrizioniBuoni.contains(buono.getDescrizione())) {
                    descrizioniBuoni.add(buono.getDescrizione());
                }
            }
        }
        for (PosizioneBuoniBodyResponse posizione : orEmpty(response.getListaPosizioneBuoni())) {
            for (BuonoFruttifero buono : posizione.getListaBuoni()) {
                if (!TextUtils.isEmpty(buono.getDescrizione()) && !descrizioniBuoni.contains(buono.getDescrizione())) {
                    descrizioniBuoni.add(buono.getDescrizione());
                }
            }
        }
        //RACOLGO I NUM. CONTO/REGOLAMENTO
        collectContoLabels(response);
    }

    /**
     * Account numbers become "conto N" and booklet numbers "libretto N". Each entry of the third
     * list with a non-empty number adds the same fixed label, so two such entries add it twice.
     */
    private void collectContoLabels(PosizioneBuoniAggregataBodyResponse response) {
        if (response == null) return;
        contiLabels = new ArrayList<>();
        for (PosizioneBuoniBodyResponse posizione : orEmpty(response.getPosizioneConti())) {
            if (!TextUtils.isEmpty(posizione.getNumeroConto()))
                contiLabels.add("conto " + posizione.getNumeroConto());
        }
        for (PosizioneBuoniBodyResponse posizione : orEmpty(response.getPosizioneLibretti())) {
            if (!TextUtils.isEmpty(posizione.getNumeroConto()))
                contiLabels.add("libretto " + posizione.getNumeroConto());
        }
        for (PosizioneBuoniBodyResponse posizione : orEmpty(response.getListaPosizioneBuoni())) {
            if (!TextUtils.isEmpty(posizione.getNumeroConto()))
                contiLabels.add("Buoni cartacei dal 01/01/09");
        }
    }

    /**
     * Turns a null list into a new empty one so the loops above run zero times instead of failing.
     */
    private static List<PosizioneBuoniBodyResponse> orEmpty(List<PosizioneBuoniBodyResponse> list) {
        return list != null ? list : new ArrayList<PosizioneBuoniBodyResponse>();
    }

    /**
     * Does nothing before the first load creates the adapter. With no filters and no search text
     * the full list is shown with loading set to false. Otherwise a filter pass and then a search
     * pass each build new position objects holding only the matching bonds.
     */
    private void applyFilters(List<Filter> filters, String searchText) {
        if (adapter == null) return;
        if ((filters == null || filters.size() == 0) && TextUtils.isEmpty(searchText)) {
            adapter.setLoading(false);
            adapter.setBuoni(buoniPositions);
            adapter.notifyDataSetChanged();
            return;
        }
        List<PosizioneBuoniBodyResponse> positionsFiltered = new ArrayList<>();
        List<BuonoFruttifero> buoniFiltered = new ArrayList<>();
        List<PosizioneBuoniBodyResponse> positionsFilteredBySearchText = new ArrayList<>();
        //FILTRI
        for (PosizioneBuoniBodyResponse positions : buoniPositions) {
            for (BuonoFruttifero buono : positions.getListaBuoni()) {
                // For each bond every active filter must pass (logical AND); inactive filters are
                // skipped. A non-empty list whose filters are all inactive lets every bond
                // through. With filters null no test runs and the flag left false by earlier runs
                // lets no bond through.
                if (filters != null) {
                    boolean isInPeriodSottoscrizione = true;
                    boolean isInRangeImportoRimborso = true;
                    boolean isSameTipoBuono = true;
                    boolean isInPeriodScandenza = true;
                    boolean isSameContoRegolamento = true;
                    for (Filter filter : filters) {
                        if (!filter.isActive()) continue;
                        //PERIOD FILTER (DATA SOTTOSCRIZIONE)
                        if (filter instanceof PeriodFilter) {
                            PeriodFilter periodFilter = (PeriodFilter) filter;
                            //DATA SOTTOSCRIZIONE
                            if (periodFilter.getTag().equals("TAG_PERIOD_SOTTOSCRIZIONE")) {
                                if (!isInPeriod(buono.getDataSottoscrizione(), periodFilter)) {
                                    isInPeriodSottoscrizione = false;
                                }
                            }
                            //DATA SCADENZA
                            else if (periodFilter.getTag().equals("TAG_PERIOD_SCADENZA")) {
                                if (!isInPeriod(buono.getDataScadenza(), periodFilter)) {
                                    isInPeriodScandenza = false;
                                }
                            }
                        }
                        //RANGE FILTER (IMPORTO RIMBORSO)
                        if (filter instanceof RangeFilter) {
                            RangeFilter rangeFilter = (RangeFilter) filter;
                            if (!isInRange(buono.getValoreRimborsoLordo(), rangeFilter)) {
                                isInRangeImportoRimborso = false;
                            }
                        }
                        //OBJECT FILTER (TIPO)
                        if (filter instanceof ObjectFilter && filter.getTag().equals("TAG_OBJECTFILTER_TIPOBUONO")) {
                            String typeFiltered = ((ObjectFilter) filter).getObject().toString();
                            String typeObject = buono.getDescrizione();
                            if (!typeObject.toLowerCase().equals(typeFiltered.toLowerCase())) {
                                isSameTipoBuono = false;
                            }
                        }
                        //OBJECT FILTER (NUM. CONTO/REGOLAMENTO)
                        if (filter instanceof ObjectFilter && filter.getTag().equals("TAG_OBJECTFILTER_CONTOREGOLAMENTO")) {
                            String filteredConto = ((ObjectFilter) filter).getObject().toString();
                            String objectConto = positions.getNumeroConto();
                            if (!objectConto.equalsIgnoreCase(filteredConto)) {
                                isSameContoRegolamento = false;
                            }
                        }
                    }
                    boolean candidatoAlFiltro = isInPeriodSottoscrizione && isInRangeImportoRimborso && isSameTipoBuono && isInPeriodScandenza && isSameContoRegolamento;
                    // The result travels through the bond's candidate flag, which is read just
                    // below and reset to false, so no bond keeps a true flag for the next run.
                    buono.setCandidatoAlFiltro(candidatoAlFiltro);
                }
                if (buono.isCandidatoAlFiltro()) {
                    buoniFiltered.add(buono);
                    buono.setCandidatoAlFiltro(false);
                }
            }
            // Copies the header fields into a new position so the originals in buoniPositions keep
            // their full bond lists; buoniFiltered is then replaced so each copy owns its own
            // list.
            if (buoniFiltered.size() > 0) {
                PosizioneBuoniBodyResponse body = new PosizioneBuoniBodyResponse();
                body.setNumeroConto(positions.getNumeroConto());
                body.setDataAggiornamento(positions.getDataAggiornamento());
                body.setNumeroBuoni(positions.getNumeroBuoni());
                body.setTotaleLordo(positions.getTotaleLordo());
                body.setTotaleNominale(positions.getTotaleNominale());
                body.tipoBuono = positions.tipoBuono;
                body.setListaBuoni(buoniFiltered);
                positionsFiltered.add(body);
                buoniFiltered = new ArrayList<>();
            }
        }
        //SEARCH TEXT
        if (!TextUtils.isEmpty(searchText)) {
            // An empty filter result, whether filters is null or nothing matched, makes the search
            // run over the full buoniPositions.
            if (positionsFiltered.size() <= 0) positionsFiltered = buoniPositions;
            for (PosizioneBuoniBodyResponse positions : positionsFiltered) {
                for (BuonoFruttifero buono : positions.getListaBuoni()) {
                    // A bond matches if the search text is found, ignoring case, in its
                    // description or in the digits of its raw refund value; a value of 150000
                    // matches a search of "500".
                    boolean inText = buono.getDescrizione().toLowerCase().contains(this.searchText.toLowerCase());
                    boolean inImporto = String.valueOf(buono.getValoreRimborsoLordo()).toLowerCase().contains(this.searchText.toLowerCase());
                    buono.setCandidatoAlFiltro(inText || inImporto);
                    if (buono.isCandidatoAlFiltro()) {
                        buoniFiltered.add(buono);
                        buono.setCandidatoAlFiltro(false);
                    }
                }
                if (buoniFiltered.size() > 0) {
                    PosizioneBuoniBodyResponse body = new PosizioneBuoniBodyResponse();
                    body.setNumeroConto(positions.getNumeroConto());
                    body.setDataAggiornamento(positions.getDataAggiornamento());
                    body.setNumeroBuoni(positions.getNumeroBuoni());
                    body.setTotaleLordo(positions.getTotaleLordo());
                    body.setTotaleNominale(positions.getTotaleNominale());
                    body.tipoBuono = positions.tipoBuono;
                    body.setListaBuoni(buoniFiltered);
                    positionsFilteredBySearchText.add(body);
                    buoniFiltered = new ArrayList<>();
                }
            }
            positionsFiltered = positionsFilteredBySearchText;
        }
        // The loading flag is set to true only when something remains; an empty result is still
        // passed to the adapter, which then shows no rows.
        if (positionsFiltered.size() > 0) {
            adapter.setLoading(true);
        }
        adapter.setBuoni(positionsFiltered);
        adapter.notifyDataSetChanged();
    }

    /**
     * Parses the bond date as "dd/MM/yyyy HH:mm"; a parse failure or any other exception is logged
     * and returns false, which leaves the bond out.
     */
    private boolean isInPeriod(String targetDateS, PeriodFilter filter) {
        try {
            //FORMATTER
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ITALY);
            //ALLOCO I CALENDAR
            Calendar target = new GregorianCalendar();
            Calendar from = new GregorianCalendar();
            Calendar to = new GregorianCalendar();
            Date targetDate = formatter.parse(targetDateS);
            target.setTime(targetDate);
            Date fromDate = filter.getFromDateDate();
            from.setTime(fromDate);
            // Moving the lower bound back by one millisecond and the upper bound out by one day,
            // testing with strict after/before, keeps targets that fall on the boundary dates. With
            // a from date of 10/03 at 00:00, a target of 10/03 at 00:00 passes and 09/03 does not.
            from.add(Calendar.MILLISECOND,-1);
            // When the filter value is 7 only the lower bound is tested and the to date is never
            // read.
            if (filter.getValue() != 7) {
                Date toDate = filter.getToDateDate();
                to.setTime(toDate);
                // With a to date of 15/03 at 00:00 the bound becomes 16/03 at 00:00, so a target
                // of 15/03 at 23:59 still passes.
                to.add(Calendar.DATE,1);
            }else {
                return  target.after(from);
            }
            //CONTROLLO IL RANGE
            return target.after(from) && target.before(to);
        } catch (Exception ex) {
            AppLog.errorWithThrowable(TAG, "Exception", ex);
            return false;
        }
    }

    /**
     * The raw long is divided by 100 before the inclusive comparison: 12550 becomes 125.5 and
     * passes for min 100 and max 200. An exception from the filter getters is logged and gives
     * false.
     */
    private boolean isInRange(long targetRaw, RangeFilter filter) {
        //target
        double target = targetRaw;
        target = target / 100;
        try {
            double min = filter.getMin();
            double max = filter.getMax();
            return target >= min && target <= max;
        } catch (Exception ex) {
            AppLog.errorWithThrowable(TAG, "Exception", ex);
        }
        return false;
    }

    /**
     * Reads no arguments and always returns false.
     */
    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }


    /**
     * A new dialog is created on each showTutorial, so showTutorialDialog always uses the latest
     * one.
     */
    TutorialDialogFragment tutorialDialog;
    ArrayList<TutorialView> tutorialSteps;
    FragmentManager fragmentManager;
    /**
     * Clears the steps and adds one; steps from an earlier call don't pile up. The URL is not
     * empty, so the step's link gets a click callback.
     */
    public void showTutorial() {

        tutorialDialog = new TutorialDialogFragment();
        tutorialSteps.clear();
        addTutorialStep(getString(R.string.tutorial_title_buoni_e_libretti),
                getString(R.string.tutorial_header_buoni),
                getString(R.string.tutorial_desc_buoni_0),
                new String[]{getString(R.string.tutorial_desc_buoni_0_bold)},
                R.drawable.ic_tut_buoniregolati,
                "",
                getString(R.string.bfp_tutorial_link),
                "https://savings.example/products/online.html");

    }

    /**
     * Needs showTutorial to have created the dialog and initEmptyState to have set
     * fragmentManager; it shows the dialog with an empty tag.
     */
    public void showTutorialDialog() {
        tutorialDialog.setTutorials(tutorialSteps);
        tutorialDialog.show(fragmentManager, "");
    }

    /**
     * Builds one step with fixed fonts, sizes 21 and 14, a shown image and a hidden checkbox. A
     * link callback is attached only for a non-empty URL; an empty URL gives null.
     */
    public void addTutorialStep(String title, String headerText, String descriptionText, String[] boldWords, int img, String checkbox, String linkText, final String linkUrl) {
        TutorialView tut = new TutorialView.Builder(getActivity())
                .withTitle(title)
                .withHeader(headerText, "fonts/Latinotype-Texta-Book.otf", 21, ContextCompat.getColor(getActivity(), R.color.TextGrey1))
                .withDescription(descriptionText, "fonts/Latinotype-Texta-Book.otf", 14, ContextCompat.getColor(getActivity(), R.color.TextGrey1))
                .withBoldTexts(boldWords)
                .withShowImage(true)
                .withBackgroundImage(img)
                .withTutorialBackgroundColor(R.color.white)
                .withLinkText(linkText)
                .withCheckboxVisible(false)
                .withLinkCallback((!linkUrl.isEmpty()) ? new TutorialView.ButtonCallback() {
                    @Override
                    public void onClick() {
                        AppUtils.openInBrowser(getContext(), linkUrl);
                    }
                } : null)
                .build();
        tutorialSteps.add(tut);
    }


    /**
     * Callback run from loadPositions when a new response is about to be shown.
     */
    public interface OnDataChangedListener{
        void onDataChanged();
    }

    /**
     * Same name as the header listener setter, but this overload takes an OnDataChangedListener
     * and sets refreshListener.
     */
    public void setHeaderStateListener(OnDataChangedListener m) {
        this.refreshListener = m;
    }

}

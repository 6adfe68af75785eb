/*
 * Shows discounted shops near a location as a sortable list, reading its starting state (sort
 * mode, category filters, location, search text) from the parent ScontiFragment in onCreate. After
 * the views are bound, onViewCreated builds the list and sends a geo request; switching the
 * favorites toggle on sends an id search for the saved favorites instead. Both requests store
 * their result in negozioList, and populateList marks favorites and hands the list to
 * ScontiListaAdapter. The adapter's sort and favorites filter follow the segmented control and the
 * toggle. Favorite changes made in the bottom sheet are written back to the parent's saved id
 * list, so the parent holds the lasting state.
 */
package sybevel.posteapp.appbpol.ui.fragment.sconti;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLngBounds;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.sconti.FiltriSconti;
import sybevel.posteapp.appbpol.model.ws.sconti.Negozio;
import sybevel.posteapp.appbpol.model.ws.sconti.ScontiBodyRequest;
import sybevel.posteapp.appbpol.model.ws.sconti.ScontiRequest;
import sybevel.posteapp.appbpol.model.ws.sconti.ScontiResponse;
import sybevel.posteapp.appbpol.model.ws.sconti.ScontiSearchExpression;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.adapter.ScontiListaAdapter;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.RecyclerViewEmpty;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the click listener for adapter rows and as the favorite listener for the bottom sheet
 * opened from a row.
 */
public class ScontiVicinoListaFragment extends BaseFragment implements ScontiListaAdapter.OnItemClickListener, ScontiBottomSheetDialogFragment.FavoriteListener {

    private static final String TAG = "ScontiVicinoListaFragment";

    @BindView(R.id.rv_items)
    protected RecyclerViewEmpty mRvItems;

    @BindView(R.id.segmented_group)
    protected SegmentedGroup mSegmentedGroup;

    @BindView(R.id.iv_show_preferiti)
    protected ImageView mIvShowPreferiti;

    @BindView(R.id.empty)
    protected EmptyStateCustomView mViewNoResult;

    private ScontiListaAdapter listAdapter;
    /**
     * Category filters shared with the parent; only entries whose getSelected() is true restrict
     * requests and, in favorites mode, the list.
     */
    private List<FiltriSconti> filtriScontiList;
    /**
     * Last shop list received; it is kept between requests and changed in place by trimResults,
     * applyPreferiti and onFavoriteChanged.
     */
    private List<Negozio> negozioList;
    private Location location;
    /**
     * Starts empty rather than null, so the first request carries empty search text if the
     * parent's search view cannot be read.
     */
    private String searchText = "";
    /**
     * Half-height of the visible map in degrees, sent as the request span; it keeps its previous
     * value (0.0 at first) when the parent has no map bounds.
     */
    private double spanLat;
    private double spanLon;
    /**
     * Checked id of the segmented sort control; 0 means none chosen yet.
     */
    private int selectedFilterId;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sconti_vicino_lista;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Each read casts getParentFragment() to ScontiFragment; the first failure (for example a
        // different parent or a missing search view) is logged and leaves the fields not yet read
        // at their defaults. A null filter list or location then makes startGeoList return early.
        try {
            // recupera argomenti
            selectedFilterId = ((ScontiFragment)getParentFragment()).getFilterMode();
            filtriScontiList = ((ScontiFragment)getParentFragment()).getFilters();
            location = ((ScontiFragment)getParentFragment()).getCurrentLocation();
            searchText = ((ScontiFragment)getParentFragment()).getSearchView().getText().toString();
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
        }

        AppLog.debug(TAG, (filtriScontiList != null) ? "mFiltriScontiList OK" : "mFiltriScontiList NULL");
        AppLog.debug(TAG, (location != null ? "mLocation OK" : "mLocation NULL"));
        AppLog.debug(TAG, (searchText != null ? "mSearch=" + searchText : "mSearch NULL"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from rootView through ScontiVicinoListaFragment_ViewBinding;
        // every later use of those fields needs this to have run first.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is set before populateList calls check, so restoring the saved mode sorts
        // the adapter and reports the mode back to the parent.
        mSegmentedGroup.setOnCheckedChangeListener(checkedChangeListener);
        // With no mode saved in the parent, the first radio button becomes the selection.
        if (selectedFilterId == 0) {
            selectedFilterId = R.id.rb_sconti_radio1;
        }

        // The adapter must exist before startGeoList, because the response callback ends in
        // populateList, which uses listAdapter.
        setupRecyclerView();
        startGeoList();
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.iv_show_preferiti})
    void ivIconsOnClick(View v) {

        if (v.getId() == R.id.iv_show_preferiti) {
            // The icon's activated state is the favorites toggle; populateList and
            // onSheetDismissed read it to decide whether to narrow by category and filter
            // favorites.
            mIvShowPreferiti.setActivated(!mIvShowPreferiti.isActivated());
            // Search text is cleared both here and in the parent's search view, so neither the
            // favorites search nor the next geo request is narrowed by the old text.
            searchText = "";
            ((ScontiFragment)getParentFragment()).getSearchView().getText().clear();
            if (mIvShowPreferiti.isActivated()){
                startSearchPreferiti();
                AnalyticsTracker.track("ScontiBP/lista_negozi.app", "Tap filtra preferiti", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
            }else{
                startGeoList();
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // Method for geoList request
    //----------------------------------------------------------------------------------------------

    private void startGeoList() {
        // Both values come from the parent in onCreate or later through setFiltriScontiList and
        // setLocation; while either is null no request is sent and the list keeps its content.
        if (filtriScontiList == null || location == null) {
            AppLog.error(TAG, "startGeoList with parameters NULL!");
            return;
        }

        // recupera ll lat e lon dal layout della mappa
        LatLngBounds bounds = ((ScontiFragment) getParentFragment()).getBounds();
        // Example: bounds from latitude 45.40 to 45.60 give a height of 0.20, so spanLat becomes
        // 0.10 and spanLon is given the same 0.10.
        if (bounds != null) {
            spanLat = bounds.northeast.latitude - bounds.southwest.latitude;
            spanLat = spanLat / 2;
            spanLon = spanLat;
        }

        // recupera coordinate di centro della mappa, altrimenti usa la posizione corrente
        Location locationMap = ((ScontiFragment) getParentFragment()).getMapLocation();
        // The map centre is preferred; the device location is the fallback.
        if (locationMap == null) {
            locationMap = location;
        }

        // recupera l'elenco delle categorie
        ArrayList categoryFilter = new ArrayList<String>();
        // Only descriptions of selected filters are sent; with none selected, an empty category
        // list goes out.
        for (FiltriSconti item : filtriScontiList) {
            if (item.getSelected()) {
                categoryFilter.add(item.getDescription());
            }
        }

        AppLog.debug(TAG, "startGeoList with categories: " + categoryFilter.size());

        // All numeric values go out as strings, and at most 100 results are requested.
        requestGeoList(String.valueOf(locationMap.getLatitude()),
                String.valueOf(locationMap.getLongitude()),
                String.valueOf(spanLat),
                String.valueOf(spanLon),
                searchText,
                categoryFilter,
                "100");
    }

    private void requestGeoList(String lat, String lon, String spanlat, String spanlon, String searchText, ArrayList<String> category, String maxResult) {

        // Each of the three callbacks hides the loading dialog, so every outcome closes it.
        DialogUtils.showLoading(getActivity());

        ScontiRequest scontiRequest = new ScontiRequest();
        ScontiBodyRequest scontiBodyRequest = new ScontiBodyRequest();

        scontiBodyRequest.setLon(lon);
        scontiBodyRequest.setLat(lat);
        scontiBodyRequest.setMaxResult(maxResult);
        scontiBodyRequest.setSpanLat(spanlat);
        scontiBodyRequest.setSpanLon(spanlon);
        scontiBodyRequest.setSearchText(searchText);
        scontiBodyRequest.setCategoryFilter(category);
        scontiRequest.setBody(scontiBodyRequest);

        ServiceRequests.fetchScontiGeo(getActivity(), scontiRequest, new ScaResponseCallback<ScontiResponse>() {

            @Override
            public void onFailure(Call<ScontiResponse> call, Throwable t) {
                AppLog.verbose(TAG, "geoList:onFailure");
                DialogUtils.hideLoading();
                // A transport failure shows a connection error dialog; onRejected below only
                // closes the loader.
                DialogUtils.showConnectionError(getActivity(), null);
            }

            @Override
            public void onSuccess(Response<ScontiResponse> response) {
                AppLog.verbose(TAG, "geoList:onSuccess");
                DialogUtils.hideLoading();

                ScontiResponse scontiResponse = response.body();
                // A null list leaves negozioList as it was, so populateList shows the previous
                // results again.
                if (scontiResponse.getBody().getList() != null) {
                    // gestione comportamento tipo web service geoList
                    negozioList = scontiResponse.getBody().getList();
                }

                // The response may arrive after the fragment has left its activity; the data is
                // kept but the views are not touched.
                if ((getActivity() == null) || isDetached()) {
                    return;
                }

                populateList();
            }

            @Override
            public void onRejected(Response<ScontiResponse> response) {
                AppLog.verbose(TAG, "geoList:onError");
                DialogUtils.hideLoading();
            }
        });

    }

    //----------------------------------------------------------------------------------------------
    // Method for search request (carica preferiti)
    //----------------------------------------------------------------------------------------------

    private void startSearchPreferiti() {
        DialogUtils.showLoading(getActivity());

        // recupera elenco id preferiti
        List<Integer> idList = ((ScontiFragment) getParentFragment()).getSavedIds(false);
        // Saved favorite ids come from the parent; a null result becomes an empty list, so the
        // request is still sent, with no expressions.
        if (idList == null) {
            AppLog.error(TAG, "startSearchPreferiti con idList NULL!");
            idList = new ArrayList<>();
        }

        // crea l'espressione della search
        ArrayList<ScontiSearchExpression> expression = new ArrayList<>();
        ArrayList<String> operator = new ArrayList<>();
        // Each id becomes one equality expression and one "||" operator, so ids [7, 12] give the
        // expressions id == 7 and id == 12 and the operators ["||", "||"].
        for (Integer value : idList) {
            expression.add(new ScontiSearchExpression("id", Integer.toString(value), "=="));
            operator.add("||");
        }

        ScontiRequest scontiRequest = new ScontiRequest();
        ScontiBodyRequest scontiBodyRequest = new ScontiBodyRequest();

        scontiBodyRequest.setExpression(expression);
        scontiBodyRequest.setOperator(operator);
        scontiRequest.setBody(scontiBodyRequest);

        ServiceRequests.searchSconti(getActivity(), scontiRequest, new ScaResponseCallback<ScontiResponse>() {

            @Override
            public void onFailure(Call<ScontiResponse> call, Throwable t) {
                AppLog.verbose(TAG, "scontiSearch:onFailure");
                DialogUtils.hideLoading();
            }

            @Override
            public void onSuccess(Response<ScontiResponse> response) {
                AppLog.verbose(TAG, "scontiSearch:onSuccess");
                DialogUtils.hideLoading();

                ScontiResponse scontiResponse = response.body();
                if (scontiResponse.getBody().getList() != null) {
                    // gestione comportamento tipo web service serch
                    negozioList = scontiResponse.getBody().getList();
                    // Search results are cut to 30 shops here; geo results are capped only by the
                    // 100 requested.
                    trimResults();
                }

                if ((getActivity() == null) || isDetached()) {
                    return;
                }

                populateList();
            }

            @Override
            public void onRejected(Response<ScontiResponse> response) {
                AppLog.verbose(TAG, "scontiSearch:onError");
                DialogUtils.hideLoading();
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // Method for layout
    //----------------------------------------------------------------------------------------------

    private void setupRecyclerView() {
        // Configures the no-result view before handing it to the list as its empty view.
        setupEmptyState(0);
        mRvItems.setEmptyView(mViewNoResult);

        // The adapter starts without shops; populateList and the other update paths fill it
        // through updateShops.
        listAdapter = new ScontiListaAdapter(getActivity(), 0, this);
        mRvItems.setAdapter(listAdapter);
        mRvItems.setHasFixedSize(false);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRvItems.setLayoutManager(mLayoutManager);
    }

    private void setupEmptyState(int error) {
        // Only code 0 is handled; any other value leaves the view unchanged.
        if (error == 0) {
            mViewNoResult.setImage(R.drawable.ic_no_result);
            mViewNoResult.setHeaderText(null);
            mViewNoResult.setFootertextText(null);
            mViewNoResult.setDescriptionText(getString(R.string.empty_desc_noresult));
            mViewNoResult.setDescriptionVisible(true);
            mViewNoResult.setButtonActionText(null);
            mViewNoResult.setViewBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    //----------------------------------------------------------------------------------------------
    // Method for Data processing
    //----------------------------------------------------------------------------------------------

    private void trimResults() {
        // Example: 45 shops become the first 30, because clearing the sublist view removes the
        // tail from negozioList itself. A list of 30 or fewer is left alone. A list that cannot be
        // modified makes clear throw, which is logged and leaves the list full.
        try {
            if (negozioList.size() < 30) return;
            negozioList.subList(30, negozioList.size()).clear();
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
        }
    }

    /**
     * Returns a new list and does not change its inputs; a null input gives an empty list.
     */
    private List<Negozio> filterNegoziPerCategoria(List<FiltriSconti> categorie, List<Negozio> negozi) {
        List<Negozio> negoziFiltrati = new ArrayList<Negozio>();
        if (negozi == null || categorie == null) {
            AppLog.error(TAG, "filtraNegoziPerCategoria with parameters NULL!");
            return negoziFiltrati;
        }

        // A shop is added once for every selected filter whose description matches its category
        // (ignoring case); shops with no matching selected filter are dropped.
        for (Negozio negozio : negozi)
            for (FiltriSconti categoria : categorie) {
                if (negozio.getCategoria().equalsIgnoreCase(categoria.getDescription()) && categoria.getSelected()) {
                    negoziFiltrati.add(negozio);
                }
            }

        return negoziFiltrati;
    }

    /**
     * Sets every shop's favorite flag to true exactly when its id is among the parent's saved ids,
     * overwriting earlier flags; nothing changes when either list is null.
     */
    private void applyPreferiti(List<Negozio> negozi) {
        List<Integer> idList = ((ScontiFragment) getParentFragment()).getSavedIds(false);
        if (negozi == null || idList == null) {
            AppLog.error(TAG, "applicaPreferiti with parameters NULL!");
            return;
        }

        for (Negozio negozio : negozi) {
            if (idList.contains(negozio.getId())) {
                negozio.setPreferito(true);
            } else {
                negozio.setPreferito(false);
            }
        }

    }

    //----------------------------------------------------------------------------------------------
    // Method for UI update
    //----------------------------------------------------------------------------------------------

    private void populateList() {
        if (filtriScontiList == null || negozioList == null) {
            AppLog.error(TAG, "popolaLista con mFiltriScontiList o mNegozioList NULL!");
            return;
        }

        // aggiorna la lista di negozi
        if (mIvShowPreferiti.isActivated()) {
            // In favorites mode negozioList is replaced by a copy narrowed to the selected
            // categories.
            negozioList = filterNegoziPerCategoria(filtriScontiList, negozioList);
        }

        // Flags are applied before updateShops, so the adapter receives shops whose favorite state
        // matches the saved ids.
        applyPreferiti(negozioList);
        listAdapter.updateShops(negozioList, location);
        // Restores the saved sort choice; when this changes the checked button,
        // checkedChangeListener re-sorts the adapter.
        mSegmentedGroup.check(selectedFilterId);

        // Runs after updateShops, so the favorites filter applies to the new shops.
        listAdapter.applyFavoritesFilter(mIvShowPreferiti.isActivated());
    }

    //----------------------------------------------------------------------------------------------
    // ----------------------------------------  LISTENERS ------------- ------------------------
    //----------------------------------------------------------------------------------------------

    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

            // Sorts by the chosen button id relative to the current location, then stores the id
            // here and in the parent, where onCreate reads it back for a new instance.
            listAdapter.sortShops(checkedId, location);
            selectedFilterId = checkedId;
            ((ScontiFragment)getParentFragment()).setFilterMode(selectedFilterId);
        }
    };

    //----------------------------------------------------------------------------------------------
    // ----------------------------------------  METHOD FROM ITF using by other component -----------
    //----------------------------------------------------------------------------------------------

    public void setLocation(Location location) {
        // Only the adapter is refreshed with the existing shops; no new request is made for the
        // new location.
        this.location = location;
        listAdapter.updateShops(negozioList, location);
    }

    /**
     * New search text turns favorites mode off and reloads shops around the map centre or current
     * location.
     */
    public void notifyNewSearch(String idSearch) {
        AppLog.info(TAG, "notifyNewSearch: " +idSearch);
        searchText = idSearch;
        mIvShowPreferiti.setActivated(false);
        startGeoList();
    }

    /**
     * Replacing the filters triggers a fresh geo request with the newly selected categories.
     */
    public void setFiltriScontiList(List<FiltriSconti> filters) {
        filtriScontiList = filters;
        startGeoList();
    }

    @Override
    public void onItemClick(Negozio negozio) {
        ScontiBottomSheetDialogFragment fragment = ScontiBottomSheetDialogFragment.newInstance(negozio, false);
        // The sheet opens for the tapped shop with this fragment set as its target fragment.
        fragment.setTargetFragment(this, 5555);
        fragment.show(getFragmentManager(),"ScontiBottomSheetDialogFragment");
    }

    @Override
    public void onFavoriteChanged(boolean isFavorite, boolean isClickIcon, int positionItem) {

        AppLog.info(TAG, "setPreferito:" + isFavorite);
        // positionItem is compared with shop ids, so it carries the changed shop's id; every shop
        // with that id gets the new flag.
        for (Negozio negozio : negozioList) {
            if (negozio.getId() == positionItem) {
                negozio.setPreferito(isFavorite);
            }
        }

        // modifica elenco preferiti
        try {
            List<Integer> idList = null;
            // Changes go to the parent's saved ids; a null list is replaced by a new empty one.
            idList = ((ScontiFragment) getParentFragment()).getSavedIds(false);
            if (idList == null) {
                // inizializza idList
                idList = new ArrayList<>();
            }

            // aggiungi o rimuovi preferito
            AppLog.debug(TAG, "setPreferito: BEFORE listSaved.size=" + idList.size());
            // A saved id is removed only when the change is to non-favorite; an id not yet saved
            // is appended.
            if (idList.contains(positionItem)) {
                if (!isFavorite) {
                    // Removing at the index from indexOf deletes the id value, whereas
                    // remove(positionItem) with an int would treat it as a position.
                    idList.remove(idList.indexOf(positionItem));
                    AdobeTracker.getInstance().track(AppPages.discountsMapRemoveFavorites);
                    AnalyticsTracker.track("ScontiBP/lista_negozi.app", "Tap elimina merchant ai preferiti", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
                }

            } else {
                idList.add(positionItem);
                AnalyticsTracker.track("ScontiBP/lista_negozi.app", "Tap aggiungi merchant ai preferiti", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
            }

            // The updated ids go back to the parent as a new ArrayList; any exception along the
            // way is only logged, so the in-memory flags may change while the saved list does not.
            AppLog.debug(TAG, "setPreferito: AFTER listSaved.size=" + idList.size());
            ((ScontiFragment)getParentFragment()).saveIds(new ArrayList<Integer>(idList), false);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
        }
    }

    @Override
    public void onSheetDismissed() {
        // After the sheet closes, flags are recomputed from the saved ids and the adapter is
        // refreshed, so the list shows changes made in the sheet.
        applyPreferiti(negozioList);
        listAdapter.updateShops(negozioList, location);
        listAdapter.applyFavoritesFilter(mIvShowPreferiti.isActivated());
    }
}

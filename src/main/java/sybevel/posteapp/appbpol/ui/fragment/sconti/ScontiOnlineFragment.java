/*
 * Lists online shops offering discounts inside a parent ScontiFragment. onCreate copies the
 * parent's category filters and search text. onViewCreated wires the sort tabs, prepares the list
 * and requests the shops whose stato equals "VV". On success, populateList filters by category,
 * marks favourites from the parent's saved ids, hands the list to the adapter, selects a tab and
 * applies the search. The parent pushes later changes through notifyNewSearch and
 * notifyCategoryChanged. Tapping a shop opens a bottom sheet whose favourite changes are saved
 * through the parent and reapplied when it closes.
 */
package sybevel.posteapp.appbpol.ui.fragment.sconti;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.RecyclerViewEmpty;

import retrofit2.Call;
import retrofit2.Response;

public class ScontiOnlineFragment extends BaseFragment implements ScontiListaAdapter.OnItemClickListener, ScontiBottomSheetDialogFragment.FavoriteListener {

    private static final String LOG_TAG = "ScontiOnlineFragment";

    @BindView(R.id.rv_items) protected RecyclerViewEmpty mRvItems;
    @BindView(R.id.iv_show_preferiti) protected ImageView mIvShowPreferiti;
    @BindView(R.id.segmented_group) protected SegmentedGroup mSegmentedGroup;
    @BindView(R.id.empty) protected EmptyStateCustomView mViewNoResult;

    /**
     * Starts empty, is replaced from the parent in onCreate, and is updated by notifyNewSearch
     * even before the adapter exists.
     */
    private String searchText = "";
    /**
     * The full, unfiltered result of the last successful search, null until one arrives. Keeping
     * it unfiltered lets favourites and category filters be applied again at any time.
     */
    private List<Negozio> negozi;
    /**
     * Stays null if reading the parent failed in onCreate; filterByCategory then yields an empty
     * list.
     */
    private List<FiltriSconti> filtriSconti;

    private ScontiListaAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Any exception here, such as a parent of another type, is logged and swallowed, leaving
        // the fields at their previous values.
        try {
            filtriSconti = ((ScontiFragment) getParentFragment()).getFilters();
            searchText = ((ScontiFragment) getParentFragment()).getSearchView().getText().toString();
        } catch (Exception e) {
            AppLog.errorWithThrowable(LOG_TAG, "Exception", e);
        }

        AppLog.debug(LOG_TAG, (null != filtriSconti) ? "mFiltriScontiList OK" : "mFiltriScontiList NULL");
        AppLog.debug(LOG_TAG, (null != searchText) ? "mSearch=" + searchText : "mSearch NULL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sconti_online;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSegmentedGroup.setOnCheckedChangeListener(checkedChangeListener);
        setupRecycler();
        loadInitialData();
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public void onResume() {
        AppLog.verbose(LOG_TAG, "onResume");

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.iv_show_preferiti)
    void ivIconsOnClick() {
        // The activated state doubles as the favourites-only flag; onSheetDismissed reads it back
        // to restore the adapter's filter.
        mIvShowPreferiti.setActivated(!mIvShowPreferiti.isActivated());
        adapter.applyFavoritesFilter(mIvShowPreferiti.isActivated());
    }

    /**
     * Created with the fragment and registered in onViewCreated; every tab change re-sorts the
     * adapter by the checked tab's id.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener =
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    adapter.sortShops(id, null);
                }
            };

    private void loadInitialData() {
        requestSearch();
    }

    /**
     * Builds a query with a single expression, stato == "VV", and an empty operator at the same
     * index 0 of the parallel list.
     */
    private void requestSearch() {

        DialogUtils.showLoading(getActivity());

        final ArrayList<ScontiSearchExpression> expressions = new ArrayList<>();
        final ArrayList<String> operators = new ArrayList<>();
        ScontiSearchExpression expression = new ScontiSearchExpression("stato", "VV", "==");

        expressions.add(0, expression);
        operators.add(0, "");

        final ScontiRequest request = new ScontiRequest();
        final ScontiBodyRequest bodyRequest = new ScontiBodyRequest();
        bodyRequest.setExpression(expressions);
        bodyRequest.setOperator(operators);
        request.setBody(bodyRequest);

        ServiceRequests.searchSconti(getActivity(), request, new ScaResponseCallback<ScontiResponse>() {
            @Override
            public void onSuccess(Response<ScontiResponse> response) {
                AppLog.verbose(logTag, "scontiSearch:onSuccess");

                DialogUtils.hideLoading();

                ScontiResponse scontiResponse = response.body();

                // A null list leaves negozi unchanged; if it is still null, populateList logs and
                // returns.
                if (null != scontiResponse.getBody().getList()) {
                    negozi = scontiResponse.getBody().getList();
                }

                // The list is filled only while the fragment is attached to an activity, because
                // populateList reads the parent fragment.
                if (null != getActivity() && !isDetached()) {
                    populateList();
                }
            }

            // A rejection only hides the loading dialog, so the list keeps its empty state.
            @Override
            public void onRejected(Response<ScontiResponse> response) {
                AppLog.verbose(logTag, "scontiSearch:onError");

                DialogUtils.hideLoading();
            }

            @Override
            public void onFailure(Call<ScontiResponse> call, Throwable t) {
                AppLog.verbose(logTag, "scontiSearch:onFailure");

                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }
        });
    }

    private void setupRecycler() {
        // Configures the no-result view before it is attached as the recycler's empty view.
        setNoResultState(0);
        mRvItems.setEmptyView(mViewNoResult);
        adapter = new ScontiListaAdapter(getActivity(), 1, this);
        mRvItems.setAdapter(adapter);
        mRvItems.setHasFixedSize(false);
        mRvItems.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Only state 0 is handled; any other value leaves the view as it is.
     */
    private void setNoResultState(int aState) {
        if (aState == 0) {

            mViewNoResult.setImage(R.drawable.ic_no_result);
            mViewNoResult.setHeaderText(null);
            mViewNoResult.setFootertextText(null);
            mViewNoResult.setDescriptionText(getString(R.string.empty_desc_noresult));
            mViewNoResult.setDescriptionVisible(true);
            mViewNoResult.setButtonActionText(null);

            mViewNoResult.setViewBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    /**
     * Order matters: filter first, then mark favourites on every shop (onFavoriteChanged saves the
     * ids of all of them), then hand the filtered list to the adapter, and only then select the tab
     * and apply the search.
     */
    private void populateList() {

        if (null == negozi) {
            AppLog.error(LOG_TAG, "popolaLista con mNegozioList NULL!");
            return;
        }

        // Filter list
        List<Negozio> filtered = filterByCategory(filtriSconti, negozi);

        // Add favorites
        applyFavorites(negozi);

        // The adapter gets the category-filtered list, but favourite flags were set on the shared
        // Negozio objects, so the filtered items carry them too.
        adapter.updateShops(filtered, null);

        // Selecting the tab can fire checkedChangeListener, which calls adapter.sortShops.
        mSegmentedGroup.check(R.id.rb_sconti_radio2);

        // An empty search text applies no text filter.
        if (!TextUtils.isEmpty(searchText)) {
            adapter.filterByText(searchText);
        }
    }

    /**
     * Sets each shop's favourite flag to whether its id is among the parent's saved ids. If either
     * list is null, nothing changes.
     */
    private void applyFavorites(List<Negozio> list) {
        final List<Integer> savedIds = ((ScontiFragment) getParentFragment()).getSavedIds(true);

        if (null == list || savedIds == null) {
            AppLog.error(LOG_TAG, "applicaPreferiti with parameters NULL!");
            return;
        }

        for (Negozio negozio : list) {
            if (savedIds.contains(negozio.getId())) {
                negozio.setPreferito(true);
            } else {
                negozio.setPreferito(false);
            }
        }
    }

    /**
     * A shop is added once for each selected filter whose description matches its category,
     * ignoring case. Unselected filters never add anything, and a null argument gives an empty
     * list.
     */
    private List<Negozio> filterByCategory(List<FiltriSconti> filtro, List<Negozio> newList) {
        List<Negozio> retData = new ArrayList<>();

        if (newList == null || filtro == null) {
            AppLog.error(LOG_TAG, "filtraNegoziPerCategoria with parameters NULL!");
            return retData;
        }

        for (Negozio negozio : newList) {
            for (FiltriSconti filtrosconti : filtro) {
                if (negozio.getCategoria().equalsIgnoreCase(filtrosconti.getDescription()) && filtrosconti.getSelected()) {
                    retData.add(negozio);
                }
            }
        }

        return retData;
    }

    /**
     * When the adapter does not exist yet, only the text is stored; populateList applies it once
     * data arrives.
     */
    public void notifyNewSearch(String newSearch) {
        AppLog.info(LOG_TAG, "notifyNewSearch: " + newSearch);
        searchText = newSearch;
        if (adapter != null) {
            adapter.filterByText(searchText);
        }
    }

    /**
     * After the first load, category changes go through the adapter's own filter rather than
     * filterByCategory.
     */
    public void notifyCategoryChanged(List<FiltriSconti> newFilters) {
        AppLog.info(LOG_TAG, "notifyCategoryChanged");
        filtriSconti = newFilters;
        if (adapter != null) {
            adapter.filterByCategories(filtriSconti);
        }
    }

    @Override
    public void onItemClick(Negozio negozio) {

        ScontiBottomSheetDialogFragment bottomSheetDialogFragment = ScontiBottomSheetDialogFragment.newInstance(negozio, true);
        // Setting the target fragment lets the bottom sheet call back into onFavoriteChanged and
        // onSheetDismissed here.
        bottomSheetDialogFragment.setTargetFragment(this, 5555);
        bottomSheetDialogFragment.show(getFragmentManager(), "ScontiBottomSheetDialogFragment");

    }

    /**
     * Updates the flag of the shop with the given id, then collects the ids of all favourites
     * across the full list. Example: favourites 3 and 7, with 7 turned off, save [3]. The parent
     * stores the whole list, not just the change.
     */
    @Override
    public void onFavoriteChanged(boolean preferito, boolean isSavedState, int id) {
        AppLog.info(LOG_TAG, "setPreferito:" + preferito);

        List<Integer> ids = new ArrayList<>();

        for (Negozio negozio : negozi) {
            if (negozio.getId() == id) {
                negozio.setPreferito(preferito);
            }
            if (negozio.getPreferito()) {
                ids.add(negozio.getId());
            }
        }

        // Save or update favorite list
        ((ScontiFragment) getParentFragment()).saveIds(new ArrayList<>(ids), true);
    }

    /**
     * Rebuilds the adapter content from the full list: it reapplies the saved favourites, filters
     * by category again, then restores the favourites-only filter from the icon's state.
     */
    @Override
    public void onSheetDismissed() {
        applyFavorites(negozi);
        adapter.updateShops(filterByCategory(filtriSconti, negozi), null);
        adapter.applyFavoritesFilter(mIvShowPreferiti.isActivated());
    }
}

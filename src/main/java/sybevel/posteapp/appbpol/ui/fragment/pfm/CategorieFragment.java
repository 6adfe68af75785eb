/*
 * Shows one page of a category picker: the subcategories of the supercategory at the index passed
 * to newInstance, taken from the category list held by the parent CambiaCategoriaFragment. The
 * index travels through the fragment arguments and is read in onCreate. It is used in
 * onViewCreated, once the views are bound and the parent's list has been fetched. Taps on a row go
 * back to the parent through selectCategoria, and notifyNewSearch replaces the rows with either
 * suggestions or search hits and switches the empty state view.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.CategoriaMovimento;
import sybevel.posteapp.appbpol.ui.adapter.pfm.CategorieAdapter;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.RecyclerViewEmpty;

public class CategorieFragment extends BaseFragment  {

    private static final String TAG = "CategorieFragment";

    /**
     * Host activity, set only when the context in onAttach is a BaseActivity; otherwise it stays
     * null, and that null is what initRecyclerView hands to the layout manager and the adapter.
     */
    private BaseActivity activity;

    @BindView(R.id.empty)
    EmptyStateCustomView mEmpty;

    @BindView(R.id.rv_categorie)
    RecyclerViewEmpty mRvCategorie;

    @BindColor(R.color.white)
    protected int mColorWhite;
    @BindString(R.string.no_result)
    protected String mStringNoResult;
    /***********************************************************************************************
     * Static creation fragment method
     **********************************************************************************************/

    public static CategorieFragment newInstance(int position) {

        CategorieFragment fragment = new CategorieFragment();

        // Save position of SupCategoria
        Bundle arguments = new Bundle();
        // The key must match the one read in onCreate; the value is an index into the parent's
        // category list, not an id.
        arguments.putInt("EXTRA_SUPCATEGORIA", position);
        fragment.setArguments(arguments);

        return fragment;
    }

    /***********************************************************************************************
     * Override
     **********************************************************************************************/

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof BaseActivity)
            this.activity = (BaseActivity) context;
    }

    /**
     * Index of the supercategory this page lists; it is set in onCreate from the arguments, so any
     * use before then sees 0.
     */
    private int supCategoryPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.debug(TAG, "onCreate " + supCategoryPosition);
        super.onCreate(savedInstanceState);

        // When the bundle lacks the key, getInt returns 0, so the first supercategory is shown.
        supCategoryPosition = getArguments().getInt("EXTRA_SUPCATEGORIA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.debug(TAG, "onCreateView " +  supCategoryPosition);
        super.onCreateView(inflater, container, savedInstanceState);
        // Fills the view, color and string fields from the root view, which initRecyclerView needs
        // in onViewCreated.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * The full tree held by the parent: each entry is a supercategory whose getSubCategorieList
     * supplies rows, and index 0 is also the source of suggestions in notifyNewSearch.
     */
    private List<CategoriaMovimento> categories;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.debug(TAG, "onViewCreated " + supCategoryPosition);
        super.onViewCreated(view, savedInstanceState);

        // Load categories from the parent fragment
        categories = ((CambiaCategoriaFragment) getParentFragment()).getCategorie();

        // Must come after categories is fetched above, since initRecyclerView indexes that list
        // with supCategoryPosition.
        initRecyclerView();
    }



    @Override
    public void onResume() {
        AppLog.debug(TAG, "onResume " + supCategoryPosition);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        AppLog.debug(TAG, "onDestroyView " + supCategoryPosition);
        super.onDestroyView();
    }

    /***********************************************************************************************
     * Categorie Recycler View
     **********************************************************************************************/

    private CategorieAdapter adapter;

    /**
     * Sets up the empty state, the layout manager, the adapter and the click routing, then loads
     * this page's rows; an out-of-range supCategoryPosition fails at the final get.
     */
    private void initRecyclerView() {

        // Empty State
        mEmpty.setImage(R.drawable.ic_no_result);
        mEmpty.setHeaderText(mStringNoResult);
        mEmpty.setDescriptionText(null);
        mEmpty.setDescriptionVisible(false);
        mEmpty.setViewBackgroundColor(mColorWhite);

        mRvCategorie.setLayoutManager(new LinearLayoutManager(activity));
        mRvCategorie.setEmptyView(mEmpty);

        // Set adapter
        adapter = new CategorieAdapter(activity, new CategorieAdapter.OnCategoriaClickListener() {
            @Override
            public void onCategoriaClick(CategoriaMovimento movimento) {

                // Selection is handled by the parent, which owns the category list; this page only
                // forwards the tapped item.
                AppLog.info(TAG, "onItemClicked: " + movimento.getZalvovioCategory().getName());

                ((CambiaCategoriaFragment) getParentFragment()).selectCategoria(movimento);
            }
        });
        mRvCategorie.setAdapter(adapter);

        // The first rows are the subcategories of this page's supercategory; later searches
        // replace them through notifyNewSearch.
        adapter.updateCategorie(categories.get(supCategoryPosition).getSubCategorieList());
    }

    /**
     * Toggles only the empty state view; the adapter's rows are left as they are.
     */
    private void setEmptyVisibility(boolean visible) {
        mEmpty.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public CategorieAdapter getAdapter() {
        return adapter;
    }

    /**
     * Rebuilds the rows for a search text. Empty text gives the suggestions from supercategory 0;
     * other text gives case-insensitive substring hits over supercategories 1 and up. It returns
     * early until the views are built, because adapter is still null then.
     */
    public void notifyNewSearch(String text) {

        AppLog.info(TAG, "notifyNewSearch: " + text);
        // a page whose view is not built yet (a restored picker) shows its own list once it is
        if (adapter == null) return;

        List<CategoriaMovimento> localCategories = new ArrayList<>();

        if (TextUtils.isEmpty(text)) {
            // "Tutti questi appaiono nei consigli"
            List<CategoriaMovimento> uscite = categories.get(0).getSubCategorieList();
            // Example: subcategories [A, B, C] with only C suggested give [C] here, then [A, C]
            // once the first item is put on top; with none suggested the list stays empty and A is
            // not added.
            for (CategoriaMovimento mov : uscite) {
                if (mov.isSuggested())
                    localCategories.add(mov);
            }

            // Put the first sub category on top of the suggested ones
            if (localCategories.size() > 0)
                localCategories.add(0, uscite.get(0));

        } else {
            List<CategoriaMovimento> uscite = categories;

            // Search in all sub categories ( index > 0 )
            for (int i = 1; i < uscite.size(); i++) {
                // Index 0 is skipped, so items of the first supercategory never appear as search
                // hits.
                for (CategoriaMovimento mov : uscite.get(i).getSubCategorieList()) {

                    // Both sides are lowercased, so "spe" matches "Spesa"; items already selected
                    // are left out of the hits.
                    if (mov.getZalvovioCategory().getName().toLowerCase().contains(text.toLowerCase()) &&
                            !mov.isSelected()) {
                        // The searched flag is set or cleared on every item visited, so flags left
                        // by an earlier search are reset on each new one; items under index 0 keep
                        // theirs.
                        mov.setSearched(true);
                        localCategories.add(mov);
                    } else mov.setSearched(false);
                }
            }
        }
        // Show / hide empty view
        if (localCategories.size() == 0 && (!TextUtils.isEmpty(text)))
            setEmptyVisibility(true);
        else {
            // Reached for any non-empty hit list and also for empty text, so an empty suggestion
            // list reaches the adapter with the empty view hidden. When a non-empty search has no
            // hits, the adapter keeps its previous rows.
            setEmptyVisibility(false);
            // The adapter receives the lowercased text, the same form used in the comparison
            // above.
            adapter.setSearchText(text.toLowerCase());
            adapter.updateCategorie(localCategories);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_categorie;
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return false;
    }
}

/*
 * Shows a category picker for one transaction in one of three flows chosen by an integer argument
 * (the file's own comments name 3 assign, 2 add for a split expense, anything else change).
 * onCreate reads the transaction, the flow and the already-chosen ids. onCreateView binds views
 * and tracks the screen. onViewCreated runs initCategorie and then initView, so mCategorie is
 * filled before the pager adapter is built over it. initCategorie filters the shared category list
 * into one tab per parent category and puts a synthetic "tab zero" of suggestions and headers
 * first. The search box drives tab zero's CategorieFragment, and showTabs hides the tab strip
 * while searching and restores the remembered page afterwards.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.zalvovio.sdk.helpers.ZalvovioDecimal;
import com.zalvovio.sdk.models.categories.ZalvovioCategory;
import com.zalvovio.sdk.models.categories.ZalvovioCategoryScore;
import com.zalvovio.sdk.models.categories.enums.CategoryType;
import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.CategoriaMovimento;
import sybevel.posteapp.appbpol.ui.activity.pfm.DettaglioMovimentoActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmTransactionsView;
import sybevel.posteapp.appbpol.ui.adapter.pfm.CategorieStatePagerAdapter;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomClearableEditText;
import sybevel.posteapp.melvetor.utils.view.NonSwipeableViewPager;
import sybevel.posteapp.melvetor.utils.view.StringPair;

/**
 * As the clear listener of the search box, onClear puts tab zero back to its full list when the
 * user clears the text.
 */
public class CambiaCategoriaFragment extends BaseFragment implements CustomClearableEditText.ClearTextListener {

    private static final String TAG = CambiaCategoriaFragment.class.getSimpleName();

    private DettaglioMovimentoActivity mActivity;

    private CategorieStatePagerAdapter mAdapter;

    @BindView(R.id.container_number_filter)
    RelativeLayout mContainerNumberFilter;

    @BindView(R.id.search_filter_text)
    CustomClearableEditText mSearchFilterText;

    @BindView(R.id.vp_categoria)
    NonSwipeableViewPager mVpCategoria;

    @BindView(R.id.tl_categoria)
    SmartTabLayout mTlCategoria;

    @BindString(R.string.pfm_cambiacategoria_toolbar_title)
    String mStringToolbarCambiaTitle;

    @BindString(R.string.pfm_aggiungi_categoria)
    String mStringToolbarAddTitle;

    @BindString(R.string.pfm_assegna_categoria)
    String mStringToolbarAssegnaTitle;

    /**
     * Page index saved by showTabs(false) when search jumps to page 0, and restored by
     * showTabs(true).
     */
    private int mCurrentItem = 0;
    private ZalvovioTransaction mTransaction;
    /**
     * After onCreate with a transaction, index 0 holds the transaction's current category id and
     * the rest are the ids passed in; flow 2 excludes these ids and every flow marks them
     * selected.
     */
    private ArrayList<Long> mSelectedIds;
    private int mFlusso;
    /**
     * After initCategorie succeeds, index 0 is the synthetic tab zero and each later entry is a
     * parent category with at least one subcategory.
     */
    private List<CategoriaMovimento> mCategorie;
    private PfmTransactionsView mListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_cambiacategoria;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields stay null when the host is any other activity; selectCategoria checks
        // mListener before using it.
        if (context instanceof DettaglioMovimentoActivity) {
            mActivity = (DettaglioMovimentoActivity) context;
            mListener = (PfmTransactionsView) context;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mTransaction = (ZalvovioTransaction) getArguments().getSerializable
                    ("EXTRA_PFM_MENIGAMOVIMENTO");
            // With no flow argument the default 1 selects the change-category flow and its
            // tracking.
            mFlusso = getArguments().getInt
                    ("EXTRA_PFM_CAMBIACATEGORIA_FLUSSO", 1);
            mSelectedIds = (ArrayList<Long>) getArguments().getSerializable
                    ("EXTRA_PFM_SPLITCARDS_IDSSELECTED");

            if (mTransaction != null) {
                if (mSelectedIds == null) {
                    mSelectedIds = new ArrayList<>();
                }
                // Inserted at index 0 so later code can read the current category as
                // mSelectedIds.get(0); for example, passed ids [45, 51] and current category 30
                // become [30, 45, 51].
                mSelectedIds.add(0, mTransaction.getCategoryId());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);

        // Binds views and string resources on rootView. This must come before trackScreen and any
        // use of the bound fields.
        ButterKnife.bind(this, rootView);

        // trackScreen switches on mFlusso, which onCreate has already set because onCreate runs
        // before onCreateView.
        trackScreen();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");

        super.onViewCreated(view, savedInstanceState);

        // initView builds the adapter from mCategorie, so initCategorie has to run first.
        initCategorie();
        initView();

    }

    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(TAG, "onDestroyView");

        super.onDestroyView();
    }

    @Override
    public boolean handleArguments(Bundle jsonObject) {
        // Clears the searched flag on every subcategory of every tab and reports the arguments as
        // not handled.
        resetSearched();
        return false;
    }

    @OnFocusChange(R.id.search_filter_text)
    void mEtSearchOnFocusChangedListener(boolean hasFocus) {
        if (hasFocus) {
            setupSearchToolbar();
            showTabs(false);
            sybevel.posteapp.melvetor.utils.AdobeTracker.getInstance().track(AppPages.pfmCategorySearch);
            AnalyticsTracker.track("PFM/dettaglio_movimento/cambia_categoria/cerca.app",
                    "dettaglio movimento-cambia categoria-cerca", AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.cg_n", "PFM"));
        } else {
            AppUtils.hideKeyboard(mActivity, mSearchFilterText);
        }
    }

    @OnTextChanged(value = R.id.search_filter_text, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void mEtSearchOnTextChangedListener(CharSequence text) {
        // Texts of one or two characters are ignored, while empty text still passes so that
        // clearing the box resets results; "ab" returns here, "abc" is searched.
        if ((text.length() > 0) && (text.length() < 3)) {
            return;
        }

        // Search results always live on page 0, so only tab zero's fragment is told about the new
        // text.
        Fragment _fragment = (Fragment) mAdapter.instantiateItem(mVpCategoria, 0);
        if (_fragment instanceof CategorieFragment) {
            ((CategorieFragment) _fragment).notifyNewSearch(text.toString());
        }
    }

    @OnEditorAction(R.id.search_filter_text)
    boolean mEtSearchOnEditoActionListener(TextView v, int actionId, KeyEvent event) {
        // Done hides the keyboard only when an activity is attached, while Search always does;
        // returning false leaves the editor's default handling in place.
        if (((mActivity != null) && actionId == EditorInfo.IME_ACTION_DONE)
                || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
            AppUtils.hideKeyboard(mActivity, mSearchFilterText);
        }
        return false;
    }

    /**
     * Left empty because searching is driven by the after-text-changed binding instead.
     */
    @Override
    public void onTextChange(String text) {
    }

    @Override
    public void onClear() {
        // Emptying the text also fires afterTextChanged with empty text, so tab zero gets
        // notifyNewSearch(""); its list is then reset to tab zero's full subcategory list.
        mSearchFilterText.setText("");
        Fragment _fragment = (Fragment) mAdapter.instantiateItem(mVpCategoria, 0);
        if (_fragment instanceof CategorieFragment) {
            resetSearched();
            ((CategorieFragment) _fragment).getAdapter().updateCategorie(mCategorie.get(0).getSubCategorieList());
        }
    }


    /**
     * Rebuilds mCategorie from the shared category list, keeping only parents whose type fits the
     * amount's sign (non-negative amounts drop EXPENSES, negative ones drop INCOME), then builds
     * tab zero from suggestions, the current choice or, in flow 2, every group.
     */
    private void initCategorie() {
        mCategorie = new ArrayList<>();

        for (ZalvovioCategory category : PfmDataManager.getInstance().getZalvovioCategoryList()) {
            // Looked up again on every pass with the same arguments, so cat is the same for every
            // parent; category 13 is skipped only when this lookup finds a category whose id is
            // not 13.
            ZalvovioCategory cat = PfmUtils.findCategoryById(mTransaction.getCategoryId(), true);
            // esclude la categoria 13 se il movimento appartiene ad un'altra categoria
            // e le categorie di tipo opposto al segno dell'importo
            if ((category.getId() == 13 && (cat != null && cat.getId() != 13))
                    || (mTransaction.getOriginalAmount().greaterThanOrEqual(ZalvovioDecimal.ZERO) ?
                    category.getCategoryType() == CategoryType.EXPENSES :
                    category.getCategoryType() == CategoryType.INCOME))
                continue;

            CategoriaMovimento categoria = new CategoriaMovimento();
            categoria.setZalvovioCategory(category);

            List<CategoriaMovimento> sottocategorie = new ArrayList<>();
            for (ZalvovioCategory cat_sub : category.getChildren()) {
                if (cat_sub.getId() == 66)
                    continue;

                // In flow 2, subcategories whose id is already in mSelectedIds are left out; each
                // Long is unboxed for the == comparison.
                if (mFlusso == 2) {
                    boolean esistenza = false;
                    for (int i = 0; i < mSelectedIds.size(); i++) {
                        if (cat_sub.getId() == mSelectedIds.get(i)) {
                            esistenza = true;
                            break;
                        }
                    }

                    if (esistenza)
                        continue;
                }


                // SAVINGS subcategories are dropped; if the transaction's category id does not
                // resolve with the false flag, every subcategory is dropped and no parent tab
                // survives.
                if (cat_sub.getCategoryType() != CategoryType.SAVINGS &&
                        (PfmUtils.findCategoryById(mTransaction.getCategoryId(), false) != null)) {
                    CategoriaMovimento subcat = new CategoriaMovimento();
                    subcat.setZalvovioCategory(cat_sub);
                    sottocategorie.add(subcat);
                }
            }
            categoria.setSubCategorieList(sottocategorie);

            // Parents left with no subcategories get no tab.
            if (categoria.getSubCategorieList().size() > 0) {
                mCategorie.add(categoria);
            }
        }

        // Tab zero's parent gets id 0 and the "suggested" name below, and collects suggestion
        // entries and headers as its subcategory list.
        CategoriaMovimento categoria_inevidenza = new CategoriaMovimento();

        List<CategoriaMovimento> sottocategorie_inevidenza = new ArrayList<>();
        try {
            //add suggestion (tab zero)
            ZalvovioCategory category = PfmUtils.createEmptyCategory();
            // Category fields are written through reflection by field name; if a name is not found
            // the exception is caught below before tab zero is added, so mCategorie then holds
            // only the real parents.
            Field field = category.getClass().getDeclaredField("name");
            field.setAccessible(true);
            field.set(category, getActivity().getString(R.string.pfm_suggerite));
            field = category.getClass().getDeclaredField("id");
            field.setAccessible(true);
            field.setLong(category, 0);

            // Suggestions and the current-choice section are built only outside flow 2.
            if (mFlusso != 2) {
                if (mTransaction.getDetectedCategories() != null) {
                    // Sorts the list returned by getDetectedCategories by score, highest first;
                    // scores 0.2, 0.9, 0.5 become 0.9, 0.5, 0.2.
                    Collections.sort(mTransaction.getDetectedCategories(), Collections.reverseOrder(new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareScores((ZalvovioCategoryScore) o1, (ZalvovioCategoryScore) o2);
                        }

                        public int compareScores(ZalvovioCategoryScore score1, ZalvovioCategoryScore score2) {
                            return Double.compare(score1.getScore(), score2.getScore());
                        }
                    }));

                    // Takes suggestions in score order, skipping unresolved ids, id 66 and types
                    // that clash with the amount's sign, until four are kept.
                    for (int i = 0; i < mTransaction.getDetectedCategories().size(); i++) {
                        ZalvovioCategory cat = PfmUtils.findCategoryById(mTransaction.getDetectedCategories().get(i).getCategoryId(), false);
                        if (cat == null)
                            continue;

                        if (cat.getId() == 66)
                            continue;

                        if (mTransaction.getOriginalAmount().greaterThanOrEqual(ZalvovioDecimal.ZERO) ?
                                cat.getCategoryType() == CategoryType.EXPENSES :
                                cat.getCategoryType() == CategoryType.INCOME)
                            continue;

                        CategoriaMovimento catdet = new CategoriaMovimento();
                        catdet.setZalvovioCategory(cat);
                        catdet.setSuggested(true);
                        catdet.setTabzero(true);
                        sottocategorie_inevidenza.add(catdet);
                        // The count is checked before the header is inserted, so tab zero ends up
                        // with at most four suggestions plus one header.
                        if (sottocategorie_inevidenza.size() == 4)
                            break;
                    }

                    // The "in evidenza" header goes to index 0 only when at least one suggestion
                    // survived.
                    if (sottocategorie_inevidenza.size() > 0) {
                        //add in evidenza (tab zero)
                        ZalvovioCategory headerCategory = PfmUtils.createEmptyCategory();
                        field = headerCategory.getClass().getDeclaredField("name");
                        field.setAccessible(true);
                        field.set(headerCategory, getActivity().getString(R.string.pfm_in_evidenza));
                        field = headerCategory.getClass().getDeclaredField("parentCategoryId");
                        field.setAccessible(true);
                        field.set(headerCategory, 0L);

                        CategoriaMovimento header = new CategoriaMovimento();
                        header.setZalvovioCategory(headerCategory);
                        header.setHeader(true);
                        header.setTabzero(true);
                        sottocategorie_inevidenza.add(0, header);
                    }
                }

                // If the current category id is nonzero, the parent group that holds it is added
                // with a header of the parent's name and all its subcategories, and the current
                // one is marked selected.
                if (mSelectedIds.get(0) != 0) {
                    //scelta principale
                    ZalvovioCategory cc = PfmUtils.findCategoryById(mSelectedIds.get(0), true);
                    for (CategoriaMovimento cm : mCategorie) {
                        if ((cc != null) && (cm.getZalvovioCategory().getId() == cc.getId())) {

                            // These are the same objects shown in the parent's own tab, so the
                            // selected mark appears in both places.
                            for (CategoriaMovimento csm : cm.getSubCategorieList()) {
                                if (csm.getZalvovioCategory().getId() == mSelectedIds.get(0))
                                    csm.setSelected(true);
                            }

                            ZalvovioCategory headerCategory = PfmUtils.createEmptyCategory();
                            field = headerCategory.getClass().getDeclaredField("name");
                            field.setAccessible(true);
                            field.set(headerCategory, cm.getZalvovioCategory().getName());
                            field = headerCategory.getClass().getDeclaredField("parentCategoryId");
                            field.setAccessible(true);
                            field.set(headerCategory, 0L);

                            CategoriaMovimento header = new CategoriaMovimento();
                            header.setZalvovioCategory(headerCategory);
                            header.setHeader(true);
                            header.setTabzero(true);
                            sottocategorie_inevidenza.add(header);
                            sottocategorie_inevidenza.addAll(cm.getSubCategorieList());
                        }
                    }
                }
            }

            // In flow 2, tab zero lists every group under its own header, so all choices can be
            // seen on one page.
            if (mFlusso == 2) {
                for (CategoriaMovimento cm : mCategorie) {
                    ZalvovioCategory headerCategory = PfmUtils.createEmptyCategory();
                    field = headerCategory.getClass().getDeclaredField("name");
                    field.setAccessible(true);
                    field.set(headerCategory, cm.getZalvovioCategory().getName());
                    field = headerCategory.getClass().getDeclaredField("parentCategoryId");
                    field.setAccessible(true);
                    field.set(headerCategory, 0L);

                    CategoriaMovimento header = new CategoriaMovimento();
                    header.setZalvovioCategory(headerCategory);
                    header.setHeader(true);
                    header.setTabzero(true);

                    if (cm.getSubCategorieList() == null || cm.getSubCategorieList().size() <= 0)
                        continue;

                    sottocategorie_inevidenza.add(header);
                    sottocategorie_inevidenza.addAll(cm.getSubCategorieList());
                }
            }

            categoria_inevidenza.setZalvovioCategory(category);
            categoria_inevidenza.setSubCategorieList(sottocategorie_inevidenza);
            // Tab zero goes first, which is why search and showTabs always address page 0.
            mCategorie.add(0, categoria_inevidenza);

            // Marks each selected id in every tab, including suggestion entries, which are
            // separate objects from the same category's entries in its own tab.
            for (Long id : mSelectedIds) {
                long k = id;
                for (CategoriaMovimento cm : mCategorie) {
                    for (CategoriaMovimento csm : cm.getSubCategorieList()) {
                        if (csm.getZalvovioCategory().getId() == k)
                            csm.setSelected(true);
                    }
                }
            }
        } catch (NoSuchFieldException nfe) {
            // Failures are only logged; mCategorie keeps whatever was added before the throw.
            AppLog.errorWithThrowable(TAG, "NoSuchFieldException", nfe);
        } catch (IllegalAccessException iae) {
            AppLog.errorWithThrowable(TAG, "IllegalAccessException", iae);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
        }

    }

    /**
     * Sets the toolbar title for the flow and attaches the pager adapter and tab strip over
     * mCategorie.
     */
    private void initView() {
        // flusso 3: assegna, 2: aggiungi (dividi spesa), altrimenti cambia
        if (mFlusso == 3)
            mActivity.setToolbarTitle(mStringToolbarAssegnaTitle);
        else if (mFlusso == 2)
            mActivity.setToolbarTitle(mStringToolbarAddTitle);
        else
            mActivity.setToolbarTitle(mStringToolbarCambiaTitle);

        mSearchFilterText.setListener(this);
        // The filter-count container is hidden in every flow.
        mContainerNumberFilter.setVisibility(View.GONE);
        mAdapter = new CategorieStatePagerAdapter(mActivity, getChildFragmentManager(), mCategorie);
        mVpCategoria.setAdapter(mAdapter);
        mTlCategoria.setViewPager(mVpCategoria);
    }


    /**
     * Clears the searched flag on every subcategory of every tab, so a previous search leaves no
     * marks.
     */
    private void resetSearched() {
        for (CategoriaMovimento cm : mCategorie) {
            for (CategoriaMovimento csm : cm.getSubCategorieList()) {
                csm.setSearched(false);
            }
        }
    }

    /**
     * The back arrow leaves search mode: it empties and unfocuses the box, restores the flow's
     * title, hides the keyboard and brings the tabs back.
     */
    private void setupSearchToolbar() {
        mActivity.getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchFilterText.setText("");
                mSearchFilterText.clearFocus();
                if (mFlusso == 3)
                    mActivity.setToolbarTitle(mStringToolbarAssegnaTitle);
                else if (mFlusso == 2)
                    mActivity.setToolbarTitle(mStringToolbarAddTitle);
                else
                    mActivity.setToolbarTitle(mStringToolbarCambiaTitle);

                AppUtils.hideKeyboard(mActivity, mSearchFilterText);
                showTabs(true);
            }
        }, R.string.acs_toolbar_back);
    }

    /**
     * Showing tabs returns to the saved page and reloads tab zero's full list; hiding them saves
     * the page, moves to page 0 and starts an empty search there.
     */
    private void showTabs(boolean tabs) {
        Fragment _fragment = (Fragment) mAdapter.instantiateItem(mVpCategoria, 0);
        if (tabs) {
            mTlCategoria.setVisibility(View.VISIBLE);
            mVpCategoria.setCurrentItem(mCurrentItem);
            if (_fragment instanceof CategorieFragment) {
                resetSearched();
                ((CategorieFragment) _fragment).getAdapter().updateCategorie(mCategorie.get(0).getSubCategorieList());
            }
        } else {
            mTlCategoria.setVisibility(View.GONE);
            // Saved before moving to page 0 so that showTabs(true) can return to it.
            mCurrentItem = mVpCategoria.getCurrentItem();
            mVpCategoria.setCurrentItem(0);
            if (_fragment instanceof CategorieFragment)
                ((CategorieFragment) _fragment).notifyNewSearch("");
        }
    }

    /**
     * Returns the live list, so callers see and change the same objects the pager shows.
     */
    public List<CategoriaMovimento> getCategorie() {
        return mCategorie;
    }

    /**
     * Marks every entry with the chosen category's id, because one category can appear as separate
     * objects in tab zero and in its own tab, then hides the keyboard and passes the choice to the
     * host.
     */
    public void selectCategoria(CategoriaMovimento cm) {
        for (CategoriaMovimento cm_list : mCategorie) {
            for (CategoriaMovimento csm : cm_list.getSubCategorieList()) {
                if (csm.getZalvovioCategory().getId() == cm.getZalvovioCategory().getId())
                    csm.setSelected(true);
            }
        }
        AppUtils.hideKeyboard(mActivity, mSearchFilterText);
        if (mListener != null) {
            mListener.showCategory(cm);
        }
    }


    /**
     * Only flows 1 and 2 send page-view tracking; flow 3 and any other value send nothing.
     */
    private void trackScreen() {
        switch (mFlusso) {
            // cambia categoria
            case 1:
                sybevel.posteapp.melvetor.utils.AdobeTracker.getInstance().track(AppPages.pfmCategoryChange);
                AnalyticsTracker.track("PFM/dettaglio_movimento/cambia_categoria.app", "dettaglio movimento-cambia categoria",
                        AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "PFM"));
                break;
            // assegna categoria
            case 3:
                break;
            // dividi spesa
            case 2:
                sybevel.posteapp.melvetor.utils.AdobeTracker.getInstance().track(AppPages.pfmSplitAddCategory);
                AnalyticsTracker.track("PFM/dividi_spesa/aggiungi_categoria.app", "dividi spesa-aggiungi categoria",
                        AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "PFM"));
                break;
            default:
                break;
        }
    }

}

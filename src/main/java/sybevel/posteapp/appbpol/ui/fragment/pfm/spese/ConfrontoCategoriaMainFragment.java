/*
 * Hosts a swipeable pager with one comparison page per expense category whose average for the
 * selected month is non-zero, passing the category ids and month to a pager adapter. When a scroll
 * comes to rest on a page, that page is fetched from the adapter and told through
 * PageUpdateListener that it is showing. The bottom container appears only when there is more than
 * one page to swipe between.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.spese;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvovio.sdk.models.categories.enums.CategoryType;

import java.util.ArrayList;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmConfrontaCategorieActivity;
import sybevel.posteapp.appbpol.ui.adapter.pfm.ConfrontoCategoriaPagerAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class ConfrontoCategoriaMainFragment extends BaseFragment {

    private static final String TAG = ConfrontoCategoriaMainFragment.class.getSimpleName();

    private PfmConfrontaCategorieActivity activity;

    @BindView(R.id.vp_categorie)
    ViewPager mViewPager;

    @BindView(R.id.container_bottom)
    ConstraintLayout container_bottom;

    /**
     * Index of the last selected page, updated by the page change listener.
     */
    public int currentPage = 0;

    private ConfrontoCategoriaPagerAdapter pagerAdapter;

    /**
     * The page most recently notified when a scroll settled.
     */
    PageUpdateListener listener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_confronta_cat_main;
    }

    @Override
    public void onAttach(Context context) {
        AppLog.verbose(TAG, "onAttach");
        super.onAttach(context);
        if (context instanceof PfmConfrontaCategorieActivity) {
            activity = (PfmConfrontaCategorieActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Keeps up to two pages on each side of the current one alive, so nearby detail pages are
        // not torn down while the user swipes between them.
        mViewPager.setOffscreenPageLimit(2);

        // Only expense categories with a non-zero value for the month get a page
        ArrayList<Long> ids = new ArrayList<>();
        // The month arrives as a serialized DateTime.Property under "mese" and is handed unchanged
        // to the adapter.
        DateTime.Property selectedMonth = (DateTime.Property) getArguments().getSerializable("mese");
        // The category list is fetched from the singleton each time the loop uses it, and the
        // pages keep the order of that list.
        for (int i = 0; i < PfmDataManager.getInstance().getCategoryIds(CategoryType.EXPENSES).size(); i++)
            if (PfmDataManager.getInstance().getCategoryAverage(PfmDataManager.getInstance().getCategoryIds(CategoryType.EXPENSES).get(i),selectedMonth)!=0)
               ids.add(PfmDataManager.getInstance().getCategoryIds(CategoryType.EXPENSES).get(i));

        // With a single page there is nothing to swipe, so the bottom container is removed from
        // the layout.
        container_bottom.setVisibility(ids.size() > 1 ? View.VISIBLE : View.GONE);

        // The child fragment manager ties the detail pages to this fragment's lifecycle.
        pagerAdapter = new ConfrontoCategoriaPagerAdapter(getChildFragmentManager(), ids, selectedMonth);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPager.setCurrentItem(0);
        refreshAdapter();


        activity.setupToolbar(getString(R.string.pfm_confronto_spese));

    }

    /**
     * The null guard lets callers invoke it before onViewCreated has created the adapter.
     */
    public void refreshAdapter() {
        if (pagerAdapter != null)
            pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public boolean handleArguments(Bundle args) {
        return false;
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

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A zero offset means the pager rests exactly on position, so updatePage runs whenever
            // a scroll callback reports that state, not only once per page.
            if (positionOffset == 0) {

                if (pagerAdapter != null) {
                    // Every page the adapter returns must implement PageUpdateListener, or this
                    // cast throws ClassCastException.
                    listener = (PageUpdateListener) pagerAdapter.getItem(position);
                    listener.updatePage(ConfrontoCategoriaMainFragment.this.getActivity(), position);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Implemented by the pages; updatePage receives the host activity and the index of the page
     * now showing.
     */
    public interface PageUpdateListener {

        void updatePage(Context context, int page);

    }
}

/*
 * Hosts a ViewPager of budget-editing pages from BudgetModificaPagerAdapter and tells each page to
 * set itself up once scrolling comes to rest on it. The view binding in onCreateView fills
 * mViewPager, and only then does onViewCreated attach the adapter and the scroll listener.
 * onAttach keeps the hosting BudgetActivity so that onResume can install a back toolbar with the
 * budget title. The binding is released in onDestroyView.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.budget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.BudgetActivity;
import sybevel.posteapp.appbpol.ui.adapter.BudgetModificaPagerAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class Budget_ModificaMainFragment extends BaseFragment {

    private static final String TAG = Budget_ModificaMainFragment.class.getSimpleName();

    /**
     * Filled by the view binding in onCreateView and set back to null by unbind in onDestroyView,
     * so it can only be used between those two callbacks.
     */
    @BindView(R.id.intro_pager) ViewPager mViewPager;

    private Unbinder unbinder;

    BudgetModificaPagerAdapter pagerAdapter;

    /**
     * Updated from onPageSelected with the index of the page the user settled on.
     */
    private int currentPosition = 0;

    /**
     * Set only when the attaching context is a BudgetActivity. onResume dereferences it, so this
     * fragment expects to be hosted by that activity.
     */
    private BudgetActivity budgetActivity;

    /**
     * The page that the scroll listener most recently told to set itself up.
     */
    PageSetup currentPage;

    /**
     * Contract that every page item from the adapter must meet. The scroll listener casts each
     * item to it before calling setupPage.
     */
    public interface PageSetup {

        /**
         * Receives the hosting activity and the page's index when the pager rests on that page.
         */
        void setupPage(Context context, int pageNumber);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // A zero offset means the page at position fills the screen. Setup therefore runs only
            // when scrolling settles and not on each frame of a swipe.
            if (positionOffset != 0.0) return;

            if (pagerAdapter != null) {
                // Throws ClassCastException if the adapter returns a fragment that does not
                // implement PageSetup.
                currentPage = (PageSetup) pagerAdapter.getItem(position);
                currentPage.setupPage(getActivity(), position);
            }
        }

        @Override public void onPageSelected(int position) {
            currentPosition = position;
        }

        @Override public void onPageScrollStateChanged(int state) {

        }
    };


    // --------------------------------------------------------------------
    // LIFECYCLE ----------------------------------------------------------
    // --------------------------------------------------------------------

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BudgetActivity) budgetActivity = (BudgetActivity) context;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is inherited from BaseFragment and is bound after the super call. The Unbinder
        // is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // The pages are child fragments, so they are managed by this fragment's child
        // FragmentManager rather than the activity's.
        pagerAdapter = new BudgetModificaPagerAdapter(getActivity(), getChildFragmentManager(), 1);

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);

        // Records the in-progress budget screen with both trackers each time the view is created.
        AdobeTracker.getInstance().track(AppPages.pfmBudgetInProgress);

        AnalyticsTracker.track(
                "PFM/budget_in_corso.app",
                "budget in corso",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "13.5.7"),
                new StringPair("WT.cg_n", "PFM")
        );
    }

    @Override public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
        // Runs on every resume so the toolbar is set again when the user returns from another
        // screen.
        budgetActivity.setupBackToolbar(getString(R.string.pfm_titolo_budget));
    }

    @Override public void onDestroyView() {
        AppLog.verbose(TAG, "onDestroyView");
        super.onDestroyView();
        // The null check and reset make a repeated call harmless, since unbind throws once its
        // bindings are cleared.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


    // --------------------------------------------------------------------
    // REQUIRED METHODS ---------------------------------------------------
    // --------------------------------------------------------------------

    @Override protected int getLayoutResId() {
        return R.layout.fragment_pfm_budget_modifica_main;
    }

    @Override public boolean handleArguments(Bundle arguments) {
        return false;
    }

}

/*
 * Hosts three pager tabs for the expense, income and difference flow types inside an
 * AndamentoActivity. Each tab gets an AndamentoActions.AndamentoCallback carrying its flow type,
 * and the AndamentoActions adapter turns that list into child fragments. When the pager settles on
 * a page, that page fragment is asked to refresh through PageRefreshListener, so every page
 * fragment must implement that interface. The opening tab depends on whether the activity's
 * selected month is the current month.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.andamento;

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

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.AndamentoActivity;
import sybevel.posteapp.appbpol.ui.adapter.AndamentoActions;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.NonSwipeableViewPager;

public class AndamentoMainFragment extends BaseFragment {

    private static final String logTag = AndamentoMainFragment.class.getSimpleName();

    /**
     * Last selected page index, updated on each selection; 0 to 2 for the three tabs.
     */
    public int currentPosition = 0;
    /**
     * Holds the page fragment refreshed most recently.
     */
    PageRefreshListener pageListener;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // An offset of 0 means the page at position is fully in view, so refresh runs when
            // scrolling stops and not at every scroll frame. The cast throws ClassCastException if
            // a page fragment does not implement PageRefreshListener.
            if (offset == 0) {
                pageListener = (PageRefreshListener) adapter.getItem(position);
                pageListener.refresh(getActivity(), position);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private AndamentoActivity activity;
    @BindView(R.id.pager)
    NonSwipeableViewPager mViewPager;
    @BindView(R.id.sliding_tabs)
    SmartTabLayout mTabLayout;
    private AndamentoActions adapter;
    private ArrayList<AndamentoActions.AndamentoCallback> tabs;
    private Unbinder unbinder;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_andamento_main;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        AppLog.verbose(logTag, "onAttach");
        super.onAttach(context);
        if (context instanceof AndamentoActivity)
            this.activity = (AndamentoActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds into rootView, so it must be set before this point; the unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // With three pages, a limit of 2 keeps every tab's fragment alive while any tab is shown.
        mViewPager.setOffscreenPageLimit(2);

        AndamentoActions.AndamentoCallback uscite = new AndamentoActions.AndamentoCallback(PfmUtils.FlowType.USCITE);
        AndamentoActions.AndamentoCallback entrate = new AndamentoActions.AndamentoCallback(PfmUtils.FlowType.ENTRATE);
        AndamentoActions.AndamentoCallback differenza = new AndamentoActions.AndamentoCallback(PfmUtils.FlowType.DIFFERENZA);

        // List order fixes the pager positions: 0 expenses, 1 income, 2 difference; the initial
        // page choice below relies on it.
        tabs = new ArrayList<>();
        tabs.add(uscite);
        tabs.add(entrate);
        tabs.add(differenza);

        adapter = new AndamentoActions(activity, getChildFragmentManager(), tabs);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mTabLayout.setViewPager(mViewPager);
        // Only the month of the year is compared: a selected month of 5 while now is month 5 opens
        // tab 0, and a selected month of 3 opens tab 2, the difference tab.
        mViewPager.setCurrentItem(activity.getSelectedMonth().get() == DateTime.now().monthOfYear().get() ? 0 : 2);
    }

    @Override
    public void onResume() {
        AppLog.verbose(logTag, "onResume");
        super.onResume();
        // Rebuilt on every resume so the toolbar matches this screen after returning from another
        // one.
        activity.setupToolbar();
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(logTag, "onDestroyView");
        super.onDestroyView();
        // Clears the bound views; they must not be used after the view is destroyed.
        unbinder.unbind();
    }

    /**
     * Page fragments implement this to reload their content when they become the settled page;
     * position is the pager index.
     */
    public interface PageRefreshListener {
        void refresh(Context context, int position);
    }
}

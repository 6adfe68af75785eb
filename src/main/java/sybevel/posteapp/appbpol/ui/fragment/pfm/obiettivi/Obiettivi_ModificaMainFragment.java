/*
 * Pages through ObiettiviActivity's challenge list with a ViewPager backed by
 * ObiettiviPagerAdapter, and links it to a TabLayout used as a page indicator. The pager opens at
 * the "position" argument. setupPager runs once the views are bound, and the host's title is
 * refreshed on each resume. The host must be an ObiettiviActivity, because activity is
 * dereferenced without a null check.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.obiettivi;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.ObiettiviActivity;
import sybevel.posteapp.appbpol.ui.adapter.ObiettiviPagerAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class Obiettivi_ModificaMainFragment extends BaseFragment {
    private static final String logTag = "Obiettivi_ModificaMainFragment";

    private int pageIndex = 0;
    /**
     * Read from the "position" argument in setupPager; getArguments() must be non-null.
     */
    private int startPosition = 0;

    public Obiettivi_ModificaMainFragment() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_soglie_modifica_main;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @BindView(R.id.intro_pager)
    ViewPager mViewPager;
    @BindView(R.id.view_pager_indicator)
    TabLayout mIndicator;

    ObiettiviPagerAdapter pagerAdapter;

    private ObiettiviActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ObiettiviActivity)
            activity = (ObiettiviActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // Runs after super.onViewCreated so that the ButterKnife-bound pager and indicator exist.
        setupPager(activity.getChallenges());
    }

    private void setupPager(ArrayList<Object> response) {
        startPosition = getArguments().getInt("position");

        // Uses the child fragment manager, so the page fragments belong to this fragment.
        pagerAdapter = new ObiettiviPagerAdapter(activity, getChildFragmentManager(), response);
        mViewPager.setAdapter(pagerAdapter);
        // Builds the indicator tabs from the adapter's pages.
        mIndicator.setupWithViewPager(mViewPager);
        // The indicator is shown for any size other than 1: one entry hides it, three entries show
        // it, and an empty list also shows it.
        mIndicator.setVisibility(response.size() == 1 ? View.GONE : View.VISIBLE);
        // Must follow setAdapter. ViewPager clamps the index to the page range, so a position of 5
        // with three pages opens the last page.
        mViewPager.setCurrentItem(startPosition);
    }

    @Override
    public void onResume() {
        AppLog.verbose(logTag, "onResume");
        super.onResume();

        // Runs on every resume, so the title is also refreshed when the user returns from another
        // screen.
        activity.updateTitleWithMonth();
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(logTag, "onDestroyView");
        super.onDestroyView();
    }
}

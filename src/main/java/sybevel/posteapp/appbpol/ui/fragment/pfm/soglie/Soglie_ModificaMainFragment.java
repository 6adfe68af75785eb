/*
 * Hosts a ViewPager with one page per challenge from SoglieActivity, opening at the "position"
 * argument. A tab indicator is added and hidden when there is exactly one challenge. When a scroll
 * settles on a page, that page's fragment is told through TabSelectionListener. On resume the host
 * toolbar is set to a close or a create variant depending on "soglia_unica". The activity must be
 * set in onAttach before onViewCreated builds the pages.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.soglie;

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
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioChallenge;
import sybevel.posteapp.appbpol.ui.activity.pfm.SoglieActivity;
import sybevel.posteapp.appbpol.ui.adapter.ModificaSoglieePagerAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class Soglie_ModificaMainFragment extends BaseFragment {

	private static final String TAG = Soglie_ModificaMainFragment.class.getSimpleName();

	private int currentPage = 0;
	private int initialPosition = 0;

	@BindView(R.id.intro_pager)
	ViewPager mViewPager;
	@BindView(R.id.view_pager_indicator)
	TabLayout mIndicator;
	/**
	 * Holds the last page notified; the cast in onPageScrolled requires every adapter item to
	 * implement TabSelectionListener, as Soglie_ModificaDetailFragment does.
	 */
	TabSelectionListener listener;
	ModificaSoglieePagerAdapter adapter;

	private SoglieActivity activity;

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Notify the page once scrolling has settled on it
			if ((positionOffset == 0) && (adapter != null)) {
				// positionOffset is exactly 0 whenever a page is fully shown, so the same page can
				// be notified more than once and implementations must allow repeats.
				listener = (TabSelectionListener) adapter.getItem(position);
				listener.onTabSelected(getActivity(), position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int position) {
			currentPage = position;
		}
	};

	@Nullable
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_pfm_soglie_modifica_main;
	}

	@Override
	public boolean handleArguments(Bundle arguments) {
		return false;
	}

	/**
	 * Implemented by each page; context is the host activity and position is the page index.
	 */
	public interface TabSelectionListener {
		void onTabSelected(Context context,int position);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		AppLog.verbose(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if(context instanceof SoglieActivity){
			activity=(SoglieActivity)context;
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
		// Needs activity from onAttach; a host that is not a SoglieActivity leaves it null and
		// fails here.
		setupPages(activity.getChallenges());
	}

	private void setupPages(ArrayList<MyZalvovioChallenge> challenges){
		// getArguments() must be non-null; a missing "position" reads as 0. Example: position 2
		// with three challenges opens the third page with the dots visible.
		initialPosition = getArguments().getInt("position");
		adapter = new ModificaSoglieePagerAdapter(activity,getChildFragmentManager(),challenges);
		mViewPager.setAdapter(adapter);
		mViewPager.addOnPageChangeListener(pageChangeListener);
		mIndicator.setupWithViewPager(mViewPager);
		// Exactly one challenge hides the dots; zero or several keeps them visible.
		mIndicator.setVisibility(challenges.size()==1?View.GONE:View.VISIBLE);
		mViewPager.setCurrentItem(initialPosition);
	}

	@Override
	public void onResume() {
		AppLog.verbose(TAG, "onResume");
		super.onResume();
		// A missing "soglia_unica" reads as false, which gives the create toolbar.
		if(getArguments().getBoolean("soglia_unica")){
			activity.setupCloseToolbar(getString(R.string.pfm_soglia));
		}else {
			activity.setupCreateToolbar(getString(R.string.pfm_le_tue_soglie));
		}
	}
}

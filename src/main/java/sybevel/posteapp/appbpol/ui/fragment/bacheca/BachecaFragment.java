/*
 * Hosts the message board as a tab strip over a pager whose pages come from HomePagerAdapter. Once
 * the view exists, the pager keeps up to two offscreen pages, gets the adapter and a page
 * listener, and is linked to the SmartTabLayout. The toolbar is restyled on every resume. On each
 * page change the listener records the position and sends one screen-view event to both trackers.
 */
package sybevel.posteapp.appbpol.ui.fragment.bacheca;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.adapter.HomePagerAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.NonSwipeableViewPager;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class BachecaFragment extends BaseFragment {

	private static final String TAG = "BachecaFragment";

	@BindView(R.id.pager)
	NonSwipeableViewPager mViewPager;

	@BindView(R.id.stl_tabs)
	SmartTabLayout mTabLayout;

	private Unbinder mUnbinder;

	/**
	 * Starts at 0 and changes only in onPageSelected.
	 */
	public int currentPage = 0;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_bacheca;
	}

	@Override
	public boolean handleArguments(Bundle arguments) {
		return false;
	}

	@Override
	public void onAttach(Context context) {
		AppLog.verbose(TAG, "onAttach");
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.verbose(TAG, "onCreateView");
		super.onCreateView(inflater, container, savedInstanceState);
		// The Unbinder is kept so onDestroyView can release the bound views.
		mUnbinder = ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		AppLog.verbose(TAG, "onViewCreated");
		super.onViewCreated(view, savedInstanceState);

		// A limit of 2 keeps up to two pages on each side of the current one alive, so switching
		// tabs does not rebuild them.
		mViewPager.setOffscreenPageLimit(2);

		HomePagerAdapter adapter = new HomePagerAdapter(getContext(), getChildFragmentManager());

		mViewPager.setAdapter(adapter);

		mViewPager.addOnPageChangeListener(this.pageChangeListener);

		// The tab strip reads its tabs from the pager's adapter, so it is linked only after
		// setAdapter.
		mTabLayout.setViewPager(mViewPager);
	}

	@Override
	public void onResume() {
		AppLog.verbose(TAG, "onResume");
		super.onResume();
		updateToolbar();
	}

	@Override
	public void onDestroyView() {
		AppLog.verbose(TAG, "onDestroyView");
		// Nulling the Unbinder after use means a repeated onDestroyView skips unbind, which would
		// throw on a second call.
		if (mUnbinder != null) {
			mUnbinder.unbind();
			mUnbinder = null;
		}
		super.onDestroyView();
	}

	private void updateToolbar() {
		getToolbar().setTitleResWithColor(R.string.ui_label_menu_bacheca, ContextCompat.getColor(getContext(), R.color.primary));
		getToolbar().setTitleContentDescription(R.string.ui_label_menu_bacheca);
		getToolbar().setBackgroundColor(R.color.white);
		getToolbar().setToolbarVisible(true);
	}

	/**
	 * This is a field initializer, so the listener already exists when onViewCreated registers it.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			// Position 0 is tracked as the notification list, and every other position as the
			// message list.
			if(position == 0){
				AdobeTracker.getInstance().track(AppPages.inboxNotifications);
				AnalyticsTracker.track("Bacheca/lista_notifiche.app", "Bacheca-lista notifiche", AnalyticsTracker.EventType.SCREEN_VIEW,
						new StringPair("DCSext.appversion", "1.0"),
						new StringPair("WT.cg_n", "Bacheca")
				);

			} else {
				AdobeTracker.getInstance().track(AppPages.inboxMessages);
				AnalyticsTracker.track("Bacheca/lista_messaggi.app", "Bacheca-lista messaggi", AnalyticsTracker.EventType.SCREEN_VIEW,
						new StringPair("DCSext.appversion", "1.0"),
						new StringPair("WT.cg_n", "Bacheca")
				);

			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {}
	};
}

/*
 * Dialog that shows paged trend views for one category. It is opened with the selected month and a
 * category id in its arguments, and with a tag that becomes its title. bindViews runs from
 * onViewCreated: it wires the close button, builds an AndamentoPagerAdapter whose flow type
 * depends on whether the category is 12, and attaches a tab indicator. onResume resizes the dialog
 * window to nearly fill the screen each time the dialog resumes.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.spese;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.adapter.AndamentoActions;
import sybevel.posteapp.appbpol.ui.adapter.AndamentoPagerAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;

public class TutorialPfmDialogFragment extends AppCompatDialogFragment {
	private ViewPager pager;
	private View rootView;
	TextView titleView;
	private LinearLayout closeLayout;
	private static final String LOG_TAG = "b";
	static int defaultPage = 1;

	private AndamentoPagerAdapter pagerAdapter;
	private DateTime.Property selectedMonth;
	private ArrayList<DateTime.Property> months;
	public int selectedIndex = 0;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		AppLog.verbose(LOG_TAG, "onCreate");
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tutorial_pfm_dialog, container);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The fragment tag given to show() is used as the dialog title.
		bindViews(view, getTag());
	}

	private void bindViews(View view, String tag) {
		pager = view.findViewById(R.id.ass_pager);
		titleView = view.findViewById(R.id.tv_title);
		closeLayout = view.findViewById(R.id.ll_close);


		titleView.setText(tag);
		closeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageSelected(int position) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});

		// Keeps one page on each side of the current page alive.
		pager.setOffscreenPageLimit(1);

		loadMonths();

		selectedMonth = (DateTime.Property) getArguments().getSerializable("mese_selezionato");
		long categoryId = getArguments().getLong("id_categoria");

		// Category 12 uses the income flow type; every other category uses the expense flow type.
		AndamentoActions.AndamentoCallback actions = new AndamentoActions.AndamentoCallback(categoryId == 12 ? PfmUtils.FlowType.ENTRATE : PfmUtils.FlowType.USCITE);
		pagerAdapter = new AndamentoPagerAdapter(getChildFragmentManager(), selectedMonth, categoryId, actions);
		pager.setAdapter(pagerAdapter);

		TabLayout tabLayout = getView().findViewById(R.id.view_pager_indicator);
		tabLayout.setupWithViewPager(pager, true);

		// The page indicator is hidden for category 12 and shown for every other category.
		tabLayout.setVisibility(categoryId == 12 ? View.GONE : View.VISIBLE);
		pager.setCurrentItem(0);

		refreshPager();
	}

	private void loadMonths() {
		months = PfmDataManager.getInstance().getMonths();
	}

	/**
	 * Asks the pager adapter to rebuild its pages, and does nothing if the adapter is not yet
	 * created.
	 */
	public void refreshPager() {

		ArrayList<DateTime.Property> nerwMonths = months;

		if (null != pagerAdapter)
			this.pagerAdapter.notifyDataSetChanged();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sizes the window to the screen size minus 36 pixels in each direction, centred; a 1080 by
	 * 1920 screen gives 1044 by 1884. The size is read with getSize on API 13 and later, and with
	 * the older width and height getters before that.
	 */
	@Override
	public void onResume() {
		int width = 0;
		int height = 0;
		WindowManager windowManager = getActivity().getWindowManager();

		if (Build.VERSION.SDK_INT >= 13) {
			Point size = new Point();
			windowManager.getDefaultDisplay().getSize(size);
			width = size.x;
			height = size.y;
		} else {
			Display display = windowManager.getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
		}

		Window window = getDialog().getWindow();
		window.setLayout(width - 36, height - 36);
		window.setGravity(Gravity.CENTER);

		super.onResume();
	}

	@Override
	public void onDestroyView() {
		AppLog.verbose(LOG_TAG, "onDestroyView");
		super.onDestroyView();
	}
}

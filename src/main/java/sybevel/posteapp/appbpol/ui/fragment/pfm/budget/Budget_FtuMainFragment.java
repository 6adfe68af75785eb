/*
 * Runs the budget tutorial as a ViewPager fed by BudgetFtuPagerAdapter, with one button that
 * either advances a page or, on the last page, replaces the container with Budget_ImpostaFragment.
 * The page-change listener keeps currentPage in step with the pager for the button handler to
 * read. When a page settles, the listener also relabels the button and records a screen view. The
 * first page's view is recorded in onViewCreated, and the later ones from the listener.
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
import butterknife.OnClick;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.BudgetActivity;
import sybevel.posteapp.appbpol.ui.adapter.BudgetFtuPagerAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class Budget_FtuMainFragment extends BaseFragment {
  private static final String TAG = Budget_FtuMainFragment.class.getSimpleName();

  @BindView(R.id.intro_pager)
  ViewPager mViewPager;

  @BindView(R.id.access_bt)
  CustomDrawMeButton mBtAccess;

  private BudgetFtuPagerAdapter pagerAdapter;
  private BudgetActivity activity;
  /**
   * Index of the selected page, written only by onPageSelected and read by inizia; it starts at 0
   * to match the pager's first page.
   */
  private int currentPage = 0;

  @Override
  public void onAttach(Context context) {
    AppLog.verbose(TAG, "onAttach");
    super.onAttach(context);
    if (context instanceof BudgetActivity) {
      this.activity = (BudgetActivity) context;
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
    // The adapter is created here, after binding, so pagerAdapter is null until the view exists,
    // and the listener checks for that.
    pagerAdapter = new BudgetFtuPagerAdapter(getActivity(), getChildFragmentManager());
    mViewPager.setAdapter(pagerAdapter);
    mViewPager.addOnPageChangeListener(pageChangeListener);
    //adobe
    AdobeTracker.getInstance().track(AppPages.pfmBudgetTutorial1);
    AnalyticsTracker.track("PFM/tutorial_budget_1.app", "tutorial budget1",
        AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "PFM"));

  }

  @Override
  public void onResume() {
    AppLog.verbose(TAG, "onResume");
    super.onResume();
    // Restores the activity toolbar's cancel mode and title on every resume, including when
    // returning to this fragment.
    activity.setupCancelToolbar(getString(R.string.pfm_imposta_budget));
  }

  @Override
  public boolean handleArguments(Bundle arguments) {
    return false;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_pfm_budget_ftu_main;
  }

  @OnClick(R.id.access_bt)
  public void inizia() {
    // With an adapter count of 3, taps on pages 0 and 1 move to the next page, and a tap on page 2
    // opens Budget_ImpostaFragment in R.id.container.
    if (currentPage == pagerAdapter.getCount() - 1) {
      //va all'imposta
      Budget_ImpostaFragment fragment = new Budget_ImpostaFragment();
      FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, Budget_ImpostaFragment.class.getName(), fragment, false);

    } else {
      mViewPager.setCurrentItem(currentPage + 1);
    }
  }

  //region: Tracking
  private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // A zero offset means the page has come to rest at position; only then is the button set to
      // the start label on the last page and to the continue label elsewhere.
      if (positionOffset == 0 && pagerAdapter != null) {
        mBtAccess.setText(getString(position == pagerAdapter.getCount() - 1 ? R.string.inizia : R.string.continua));

        if (position != 0) {
          //adobe
          AdobeTracker.getInstance().track(position == 1 ? AppPages.pfmBudgetTutorial2 : AppPages.pfmBudgetTutorial3);
          AnalyticsTracker.track(position == 1 ? "PFM/tutorial_budget_2.app" : "PFM/tutorial_budget_3.app", position == 1 ? "tutorial budget2" : "tutorial budget3",
              AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "PFM"));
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
}

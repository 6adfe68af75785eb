/*
 * Shows one pager page per month held by PfmDataManager, with tabs, opening on the selected month,
 * and exports that month's segments as a CSV from a toolbar action. setupPager builds the adapter
 * and registers the page listener, and it runs again whenever a child activity returns a changed
 * selection. The listener asks each settled page to load and reports each selection to the host
 * and to tracking. The host must be a PfmUsciteActivity, since the listener, the toolbar setup and
 * the export all go through it. Export first checks write-storage permission, and it resumes in
 * onRequestPermissionsResult when that permission has to be requested.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.spese;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime.Property;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmUsciteActivity;
import sybevel.posteapp.appbpol.ui.adapter.pfm.PfmMonthPagerAdapter;
import sybevel.posteapp.appbpol.ui.fragment.pfm.FiltriBottomSheetDialogFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.NonSwipeableViewPager;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class UsciteMainFragment extends BaseFragment {
  private static final String TAG = "UsciteMainFragment";

  @BindView(R.id.pager) NonSwipeableViewPager mViewPager;
  @BindView(R.id.tabLayout) SmartTabLayout mTabLayout;
  /**
   * Holds the last page asked to load; every adapter item must implement PageLoader, or the cast
   * in onPageScrolled throws.
   */
  PageLoader pageLoader;
  private PfmUsciteActivity activity;
  private ArrayList<Property> months;
  private PfmMonthPagerAdapter adapter;
  /**
   * Month the pager opens on; it is read from the arguments once, then replaced by the manager's
   * selected month after a child returns result code 1.
   */
  private Property selectedMonth;

  private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // An offset of zero means the scroll has settled on position, so the page there is asked to
      // load; this can happen on any settle, so load can run more than once for the same page.
      if (positionOffset == 0 && adapter != null) {
        pageLoader = (PageLoader) adapter.getItem(position);
        pageLoader.load(getActivity(), position);
      }
    }

    @Override
    public void onPageSelected(int position) {
      // The host keeps this index, and exportPdf reads it back to pick the month to export.
      activity.setSelectedIndex(position);
      AdobeTracker.getInstance().track(AppPages.pfmCategoryChart);
      // The month sent to tracking is the month at position.
      AnalyticsTracker.track("PFM/grafico_categorie_uscite.app", "grafico categorie di uscite", AnalyticsTracker.EventType.SCREEN_VIEW,
          new StringPair("DCSext.appversion", "13.5.7"),
          new StringPair("DCSext.App_BP_PFM_mese", months.get(position).getAsText(Locale.ITALIAN)),
          new StringPair("WT.cg_n", "PFM"));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
  };

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_pfm_uscite_main;
  }

  @Override
  public boolean handleArguments(Bundle savedInstanceState) {
    return false;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    AppLog.verbose(TAG, "onCreate");
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onAttach(Context context) {
    AppLog.verbose(TAG, "onAttach");
    super.onAttach(context);
    if (context instanceof PfmUsciteActivity) {
      activity = (PfmUsciteActivity) context;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    AppLog.verbose(TAG, "onCreateView");
    super.onCreateView(inflater, container, savedInstanceState);
    ButterKnife.bind(this, rootView);
    // The argument is read only while no month is set, so a month chosen through onActivityResult
    // survives recreating this fragment's view; the arguments must hold a Property under this key.
    if (selectedMonth == null) {
      selectedMonth = (Property) getArguments().getSerializable("mese_selezionato");
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    AppLog.verbose(TAG, "onViewCreated");
    super.onViewCreated(view, savedInstanceState);
    setupPager();
  }

  public void setupPager() {
    months = PfmDataManager.getInstance().getMonths();
    int positionToSetActive;
    // The pager defaults to the last month, and because the loop has no break, the last matching
    // month wins. Example: with 12 months and no match, the pager opens at index 11.
    positionToSetActive = months.size() - 1;
    for (int i = 0; i < months.size(); i++) {

      if (PfmUtils.isSameMonthAndYear(months.get(i), selectedMonth)) {
        positionToSetActive = i;
      }
    }
    mViewPager.setOffscreenPageLimit(1);
    adapter = new PfmMonthPagerAdapter(getChildFragmentManager(), PfmDataManager.getInstance().getMonths());
    mViewPager.setAdapter(adapter);
    // Removing before adding keeps exactly one copy of the listener, even though setupPager runs
    // again after each returning child activity.
    mViewPager.removeOnPageChangeListener(pageChangeListener);
    mViewPager.addOnPageChangeListener(pageChangeListener);
    mTabLayout.setViewPager(mViewPager);
    mViewPager.setCurrentItem(positionToSetActive);
    mTabLayout.setDistributeEvenly(false);
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both request codes share the result-code-1 path that rereads the selected month; RESULT_OK
    // on 3335 also rebuilds the pager and flags the host's result as pending.
    if (requestCode == 3335 && resultCode == Activity.RESULT_OK) {
      setupPager();
      activity.setResultPending(true);
    }
    if (requestCode == 3335 && resultCode == 1) {
      selectedMonth = PfmDataManager.getInstance().getSelectedMonth();
      setupPager();
    }

    // RESULT_OK on request 24 forwards the returned extras as the host's own OK result and closes
    // the host; a missing intent or missing extras only logs an error and leaves the host open.
    if (requestCode == 24 && resultCode == Activity.RESULT_OK) {
      Intent i = new Intent();
      if (data == null) {
        AppLog.error(TAG, "data is NULL!!!");
        return;
      }

      if (data.getExtras() == null) {
        AppLog.error(TAG, "extras NULL!!!");
        return;
      }

      i.putExtras(data.getExtras());
      activity.setResult(Activity.RESULT_OK, i);
      activity.finish();
    }
    if (requestCode == 24 && resultCode == 1) {
      selectedMonth = PfmDataManager.getInstance().getSelectedMonth();
      setupPager();
    }
  }

  @Override
  public void onResume() {
    AppLog.verbose(TAG, "onResume");
    super.onResume();
    activity.setupToolbarWithListener(getString(R.string.pfm_le_tue_uscite),
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            FiltriBottomSheetDialogFragment bottomSheetDialogFragment = new FiltriBottomSheetDialogFragment();
            bottomSheetDialogFragment.setListener(new FiltriBottomSheetDialogFragment.OnEsportaListener() {
              @Override
              public void onConfirm() {
                // Exports right away when write access is already granted; otherwise it asks for
                // access with request code 14, and the export then continues in
                // onRequestPermissionsResult.
                int writeCheck = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (writeCheck == PackageManager.PERMISSION_GRANTED) {
                  exportPdf();
                } else {
                  requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                      14);
                }
                // The sheet is dismissed in both branches, without waiting for the permission
                // answer.
                bottomSheetDialogFragment.dismiss();
              }
            });

            bottomSheetDialogFragment.setArguments(new Bundle());
            bottomSheetDialogFragment.show(getFragmentManager(),
                "MoreBottomSheetDialogFragment");
          }
        });
  }

  /**
   * Writes a CSV of the segment table for the month at the host's selected index.
   */
  private void exportPdf() {
    try {
      // A null entry falls back to selectedMonth. Only an IOException is caught, and on that
      // failure the stack trace is just printed.
      Property mese = PfmDataManager.getInstance().getMonths().get(activity.getSelectedIndex());
      if (mese == null) {
        mese = selectedMonth;
      }

      // Example: a month whose Italian text is marzo gives a title of Uscite_marzo_ followed by
      // that month's year.
      String title = "Uscite_" + mese.getAsText(Locale.ITALIAN) + "_" + mese.getDateTime().year().getAsText();
      AppUiUtils.exportCsv(activity, title,
          PfmUtils.buildSegmentTable(activity, activity.getSegments(mese)));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    switch (requestCode) {
      case 14: {
        // An empty grantResults array, as when the request is interrupted, skips the export.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          exportPdf();
        }
      }
    }
  }

  @Override
  public void onDestroyView() {
    AppLog.verbose(TAG, "onDestroyView");
    super.onDestroyView();
  }

  /**
   * Implemented by the pager's pages; load receives the fragment's activity and the index of the
   * page the scroll settled on.
   */
  public interface PageLoader {

    void load(Context context, int pageIndex);
  }
}

/*
 * Shows spending for the selected month under a row of month tabs, or a spinner, or an empty
 * state, based on the PfmDataManager singleton and the PFM-unavailable preference. onResume calls
 * refresh, which may wait on the manager's ready listener, start a load, or call updateContent
 * directly. updateContent fills months, builds the tabs and calls showMonth, which puts a
 * SpeseMeseFragment for one month into R.id.frame. The tab listener, setupTabs, showMonth and
 * getMonths all read months, so they rely on updateContent having passed through its
 * access-level-3 branch first.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.TutorialHelper;
import sybevel.posteapp.appbpol.ui.view.FeedTabLayout;
import sybevel.posteapp.appbpol.ui.view.pfm.PfmSpeseEmptyCustomView;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.DateUtils;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

/**
 * Spending by month. It shows one tab per month from PfmDataManager and the selected month's detail in
 * R.id.frame, or an empty-state view. The selected month and the update flags live in PfmDataManager,
 * so they outlast this fragment.
 */
public class LeTueSpeseFragment extends BaseFragment {
    private static final String TAG = "LeTueSpeseFragment";
    /**
     * Tab index i stays aligned with months.get(i), and the last entry is the one labelled as the
     * current month. The field is null until updateContent reaches the access-level-3 branch.
     */
    private ArrayList<DateTime.Property> months;
    @BindView(R.id.empty)
    PfmSpeseEmptyCustomView mEmpty;
    @BindView(R.id.empty_container)
    NestedScrollView mEmptyContainer;
    @BindView(2131297852)
    FeedTabLayout mTabLayout;
    @BindView(R.id.frame)
    FrameLayout mframe;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    public int currentPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        super.onCreateView(inflater, group, bundle);
        AppLog.debug(TAG, "onCreateView");
        // Binds the annotated fields into the rootView used after the base call. Until this has
        // run, mEmpty is null and refresh returns at once.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void showProgress(boolean show) {
        progressBar1.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        AppLog.debug(TAG, "onViewCreated");
        super.onViewCreated(view, bundle);
        // The spinner shown here is itself a trigger: refresh rebuilds already-loaded data while
        // progressBar1 is visible, so a freshly created view gets its content even when neither
        // update flag is set.
        if (!AppPreferences.getInstance(getActivity()).isPfmUnavailable()) {
            showProgress(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        AppLog.debug(TAG, "onResume");
        super.onResume();
        refresh();
    }

    /**
     * Picks what to show from PfmDataManager state. When data is already loaded, it rebuilds only if
     * isToUpdate or isBackFromTutorial is set, or the spinner is still showing on a fresh view.
     */
    public void refresh() {
        // Guards against calls that arrive before binding, such as a ready callback that fires
        // after the view is gone.
        if (mEmpty == null) {
            return;
        }
        // While the access level reads 70, the spinner stays up and refresh runs again from
        // onReady. Each such pass registers one more listener.
        if (PfmDataManager.getInstance().getAccessLevel() == 70) {
            // try again once the manager reports it is ready
            showProgress(true);
            PfmDataManager.getInstance().addReadyListener(new PfmDataManager.ReadyListener() {
                @Override
                public void onReady() {
                    refresh();
                }
            });
        } else if (!AppPreferences.getInstance(getActivity()).isPfmUnavailable()) {
            mEmpty.setVisibility(View.GONE);
            if (PfmDataManager.getInstance().isLoaded()) {
                // Suppose isBackFromTutorial is true and isToUpdate is false after a tutorial: the
                // content is rebuilt once and both flags are then cleared. Clearing them after
                // updateContent keeps later resumes from rebuilding again.
                if (PfmDataManager.getInstance().isToUpdate() || PfmDataManager.getInstance().isBackFromTutorial()
                        || progressBar1.getVisibility() == View.VISIBLE) {
                    showProgress(true);
                    AppLog.debug(TAG, "OnRefresh -> "
                            + (PfmDataManager.getInstance().isToUpdate() ? "isToUpdate" : "backfromtutorial"));
                    updateContent();
                    PfmDataManager.getInstance().setToUpdate(false);
                    PfmDataManager.getInstance().setBackFromTutorial(false);
                }
            } else {
                showProgress(true);
                // If the load succeeds, the content is rebuilt only when isToUpdate is set. If it
                // fails, updateContent still runs, which hides the spinner and picks an empty or
                // hidden state from the access level.
                PfmDataManager.getInstance().load(getActivity(), new PfmDataManager.BooleanCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            if (PfmDataManager.getInstance().isToUpdate()) {
                                AppLog.debug(TAG, "OnRefresh -> "
                                        + (PfmDataManager.getInstance().isToUpdate() ? "isToUpdate" : "backfromtutorial"));
                                updateContent();
                                PfmDataManager.getInstance().setToUpdate(false);
                            }
                        } else {
                            updateContent();
                        }
                    }
                });
            }
        } else if (PfmDataManager.getInstance().getAccessLevel() == 0) {
            updateContent();
        } else {
            // Any other level while PFM is unavailable leaves nothing visible except the tab bar,
            // which this method does not touch.
            mframe.setVisibility(View.GONE);
            mEmptyContainer.setVisibility(View.GONE);
            showProgress(false);
        }
    }

    /**
     * Builds the visible state from the current access level. Level 3 gets the month tabs and a
     * detail fragment; any other level gets the empty view with a tutorial footer.
     */
    private void updateContent() {
        showProgress(false);
        if (AppPreferences.getInstance(getActivity()).isPfmUnavailable() && PfmDataManager.getInstance().getAccessLevel() != 0) {
            mframe.setVisibility(View.GONE);
            mEmpty.setVisibility(View.GONE);
        } else {
            // Resets the empty view type first, so a level other than 0 or 1 ends up with type 0.
            mEmpty.setViewType(0);
            if (PfmDataManager.getInstance().getAccessLevel() == 3) {
                mEmptyContainer.setVisibility(View.GONE);
                this.months = PfmDataManager.getInstance().getMonths();
                // The click listener updates the accessibility descriptions and stores the chosen
                // month in the manager, which outlasts this fragment, before the month is shown.
                mTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
                    @Override
                    public void onTabClicked(int position) {
                        if (position == months.size() - 1) {
                            mTabLayout.getTabAt(months.size() - 1)
                                    .setContentDescription("Feed "
                                    + months.get(months.size() - 1).getAsText(Locale.ITALIAN)
                                    + " mese corrente, scorri verso destra per consultare il mese precedente.");
                        } else {
                            mTabLayout.getTabAt(position)
                                    .setContentDescription("Mese "
                                    + months.get(position).getAsText(Locale.ITALIAN)
                                    + ", scorri verso sinistra per consultare il mese corrente, o scorri verso destra per consultare il mese precedente.");
                        }
                        PfmDataManager.getInstance().setSelectedMonth(months.get(position));
                        // Every tab except the clicked one goes back to the bare month name, so
                        // only the selected tab carries the swipe hint.
                        for (int other = 0; other < months.size(); other++) {
                            if (other != position) {
                                mTabLayout.getTabAt(other)
                                        .setContentDescription(months.get(other).getAsText(Locale.ITALIAN));
                            }
                        }
                        showMonth(position);
                    }
                });
                // months of earlier years also show the year in their tab title
                ArrayList<String> titles = new ArrayList<>();
                // The tab title adds the year when the month's date falls before midnight on 1
                // January of the current year. A month from last year therefore reads as its name
                // plus year, while months of this year show only the name.
                for (int index = 0; index < this.months.size(); index++) {
                    if (this.months.get(index).getDateTime()
                            .isBefore(DateTime.now().toDateTime().dayOfYear().withMinimumValue().withTimeAtStartOfDay())) {
                        titles.add(this.months.get(index).getAsText(Locale.ITALIAN) + " "
                                + this.months.get(index).getDateTime().year().getAsText());
                    } else {
                        titles.add(this.months.get(index).getAsText(Locale.ITALIAN));
                    }
                }
                // setupTabs reads this.months, so it must run after the assignment above.
                mTabLayout.addTabs(titles);
                setupTabs();
                mTabLayout.setVisibility(View.VISIBLE);
                mframe.setVisibility(View.VISIBLE);
                // With no stored selection, the last month is selected and stored, so the next
                // rebuild takes the branch below.
                if (PfmDataManager.getInstance().getSelectedMonth() == null) {
                    PfmDataManager manager = PfmDataManager.getInstance();
                    ArrayList<DateTime.Property> months = this.months;
                    manager.setSelectedMonth(months.get(months.size() - 1));
                    mTabLayout.scrollAndSelectdTab(this.months.size() - 1);
                    View tab = mTabLayout.getTabAt(this.months.size() - 1);
                    ArrayList<DateTime.Property> lastMonths = this.months;
                    tab.setContentDescription("Feed " + lastMonths.get(lastMonths.size() - 1).getAsText(Locale.ITALIAN)
                            + " mese corrente, scorri verso destra per consultare il mese precedente.");
                    showMonth(this.months.size() - 1);
                } else {
                    // The stored month must be one of months. Month properties are equal by month
                    // number alone, so the tab is found by month and year.
                    int selected = -1;
                    // The loop has no break, so if several entries match, the last one wins.
                    for (int index = 0; index < this.months.size(); index++) {
                        if (PfmUtils.isSameMonthAndYear(this.months.get(index), PfmDataManager.getInstance().getSelectedMonth())) selected = index;
                    }
                    mTabLayout.scrollAndSelectdTab(selected);
                    mTabLayout.getTabAt(selected)
                            .setContentDescription("Mese " + PfmDataManager.getInstance().getSelectedMonth().getAsText(Locale.ITALIAN)
                            + " , scorri verso sinistra per consultare il mese corrente, o scorri verso destra per consultare il mese precedente.");
                    showMonth(selected);
                }
            } else {
                // The footer opens a different tutorial depending on whether the manager reports
                // the data as not yet available.
                mEmpty.setClickFooter(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PfmDataManager.getInstance().isNotYetAvailable()) {
                            TutorialHelper.showTutorial(getActivity(), "spese_not_yet", null);
                        } else {
                            TutorialHelper.showTutorial(getActivity(), "spese_footer", null);
                        }
                    }
                });
                mTabLayout.setVisibility(View.GONE);
                mframe.setVisibility(View.GONE);
                mEmptyContainer.setVisibility(View.VISIBLE);
                mEmpty.setVisibility(View.VISIBLE);
                // Level 1 shows the no-data view and tracks it on both trackers. Level 0 shows the
                // no-product view. Any other level keeps view type 0 and tracks nothing.
                int status = PfmDataManager.getInstance().getAccessLevel();
                if (status != 0) {
                    if (status == 1) {
                        mEmpty.setViewType(1);
                        AdobeTracker.getInstance().track(AppPages.pfmExpensesNoData);
                        AnalyticsTracker.track("PFM/le_tue_spese_no_dati.app", "le tue spese-nessun dato", AnalyticsTracker.EventType.SCREEN_VIEW,
                                new StringPair("DCSext.appversion", "1.0"),
                                new StringPair("WT.cg_n", "PFM"));
                    }
                } else {
                    mEmpty.setViewType(0);
                    AdobeTracker.getInstance().track(AppPages.pfmExpensesNoProduct);
                }
            }
        }
    }

    /**
     * Sends the month property to a new SpeseMeseFragment as the "mese" argument and replaces
     * whatever R.id.frame holds, using slide animations.
     */
    private void showMonth(int position) {
        Bundle bundle = new Bundle();
        SpeseMeseFragment fragment = new SpeseMeseFragment();
        bundle.putSerializable("mese", months.get(position));
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, where commit would throw. The checks before it skip the transaction once the
        // activity is gone or finishing.
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null && !getActivity().isFinishing()) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.animation_slide_in_up, R.anim.animation_slide_out_down,
                    R.anim.animation_slide_in_up, R.anim.animation_slide_out_down);
            transaction.replace(R.id.frame, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shows the tab bar only when there is more than one month, sizes tabs to their text instead
     * of spreading them evenly, and sets the background colour only while an activity is attached.
     */
    public void setupTabs() {
        ArrayList<DateTime.Property> months = this.months;
        mTabLayout.setVisibility(months.size() > 1 ? View.VISIBLE : View.GONE);
        mTabLayout.setDistributeEvenly(false);
        if (getActivity() != null) {
            mTabLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.BackgroundGrey));
        }
    }

    /**
     * Returns the fragment's own list, not a copy. It is null until the tabs have been built.
     */
    public ArrayList<DateTime.Property> getMonths() {
        return months;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_letuespese;
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return false;
    }
}

/*
 * Shows one category's totals month by month inside PfmConfrontaActivity, with a tab per month
 * taken from PfmDataManager and a total text that follows the selected page. onViewCreated reads
 * the category id, the excluded flag and the starting month from the arguments. setupViews then
 * builds the pager adapter, selects the month, passes it to the activity and shows its total.
 * Paging, through pageChangeListener, updates the activity's month and the total again. onResume
 * reloads the shared data when PfmDataManager reports it stale and rebuilds the views on success.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.spese;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmConfrontaActivity;
import sybevel.posteapp.appbpol.ui.adapter.pfm.PfmMonthPagerAdapter;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.NonSwipeableViewPager;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class ConfrontaSpeseMainFragment extends BaseFragment {

    private static final String TAG = ConfrontaSpeseMainFragment.class.getSimpleName();

    @BindView(R.id.rl_header) RelativeLayout rl_header;
    @BindView(R.id.upview) ImageView upview;
    @BindView(R.id.pager) NonSwipeableViewPager mViewPager;
    @BindView(R.id.tabLayout) SmartTabLayout mTabLayout;
    @BindView(R.id.tv_total_amount) CustomTextView mTvTotale;

    private PfmConfrontaActivity activity;

    private String categoryName;
    /**
     * Pager positions index straight into this list, so its order is the tab order.
     */
    private ArrayList<DateTime.Property> months;

    private long categoryId;
    private int selectedMonth;

    /**
     * When true, totals come from getExcludedTotal for the month instead of the category total.
     */
    private boolean excludeSpese = false;

    @Override
    public void onAttach(Context context) {
        AppLog.verbose(TAG, "onAttach");
        super.onAttach(context);

        if (context instanceof PfmConfrontaActivity) {
            activity = (PfmConfrontaActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, this.rootView);
        return this.rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // Months are loaded before the arguments because the default starting month is the last
        // index of this list.
        this.months = PfmDataManager.getInstance().getMonths();

        // Without arguments the fields keep their defaults: categoryId 0, excludeSpese false,
        // selectedMonth 0 (the first month) and a null name.
        if (activity != null && this.getArguments() != null) {

            this.excludeSpese = this.getArguments().getBoolean("spese_escluse", false);
            this.categoryId = this.getArguments().getLong("id_categoria");

            this.categoryName = PfmUtils.getCategoryName(this.activity, this.categoryId);
            // The default picks the latest month: with 6 months it is index 5.
            this.selectedMonth = this.getArguments().getInt("mese_selezionato", months.size() - 1);

        }

        setupViews();

        AdobeTracker.getInstance().trackState(AppPages.pfmExpenseComparison);

        AnalyticsTracker.track("PFM/confronto_spese.app",
                "confronto spese",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "PFM")
        );

    }

    private void setupViews() {

        this.activity.setupToolbarWithSettings(this.categoryName);

        final PfmMonthPagerAdapter adapter = new PfmMonthPagerAdapter(
                this.getChildFragmentManager(),
                months,
                excludeSpese,
                this.categoryId,
                true);
        // Keeps at most two pages alive on each side of the current one. For example, 1 month
        // gives 1, and 5 months give 2.
        this.mViewPager.setOffscreenPageLimit(months.size() <= 2 ? months.size() : 2);
        this.mViewPager.setAdapter(adapter);
        // Removing before adding keeps a second setupViews call, after a refresh in onResume, from
        // registering the listener twice and updating the total twice per swipe.
        this.mViewPager.removeOnPageChangeListener(pageChangeListener);
        this.mViewPager.addOnPageChangeListener(pageChangeListener);

        this.mTabLayout.setViewPager(this.mViewPager);
        // A mese_selezionato of -1 also means the latest month, the same as when the key is
        // absent.
        this.selectedMonth = this.selectedMonth == -1 ? months.size() - 1 : this.selectedMonth;
        // ViewPager calls onPageSelected only when the item changes, so the month and total are
        // also set explicitly below for the case where the page stays the same.
        this.mViewPager.setCurrentItem(this.selectedMonth);
        this.activity.setSelectedMonth(months.get(selectedMonth));

        final PfmDataManager dm = PfmDataManager.getInstance();

        // Follows the same rule as pageChangeListener: the category total normally, or the
        // excluded total when excludeSpese is set.
        if (!excludeSpese) {
            showTotal(dm.getCategoryTotal(this.categoryId, this.activity.getSelectedMonth()));
        } else {
            showTotal(dm.getExcludedTotal(this.activity.getSelectedMonth()));
        }

        this.mTabLayout.setDistributeEvenly(false);
        this.mTabLayout.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.BackgroundGrey));

        adapter.notifyDataSetChanged();

        // Category 12 gets the EntratePFM header colour and every other category gets blue_poste;
        // both branches pass the same context.
        this.rl_header.setBackgroundColor(ContextCompat.getColor(this.categoryId == 12l ? this.activity : this.activity, this.categoryId == 12l ? R.color.EntratePFM : R.color.blue_poste));
        this.upview.setImageDrawable(ContextCompat.getDrawable(this.activity, PfmUtils.getCategoryIconRes(this.categoryId, 5)));

        // Closes the loading dialog that onResume opens before a refresh. On the first call from
        // onViewCreated, this class has shown none.
        DialogUtils.hideLoading();

    }

    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();

        // True after a flow such as Soglie_ThankyouFragment.chiudi has set the flag; the dialog
        // stays up until the callback below finishes.
        if (PfmDataManager.getInstance().needsRefresh()) {
            DialogUtils.showLoading(this.activity);
            this.activity.setResultPending(true);
            PfmDataManager.getInstance().refreshData(new PfmDataManager.BooleanCallback() {
                @Override
                public void onResult(boolean dataLoaded) {
                    // If loading fails, only the dialog is closed and the views keep the data they
                    // already had.
                    if (dataLoaded) {
                        setupViews();
                    } else {
                        DialogUtils.hideLoading();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(TAG, "onDestroyView");

        super.onDestroyView();
    }

    /**
     * Category 13 always uses pfm_confronta_totale, whatever the sign. For other categories, a
     * positive total uses the earned text and a negative one the spent text. Exactly zero shows
     * the no-data text: the incomes version for category 12 and the expenses version otherwise.
     * For example, -45.5 for category 3 gives pfm_confronto_spese_speso with the formatted amount.
     */
    protected void showTotal(float totale) {
        if (this.categoryId == 13l) {
            ConfrontaSpeseMainFragment.this.mTvTotale.setText(ConfrontaSpeseMainFragment.this.getResources().getString(R.string.pfm_confronta_totale, PfmUtils.formatAmount(totale)));
        } else if (totale > 0f) {
            ConfrontaSpeseMainFragment.this.mTvTotale.setText(ConfrontaSpeseMainFragment.this.getResources().getString(R.string.pfm_confronto_spese_guadagnato, PfmUtils.formatAmount(totale)));
        } else if (totale < 0f) {
            ConfrontaSpeseMainFragment.this.mTvTotale.setText(ConfrontaSpeseMainFragment.this.getResources().getString(R.string.pfm_confronto_spese_speso, PfmUtils.formatAmount(totale)));
        } else {
            ConfrontaSpeseMainFragment.this.mTvTotale.setText(ConfrontaSpeseMainFragment.this.getResources().getString(this.categoryId == 12l ? R.string.pfm_confronto_spese_noentrate : R.string.pfm_confronto_spese_nouscite));
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_confrontaspese_main;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Arguments are read directly in onViewCreated instead.
        return false;
    }

    /**
     * A page position indexes months, so a swipe to position 2 sets months.get(2) on the activity
     * and shows that month's total.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            ConfrontaSpeseMainFragment.this.activity.setSelectedMonth(ConfrontaSpeseMainFragment.this.months.get(position));
            if (!excludeSpese) {
                ConfrontaSpeseMainFragment.this.showTotal(PfmDataManager.getInstance().getCategoryTotal(ConfrontaSpeseMainFragment.this.categoryId, activity.getSelectedMonth()));
            } else {
                ConfrontaSpeseMainFragment.this.showTotal(PfmDataManager.getInstance().getExcludedTotal(activity.getSelectedMonth()));
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}

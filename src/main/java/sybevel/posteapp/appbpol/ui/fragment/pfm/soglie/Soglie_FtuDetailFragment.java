/*
 * Shows one page of a three-step tutorial. The page index read from the arguments picks the title,
 * image and subtitle, and the index the hosting pager passes in picks which screen-view events
 * trackPage sends. ButterKnife fills the views in onCreateView, and onViewCreated then sets them.
 * Drawables are loaded through the activity field, so the host must be a SoglieActivity, the only
 * case in which onAttach sets it.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.soglie;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.SoglieActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

/**
 * Implements TutorialPageListener so that Soglie_FtuMainFragment can cast each pager page to it
 * and ask it to report the page being shown.
 */
public class Soglie_FtuDetailFragment extends BaseFragment implements Soglie_FtuMainFragment.TutorialPageListener {

    private static final String TAG = Soglie_FtuDetailFragment.class.getSimpleName();

    // Bind UI Elements
    @BindView(R.id.iv_tutorial_step)
    ImageView mImage;
    @BindView(R.id.tv_description)
    CustomTextView mSubtitle;
    @BindView(R.id.tv_header)
    CustomTextView mTitle;
    /**
     * Null unless the host is a SoglieActivity; onViewCreated passes it to
     * ContextCompat.getDrawable.
     */
    private SoglieActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SoglieActivity) {
            activity = (SoglieActivity) context;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_soglie_ftu_detail;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // Fills mImage, mSubtitle and mTitle from rootView through the generated
        // Soglie_FtuDetailFragment_ViewBinding; onViewCreated uses those fields, so binding has to
        // happen here first.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, or without a "posizione" entry (getInt then yields 0), the first page
        // is shown.
        int position = 0;
        if (getArguments() != null) {
            position = getArguments().getInt("posizione");
        }
        mTitle.setText(buildTitle(position));

        // Positions 0 to 2 set the image and subtitle. Any other index falls to default and leaves
        // both unchanged, while the title still comes from buildTitle.
        switch (position) {
            case 0:
                mImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ftu_budget_1));
                mSubtitle.setText(R.string.pfm_tut_soglia_subtitle1);
                break;
            case 1:
                mImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ftu_soglia_2));
                mSubtitle.setText(R.string.pfm_tut_soglia_subtitle2);
                break;
            case 2:
                mImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ftu_budget_3));
                mSubtitle.setText(R.string.pfm_tut_soglia_subtitle3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void trackPage(Context context, int position) {
        switch (position) {
            case 0:
                AdobeTracker.getInstance().track(AppPages.pfmThresholdTutorial1);
                AnalyticsTracker.track("PFM/tutorial_soglie_1.app", "tutorial soglie1", AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "PFM"));
                break;
            case 1:
                AdobeTracker.getInstance().track(AppPages.pfmThresholdTutorial2);
                AnalyticsTracker.track("PFM/tutorial_soglie_2.app", "tutorial soglie2", AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "PFM"));
                break;
            case 2:
                AdobeTracker.getInstance().track(AppPages.pfmThresholdTutorial3);
                AnalyticsTracker.track("PFM/tutorial_soglie_3.app", "tutorial soglie3", AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "PFM"));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return false;
    }

    /**
     * Builds the title by passing the whole title string, and a one-element array holding its bold
     * part, to AppUiUtils.styleSubstringsBold. For example, position 1 reads pfm_tut_soglia_title2
     * and bold_pfm_tut_soglia_title2. For positions outside 0 to 2 the text stays empty and the
     * array slot stays null.
     */
    SpannableString buildTitle(int position) {
        String textComplete = "";
        String[] textBold = new String[1];
        switch (position) {
            case 0:
                textComplete = getString(R.string.pfm_tut_soglia_title1);
                textBold[0] = getString(R.string.bold_pfm_tut_soglia_title1);
                break;
            case 1:
                textComplete = getString(R.string.pfm_tut_soglia_title2);
                textBold[0] = getString(R.string.bold_pfm_tut_soglia_title2);
                break;
            case 2:
                textComplete = getString(R.string.pfm_tut_soglia_title3);
                textBold[0] = getString(R.string.bold_pfm_tut_soglia_title3);
                break;
        }

        return AppUiUtils.styleSubstringsBold(textComplete, textBold, 0);
    }

}

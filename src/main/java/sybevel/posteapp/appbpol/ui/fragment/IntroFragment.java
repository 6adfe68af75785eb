/*
 * Shows one page of an intro tutorial, chosen by the integer "position" argument. onCreateView
 * calls the superclass and binds the three views to the base class's rootView. onViewCreated then
 * fills the header, description and step image for that page and records one screen-view analytics
 * event. Page 0 clears the header, hides the image and the description, and tracks the first
 * splash screen. Pages 1 to 5 each show their own drawable and strings in the primary colour. An
 * arguments Bundle must be present. A missing "position" key falls back to page 0, and any value
 * outside 0 to 5 leaves the views as inflated and tracks nothing.
 */
package sybevel.posteapp.appbpol.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class IntroFragment extends BaseFragment {

    // Constants
    private static final String TAG = IntroFragment.class.getSimpleName();

    // Views
    @BindView(R.id.tv_description)
    TextView mTutorialDescription;
    @BindView(R.id.tv_header)
    TextView mTutorialHeder;
    @BindView(R.id.iv_tutorial_step)
    ImageView mTutorialStep;

    // Lifecycle Methods ----------------------------------------------------------------------------------------------------
    public IntroFragment() {}

    // Page 0 is the intro page, pages 1 to 5 are the tutorial steps


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call comes first. This method then binds and returns the base class's
        // rootView instead of inflating a view of its own.
        super.onCreateView(inflater, container, savedInstanceState);

        // Binding fills mTutorialDescription, mTutorialHeder and mTutorialStep. onViewCreated
        // reads them, so the binding has to happen here first.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Screen readers skip the step image on every page and announce only the text views.
        mTutorialStep.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // getArguments() must not be null here. For example, position 3 selects ftu_3 with the
        // step-3 strings and tracks "Splash screen 4".
        int position = getArguments().getInt("position", 0);

        switch (position) {
            case 0: {
                // On page 0 the image is INVISIBLE, so it still takes up space, while the
                // description is GONE and takes none. The description's text and colour are still
                // set even though it is hidden.
                mTutorialHeder.setText(null);
                mTutorialStep.setVisibility(View.INVISIBLE);
                mTutorialDescription.setText(R.string.tutorial_desc_step_0);
                mTutorialDescription.setVisibility(View.GONE);
                mTutorialDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));

                // The tracked screen number is one higher than the page: position 0 reports screen
                // 1 and position 5 reports screen 6.
                AnalyticsTracker.track("Splash_screen1.app", "Splash screen 1", AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "Splash screen"));
                break;
            }
            case 1: {
                // Pages 1 to 5 repeat the same steps and differ only in the drawable, the two
                // strings and the tracked screen name. Visibility is set back to VISIBLE on each
                // one.
                mTutorialStep.setVisibility(View.VISIBLE);
                mTutorialStep.setImageResource(R.drawable.ftu_1);
                mTutorialHeder.setText(R.string.tutorial_header_step_1);
                // Colours are resolved through ContextCompat against getActivity(), so the
                // fragment must be attached when this runs.
                mTutorialHeder.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                mTutorialDescription.setText(R.string.tutorial_desc_step_1);
                mTutorialDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));

                AnalyticsTracker.track("Splash_screen2.app", "Splash screen 2", AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "Splash screen"));
                break;
            }
            case 2: {
                mTutorialStep.setVisibility(View.VISIBLE);
                mTutorialStep.setImageResource(R.drawable.ftu_2);
                mTutorialHeder.setText(R.string.tutorial_header_step_2);
                mTutorialHeder.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                mTutorialDescription.setText(R.string.tutorial_desc_step_2);
                mTutorialDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));

                AnalyticsTracker.track("Splash_screen3.app", "Splash screen 3", AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "Splash screen"));
                break;
            }
            case 3: {
                mTutorialStep.setVisibility(View.VISIBLE);
                mTutorialStep.setImageResource(R.drawable.ftu_3);
                mTutorialHeder.setText(R.string.tutorial_header_step_3);
                mTutorialHeder.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                mTutorialDescription.setText(R.string.tutorial_desc_step_3);
                mTutorialDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));

                AnalyticsTracker.track("Splash_screen4.app", "Splash screen 4", AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "Splash screen"));
                break;
            }
            case 4: {
                mTutorialStep.setVisibility(View.VISIBLE);
                mTutorialStep.setImageResource(R.drawable.ftu_4);
                mTutorialHeder.setText(R.string.tutorial_header_step_4);
                mTutorialHeder.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                mTutorialDescription.setText(R.string.tutorial_desc_step_4);
                mTutorialDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));

                AnalyticsTracker.track("Splash_screen5.app", "Splash screen 5", AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "Splash screen"));

                break;
            }
            case 5: {
                mTutorialStep.setVisibility(View.VISIBLE);
                mTutorialStep.setImageResource(R.drawable.ftu_5);
                mTutorialHeder.setText(R.string.tutorial_header_step_5);
                mTutorialHeder.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                mTutorialDescription.setText(R.string.tutorial_desc_step_5);
                mTutorialDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));

                AnalyticsTracker.track("Splash_screen6.app", "Splash screen 6", AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "Splash screen"));
                break;
            }
        }

    }

    @Override
    protected int getLayoutResId() {
        // This layout must contain tv_description, tv_header and iv_tutorial_step, or binding
        // fails.
        return R.layout.fragment_intro;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Returns false without reading the bundle. Page selection reads getArguments() in
        // onViewCreated instead.
        return false;
    }
}

/*
 * Fills a white help card with one step of a two-track payment slip tutorial, picked from two
 * fragment arguments, and logs a screen view for that step. The view fields are set by the
 * generated binding class during onCreateView, and all content is applied in onViewCreated. The
 * "position" argument picks the step and "position_tab" picks the track: 0 is the first track, any
 * other value is the second. The first track has steps 0 to 3 and the second has steps 0 to 4,
 * which gives nine distinct screen names in all.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker.EventType;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class AssistenzaBollettinoFragment extends BaseFragment {

    private static final String TAG = "AssistenzaBollettinoFragment";

    /**
     * The five fields below are assigned by AssistenzaBollettinoFragment_ViewBinding from the ids
     * in the annotations, and that class sets them back to null on unbind, so they are usable only
     * between those two points.
     */
    @BindView(R.id.iv_tutorial_step)
    ImageView mTutorialStep;
    @BindView(R.id.tv_header)
    TextView mTutorialHeder;
    @BindView(R.id.tv_position)
    TextView mPosition;
    @BindView(R.id.tv_description)
    TextView mTutorialDescription;
    /**
     * Outer container of the card; its background is set to white on every display, whatever step
     * is shown.
     */
    @BindView(R.id.ll_container_intro)
    LinearLayout mSfondo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's return value is ignored; rootView, a field inherited from it, must hold
        // the inflated layout by this point because the binding below looks its views up there.
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments must have been set on the fragment before it is shown, since getInt is called
        // on this Bundle with no null check.
        Bundle bundle = getArguments();

        // A missing key reads as 0, so a fragment given no step or tab shows the first step of the
        // first track.
        int position = bundle.getInt("position", 0);
        int positionTab = bundle.getInt("position_tab", 0);
        mSfondo.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        // The step label is made visible for every position, including values with no matching
        // case.
        mPosition.setVisibility(View.VISIBLE);
        // Only cases 0 to 4 set the image, texts and colours; any other position leaves them as
        // the layout defines them, with only the white background and visible label applied.
        switch (position) {
            case 0:
                // Worked trace: position 2 with positionTab 1 takes the else branch of case 2,
                // showing ic_mav_codice_cc with the tre_b strings and logging
                // "Aiuto_contestuale7.app"; with positionTab 0 it would log number 3.
                if (positionTab == 0) {
                    // Each branch sets the same seven properties, so a step never keeps image,
                    // text or colour from a different step of this same fragment.
                    mTutorialStep.setVisibility(View.VISIBLE);
                    mTutorialStep.setImageResource(R.drawable.ic_premarcato_codice);
                    mTutorialHeder.setText(R.string.assistenza_bollettino_uno_title);
                    mPosition.setText(R.string.assistenza_bollettino_uno_position);
                    mTutorialHeder.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                    mTutorialDescription.setText(R.string.assistenza_bollettino_uno_sub);
                    mTutorialDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                    // Sends a screen view event; the screen names are numbered 1 to 4 on the first
                    // track and 5 to 9 on the second, and every branch adds the same two key/value
                    // pairs.
                    AnalyticsTracker.track("Aiuto_contestuale1.app", "Aiuto contestuale1", EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Assistenza"));
                } else {
                    mTutorialStep.setVisibility(View.VISIBLE);
                    mTutorialStep.setImageResource(R.drawable.ic_mav_codice);
                    mTutorialHeder.setText(R.string.assistenza_bollettino_uno_b_title);
                    mPosition.setText(R.string.assistenza_bollettino_uno_b_position);
                    mTutorialHeder.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                    mTutorialDescription.setText(R.string.assistenza_bollettino_uno_b_sub);
                    mTutorialDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                    AnalyticsTracker.track("Aiuto_contestuale5.app", "Aiuto contestuale5", EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Assistenza"));
                }

                break;

            // Second step: the same seven steps as case 0 with the diciotto image and the due
            // strings, logging number 2 or 6 by track.
            case 1:
                if (positionTab == 0) {
                    mTutorialStep.setVisibility(View.VISIBLE);
                    mTutorialStep.setImageResource(R.drawable.ic_premarcato_codice_diciotto);
                    mTutorialHeder.setText(R.string.assistenza_bollettino_due_title);
                    mPosition.setText(R.string.assistenza_bollettino_due_position);
                    mTutorialHeder.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                    mTutorialDescription.setText(R.string.assistenza_bollettino_due);
                    mTutorialDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                    AnalyticsTracker.track("Aiuto_contestuale2.app", "Aiuto contestuale2", EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Assistenza"));
                } else {
                    mTutorialStep.setVisibility(View.VISIBLE);
                    mTutorialStep.setImageResource(R.drawable.ic_mav_codice_diciotto);
                    mTutorialHeder.setText(R.string.assistenza_bollettino_due_b_title);
                    mPosition.setText(R.string.assistenza_bollettino_due_b_position);
                    mTutorialHeder.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                    mTutorialDescription.setText(R.string.assistenza_bollettino_due_b);
                    mTutorialDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                    AnalyticsTracker.track("Aiuto_contestuale6.app", "Aiuto contestuale6", EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Assistenza"));
                }

                break;

            // Third step, using the cc images and the tre strings; it logs number 3 or 7 by track.
            case 2:
                if (positionTab == 0) {
                    mTutorialStep.setVisibility(View.VISIBLE);
                    mTutorialStep.setImageResource(R.drawable.ic_premarcato_codice_cc);
                    mTutorialHeder.setText(R.string.assistenza_bollettino_tre_title);
                    mPosition.setText(R.string.assistenza_bollettino_tre_position);
                    mTutorialHeder.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                    mTutorialDescription.setText(R.string.assistenza_bollettino_tre);
                    mTutorialDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                    AnalyticsTracker.track("Aiuto_contestuale3.app", "Aiuto contestuale3", EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Assistenza"));
                } else {
                    mTutorialStep.setVisibility(View.VISIBLE);
                    mTutorialStep.setImageResource(R.drawable.ic_mav_codice_cc);
                    mTutorialHeder.setText(R.string.assistenza_bollettino_tre_b_title);
                    mPosition.setText(R.string.assistenza_bollettino_tre_b_position);
                    mTutorialHeder.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                    mTutorialDescription.setText(R.string.assistenza_bollettino_tre_b);
                    mTutorialDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                    // The screen name is held in a local here, but the call it makes has the same
                    // shape as in every other branch.
                    String screenName = "Aiuto_contestuale7.app";
                    AnalyticsTracker.track(screenName, "Aiuto contestuale7", EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Assistenza"));
                }

                break;

            // Fourth step; on the second track it uses the scadenza image and quattro_title_b,
            // whose suffix order differs from the other b titles.
            case 3:
                if (positionTab == 0) {
                    mTutorialStep.setVisibility(View.VISIBLE);
                    mTutorialStep.setImageResource(R.drawable.ic_premarcato_importo);
                    mTutorialHeder.setText(R.string.assistenza_bollettino_quattro_title);
                    mPosition.setText(R.string.assistenza_bollettino_quattro_position);
                    mTutorialHeder.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                    mTutorialDescription.setText(R.string.assistenza_bollettino_quattro);
                    mTutorialDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                    AnalyticsTracker.track("Aiuto_contestuale4.app", "Aiuto contestuale4", EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Assistenza"));
                } else {
                    mTutorialStep.setVisibility(View.VISIBLE);
                    mTutorialStep.setImageResource(R.drawable.ic_mav_scadenza);
                    mTutorialHeder.setText(R.string.assistenza_bollettino_quattro_title_b);
                    mPosition.setText(R.string.assistenza_bollettino_quattro_b_position);
                    mTutorialHeder.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                    mTutorialDescription.setText(R.string.assistenza_bollettino_quattro_b);
                    mTutorialDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                    AnalyticsTracker.track("Aiuto_contestuale8.app", "Aiuto contestuale8", EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Assistenza"));
                }

                break;

            // The fifth step exists only on the second track; with positionTab 0 nothing is
            // changed and no event is logged. As the last case it needs no break.
            case 4:
                if (positionTab != 0) {
                    mTutorialStep.setVisibility(View.VISIBLE);
                    mTutorialStep.setImageResource(R.drawable.ic_mav_importo);
                    mTutorialHeder.setText(R.string.assistenza_bollettino_cinque_title_b);
                    mPosition.setText(R.string.assistenza_bollettino_cinque_b_position);
                    mTutorialHeder.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                    mTutorialDescription.setText(R.string.assistenza_bollettino_cinque_b);
                    mTutorialDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
                    AnalyticsTracker.track("Aiuto_contestuale9.app", "Aiuto contestuale9", EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Assistenza"));
                }

        }
    }

    /**
     * Names the layout whose ids must match the five bound views; a missing or mistyped id makes
     * the binding throw.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dialog;
    }

    /**
     * Returns false without reading the Bundle; the arguments are read in onViewCreated instead.
     */
    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }
}

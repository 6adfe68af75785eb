/*
 * Intro screen of the flow. Continue replaces it with step 1 and forwards this fragment's
 * arguments, and the toolbar gets a help icon that opens the support screen. Both trackers record
 * the view.
 */
package sybevel.posteapp.appbpol.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.assistenza.AssistenzaActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.PosteToolbar;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class RiceviBonificiTutorialFragment extends BaseFragment {

    @BindView(R.id.bt_continua)
    CustomDrawMeButton btContinua;

    PosteToolbar toolbar;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ricevi_bonifici_tutorial;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        btContinua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseFragment step1 = new RiceviBonificiStep1Fragment();
                // Forwards the same arguments Bundle unchanged, which is null if none was set on
                // this fragment.
                step1.setArguments(getArguments());
                // Both navigator flags are false here, while step 1 passes true when it opens step
                // 2.
                FragmentNavigator.replaceFragment(getActivity(), R.id.container, RiceviBonificiStep1Fragment.class.getName(),
                        step1, false, false);
            }
        });

        toolbar = getActivity().findViewById(R.id.toolbar);

        // Sets the help icon with a content description string for accessibility; step 1 hides it
        // again.
        toolbar.setRightIconActionWithDescription(R.drawable.ic_question_help,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), AssistenzaActivity.class);
                        startActivity(intent);
                    }
                },
                R.string.acs_toolbar_help);

        AdobeTracker.getInstance().track(AppPages.bookletReceiveTutorial);
        AnalyticsTracker.track("dettaglio_libretto/tutorial_ricevi_bonifici.app", "Tutoria Ricevi Bonifici", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Buoni e Libretti"));
    }

}

/*
 * Hosts a TutorialScaMigrazioneFragment with empty arguments in the container of the activity_main
 * layout, under a toolbar titled with the crea_nuovo_poste_id string. Back presses are offered
 * first to the fragment in the container. The default back action runs only when there is no
 * BaseFragment there, or when its handleArguments(null) returns false.
 */
package sybevel.posteapp.appbpol.ui.activity.ticket;

import android.os.Bundle;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.TutorialScaMigrazioneFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class TutorialSCAMigrazioneActivity extends BaseActivity {

    /**
     * Holds the fully qualified name of this class as a string constant.
     */
    public static final String CLASS_NAME = "sybevel.posteapp.appbpol.ui.activity.ticket.TutorialSCAMigrazioneActivity";

    // ---------------- CLASS METHODS -----------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPosteToolbar().setTitleText(getResources().getString(R.string.crea_nuovo_poste_id));

        TutorialScaMigrazioneFragment tutorialScaMigrazioneFragment = new TutorialScaMigrazioneFragment();
        // Passes an empty Bundle rather than none, so the fragment's getArguments() returns a
        // non-null bundle.
        tutorialScaMigrazioneFragment.setArguments(new Bundle());

        FragmentNavigator.replaceFragment(
                this, R.id.container,
                TutorialScaMigrazioneFragment.class.getName(),
                tutorialScaMigrazioneFragment, false, false);
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    protected int getToolbarId() {
        // Returns 0 here while getPosteToolbarId returns the toolbar id. BaseActivity decides how
        // a 0 id is handled.
        return 0;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null
                && getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment
                && ((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).handleArguments(null)) {
            //back gestito dal fragment
        }else{
            // Reached when the container fragment did not take the back press.
            super.onBackPressed();
        }
    }
}

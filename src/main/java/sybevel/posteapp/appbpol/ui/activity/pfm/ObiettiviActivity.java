/*
 * Hosts the challenge-editing flow in an Obiettivi_ModificaMainFragment and passes it all the
 * intent's extras. Challenges arrive as a serializable list extra and go into a static field, so
 * every instance shares the last list set; recurring challenges in it first have their end date
 * pulled back by one millisecond. The month used in titles comes from PfmDataManager, or defaults
 * to the current month. The toolbar is reset to a cancel layout on each resume, while
 * updateTitleWithMonth switches it to a back arrow with a month title.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioChallenge;
import sybevel.posteapp.appbpol.ui.fragment.pfm.obiettivi.Obiettivi_ModificaMainFragment;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class ObiettiviActivity extends BaseActivity {

    private static final String logTag = "ObiettiviActivity";
    /**
     * Static, so the list outlives this activity and is shared by all of its instances.
     */
    private static ArrayList<Object> challenges;
    private DateTime.Property monthProperty;

    /**
     * Recurring challenges have their end moved back by 1 ms, so an end of 00:00:00.000 becomes
     * 23:59:59.999 on the previous day. Non-recurring challenges and items that are not
     * MyZalvovioChallenge are left alone. The objects are changed in place, so passing the same
     * objects again shifts them another millisecond. A null list is stored as null.
     */
    public static void setChallenges(ArrayList<Object> newChallenges) {
        if(newChallenges != null) {
            for(Object challenge: newChallenges) {
                if(challenge instanceof MyZalvovioChallenge) {
                    MyZalvovioChallenge c = (MyZalvovioChallenge) challenge;
                    if(c.getTypeData().getRecurringInterval() != null) {
                        c.setEndDate(c.getEndDate().minusMillis(1));
                    }
                }
            }
        }
        challenges = newChallenges;
    }

    public ArrayList<Object> getChallenges() {
        return challenges;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(BancoPostaApplication.getInstance().getInstruments() == null) {
            BancoPostaApplication.getInstance().restartApp();
        }

        // The extra is cast without a type check; a missing extra stores null.
        setChallenges((ArrayList<Object>) getIntent().getSerializableExtra("zalvovio_challenge_list"));
        Bundle bundle = new Bundle();
        bundle.putAll(getIntent().getExtras());

        // Falls back to the current month when the data manager has no month selected.
        monthProperty = PfmDataManager.getInstance().getSelectedMonth();
        if (monthProperty == null)
            monthProperty = DateTime.now().monthOfYear();

        Obiettivi_ModificaMainFragment fragment = new Obiettivi_ModificaMainFragment();
        fragment.setArguments(bundle);

        FragmentNavigator.replaceFragmentAnimated(this, R.id.container, Obiettivi_ModificaMainFragment.class.getName(), fragment, false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a title set by updateTitleWithMonth is replaced by the cancel
        // layout whenever the activity returns to the foreground.
        setupToolbarWithCancel(getString(R.string.pfm_crea_soglia));
    }

    public void updateTitleWithMonth(){
        // The month name is in Italian: for March the title is "Obiettivi di marzo".
        String title = "Obiettivi di " + monthProperty.getAsText(Locale.ITALIAN);
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);
        getPosteToolbar().setBackgroundColor(R.color.white);
        getPosteToolbar().setTitleText(title);
        getPosteToolbar().hideRightActions();
    }

    /**
     * Annulla finishes the activity directly and skips the fragment interception done in
     * onBackPressed.
     */
    public void setupToolbarWithCancel(String title) {
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getPosteToolbar().setBackgroundColor(R.color.primary2);
        getPosteToolbar().setTitleText(title);
        getPosteToolbar().hideRightActions();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    public void setToolbarTitle(String title) {
        getPosteToolbar().setTitleText(title);
    }

    /**
     * A BaseFragment in the container that returns true from handleArguments(null) consumes the
     * back press; otherwise default back navigation runs.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);

        boolean needToBeIntercepted = false;
        if (currentFragment != null && getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            needToBeIntercepted = fragment.handleArguments(null);
        }
        if (!needToBeIntercepted) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * After the super call, the result is also forwarded to the BaseFragment in the container, if
     * there is one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (getSupportFragmentManager().findFragmentById(R.id.container) != null && (getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment)) {
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


}

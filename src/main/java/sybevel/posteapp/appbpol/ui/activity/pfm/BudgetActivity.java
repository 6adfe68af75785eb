/*
 * Hosts the budget screens: the tipoflusso launch extra picks the fragment placed in the
 * container. 0 is a new budget (tutorial or setup screen), 1 is edit and 3 is the overall summary.
 * The zalvovio_budget extra is kept in lists that hosted code reads back through getters that
 * report empty lists as null. Public toolbar setups combine a back arrow or a cancel action with a
 * white or primary2 background. onResume always resets the toolbar to the cancel style, and the
 * current fragment may consume back presses.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioBudget;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.fragment.pfm.budget.Budget_FtuMainFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.budget.Budget_ImpostaFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.budget.Budget_ModificaMainFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.budget.Budget_RiepilogoFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class BudgetActivity extends BaseActivity {

    private static final String logTag = BudgetActivity.class.getSimpleName();

    /**
     * Both lists come from the same zalvovio_budget extra; secondaryBudgets is set only when
     * tipoflusso is 3.
     */
    private ArrayList<MyZalvovioBudget> primaryBudgets;
    private ArrayList<MyZalvovioBudget> secondaryBudgets;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreate");
        super.onCreate(savedInstanceState);

        if (BancoPostaApplication.getInstance().getInstruments() == null) {
            BancoPostaApplication.getInstance().restartApp();
        }

        // The intent must carry an extras bundle; a missing tipoflusso counts as 0.
        int tipoFlusso = getIntent().getExtras().getInt("tipoflusso", 0);

        // Unchecked cast of the serialized extra; if the extra is absent, primaryBudgets stays
        // null and getPrimaryBudgets returns null.
        setPrimaryBudgets((ArrayList<MyZalvovioBudget>) getIntent().getSerializableExtra("zalvovio_budget"));

        // Values other than 0, 1 and 3 add no fragment, leaving the container empty.
        switch (tipoFlusso) {
            case 0:
                //nuovo budget
                //se FTU show tutorial fragment
                if (AppPreferences.getInstance(BudgetActivity.this).isPfmBudgetTutorialShown() ||
                        SettingsActivity.getWsList(BudgetActivity.this).equals(ConstantsLogin.WS_LIST.STUB)) {
                    // The tutorial fragment is chosen when the tutorial-shown preference is true
                    // or the ws list is STUB; in every other case the setup fragment is added.
                    Budget_FtuMainFragment tutorialFragment = new Budget_FtuMainFragment();
                    FragmentNavigator.replaceFragmentAnimated(this, R.id.container, Budget_FtuMainFragment.class.getName(), tutorialFragment, false);
                } else {
                    Budget_ImpostaFragment fragment = new Budget_ImpostaFragment();
                    FragmentNavigator.replaceFragmentAnimated(this, R.id.container, Budget_ImpostaFragment.class.getName(), fragment, false);
                }

                // Both trackers record the create-goal screen only in the new-budget branch.
                AdobeTracker.getInstance().track(AppPages.pfmGoalCreate);
                AnalyticsTracker.track("PFM/crea_obiettivo.app", "crea obiettivo", AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "PFM"));
                break;
            case 1:
                //modifica budget
                Budget_ModificaMainFragment modificaFragment = new Budget_ModificaMainFragment();
                FragmentNavigator.replaceFragmentAnimated(this, R.id.container, Budget_ModificaMainFragment.class.getName(), modificaFragment, false);
                break;
            case 3:
                //riepilogo complessivo
                setSecondaryBudgets((ArrayList<MyZalvovioBudget>) getIntent().getSerializableExtra("zalvovio_budget"));
                showRiepilogoFragment();
                break;
        }

    }

    /**
     * Replaces the container content with the summary fragment, animated and with the same flag as
     * the other branches.
     */
    private void showRiepilogoFragment() {
        Budget_RiepilogoFragment riepilogoFragment = new Budget_RiepilogoFragment();
        FragmentNavigator.replaceFragmentAnimated(this, R.id.container, Budget_RiepilogoFragment.class.getName(), riepilogoFragment, false);
    }

    public void setPrimaryBudgets(ArrayList<MyZalvovioBudget> budgets) {
        this.primaryBudgets = budgets;
    }

    public void setSecondaryBudgets(ArrayList<MyZalvovioBudget> budgets) {
        this.secondaryBudgets = budgets;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the cancel toolbar with the budget title replaces any toolbar a
        // fragment set up earlier.
        setupCancelToolbar(getString(R.string.pfm_imposta_budget));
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
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    /**
     * The back arrow goes through onBackPressed, so the current fragment can intercept it; the
     * background is white.
     */
    public void setupBackToolbar(String title) {
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);
        getPosteToolbar().setBackgroundColor(R.color.white);
        getPosteToolbar().setTitleText(title);
        getPosteToolbar().requestLayout();
    }

    /**
     * The annulla action finishes the whole activity directly, bypassing the fragment back
     * handling in onBackPressed.
     */
    public void setupCancelToolbar(String title) {
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BudgetActivity.this.finish();
            }
        });
        getPosteToolbar().setBackgroundColor(R.color.primary2);
        getPosteToolbar().setTitleText(title);
        getPosteToolbar().requestLayout();
    }

    /**
     * Same back-arrow behaviour as setupBackToolbar, on a primary2 background.
     */
    public void setupBackToolbarPrimary(String title) {
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);
        getPosteToolbar().setBackgroundColor(R.color.primary2);
        getPosteToolbar().setTitleText(title);
        getPosteToolbar().requestLayout();
    }

    /**
     * Performs the same steps as setupCancelToolbar, which already uses primary2.
     */
    public void setupCancelToolbarPrimary(String title) {
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BudgetActivity.this.finish();
            }
        });
        getPosteToolbar().setBackgroundColor(R.color.primary2);
        getPosteToolbar().setTitleText(title);
        getPosteToolbar().requestLayout();
    }

    /**
     * Hides every left action, leaving only the title on a primary2 background.
     */
    public void setupPlainToolbar(String title) {
        getPosteToolbar().hideLeftActions();
        getPosteToolbar().setBackgroundColor(R.color.primary2);
        getPosteToolbar().setTitleText(title);
        getPosteToolbar().requestLayout();
    }

    @Override
    public void setToolbarTitle(String title) {

        getPosteToolbar().setTitleText(title);
    }

    /**
     * If the fragment in the container is a BaseFragment and handleArguments(null) returns true,
     * the back press stops there; otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null
                && getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment
                && ((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).handleArguments(null)) {
            // do nothing
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes through onBackPressed, and the event is still passed to super, whose
        // return value is used.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Null and empty lists both come back as null, so callers need only a null check.
     */
    public ArrayList<MyZalvovioBudget> getPrimaryBudgets() {
        return primaryBudgets == null || primaryBudgets.size() == 0 ? null : primaryBudgets;
    }

    public ArrayList<MyZalvovioBudget> getSecondaryBudgets() {
        return secondaryBudgets == null || secondaryBudgets.size() == 0 ? null : secondaryBudgets;
    }

}

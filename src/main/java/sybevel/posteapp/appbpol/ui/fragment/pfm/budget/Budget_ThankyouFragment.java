/*
 * Final step of the budget flow. It shows fixed confirmation texts, records a screen view, and
 * also sends a conversion event when a budget was passed in the arguments. The close button clears
 * PfmDataManager's cached budgets and budget entries, marks the budget as updated and finishes
 * BudgetActivity with RESULT_OK.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.budget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioBudget;
import sybevel.posteapp.appbpol.ui.activity.pfm.BudgetActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class Budget_ThankyouFragment extends BaseFragment {

    private static final String TAG = Budget_ThankyouFragment.class.getSimpleName();

    /**
     * Set only when the attaching context is a BudgetActivity. onResume and chiudi both
     * dereference it.
     */
    private BudgetActivity activity;
    /**
     * Non-null only when the arguments carry zalvovio_budget, and it decides whether the
     * conversion event is sent.
     */
    private MyZalvovioBudget budget;

    @BindView(R.id.tv_header) CustomTextView mTvHeader;
    @BindView(R.id.tv_description) CustomTextView mTvDescription;

    // --------------------------------------------------------------------
    // LIFECYCLE ----------------------------------------------------------
    // --------------------------------------------------------------------

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BudgetActivity) activity = (BudgetActivity) context;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // zalvovio_budget is optional. The header and description are fixed either way, but the
        // conversion event below is sent only when the budget is present.
        if (getArguments() != null && getArguments().getSerializable("zalvovio_budget")!= null) {
            budget = (MyZalvovioBudget) getArguments().getSerializable("zalvovio_budget");
        }

        mTvHeader.setText(R.string.pfm_budget_impostata);
        mTvDescription.setText(R.string.pfm_thank_budget_desc);

        AdobeTracker.getInstance().track(AppPages.pfmBudgetSet);

        AnalyticsTracker.track("PFM/imposta_budget/budget_impostato.app", "imposta budget-budget impostato", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "PFM"));
        // Runs only with a budget, which can only come from the arguments, so getArguments is
        // non-null here. The amount is formatted by PfmUtils.formatSignedAmount. A budget_starting
        // of 0, or a missing key, which getInt reads as 0, is sent as "ora"; any other value is
        // sent as "prox_mese".
        if(budget != null) AnalyticsTracker.track("PFM/budget_impostato.app", "budget impostato", AnalyticsTracker.EventType.CONVERSION_EVENT, new StringPair("DCSext.appversion", "1.0"), new StringPair("DCSext.App_BP_PFM_importo_budget", String.valueOf(PfmUtils.formatSignedAmount(budget.getTargetAmount()))), new StringPair("DCSext.App_BP_PFM_start_obiettivo", getArguments().getInt("budget_starting") == 0 ? "ora":"prox_mese") , new StringPair("WT.conv", "Budget impostato"));
    }

    @Override public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
        // Shows a plain toolbar with an empty title each time the screen resumes.
        activity.setupPlainToolbar("");
    }

    // --------------------------------------------------------------------
    // OnClick handler ----------------------------------------------------
    // --------------------------------------------------------------------

    @OnClick(R.id.bt_chiudi) public void chiudi() {
        // The cached budgets and entries are dropped and the update flag is set before the
        // activity finishes.
        PfmDataManager.getInstance().clearBudgets();
        PfmDataManager.getInstance().clearBudgetEntries();
        PfmDataManager.getInstance().setBudgetUpdated(true);
        // The caller that started BudgetActivity for a result receives RESULT_OK when the flow
        // ends here.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    // --------------------------------------------------------------------
    // REQUIRED METHODS ---------------------------------------------------
    // --------------------------------------------------------------------

    @Override protected int getLayoutResId() {
        return R.layout.fragment_pfm_soglie_thankyou;
    }

    @Override public boolean handleArguments(Bundle arguments) {
        return true;
    }

}

/*
 * Lets the user pick a monthly spending target, then either save it onto an existing remote budget
 * entry or pass a new budget on to the summary screen. setupAmountField seeds the amount from the
 * hosting BudgetActivity's first budget, or else from the average outgoing spend. The minus and
 * plus buttons, the text field and a tap on the root all share the amount field and end in
 * refreshAmount. conferma picks the path: a first budget with an id is updated through a
 * fetch-then-update task chain, and any other nonzero amount becomes a new current-month budget
 * stored back into the activity.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.budget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zalvovio.sdk.helpers.ZalvovioDecimal;
import com.zalvovio.sdk.models.budget.BudgetEntryUpdate;
import com.zalvovio.sdk.models.budget.ZalvovioBudgetEntry;
import com.zalvovio.sdk.providers.tasks.Continuation;
import com.zalvovio.sdk.providers.tasks.Task;

import java.util.ArrayList;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioBudget;
import sybevel.posteapp.appbpol.ui.activity.pfm.BudgetActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class Budget_ImpostaFragment extends BaseFragment {

    private static final String logTag = Budget_ImpostaFragment.class.getSimpleName();

    @BindView(R.id.im_categoria)
    ImageView im_categoria;
    @BindView(R.id.conferma_bt)
    CustomDrawMeButton mButton;
    @BindView(R.id.tv_cat)
    CustomTextView tv_cat;
    @BindView(R.id.tv_solito)
    CustomTextView tv_solito;
    @BindView(R.id.tv_cifra)
    CustomEditText tv_cifra;
    @BindView(R.id.im_piu)
    ImageButton im_piu;
    @BindView(R.id.im_meno)
    ImageButton im_meno;
    @BindView(R.id.check_repeat)
    CheckBox check_repeat;


    /**
     * The text field shows this value truncated to an int, so a parsed 12.5 is displayed as 12,
     * and the next clickRoot re-parses that displayed 12.
     */
    private float amount;
    /**
     * Step for the plus and minus buttons; setupAmountField replaces this 50 with the step from
     * PfmDataManager.
     */
    private float step = 50f;
    /**
     * Mirrors the repeat checkbox through checkRipeti; setupAmountField writes it back to the
     * checkbox when a first budget exists.
     */
    private boolean repeat;
    /**
     * Holds the activity's first budget when one exists, otherwise a fresh budget whose dates
     * PfmUtils sets to the current month's start and end.
     */
    private MyZalvovioBudget budget;

    @BindColor(R.color.TextGrey3)
    int mColorTextGrey3;
    @BindColor(R.color.darkGrey)
    int mColorDarkGrey;

    /**
     * Set only when the hosting context is a BudgetActivity; onViewCreated, onResume and conferma
     * dereference it, so this fragment has to be hosted by one.
     */
    private BudgetActivity activity;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_budget_imposta;
    }

    @Override
    public void onAttach(Context context) {
        AppLog.verbose(logTag, "onAttach");
        super.onAttach(context);
        if (context instanceof BudgetActivity) {
            activity = (BudgetActivity) context;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated views, colours and click handlers against rootView; every later
        // method relies on these fields being non-null.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        setupAmountField();
        //Tracking
        boolean update = activity.getPrimaryBudgets() != null && activity.getPrimaryBudgets().size() > 0 && activity.getPrimaryBudgets().get(0) != null && activity.getPrimaryBudgets().get(0).getId() != null;
        trackScreenView(update);
    }

    @Override
    public void onResume() {
        AppLog.verbose(logTag, "onResume");
        super.onResume();
        // Set on each resume, so the title applies again when this fragment comes back to the
        // front.
        activity.setToolbarTitle(getString(R.string.pfm_imposta_budget));
    }

    private void setupAmountField() {
        // Touch mode focus is switched on at the first touch, and returning false lets the field
        // still handle that touch itself.
        tv_cifra.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tv_cifra.setFocusableInTouchMode(true);
                return false;
            }
        });
        // Here amount still holds whatever value the field had before this setup; refreshAmount
        // below applies the state again once the real amount is known.
        setButtonState(amount == 0 ? false : true);
        budget = new MyZalvovioBudget();
        step = PfmDataManager.getInstance().getAmountStep();
        // This average feeds both the default amount and the hint text.
        float targetAmount = PfmDataManager.getInstance().getAverages().getOutgoingAverage();
        // The default is the absolute average rounded down, e.g. an average of -312.75 gives 312.
        amount = (float) Math.floor(Math.abs(targetAmount));


        // An existing first budget overrides the average with its own target amount; unlike
        // conferma, this check does not require an id.
        if (activity.getPrimaryBudgets() != null && activity.getPrimaryBudgets().size() > 0 && activity.getPrimaryBudgets().get(0) != null) {
            budget = activity.getPrimaryBudgets().get(0);
            check_repeat.setChecked(repeat);
            amount = budget.getTargetAmount();
        } else {
            budget.setStartDate(PfmUtils.startOfMonth(false));
            budget.setEndDate(PfmUtils.endOfMonth(false));
        }

        // The second argument gives the substring to embolden, built from the same formatted
        // average plus a fixed suffix.
        tv_solito.setText(AppUiUtils.styleSubstringsBold(getResources().getString(R.string.pfm_soglie_di_solito, PfmUtils.formatEuro(targetAmount)),
                new String[]{PfmUtils.formatEuro(targetAmount) + " al mese."}, 0));
        tv_cifra.setText(String.valueOf((int) Math.abs(amount)));
        refreshAmount();

        // Added after the initial setText calls, so seeding the value does not fire it. It only
        // toggles the enabled state and leaves amount and the button colour unchanged until
        // clickRoot runs.
        tv_cifra.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the exact texts "0" and "" disable confirm. "00" still enables it, but
                // clickRoot parses it to 0 and conferma then stops on its zero check.
                setConfirmEnabled(!s.toString().equals("0") && !s.toString().equals(""));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rewrites the field from amount and syncs the button's colour, clickability and enabled flag;
     * setupAmountField, togli, aggiungi and clickRoot all end here after changing amount.
     */
    void refreshAmount() {
        tv_cifra.setText(String.valueOf((int) Math.abs(amount)));
        setButtonState(amount == 0 ? false : true);
        setConfirmEnabled(amount == 0 ? false : true);
    }

    /**
     * Unlike setButtonState, this leaves the text colour alone; refreshAmount calls both to keep
     * look and behaviour in step.
     */
    private void setConfirmEnabled(boolean b) {
        mButton.setEnabled(b);
        mButton.setClickable(b);
    }

    @OnClick(R.id.im_meno)
    public void togli() {
        // Parsing the field first makes a typed value the base for the step, e.g. a typed 120
        // minus a step of 50 gives 70.
        clickRoot();
        // Clamped at zero: 30 minus a step of 50 gives 0, not -20.
        amount = ((amount-step) <= 0f) ? 0f : (amount-step);
        refreshAmount();
    }

    @OnClick(R.id.im_piu)
    public void aggiungi() {
        clickRoot();
        // Clamped at 99999: 99980 plus a step of 50 gives 99999.
        amount = ((amount+step) <= 99999f) ? (amount+step) : 99999f;
        refreshAmount();
    }

    @OnCheckedChanged(R.id.check_repeat)
    void checkRipeti(boolean b) {
        repeat = b;
    }


    @OnClick(R.id.conferma_bt)
    public void conferma() {
        // Re-parses the displayed text so amount equals what the user sees; a zero result stops
        // here before any tracking or network call.
        clickRoot();
        if (amount == 0) return;

        // In the update branch this object only carries the amount into the tracking event; the
        // network update reads amount directly.
        final MyZalvovioBudget newZalvovioBudget = new MyZalvovioBudget();
        // Modifica budget
        if (activity.getPrimaryBudgets() != null && activity.getPrimaryBudgets().size() > 0 && activity.getPrimaryBudgets().get(0) != null
                && activity.getPrimaryBudgets().get(0).getId() != null) {
            newZalvovioBudget.setTargetAmount(amount);
            // Tracking
            AdobeTracker.getInstance().track(AppPages.pfmBudgetModify);
            AnalyticsTracker.track("PFM/budget_in_corso/modifica.app", "modifica budget", AnalyticsTracker.EventType.CONVERSION_EVENT,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("DCSext.App_BP_PFM_importo_budget", String.valueOf(PfmUtils.formatSignedAmount(newZalvovioBudget.getTargetAmount()))),
                    new StringPair("WT.conv", "Budget modificato"));

            DialogUtils.showLoading(activity);

            // Fetches the entry by the overall budget's id and the first primary budget's id, then
            // updates it. The loader is hidden once per outcome: in the outer else when the fetch
            // fails, otherwise in the inner callback.
            ZalvovioBudgetEntry.fetch(PfmDataManager.getInstance().getBudget().getId(), activity.getPrimaryBudgets().get(0).getId().intValue()).getTask().continueWith(new Continuation<ZalvovioBudgetEntry, Object>() {
                @Override
                public Object then(final Task<ZalvovioBudgetEntry> task) throws Exception {
                    if (task.getError() == null && task.isCompleted() && task.getResult() != null) {
                        final ZalvovioBudgetEntry existingBudgetEntry = task.getResult();
                        // Only the amount changes; start date, end date and category ids are
                        // copied from the fetched entry.
                        existingBudgetEntry.update(new BudgetEntryUpdate(new ZalvovioDecimal(amount), existingBudgetEntry.getStartDate(), existingBudgetEntry.getEndDate(),
                                existingBudgetEntry.getCategoryIds())).getTask().continueWith(new Continuation<ZalvovioBudgetEntry, Object>() {
                            @Override
                            public Object then(Task<ZalvovioBudgetEntry> task) throws Exception {
                                DialogUtils.hideLoading();

                                if (task.getError() == null && task.isCompleted() && task.getResult() != null) {
                                    AppLog.verbose(logTag, "Success update BudgetEntry");
                                    // Caches are cleared, the updated flag set and the activity
                                    // closed only when the update succeeded.
                                    PfmDataManager.getInstance().clearBudgets();
                                    PfmDataManager.getInstance().clearBudgetEntries();
                                    PfmDataManager.getInstance().setBudgetUpdated(true);
                                    activity.finish();
                                } else {
                                    AppLog.verbose(logTag, "Errore update BudgetEntry");
                                    DialogUtils.showConnectionError(activity, null);
                                }
                                return null;
                            }
                        });

                    } else {
                        // If the fetch fails, the screen stays open with a connection error.
                        DialogUtils.hideLoading();
                        AppLog.verbose(logTag, "Errore fetch BudgetEntry");
                        DialogUtils.showConnectionError(activity, null);
                    }
                    return null;
                }
            });
        } else {
            // nuovo budget
            Budget_RiepilogoFragment budget_riepilogoFragment = new Budget_RiepilogoFragment();
            // The summary screen gets update=false in the bundle and receives the new budget
            // through the activity's primary budgets.
            Bundle bundle = new Bundle();

            newZalvovioBudget.setSpentAmount(0f);
            newZalvovioBudget.setTargetAmount(amount);
            // Runs from the start of the first day to the last millisecond of the last day of the
            // current month.
            newZalvovioBudget.setStartDate(DateTime.now().dayOfMonth().withMinimumValue().withTimeAtStartOfDay());
            newZalvovioBudget.setEndDate(DateTime.now().dayOfMonth().withMaximumValue().millisOfDay().withMaximumValue());

            ArrayList<MyZalvovioBudget> budgetArrayList = new ArrayList<>();
            budgetArrayList.add(newZalvovioBudget);
            // Stores this single budget, which has no id, as the activity's primary budgets;
            // because onViewCreated and conferma test the first budget's id, a budget read back
            // from there takes the new-budget path again.
            activity.setPrimaryBudgets(budgetArrayList);

            bundle.putBoolean("update", false);
            budget_riepilogoFragment.setArguments(bundle);
            FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, Budget_RiepilogoFragment.class.getName(), budget_riepilogoFragment, true);
        }
    }

    @OnClick(R.id.root)
    public void clickRoot() {
        // Clearing focus ends editing, and an empty field becomes "0" so that parsing yields zero
        // instead of throwing.
        tv_cifra.clearFocus();
        if(tv_cifra.getText().toString().isEmpty()) tv_cifra.setText("0");
        try {
            amount = Float.parseFloat(tv_cifra.getText().toString());
        } catch (NumberFormatException e) {
            // Non-numeric text also resets amount to 0, and refreshAmount then writes "0" back
            // into the field.
            amount = 0f;
        }
        refreshAmount();
    }

    /**
     * Sets clickability and text colour only: dark grey for a nonzero amount, the lighter grey
     * otherwise.
     */
    private void setButtonState(boolean b) {
        mButton.setClickable(b);
        mButton.setTextColor(b ? mColorDarkGrey : mColorTextGrey3);
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return false;
    }

    /**
     * The flag computed in onViewCreated picks the modify events or the new-amount events; both
     * variants send the same two extra pairs.
     */
    private void trackScreenView(boolean update) {
        if (update) {
            AdobeTracker.getInstance().track(AppPages.pfmBudgetModify);
            AnalyticsTracker.track("PFM/budget_in_corso/modifica.app", "modifica budget", AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.cg_n", "PFM"));
        } else {
            AdobeTracker.getInstance().track(AppPages.pfmBudgetAmount);
            AnalyticsTracker.track("PFM/imposta_budget/importo_budget.app", "imposta budget-importo budget", AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.cg_n", "PFM"));
        }
    }
}

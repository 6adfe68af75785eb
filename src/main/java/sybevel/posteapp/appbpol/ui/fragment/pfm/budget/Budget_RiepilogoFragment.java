/*
 * Shows a summary of the budget being set up and lets the user start it in the current month or
 * the next one. onViewCreated takes a budget from the hosting BudgetActivity, limits it to the
 * current month and fills its spent amount from PfmDataManager, loading the budget container first
 * when needed, before handing it to SogliaCustomView. Both start buttons call startBudget, which
 * makes sure the container is loaded. createBudgetEntry then builds an entry over every expense
 * category and its children, and fetchExistingEntry checks whether an entry already covers the
 * chosen moment. The code creates a new entry when none matches and updates the existing one after
 * a confirmation dialog when one does. On success either path replaces this screen with
 * Budget_ThankyouFragment.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.budget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvovio.sdk.helpers.ZalvovioDecimal;
import com.zalvovio.sdk.models.budget.BudgetEntryUpdate;
import com.zalvovio.sdk.models.budget.ZalvovioBudgetEntry;
import com.zalvovio.sdk.models.budget.NewBudgetEntry;
import com.zalvovio.sdk.models.categories.enums.CategoryType;
import com.zalvovio.sdk.providers.tasks.Continuation;
import com.zalvovio.sdk.providers.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioBudget;
import sybevel.posteapp.appbpol.ui.activity.pfm.BudgetActivity;
import sybevel.posteapp.appbpol.ui.view.pfm.SogliaCustomView;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class Budget_RiepilogoFragment extends BaseFragment implements SogliaCustomView.SogliaActionListener {

    private static final String TAG = Budget_RiepilogoFragment.class.getSimpleName();

    /**
     * Kept invisible until a spent amount is known, then filled through setData with this fragment
     * as its action listener.
     */
    @BindView(R.id.budget_customview) SogliaCustomView budget_customview;
    @BindView(R.id.inizia_ora_bt) CustomDrawMeButton inizia_ora_bt;
    @BindView(R.id.inizia_next_bt) CustomDrawMeButton inizia_next_bt;
    /**
     * Set only when the attaching context is a BudgetActivity. onViewCreated, onResume and the
     * dialogs all dereference it.
     */
    private BudgetActivity activity;
    /**
     * Chosen in onViewCreated. Its target amount becomes the limit of the entry that is created or
     * updated.
     */
    private MyZalvovioBudget budget;
    private boolean pending = false;

    /**
     * Result of the last fetchExistingEntry run: the entry whose days enclose the chosen moment,
     * or null when none does. The fetch callback writes it and the callbacks in createBudgetEntry
     * read it.
     */
    private ZalvovioBudgetEntry existingEntry;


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
        // Hidden first so that no empty summary shows while spending data may still be loading.
        budget_customview.setVisibility(View.INVISIBLE);

        AdobeTracker.getInstance().track(AppPages.pfmBudgetSummary);

        AnalyticsTracker.track("PFM/imposta_budget/riepilogo_budget.app", "imposta budget-riepilogo_budget", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "PFM"));

        // An "update" argument set to true selects the first secondary budget, and anything else
        // selects the first primary one. The chosen list must not be empty, or get(0) throws.
        if (getArguments() != null && getArguments().getBoolean("update", false)) {
            budget = (MyZalvovioBudget) activity.getSecondaryBudgets().get(0);
        } else {
            budget = (MyZalvovioBudget) activity.getPrimaryBudgets().get(0);
        }
        // Whatever dates the budget held before, it is reset to the current calendar month as
        // computed by PfmUtils.
        budget.setStartDate(PfmUtils.startOfMonth(DateTime.now()));
        budget.setEndDate(PfmUtils.endOfMonth(DateTime.now()));
        // The container is reloaded when the budget data is not current or no spending is cached
        // for the current month. Otherwise the cached spending is used at once.
        if (!PfmUtils.isBudgetCurrent() || PfmDataManager.getInstance().getMonthlySpending(DateTime.now().monthOfYear()) == null) {
            DialogUtils.showLoading(activity);
            PfmDataManager.getInstance().loadBudgetContainer(new PfmDataManager.BooleanCallback() {
                @Override public void onResult(boolean success) {
                    DialogUtils.hideLoading();
                    if (success) {
                        budget_customview.setVisibility(View.VISIBLE);
                        // The spending is read only after a successful reload, when the current
                        // month's entry is expected to be cached.
                        budget.setSpentAmount(PfmDataManager.getInstance().getMonthlySpending(DateTime.now().monthOfYear()).getSpentAmount());
                        budget_customview.setData(budget, Budget_RiepilogoFragment.this);
                    } else {
                        // Without data the summary cannot be shown, so pressing the error dialog's
                        // button closes the whole activity.
                        DialogUtils.showConnectionError(activity, new MaterialDialog.SingleButtonCallback() {
                            @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                activity.finish();
                            }
                        });
                    }
                }
            });
        } else {
            // Cached path: the same steps as the success branch above, without a loading dialog.
            budget.setSpentAmount(PfmDataManager.getInstance().getMonthlySpending(DateTime.now().monthOfYear()).getSpentAmount());
            budget_customview.setVisibility(View.VISIBLE);
            budget_customview.setData(budget, Budget_RiepilogoFragment.this);
        }
    }

    @Override public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
        // Set on every resume so the cancel toolbar and its title come back after returning to
        // this screen.
        activity.setupCancelToolbarPrimary(getString(R.string.pfm_riepilogo_budget));

    }


    // --------------------------------------------------------------------
    // ON-CLICK HANDLER ---------------------------------------------------
    // --------------------------------------------------------------------

    @OnClick(R.id.inizia_ora_bt) public void inizia_ora_bt() {
        // true makes the entry cover the current month.
        startBudget(true);
    }

    @OnClick(R.id.inizia_next_bt) public void inizia_next_bt() {
        // false makes the entry cover the following month.
        startBudget(false);
    }

    private void startBudget(final boolean startNow) {
        // Runs on every start attempt, before any network work and whether or not an entry is
        // saved later.
        AppPreferences.getInstance(getActivity()).setPfmBudgetTutorialShown(false);

        // createBudgetEntry and fetchExistingEntry both read PfmDataManager.getBudget().getId(),
        // so the container is loaded first when it is missing.
        if (PfmDataManager.getInstance().getBudget() != null) {
            createBudgetEntry(startNow);
        } else {
            PfmDataManager.getInstance().loadBudgetContainer(new PfmDataManager.BooleanCallback() {
                @Override public void onResult(boolean success) {
                    if (success) {
                        createBudgetEntry(startNow);
                    } else {
                        AppLog.debug(TAG, "Container budget null");
                        // On failure only an error dialog is shown; no entry is created and the
                        // user stays on this screen.
                        DialogUtils.showConnectionError(getContext(), null);
                    }
                }
            });
        }
    }

    /**
     * Builds one NewBudgetEntry for the chosen month and shows a loading dialog around each
     * network call. It then lets fetchExistingEntry decide between creating that entry and, after
     * a confirmation, updating the matching existing entry with the new target and dates.
     */
    private void createBudgetEntry(final boolean startNow) {
        ArrayList<Long> categoryIds = new ArrayList<>();

        // For each parent expense category, its child ids are added first and then the parent id.
        // A parent 10 with children 11 and 12 adds 11, 12, 10 to the list.
        for (int i = 0; i < PfmDataManager.getInstance().getCategoryIds(CategoryType.EXPENSES).size(); i++) {
            long parentId = PfmDataManager.getInstance().getCategoryIds(CategoryType.EXPENSES).get(i);
            categoryIds.addAll(PfmUtils.getChildCategoryIds(parentId));
            categoryIds.add(parentId);
        }

        // startNow false moves to the next month before taking its bounds, so a call made in month
        // M covers month M+1. The same choice is made again in fetchExistingEntry.
        final DateTime startDate = PfmUtils.startOfMonth(startNow ? DateTime.now() : DateTime.now().plusMonths(1));
        final DateTime endDate = PfmUtils.endOfMonth(startNow ? DateTime.now() : DateTime.now().plusMonths(1));

        // The summarised budget's target amount becomes the entry's limit, wrapped in the SDK's
        // decimal type.
        final NewBudgetEntry budgetEntry = new NewBudgetEntry(new ZalvovioDecimal(budget.getTargetAmount()), startDate, endDate, categoryIds);
        List<NewBudgetEntry> budgetEntries = new ArrayList<>();
        budgetEntries.add(budgetEntry);

        // Hidden again at the start of the callback, before any later dialog appears.
        DialogUtils.showLoading(activity);
        fetchExistingEntry(startNow, new PfmDataManager.BooleanCallback() {
            @Override public void onResult(boolean success) {
                DialogUtils.hideLoading();
                if (success) {
                    // A null existingEntry means no stored entry covers the chosen moment, so the
                    // new entry is posted.
                    if (existingEntry == null) {
                        DialogUtils.showLoading(activity);
                        // On success the thank-you step replaces this one. On failure a connection
                        // error is shown; the loading dialog is already hidden, so the user stays
                        // on this screen.
                        ZalvovioBudgetEntry.create(PfmDataManager.getInstance().getBudget().getId(), budgetEntry).getTask().continueWith(new Continuation<List<ZalvovioBudgetEntry>, Object>() {
                            @Override public Object then(Task<List<ZalvovioBudgetEntry>> task) throws Exception {
                                DialogUtils.hideLoading();
                                // Success needs both conditions: no error and a task marked
                                // completed.
                                if (task.getError() == null && task.isCompleted()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("budget_starting", 1);
                                    Budget_ThankyouFragment thankyou = new Budget_ThankyouFragment();
                                    thankyou.setArguments(bundle);
                                    FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, Budget_ThankyouFragment.class.getName(), thankyou, true);
                                } else {
                                    AppLog.verbose(TAG, "Error creating ZalvovioBudgetEntry");
                                    DialogUtils.showConnectionError(activity, null);
                                }
                                return null;
                            }
                        });
                    } else {
                        // Overwrite path: the update is sent only from this dialog callback, so
                        // nothing changes until the dialog's button is pressed.
                        DialogUtils.showOkCancelDialog(activity, getResources().getString(R.string.pfm_soglia_alert), getResources().getString(R.string.pfm_budget_sovrascrivi), new MaterialDialog.SingleButtonCallback() {
                            @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                DialogUtils.showLoading(activity);
                                // Keeps the existing entry's own category ids and replaces only
                                // the amount and dates. The category list built above is not sent
                                // on this path.
                                BudgetEntryUpdate budgetUpdate = new BudgetEntryUpdate(new ZalvovioDecimal(budget.getTargetAmount()), startDate, endDate, existingEntry.getCategoryIds());
                                existingEntry.update(budgetUpdate).getTask().continueWith(new Continuation<ZalvovioBudgetEntry, Object>() {
                                    @Override public Object then(Task<ZalvovioBudgetEntry> task) throws Exception {
                                        DialogUtils.hideLoading();
                                        if (task.getError() == null && task.isCompleted()) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("budget_starting", 1);
                                            Budget_ThankyouFragment thankyou = new Budget_ThankyouFragment();
                                            thankyou.setArguments(bundle);
                                            FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, Budget_ThankyouFragment.class.getName(), thankyou, true);
                                        } else {
                                            AppLog.verbose(TAG, "Error creating ZalvovioBudgetEntry");
                                            DialogUtils.showConnectionError(activity, null);
                                        }
                                        return null;
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // A failed lookup ends the flow with an error dialog; nothing is created or
                    // updated.
                    DialogUtils.showConnectionError(activity, null);
                }
            }
        });
    }

    /**
     * Fetches the budget's entries within the chosen month's bounds and stores in existingEntry
     * the one that covers the chosen moment. The outcome goes to callback; see the comment inside
     * for what true and false mean.
     */
    private void fetchExistingEntry(final boolean startNow, final PfmDataManager.BooleanCallback callback) {
        // Recomputes the same month bounds that createBudgetEntry used, reading the clock again.
        ZalvovioBudgetEntry.fetch(PfmDataManager.getInstance().getBudget().getId(), PfmUtils.startOfMonth(startNow ? DateTime.now() : DateTime.now().plusMonths(1)), PfmUtils.endOfMonth(startNow ? DateTime.now() : DateTime.now().plusMonths(1))).getTask().continueWith(new Continuation<List<ZalvovioBudgetEntry>, Object>() {
            @Override public Object then(Task<List<ZalvovioBudgetEntry>> task) throws Exception {
                // A faulted task reports false. A completed one reports true even with no match,
                // and in that case existingEntry is null.
                if (task.isFaulted()) {
                    AppLog.error(TAG, "getError " + task.getError().getLocalizedMessage());
                    callback.onResult(false);
                    return false;
                } else if (task.isCompleted()) {
                    // Reset before scanning so that a match from an earlier call cannot carry
                    // over.
                    existingEntry = null;
                    for (ZalvovioBudgetEntry entry : task.getResult()) {
                        // The start is moved back to midnight and the end forward to the last
                        // millisecond of its day, so an entry matches whenever the moment falls
                        // within its days. For example, an entry running from day 1 to day 30
                        // matches a moment at noon on day 15. If several entries match, the last
                        // one in the list wins.
                        if (entry.getStartDate().withTime(LocalTime.MIDNIGHT).isBefore(startNow ? DateTime.now() : DateTime.now().plusMonths(1)) && entry.getEndDate().withTime(23, 59, 59, 999).isAfter(startNow ? DateTime.now() : DateTime.now().plusMonths(1))) {
                            existingEntry = entry;
                        }
                    }
                    callback.onResult(true);
                    return false;
                }
                // A task that is neither faulted nor completed returns here without calling
                // callback.
                return null;
            }
        });

    }

    /**
     * The SogliaCustomView actions only log on this screen; the summary is not editable from here.
     */
    @Override public void onModificaClick() {
        AppLog.verbose(TAG, "onEditClick");
    }

    @Override public void onEliminaClick() {
        AppLog.verbose(TAG, "onDeleteClick");
    }

    @Override public void onCreaDiNuovoClick() {
        AppLog.verbose(TAG, "onNewClick");
    }


    // --------------------------------------------------------------------
    // REQUIRED METHODS ---------------------------------------------------
    // --------------------------------------------------------------------

    @Override protected int getLayoutResId() {
        return R.layout.fragment_pfm_budget_riepilogo;
    }

    @Override public boolean handleArguments(Bundle arguments) {
        return false;
    }

}

/*
 * Shows the activity's first primary budget in a SogliaCustomView and handles that view's edit,
 * delete and create callbacks. Editing replaces this screen with Budget_ImpostaFragment. Deleting
 * asks for confirmation, fetches the matching remote budget entry and deletes it, and only when
 * both calls succeed does it clear PfmDataManager's budget caches and close the activity. The
 * hosting BudgetActivity supplies the budget and must hold at least one, since get(0) is read
 * without a size check.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.budget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvovio.sdk.models.budget.ZalvovioBudgetEntry;
import com.zalvovio.sdk.providers.tasks.Continuation;
import com.zalvovio.sdk.providers.tasks.Task;

import java.io.Serializable;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioBudget;
import sybevel.posteapp.appbpol.ui.activity.pfm.BudgetActivity;
import sybevel.posteapp.appbpol.ui.view.pfm.SogliaCustomView;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

/**
 * Implements PageSetup for Budget_ModificaMainFragment, and SogliaActionListener so the custom
 * view can forward its buttons here.
 */
public class Budget_ModificaDetailFragment extends BaseFragment implements Budget_ModificaMainFragment.PageSetup, SogliaCustomView.SogliaActionListener {


    private static final String logTag = Budget_ModificaDetailFragment.class.getSimpleName();

    /**
     * Set only when attached to a BudgetActivity; every callback here dereferences it.
     */
    private BudgetActivity activity;

    @BindView(R.id.budget_customview)
    SogliaCustomView budget_customview;

    /**
     * These three strings are passed to the delete confirmation dialog in onEliminaClick.
     */
    @BindString(R.string.no)
    String mStringNo;
    @BindString(R.string.delete)
    String mStringElimina;
    @BindString(R.string.pfm_budget_alertelimina_title)
    String mStringAlertEliminaTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_budget_modifica_detail;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BudgetActivity) {
            activity = (BudgetActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // Tracking
        AdobeTracker.getInstance().track(AppPages.pfmBudgetGoal);
        AnalyticsTracker.track("PFM/obiettivo_budget.app", "obiettivo budget", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "PFM"));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Passing this fragment as listener routes the view's buttons to the three click methods
        // below; this fails if the budget list is null or empty.
        budget_customview.setData(activity.getPrimaryBudgets().get(0), this);
    }

    @Override
    public void onResume() {
        AppLog.verbose(logTag, "onResume");
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(logTag, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return false;
    }

    /**
     * Empty: this page needs no setup when Budget_ModificaMainFragment calls it.
     */
    @Override
    public void setupPage(Context context, int position) {
    }

    @Override
    public void onModificaClick() {
        AppLog.verbose(logTag, "onEditClick");
        // The budget goes into the arguments, but Budget_ImpostaFragment reads the activity's
        // first primary budget, so both refer to the same entry here.
        Bundle bundle = new Bundle();
        // The cast throws unless MyZalvovioBudget is Serializable.
        bundle.putSerializable("zalvovio_budget", (Serializable)activity.getPrimaryBudgets().get(0));
        Budget_ImpostaFragment budget_modificaDettagliFragment = new Budget_ImpostaFragment();
        budget_modificaDettagliFragment.setArguments(bundle);
        FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, Budget_ImpostaFragment.class.getName(), budget_modificaDettagliFragment, true);
    }

    @Override
    public void onEliminaClick() {
        AppLog.verbose(logTag, "onDeleteClick");
        // Captured when the dialog is built; the null check below only gates the conversion event,
        // while the fetch reads the first budget and its id again when the user confirms.
        final MyZalvovioBudget budget = activity.getPrimaryBudgets().get(0);
        DialogUtils.showConfirmDialog(activity, getString(R.string.avviso), mStringAlertEliminaTitle, mStringElimina, mStringNo, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (budget != null)
                    AnalyticsTracker.track("PFM/budget_in_corso/elimina.app", "elimina budget", AnalyticsTracker.EventType.CONVERSION_EVENT,
                            new StringPair("DCSext.appversion", "1.0"),
                            new StringPair("WT.conv", "Budget eliminato"));


                DialogUtils.showLoading(activity);
                // Same two-step chain as the budget update: fetch the entry by the overall
                // budget's id and this budget's id, then delete it; the loader is hidden once per
                // outcome.
                ZalvovioBudgetEntry.fetch(PfmDataManager.getInstance().getBudget().getId(), activity.getPrimaryBudgets().get(0).getId().intValue()).getTask().continueWith(new Continuation<ZalvovioBudgetEntry, Object>() {
                    @Override
                    public Object then(final Task<ZalvovioBudgetEntry> task) throws Exception {
                        if (task.getError() == null && task.isCompleted() && task.getResult() != null) {
                            final ZalvovioBudgetEntry existingBudgetEntry = task.getResult();
                            existingBudgetEntry.delete().getTask().continueWith(new Continuation<Void, Object>() {
                                @Override
                                public Object then(Task<Void> task) throws Exception {
                                    DialogUtils.hideLoading();
                                    // A Void task has no result to check, so success is judged on
                                    // error and completion alone; on failure the early return
                                    // leaves every cache untouched.
                                    if (task.getError() == null && task.isCompleted()) {
                                        AppLog.verbose(logTag, "Success delete BudgetEntry");
                                    } else {
                                        AppLog.verbose(logTag, "Errore delete BudgetEntry");
                                        DialogUtils.showConnectionError(activity, null);
                                        return null;
                                    }


                                    // Caches are cleared and the activity closes only after a
                                    // successful delete.
                                    PfmDataManager.getInstance().clearBudgets();
                                    PfmDataManager.getInstance().clearBudgetEntries();
                                    PfmDataManager.getInstance().setBudgetUpdated(true);
                                    activity.finish();
                                    return null;
                                }
                            });

                        } else {
                            // If the fetch fails, the screen stays open with a connection error
                            // and nothing is deleted.
                            DialogUtils.hideLoading();
                            AppLog.verbose(logTag, "Errore fetch BudgetEntry");
                            DialogUtils.showConnectionError(activity, null);
                        }
                        return null;
                    }
                });
            }
        }, new MaterialDialog.SingleButtonCallback() {
            // The negative callback runs no code, so choosing it deletes nothing.
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            }
        });
    }

    @Override
    public void onCreaDiNuovoClick() {
        // Only logs; this screen takes no action for creating a new budget.
        AppLog.verbose(logTag, "onNewClick");

    }
}

/*
 * Shows a summary of the threshold picked in the parent SoglieActivity and saves it with a start
 * of either this month or next month. onViewCreated takes the selected challenge from the
 * activity, fills in this month's spent amount and dates, and binds it to the summary view. Each
 * start button reloads that month's challenges through PfmDataManager, and
 * findChallengeForCategory then picks the path. With no threshold for the category,
 * createChallenge runs; a non-recurring one asks to overwrite and then calls updateChallenge; a
 * recurring one only shows a message. The activity field set in onAttach is used later without
 * null checks, so the fragment expects a SoglieActivity host.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.soglie;

import android.app.Activity;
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
import com.zalvovio.sdk.models.challenges.CategoryDefinition;
import com.zalvovio.sdk.models.challenges.ZalvovioChallenge;
import com.zalvovio.sdk.models.challenges.NewChallenge;
import com.zalvovio.sdk.models.challenges.enums.ChallengeInterval;
import com.zalvovio.sdk.providers.tasks.Continuation;

import java.util.ArrayList;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioChallenge;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.ui.activity.pfm.SoglieActivity;
import sybevel.posteapp.appbpol.ui.view.pfm.SogliaCustomView;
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
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class Soglie_RiepilogoFragment extends BaseFragment implements SogliaCustomView.SogliaActionListener {

    private final static  String TAG = Soglie_RiepilogoFragment.class.getSimpleName();
    /**
     * Working copy of the challenge selected in the activity. When it is null, createChallenge and
     * updateChallenge skip the server and open the thank-you screen straight away.
     */
    private MyZalvovioChallenge challenge;
    private SoglieActivity activity;
    /**
     * Category the threshold applies to. It is the first expense category of the challenge, or the
     * "categoria_scelta" argument when there is no challenge (0 without arguments). It drives the
     * duplicate lookup and the analytics category name.
     */
    private long categoryId;

    @BindView(R.id.budget_customview)
    SogliaCustomView budget_customview;

    @BindView(R.id.inizia_ora_bt)
    CustomDrawMeButton inizia_ora_bt;

    @BindView(R.id.inizia_next_bt)
    CustomDrawMeButton inizia_next_bt;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_soglie_riepilogo;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof SoglieActivity) {
            activity = (SoglieActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to rootView, which the base class's onCreateView provides, so
        // the super call has to come first.
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // activity is set only in onAttach for a SoglieActivity host; with any other host it stays
        // null and this call throws.
        challenge=activity.getSelectedChallenge();
        Bundle arguments=getArguments();
        if(challenge!=null){
            // The spent amount is recomputed for the current month and the first expense category.
            // The period is then forced to the current month's start and end, all before the view
            // gets the data.
            challenge.getTypeData().setSpentAmount(PfmDataManager.getInstance().getSpentAmount(PfmUtils.firstExpenseCategoryId(challenge.getTypeData().getCategoryIds()),DateTime.now().monthOfYear()));
            challenge.setStartDate(PfmUtils.startOfMonth(DateTime.now()));
            challenge.setEndDate(PfmUtils.endOfMonth(DateTime.now()));
            budget_customview.setData(challenge,this);
            categoryId=PfmUtils.firstExpenseCategoryId(challenge.getTypeData().getCategoryIds());
        }
        else{
            // Fallback for a missing challenge: the category comes from the arguments instead, and
            // the summary view is left unfilled.
            categoryId=(getArguments()!=null)? arguments.getLong("categoria_scelta") : 0;
            AppLog.error("soglia","temp challenge is null");
        }

        AdobeTracker.getInstance().track(AppPages.pfmThresholdSummary);
        // Screen-view event tagged with the name of the category resolved above.
        AnalyticsTracker.track("PFM/imposta_soglia/riepilogo_soglia.app", "imposta soglia-riepilogo soglia", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("DCSext.App_BP_PFM_categoria", PfmUtils.getCategoryName(activity,categoryId)),
                new StringPair("WT.cg_n", "PFM"));

    }

    @OnClick(R.id.inizia_ora_bt)
    public void inizia_ora_bt(){

        // Reloads the current month's challenges so the duplicate check runs on fresh data. The
        // lookup runs in the callback whatever value success has.
        PfmDataManager.getInstance().loadChallenges(EndpointFactory.create(getActivity()).getPfmService(), false, DateTime.now().monthOfYear(), new PfmDataManager.BooleanCallback() {
            @Override
            public void onResult(boolean success) {
                final MyZalvovioChallenge threshold=findChallengeForCategory(categoryId,false);
                // No threshold for this category this month, so a new one is created starting now.
                if(threshold==null) {
                    createChallenge(true);
                }else {
                    // A null recurring interval marks a one-off threshold, which may be
                    // overwritten once the user confirms. A recurring threshold is left alone and
                    // only a message is shown.
                    if(threshold.getTypeData().getRecurringInterval()==null) {
                        DialogUtils.showOkCancelDialog(getContext(), getResources().getString(R.string.pfm_soglia_alert),
                                getResources().getString(R.string.pfm_soglia_sovrascrivi),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Runs only on confirmation; the existing threshold is
                                        // passed so its server copy can be fetched and updated.
                                        updateChallenge(true, threshold);
                                    }
                                });
                    }
                    else{
                        DialogUtils.showSimpleMessage(getContext(),getResources().getString(R.string.pfm_soglia_alert),
                                getResources().getString(R.string.pfm_soglia_sovrascrivi_ricorrente));
                    }
                }
            }
        });

    }

    @OnClick(R.id.inizia_next_bt)
    public void inizia_next_bt(){

        // Same flow for next month, using the overload with an extra true flag. In December,
        // plusMonths(1) gives January, so the month value passed is 1.
        PfmDataManager.getInstance().loadChallenges(EndpointFactory.create(getActivity()).getPfmService(), false, DateTime.now().plusMonths(1).monthOfYear(),true, new PfmDataManager.BooleanCallback() {
            @Override
            public void onResult(boolean success) {
                final MyZalvovioChallenge threshold=findChallengeForCategory(categoryId,true);
                if(threshold==null) {
                    createChallenge(false);
                }else {
                    if(threshold.getTypeData().getRecurringInterval()==null) {
                        DialogUtils.showOkCancelDialog(getContext(), getResources().getString(R.string.pfm_soglia_alert),
                                getResources().getString(R.string.pfm_soglia_sovrascrivi),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        updateChallenge(false, threshold);
                                    }
                                });
                    }
                    else {
                        DialogUtils.showSimpleMessage(getContext(),getResources().getString(R.string.pfm_soglia_alert),
                                getResources().getString(R.string.pfm_soglia_sovrascrivi_ricorrente));

                    }
                }
            }
        });
    }


    /**
     * Returns the first challenge whose category ids contain the category, or null if none match.
     * It searches the cached list for the chosen month and, for next month only, then the
     * recurring list. For example, with no January match but a recurring challenge for the
     * category, the recurring one is returned.
     */
    private MyZalvovioChallenge findChallengeForCategory(long category,boolean isNextMonth){

        DateTime.Property selectedMonth= isNextMonth ? DateTime.now().plusMonths(1).monthOfYear() : DateTime.now().monthOfYear();
        ArrayList<MyZalvovioChallenge> challenges=PfmDataManager.getInstance().getChallenges(selectedMonth);
        // The month list is searched only when it is non-null and non-empty.
        if(challenges != null && challenges.size() != 0) {
            for (int i = 0; i < challenges.size(); i++) {
                if (challenges.get(i).getTypeData().getCategoryIds().contains(category)) {
                    return challenges.get(i);
                }
            }
        }
        // Recurring challenges are checked only for next month, so an existing recurring threshold
        // also counts as a clash for a next-month start.
        if(isNextMonth){
            ArrayList<MyZalvovioChallenge> challengesRicorrenti=PfmDataManager.getInstance().getRecurringChallenges();
            if(challengesRicorrenti != null && challengesRicorrenti.size() != 0) {
                for (int i = 0; i < challengesRicorrenti.size(); i++) {
                    if (challengesRicorrenti.get(i).getTypeData().getCategoryIds().contains(category)) {
                        return challengesRicorrenti.get(i);
                    }
                }
            }

        }

        return  null;
    }

    /**
     * Creates a new threshold on the server from the summary challenge and then opens the
     * thank-you screen. In a stub environment, or with no challenge, it opens the thank-you screen
     * directly without the arguments built here.
     */
    void createChallenge( boolean isThisMonth ) {
        Bundle args=new Bundle();
        // 0 means the threshold starts this month and 1 means next month.
        args.putInt("soglia_starting",isThisMonth ? 0: 1);
        if(!AppUiUtils.isStubEnvironment(getActivity()) && challenge != null ) {
            // Target amount wrapped in the SDK decimal type that the request expects.
            ZalvovioDecimal decimal=new ZalvovioDecimal(challenge.getTypeData().getTargetAmount());
            DialogUtils.showLoading(activity);
            // The flag is negated, so the helpers get true when the threshold starts next month.
            DateTime startDate= PfmUtils.startOfMonth(!isThisMonth);
            // A monthly recurring threshold gets no end date; any other ends at the close of the
            // chosen month.
            DateTime endDate= challenge.getTypeData().getRecurringInterval() == ChallengeInterval.MONTHLY ? null : PfmUtils.endOfMonth(!isThisMonth);
            NewChallenge newChallenge=null;

            // The description is the title, then " - ", then the start date's string form. The
            // interval is MONTHLY only when the source challenge is monthly and null otherwise, so
            // other recurring intervals are not carried over.
            newChallenge=new NewChallenge(challenge.getTitle(),challenge.getTitle()+" - "+startDate,
                    startDate,
                    endDate,
                    null,
                    new CategoryDefinition.CategoryList(challenge.getTypeData().getCategoryIds()),
                    null,
                    decimal, challenge.getTypeData().getRecurringInterval() == ChallengeInterval.MONTHLY ? ChallengeInterval.MONTHLY : null);

            // continueWith runs once the create call finishes. The loading dialog is closed in every
            // case; on failure a connection error is shown, otherwise the thank-you screen opens.
            ZalvovioChallenge.create(newChallenge).getTask().continueWith(new Continuation<ZalvovioChallenge, Object>() {
                @Override
                public Object then(com.zalvovio.sdk.providers.tasks.Task<ZalvovioChallenge> task) throws Exception {
                    DialogUtils.hideLoading();
                    if(task.isFaulted()){
                        AppLog.debug(TAG, "Challenge NON creata "+task.getError());
                        DialogUtils.showConnectionError(activity,null);
                        return null;
                    }
                    AppLog.debug(TAG,"Challenge Aggiornata");
                    AnalyticsTracker.track("PFM/imposta_soglia/soglia_impostata.app", "imposta soglia-soglia impostata",
                            AnalyticsTracker.EventType.CONVERSION_EVENT,
                            new StringPair("DCSext.appversion", "1.0"),
                            new StringPair("DCSext.App_BP_PFM_importo_soglia",new ZalvovioDecimal(challenge.getTypeData().getTargetAmount()).toString()),
                            new StringPair("DCSext.App_BP_PFM_categoria", PfmUtils.getCategoryName(activity,categoryId)),
                            new StringPair("DCSext.App_BP_PFM_start_obiettivo", isThisMonth ? "ora": "prox_mese"),
                            new StringPair("WT.conv", "Soglia impostata"));
                    AppLog.debug(TAG,"Challenge creata");
                    // The arguments built at the top are attached so the thank-you screen knows
                    // which month was chosen.
                    Soglie_ThankyouFragment fragment=new Soglie_ThankyouFragment();
                    fragment.setArguments(args);
                    FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, Soglie_ThankyouFragment.class.getName(),fragment,true);

                    return null;
                }
            });
        }
        else {
            Soglie_ThankyouFragment fragment=new Soglie_ThankyouFragment();
            FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, Soglie_ThankyouFragment.class.getName(),fragment,true);
        }
    }

    /**
     * Overwrites the target amount of an existing non-recurring threshold with the summary's
     * amount. On success the manager's cached challenges are dropped and the activity finishes
     * with RESULT_OK instead of opening the thank-you screen. The stub or null-challenge path
     * opens the thank-you screen.
     */
    void updateChallenge(final boolean isThisMonth,MyZalvovioChallenge unDeleted){
        if(!AppUiUtils.isStubEnvironment(getActivity()) && challenge != null) {
            // Declared final so the nested callbacks can read it.
            final ZalvovioDecimal decimal=new ZalvovioDecimal(challenge.getTypeData().getTargetAmount());
            DialogUtils.showLoading(activity);
            // The server copy is fetched first, so the update is applied to it rather than to the
            // MyZalvovioChallenge passed in.
            ZalvovioChallenge.fetch(unDeleted.getId()).getTask().continueWith(new Continuation<ZalvovioChallenge, Object>() {
                @Override
                public Object then(com.zalvovio.sdk.providers.tasks.Task<ZalvovioChallenge> task) throws Exception {
                   // A null result counts as a failure, because the update needs the fetched
                   // object.
                   if(task.isFaulted() || task.getResult()==null){
                       DialogUtils.hideLoading();
                       AppLog.debug(TAG, "Challenge NON recuperata "+task.getError());
                       DialogUtils.showConnectionError(activity,null);
                       return null;
                   }
                   ZalvovioChallenge result= task.getResult();
                   // The target is set to a new decimal built from the captured amount.
                   result.setTargetAmount(new ZalvovioDecimal(decimal));
                   result.setCategoryIds(result.getCategoryIds());
                   result.refresh();
                    result.update().getTask().continueWith(new Continuation<Void,Object>(){

                        @Override
                        public Object then(com.zalvovio.sdk.providers.tasks.Task<Void> task) throws Exception {
                            // Both outcomes hide the loading dialog; a task that is neither
                            // faulted nor completed leaves it showing.
                            if(task.isFaulted()){
                                DialogUtils.hideLoading();
                                AppLog.debug(TAG, "Challenge NON Aggiornata "+task.getError());
                                DialogUtils.showConnectionError(activity,null);
                            }
                            else if (task.isCompleted()){
                                DialogUtils.hideLoading();
                                AppLog.debug(TAG, "Challenge Aggiornata");
                                AnalyticsTracker.track("PFM/imposta_soglia/soglia_impostata.app", "imposta soglia-soglia impostata",
                                        AnalyticsTracker.EventType.CONVERSION_EVENT,
                                        new StringPair("DCSext.appversion", "1.0"),
                                        new StringPair("DCSext.App_BP_PFM_importo_soglia",result.getTargetAmount().toString()),
                                        new StringPair("DCSext.App_BP_PFM_categoria", PfmUtils.getCategoryName(activity,PfmUtils.firstExpenseCategoryId(challenge.getTypeData().getCategoryIds()))),
                                        new StringPair("DCSext.App_BP_PFM_start_obiettivo", isThisMonth ? "ora": "prox_mese"),
                                        new StringPair("WT.conv", "Soglia impostata"));
                                // The cached challenges are cleared and the updated flag is set
                                // before the activity finishes with RESULT_OK.
                                PfmDataManager.getInstance().clearChallenges();
                                PfmDataManager.getInstance().setChallengesUpdated(true);

                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            }
                            return null;
                        }
                    });
                    return null;
                    }
                });
        }
        else {
            Soglie_ThankyouFragment fragment=new Soglie_ThankyouFragment();
            FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, Soglie_ThankyouFragment.class.getName(),fragment,true);
        }
    }

    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
        // The toolbar title is set again on each resume, since other screens in the same activity
        // set their own.
        activity.setToolbarTitle(getString(R.string.pfm_riepilogo_soglia));

    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(TAG, "onDestroyView");
        super.onDestroyView();
    }

    /**
     * The three SogliaActionListener callbacks from the summary view only log here.
     */
    @Override
    public void onModificaClick() {
        AppLog.verbose(TAG, "onEditClick");
    }

    @Override
    public void onEliminaClick() {
        AppLog.verbose(TAG, "onDeleteClick");
    }

    @Override
    public void onCreaDiNuovoClick() {
        AppLog.verbose(TAG, "onNewClick");
    }

}

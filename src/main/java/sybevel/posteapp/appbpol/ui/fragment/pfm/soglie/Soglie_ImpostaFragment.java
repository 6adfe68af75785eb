/*
 * Lets the user set a target amount for one spending category, either by editing a challenge that
 * the host SoglieActivity already holds or by building a new one. onViewCreated reads the chosen
 * category and its average, then setupChallenge picks the edit or create path, stores the working
 * challenge on the activity as its selected challenge, and fills the views. targetAmount is the
 * one source for the amount: the plus and minus buttons and clickRoot change it, and refreshAmount
 * copies it into the text field and the challenge's TypeData. conferma first commits the typed
 * text through clickRoot, then either pushes the amount to the server challenge and closes the
 * activity, or moves on to Soglie_RiepilogoFragment.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.soglie;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zalvovio.sdk.helpers.ZalvovioDecimal;
import com.zalvovio.sdk.models.challenges.ZalvovioChallenge;
import com.zalvovio.sdk.models.challenges.enums.ChallengeInterval;
import com.zalvovio.sdk.providers.tasks.Continuation;
import com.zalvovio.sdk.providers.tasks.Task;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioChallenge;
import sybevel.posteapp.appbpol.model.pfm.TypeData;
import sybevel.posteapp.appbpol.ui.activity.pfm.SoglieActivity;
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

public class Soglie_ImpostaFragment extends BaseFragment {
    private static final String TAG = Soglie_ImpostaFragment.class.getSimpleName();

    /**
     * Host activity, set only in onAttach when the context is a SoglieActivity; later methods use
     * it without a null check, so the fragment relies on being hosted there.
     */
    private SoglieActivity activity;
    /**
     * Category average from PfmDataManager; it may be negative, which is why it goes through
     * Math.abs before becoming the default target.
     */
    private float averageAmount;
    /**
     * The amount being edited; refreshAmount keeps the text field, the challenge's TypeData and
     * the confirm button in step with it.
     */
    private float targetAmount;
    private float amountStep;
    /**
     * Working challenge, always the object read back from activity.getSelectedChallenge() after it
     * has been stored there, so the activity and this fragment share it.
     */
    private MyZalvovioChallenge challenge;
    /**
     * Set from the "categoria_scelta" argument; setupChallenge's parameter of the same name
     * shadows it, so the reassignment there does not change this field.
     */
    private long categoryId;
    /**
     * Mirrors the repeat checkbox; checkRipeti is the only handler that writes it after setup.
     */
    private boolean isRepeat;
    private MyZalvovioChallenge existingChallenge;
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
    @BindView(R.id.tv_ripeti)
    CustomTextView tv_ripeti;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_soglie_imposta;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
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
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null and carry "categoria_scelta"; the field is needed before
        // the average can be looked up.
        categoryId = getArguments().getLong("categoria_scelta");
        averageAmount = PfmDataManager.getInstance().getCategoryAverage(categoryId);

        // The "updateChallenge" flag chooses edit or create tracking here and the confirm path in
        // conferma.
        trackScreen(getArguments().getBoolean("updateChallenge"));
        setupChallenge(categoryId, getArguments().getInt("position", 0));
    }

    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
        // Runs on every resume so the shared toolbar shows this step's title again after returning
        // from another fragment.
        activity.setToolbarTitle(getString(R.string.pfm_imposta_soglia));
    }

    private void setupChallenge(long categoryId, int position) {
        // The listener makes the field focusable in touch mode on the first touch; returning false
        // leaves the event to the field's own handling, so the cursor and keyboard still appear.
        tv_cifra.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tv_cifra.setFocusableInTouchMode(true);
                return false;
            }
        });
        TypeData typeData = new TypeData();
        //load challenge or create new ones
        amountStep = PfmDataManager.getInstance().getAmountStep();
        // Default target for a new challenge is the whole part of the average's magnitude, e.g. an
        // average of -123.45 gives 123.
        targetAmount = (float) Math.floor(Math.abs(averageAmount));
        // Edit path only when the challenge at position exists and its category ids include the
        // chosen category; any other case builds a new challenge. Position defaults to 0.
        if (activity.getChallenges() != null && activity.getChallenges().size() > 0 && activity.getChallenges().get(position) != null &&
                containsCategory(categoryId, activity.getChallenges().get(position).getTypeData().getCategoryIds())) {
            existingChallenge = activity.getChallenges().get(position);
            activity.setSelectedChallenge(existingChallenge);
            challenge = activity.getSelectedChallenge();
            // In edit mode the repeat choice comes from the stored interval and is locked: the
            // checkbox and its label are disabled. setChecked also fires checkRipeti through the
            // bound listener.
            isRepeat = challenge.getTypeData().getRecurringInterval() == ChallengeInterval.MONTHLY;
            check_repeat.setChecked(isRepeat);
            check_repeat.setEnabled(false);
            tv_ripeti.setEnabled(false);

            // This assigns the local parameter, so the icon and title below use the challenge's
            // first expense category, while the field keeps the argument value used in tracking.
            categoryId = PfmUtils.firstExpenseCategoryId(challenge.getTypeData().getCategoryIds());
            targetAmount = challenge.getTypeData().getTargetAmount();

            // A fresh TypeData is filled from the existing challenge and replaces it, so later
            // edits to the target go to this copy.
            typeData.setCategoryIds(challenge.getTypeData().getCategoryIds());
            typeData.setSpentAmount(challenge.getTypeData().getSpentAmount());

            typeData.setTargetAmount(challenge.getTypeData().getTargetAmount());
            typeData.setRecurringInterval(isRepeat ? ChallengeInterval.MONTHLY : null);

            challenge.setTypeData(typeData);
        } else {
            challenge = new MyZalvovioChallenge();
            challenge.setTitle(PfmUtils.getCategoryName(activity, categoryId));
            // A new challenge covers the chosen category and all its child categories; the parent
            // id is added to the child list.
            List<Long> children = PfmUtils.getChildCategoryIds(getArguments().getLong("categoria_scelta"));
            children.add(getArguments().getLong("categoria_scelta"));
            // The new challenge runs from the start to the end of the current month, as given by
            // PfmUtils.
            challenge.setStartDate(PfmUtils.startOfMonth(false));
            challenge.setEndDate(PfmUtils.endOfMonth(false));

            typeData.setSpentAmount(0);
            typeData.setTargetAmount(targetAmount);
            // isRepeat is still false on a fresh fragment, so the interval stays null until the
            // checkbox sets MONTHLY.
            typeData.setRecurringInterval(isRepeat ? ChallengeInterval.MONTHLY : null);
            typeData.setCategoryIds(children);
            challenge.setTypeData(typeData);
            activity.setSelectedChallenge(challenge);
            challenge = activity.getSelectedChallenge();
        }
        String come_al_mese = PfmUtils.formatEuro(averageAmount);
        im_categoria.setImageDrawable(ContextCompat.getDrawable(activity, PfmUtils.getCategoryIconRes(categoryId, 0)));
        tv_cat.setText(AppUiUtils.styleSubstringsBold(getResources().getString(R.string.pfm_soglie_prova,
                PfmUtils.getCategoryName(activity, categoryId)), new String[]{PfmUtils.getCategoryName(activity, categoryId)},
                ContextCompat.getColor(getActivity(), R.color.blue_poste)));
        // Only the "<amount> al mese." part of the formatted string is made bold; the 0 colour
        // argument is passed as is.
        tv_solito.setText(AppUiUtils.styleSubstringsBold(getResources().getString(R.string.pfm_soglie_di_solito, come_al_mese), new String[]{come_al_mese + " al mese."}, 0));
        tv_cifra.setText(String.valueOf((int) Math.abs(targetAmount)));
        // Called after the first setText so the challenge's TypeData and the confirm button also
        // reflect the starting amount; the watcher is added afterwards, so this first fill does
        // not reach it.
        refreshAmount();
        tv_cifra.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Disables confirm only for the literal text "0" or an empty field; any other
                // text, such as "00", leaves it enabled until clickRoot parses it.
                setConfirmEnabled(!s.toString().equals("0") && !s.toString().equals(""));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    void refreshAmount() {
        // The field shows the integer part of the magnitude, e.g. 150.7 shows "150", while the
        // float target itself is stored unchanged.
        tv_cifra.setText(String.valueOf((int) Math.abs(targetAmount)));
        challenge.getTypeData().setTargetAmount(targetAmount);
        // Confirm is enabled only for a non-zero target.
        setConfirmEnabled(targetAmount != 0);
    }

    private void setConfirmEnabled(boolean enabled) {
        mButton.setEnabled(enabled);
        mButton.setClickable(enabled);
    }

    @OnClick(R.id.im_meno)
    public void togli() {
        clickRoot();
        // Clamps at zero instead of going negative, e.g. a target of 20 with a step of 50 becomes
        // 0 and disables confirm.
        targetAmount = (targetAmount - amountStep <= 0) ? 0 : targetAmount - amountStep;
        refreshAmount();
    }

    @OnClick(R.id.im_piu)
    public void aggiungi() {
        // Commits any typed value first, so the step is added to what the user typed and not to a
        // stale target.
        clickRoot();
        targetAmount = targetAmount + amountStep;
        refreshAmount();
    }

    @OnCheckedChanged(R.id.check_repeat)
    void checkRipeti(boolean isChecked) {
        isRepeat = isChecked;
        // Writes the choice straight into the working challenge's TypeData: MONTHLY when checked,
        // null otherwise.
        challenge.getTypeData().setRecurringInterval(isRepeat ? ChallengeInterval.MONTHLY : null);
    }

    @OnClick(R.id.tv_ripeti)
    void clickRipeti() {
        // Toggling through setChecked routes the change through checkRipeti, so isRepeat and the
        // TypeData are updated in one place.
        check_repeat.setChecked(!isRepeat);
    }

    @OnClick(R.id.conferma_bt)
    public void conferma() {
        // Parses the text field into targetAmount before anything reads the challenge's target.
        clickRoot();
        if (getArguments().getBoolean("updateChallenge")) {
            AdobeTracker.getInstance().track(AppPages.pfmThresholdModify);
            AnalyticsTracker.track("PFM/soglia_in_corso/modifica.app", "modifica soglia", AnalyticsTracker.EventType.CONVERSION_EVENT,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("DCSext.App_BP_PFM_categoria", PfmUtils.getCategoryName(activity, categoryId)),
                    new StringPair("DCSext.App_BP_PFM_importo_soglia", String.valueOf(challenge.getTypeData().getTargetAmount())),
                    new StringPair("WT.conv", "Soglia modificata"));

            DialogUtils.showLoading(activity);
            // The server copy is fetched by id and only its target amount is replaced; the loading
            // dialog stays up until the fetch fails or the update callback finishes.
            ZalvovioChallenge.fetch(challenge.getId()).getTask()
                    .continueWith(new Continuation<ZalvovioChallenge, Object>() {
                        @Override
                        public Object then(Task<ZalvovioChallenge> task) throws Exception {
                            // A failed fetch or a null result ends the flow here with a connection
                            // error, and nothing is sent.
                            if (task.isFaulted() || task.getResult() == null) {
                                DialogUtils.hideLoading();
                                AppLog.debug(TAG, "Challenge NON Aggiornata " + task.getError());
                                DialogUtils.showConnectionError(activity, null);
                                return null;
                            }
                            ZalvovioChallenge mChallenge = task.getResult();
                            // The edited target from the local TypeData is wrapped in a
                            // ZalvovioDecimal before the server object is updated.
                            mChallenge.setTargetAmount(new ZalvovioDecimal(challenge.getTypeData().getTargetAmount()));
                            mChallenge.setCategoryIds(mChallenge.getCategoryIds());
                            mChallenge.refresh();
                            mChallenge.update().getTask().continueWith(new Continuation<Void, Object>() {
                                @Override
                                public Object then(Task<Void> task) throws Exception {
                                    if (task.isFaulted()) {
                                        DialogUtils.hideLoading();
                                        AppLog.debug(TAG, "Challenge NON Aggiornata " + task.getError());
                                        DialogUtils.showConnectionError(activity, null);
                                    } else if (task.isCompleted()) {
                                        DialogUtils.hideLoading();
                                        AppLog.debug(TAG, "Challenge Aggiornata");
                                        AnalyticsTracker.track("PFM/imposta_soglia/soglia_impostata.app", "imposta soglia-soglia impostata", AnalyticsTracker.EventType.CONVERSION_EVENT,
                                                new StringPair("DCSext.appversion", "1.0"),
                                                new StringPair("DCSext.App_BP_PFM_importo_soglia", mChallenge.getTargetAmount().toString()),
                                                new StringPair("DCSext.App_BP_PFM_categoria", PfmUtils.getCategoryName(activity, PfmUtils.firstExpenseCategoryId(challenge.getTypeData().getCategoryIds()))),
                                                new StringPair("DCSext.App_BP_PFM_start_obiettivo", "ora"),
                                                new StringPair("WT.conv", "Soglia impostata"));
                                        // On success the cached challenges are cleared and flagged
                                        // as updated, and the activity closes.
                                        PfmDataManager.getInstance().clearChallenges();
                                        PfmDataManager.getInstance().setChallengesUpdated(true);
                                        activity.finish();
                                    }
                                    return null;
                                }
                            });
                            return null;
                        }
                    });
        } else {
            // New challenges are not saved here; the working challenge stays on the activity as
            // its selected challenge, and the summary fragment gets only position -1.
            Bundle args = new Bundle();
            args.putInt("position", -1);
            Soglie_RiepilogoFragment ff = new Soglie_RiepilogoFragment();
            ff.setArguments(args);
            FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, Soglie_RiepilogoFragment.class.getName(), ff, true);
        }
    }

    @OnClick(R.id.root)
    public void clickRoot() {
        tv_cifra.clearFocus();
        // An empty field is set to "0", so the parse below yields zero and refreshAmount disables
        // confirm.
        if (tv_cifra.getText().toString().isEmpty()) {
            tv_cifra.setText("0");
        }

        try {
            targetAmount = Float.parseFloat(tv_cifra.getText().toString());
        } catch (NumberFormatException ne) {
            targetAmount = 0;
        }
        refreshAmount();
    }

    private void trackScreen(boolean isEdit) {
        if (isEdit) {
            AdobeTracker.getInstance().track(AppPages.pfmThresholdModify);
            AnalyticsTracker.track("PFM/soglia_in_corso/modifica.app", "modifica soglia", AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.cg_n", "PFM"));
        } else {
            AdobeTracker.getInstance().track(AppPages.pfmThresholdAmount);
            AnalyticsTracker.track("PFM/imposta_soglia/importo_soglia.app", "imposta soglia-importo soglia", AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.cg_n", "PFM"));
        }
    }

    //check if the category is among the challenge's categories
    private boolean containsCategory(long categoryId, List<Long> children) {
        // A null or empty list never matches; otherwise the result is whether the list contains
        // the id.
        if (children == null || children.size() == 0) return false;
        for (int i = 0; i < children.size(); i++) {
            if (children.contains(categoryId)) return true;
        }
        return false;
    }
}

/*
 * Shows and edits one push-notification option taken from the host NotifichePreferitoActivity.
 * onCreateView reads the selected option and sends one screen view and one AdobeTracker page for
 * its tipo. onViewCreated then sets up the switch, whose changes subscribe or unsubscribe the user
 * events of that tipo through PfmDataManager and ZalvovioUserEvent, loading the user events first
 * when they are not there yet. The tipo value (0 to 5) decides which top description and which
 * extra section appear: the threshold row or the all/withdrawals choice. Those sections follow the
 * confirmed switch state. selectedOption is the shared state that the switch, the threshold row
 * and the all/withdrawals rows read or change.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.notifiche;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvovio.sdk.models.userevents.ZalvovioUserEvent;
import com.zalvovio.sdk.providers.tasks.Continuation;
import com.zalvovio.sdk.providers.tasks.Task;

import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.Opzione;
import sybevel.posteapp.appbpol.ui.activity.pfm.NotifichePreferitoActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class NotificheDettagliFragment extends BaseFragment {
    private static final String logTag = NotificheDettagliFragment.class.getSimpleName();

    @BindView(R.id.tv_consenti)
    CustomTextView mTvTitle;
    @BindView(R.id.tv_descrizione_top)
    CustomTextView mTvDescrizioneTop;
    @BindView(R.id.soglia_container)
    RelativeLayout mRlSoglia;
    @BindView(R.id.ic_matita)
    ImageView mMatita;
    @BindView(R.id.tv_descrizione)
    CustomTextView mTvDescrizione;
    @BindView(R.id.bottom_container_categoria)
    LinearLayout mLlCategoria;
    @BindView(R.id.tutti_container)
    RelativeLayout mRlTutti;
    @BindView(R.id.prelievi_container)
    RelativeLayout mRlPrelievi;
    @BindView(R.id.tv_descrizione_tutti)
    CustomTextView mTvTutti;
    @BindView(R.id.tv_descrizione_solo_prelievi)
    CustomTextView mTvPrelievi;
    @BindView(R.id.tutti_check)
    ImageView mCheckTutti;
    @BindView(R.id.prelievi_check)
    ImageView mCheckPrelievi;
    @BindView(R.id.switchCompat)
    SwitchCompat mSwitch;
    @BindView(R.id.tv_soglia)
    CustomTextView mTvSoglia;
    @BindView(R.id.tv_cifra)
    CustomTextView mTvCifra;

    /// dati
    private NotifichePreferitoActivity preferitoActivity;
    /**
     * Read from the host on each view creation; null sends setupSwitch to its error dialog, and
     * the methods that dereference it are reached only when it is not null.
     */
    Opzione selectedOption;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a NotifichePreferitoActivity host is kept; onCreateView and the dialogs use
        // preferitoActivity without a null check, so the fragment depends on that host.
        if (context instanceof NotifichePreferitoActivity) {
            preferitoActivity = (NotifichePreferitoActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, rootView);
        // Read after binding and before tracking, so each new view reflects the host's current
        // selection.
        selectedOption = preferitoActivity.getSelectedOption();
        // Without an option no tracking is sent, and setupSwitch shows the error dialog.
        if (selectedOption != null) {
            trackScreenView(selectedOption.getTipo());
            trackOptionEvent(selectedOption.getTipo());
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so selectedOption is already set when the switch is configured.
        setupSwitch();
    }

    @Override
    public void onResume() {
        AppLog.verbose(logTag, "onResume");
        super.onResume();
        // The title is set on every resume when an option is present, which also covers coming
        // back from the threshold screen that replaced this one.
        if (selectedOption != null)
            preferitoActivity.setupBackToolbarCompact(selectedOption.getTitolo());
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(logTag, "onDestroyView");
        super.onDestroyView();
    }

    private void setupSwitch() {
        if (selectedOption != null) {
            // The initial state is applied before the listener is attached, so restoring it does
            // not start a subscription request.
            mSwitch.setChecked(selectedOption.isChecked());
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    // Keeps this listener so it can be reattached after the switch is set back on
                    // failure.
                    final CompoundButton.OnCheckedChangeListener listener = this;
                    // The switch already shows the new state while the request runs; the result
                    // decides whether the option and the sections follow it.
                    withUserEvents(isChecked, new PfmDataManager.BooleanCallback() {
                        @Override
                        public void onResult(boolean success) {
                            // The option and the sections change only after the subscription
                            // succeeds; on failure the switch is set back and a connection error
                            // dialog is shown.
                            if (success) {
                                selectedOption.setChecked(isChecked);
                                updateSections(isChecked);
                            }
                            else {
                                // The listener is detached while reverting so that
                                // setChecked(!isChecked) does not fire a second subscription
                                // request in the opposite direction.
                                buttonView.setOnCheckedChangeListener(null);
                                buttonView.setChecked(!isChecked);
                                buttonView.setOnCheckedChangeListener(listener);
                                // No callback is passed, so unlike the missing-option dialog this
                                // one does not trigger onBackPressed.
                                DialogUtils.showConnectionError(preferitoActivity, null);
                            }
                        }
                    });
                }
            });
            // The sections start from the switch as just set from isChecked(), so an enabled
            // threshold option opens with its threshold row already visible.
            bindDescriptionTop();
            updateSections(mSwitch.isChecked());
        }
        else
            DialogUtils.showConnectionError(preferitoActivity, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    preferitoActivity.onBackPressed();
                }
            });
    }


 // - Iscrizioni Notifiche preferite (Inizio)

    private void withUserEvents(final boolean isChecked,final PfmDataManager.BooleanCallback callback) {

        // user events are loaded on demand before subscribing
        if (PfmDataManager.getInstance().getUserEvents() == null) {
            // The load's success flag is ignored: subscribeUserEvents runs either way and reports
            // failure itself when it finds no events.
            PfmDataManager.getInstance().loadUserEvents(BancoPostaApplication.getInstance(),
                    new PfmDataManager.BooleanCallback() {
                        @Override
                        public void onResult(boolean success) {
                            subscribeUserEvents(isChecked, callback);
                        }
                    });
        } else
            subscribeUserEvents(isChecked, callback);

    }

    /**
     * Sets the push subscription of every user event of the option's type to isChecked. With a
     * null or empty list nothing is sent and callback reports a failure.
     */
    private void subscribeUserEvents(boolean isChecked,final PfmDataManager.BooleanCallback callback) {

        final List<ZalvovioUserEvent> list = PfmDataManager.getInstance().getUserEvents(selectedOption.getTipo());

        if (list != null && list.size() > 0) {

            // The whole list goes in one subscribe call, so success or failure is reported once
            // for all events together, not per event.
            ZalvovioUserEvent.subscribe(list, isChecked, "Push", "").getTask()
                    .continueWith(new Continuation<Void, Object>() {
                        @Override
                        public Object then(Task<Void> task) throws Exception {
                            // Success needs a task that is both completed and not faulted; a fault
                            // becomes false, which makes the listener set the switch back.
                            boolean success = !task.isFaulted() && task.isCompleted();
                            callback.onResult(success);
                            // The continuation's own result is not used, so null is returned.
                            return null;
                        }
                    });
        } else {
            AppLog.verbose(logTag, "UserEvent non presente. Il tasto non fa chiamate. TOFIX");
            // Reporting false makes the switch listener revert the switch and show the connection
            // error, so the user sees the toggle fail.
            callback.onResult(false);
        }
    }



    // - Iscrizioni notifiche (Fine)


    private void bindDescriptionTop() {
        // Only tipo 2, 4 and 5 show the top description, each with its own string; 0, 1 and 3 hide
        // it, and any other value leaves the view as the layout defines it.
        int tipo = selectedOption.getTipo();
        switch (tipo) {
            case 0:
            case 1: // SOGLIE
                mTvDescrizioneTop.setVisibility(View.GONE);
                break;
            case 2: // BUDGET
                mTvDescrizioneTop.setVisibility(View.VISIBLE);
                mTvDescrizioneTop.setText(getResources().getString(R.string.pfm_notifiche_descrizione_budget));
                break;
            case 3: // NON CATEGORIZZATE
                mTvDescrizioneTop.setVisibility(View.GONE);
                break;
            case 4: // RESOCONTO
                mTvDescrizioneTop.setVisibility(View.VISIBLE);
                mTvDescrizioneTop.setText(getResources().getString(R.string.pfm_notifiche_descrizione_resoconto));
                break;
            case 5: // CATEGORIE
                mTvDescrizioneTop.setVisibility(View.VISIBLE);
                mTvDescrizioneTop.setText(getResources().getString(R.string.pfm_notifiche_descrizione_soglie));
                break;
            default:
                break;
        }
    }

    private void updateSections(boolean isChecked) {
        // Called at setup and after each successful toggle, so the visibility here tracks the
        // confirmed switch state; values outside 0 to 5 change nothing.
        int tipo = selectedOption.getTipo();
        switch (tipo) {
            case 0:
            case 1: // SOGLIE
                // Threshold options show their row only while enabled, and the category block is
                // always hidden for them.
                mRlSoglia.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                mLlCategoria.setVisibility(View.GONE);
                // The threshold is multiplied by 100 before formatting; for example, a getSoglia()
                // of 50 is passed to formatEuroAlternate as 5000.
                mTvCifra.setText(MoneyFormatter.formatEuroAlternate(preferitoActivity, selectedOption.getSoglia() * 100));
                // Setting the listener on each call replaces the previous one rather than adding
                // another.
                mRlSoglia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NotificheSogliaMinimaFragment notificheSogliaMinimaFragment = new NotificheSogliaMinimaFragment();
                        FragmentNavigator.replaceFragment(preferitoActivity, R.id.container, NotificheSogliaMinimaFragment.class.getName(), notificheSogliaMinimaFragment, false, true);
                    }
                });
                // tipo 0 gets the incoming-movement text and tipo 1 gets the outgoing one.
                mTvDescrizione.setText(getResources().getString(selectedOption.getTipo() == 0 ? R.string.pfm_notifiche_descrizione_entrata : R.string.pfm_notifiche_descrizione_uscita));
                break;
            case 2: // BUDGET
            case 4: // RESOCONTO
            case 5: // CATEGORIE
                // These types have no extra section, so both containers stay hidden whatever the
                // switch state.
                mRlSoglia.setVisibility(View.GONE);
                mLlCategoria.setVisibility(View.GONE);
                break;
            case 3: // NON CATEGORIZZATE
                mRlSoglia.setVisibility(View.GONE);
                mLlCategoria.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // The choice rows are bound even while the block is hidden, so the checks are
                // already correct when the switch is turned on.
                bindTuttiPrelievi();
                break;
            default:
                break;
        }
    }

    /// *** TAB TUTTI PRELIEVI ***

    private void bindTuttiPrelievi() {
        // Exactly one of the two check icons is visible, decided by isTutti().
        mCheckTutti.setVisibility(selectedOption.isTutti() ? View.VISIBLE : View.GONE);
        mCheckPrelievi.setVisibility(selectedOption.isTutti() ? View.GONE : View.VISIBLE);
        mTvTutti.setText(getResources().getString(R.string.pfm_notifiche_descrizione_tutti));
        mTvPrelievi.setText(getResources().getString(R.string.pfm_notifiche_descrizione_prelievi));

        mRlTutti.setClickable(true);
        // The two rows only swap the icons and call setTutti; no subscription request is made from
        // here.
        mRlTutti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckTutti.setVisibility(View.VISIBLE);
                mCheckPrelievi.setVisibility(View.GONE);
                selectedOption.setTutti(true);
            }
        });
        mRlPrelievi.setClickable(true);
        mRlPrelievi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckTutti.setVisibility(View.GONE);
                mCheckPrelievi.setVisibility(View.VISIBLE);
                selectedOption.setTutti(false);
            }
        });
    }



    // ANALYTICS

    private void trackScreenView(int tipo) {
        // Each tipo from 0 to 5 maps to its own SCREEN_VIEW path and title with the same two
        // attributes; any other value sends nothing.
        switch (tipo) {
            case 0:
                AnalyticsTracker.track("PFM/impostazioni/notifiche/movimenti_entrata.app",
                        "impostazioni-notifiche-movimenti in entrata",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "PFM"));
                break;
            case 1:
                AnalyticsTracker.track("PFM/impostazioni/notifiche/movimenti_uscita.app",
                        "impostazioni-notifiche-movimenti in uscita",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "PFM"));
                break;
            case 2:
                AnalyticsTracker.track("PFM/impostazioni/notifiche/budget.app",
                        "impostazioni-notifiche-budget",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "PFM"));
                break;
            case 3:
                AnalyticsTracker.track("PFM/impostazioni/notifiche/movimenti_categorizzare.app",
                        "impostazioni-notifiche-movimenti da categorizzare",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "PFM"));
                break;
            case 4:
                AnalyticsTracker.track("PFM/impostazioni/notifiche/resoconto_mensile.app",
                        "impostazioni-notifiche-resoconto mensile",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "PFM"));
                break;
            case 5:
                AnalyticsTracker.track("PFM/impostazioni/notifiche/soglie_categorie.app",
                        "impostazioni-notifiche-soglie per categorie",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "PFM"));
                break;
            default:
                break;
        }
    }

    private void trackOptionEvent(int tipo) {
        // Sends the AdobeTracker page that matches tipo. Like trackScreenView it runs on each
        // onCreateView, so recreating the view tracks the page again.
        switch (tipo) {
            case 0: // SOGLIE
                AdobeTracker.getInstance().track(AppPages.pfmNotifyInflowSettings);
                break;
            case 1:
                AdobeTracker.getInstance().track(AppPages.pfmNotifyOutflowSettings);
                break;
            case 2: // BUDGET
                AdobeTracker.getInstance().track(AppPages.pfmNotifyBudget);
                break;
            case 3: // NON CATEGORIZZATE
                AdobeTracker.getInstance().track(AppPages.pfmNotifyUncategorized);
                break;
            case 4: // RESOCONTO
                AdobeTracker.getInstance().track(AppPages.pfmNotifyMonthlySummary);
                break;
            case 5: // CATEGORIE
                AdobeTracker.getInstance().track(AppPages.pfmNotifyCategoryThresholds);
                break;
            default:
                break;
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_notifiche_dettaglio;
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return false;
    }
}

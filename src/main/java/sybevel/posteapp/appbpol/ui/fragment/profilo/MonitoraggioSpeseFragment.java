/*
 * Lets the user choose which payment accounts from PfmDataManager are monitored. If the cached
 * list is empty, accounts are fetched first. They are then split into two lists, those with an
 * instrument found by PfmUtils and those without, and each list is shown with check boxes. Every
 * toggle moves an account between four lists that record its original state and any pending
 * change. Confirm sends one update per pending account, with a warning dialog when all would end
 * disabled. A shared counter starts a single account refresh once every update has finished.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvovio.sdk.models.accounts.ZalvovioAccount;
import com.zalvovio.sdk.providers.tasks.Continuation;
import com.zalvovio.sdk.providers.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.ui.activity.onboarding.NumeriUtiliActivity;
import sybevel.posteapp.appbpol.ui.adapter.pfm.PaymentInstrumentAdapter;
import sybevel.posteapp.appbpol.ui.view.emptystates.ScrollableEmptyStateCustomView;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.itemtouch.DividerItemDecoration;
import sybevel.posteapp.melvetor.utils.AppUtils;

public class MonitoraggioSpeseFragment extends BaseFragment {

    private static final String TAG = "MonitoraggioSpeseFragment";
    /**
     * The full account list; its size is the total against which onConfirmClicked checks whether
     * everything would be disabled.
     */
    private List<ZalvovioAccount> accounts;
    private PaymentInstrumentAdapter activeAdapter;
    private PaymentInstrumentAdapter inactiveAdapter;
    /**
     * Filled in step with mappedAccounts, so index i of one matches index i of the other.
     */
    private ArrayList<Strumento> activeInstruments;
    private ArrayList<ZalvovioAccount> mappedAccounts;
    private ArrayList<ZalvovioAccount> unmappedAccounts;
    /**
     * After loadAccounts, each account sits in exactly one of these four lists. enabledAccounts
     * and pendingDisable together hold the accounts that started enabled, and disabledAccounts and
     * pendingEnable hold those that started disabled. Only the two pending lists are sent on
     * confirm.
     */
    private ArrayList<ZalvovioAccount> enabledAccounts;
    private ArrayList<ZalvovioAccount> disabledAccounts;
    private ArrayList<ZalvovioAccount> pendingEnable;
    private ArrayList<ZalvovioAccount> pendingDisable;
    /**
     * Number of update tasks not yet finished; the task that brings it to zero starts the refresh.
     * It is atomic so the decrement-and-test stays consistent if continuations run on different
     * threads.
     */
    private final AtomicInteger pendingUpdates = new AtomicInteger();


    @BindView(R.id.cv_empty)
    ScrollableEmptyStateCustomView mEmptyView;
    @BindView(R.id.ll_prodotti)
    LinearLayout mLlProdotti;
    @BindView(R.id.rv_strumento_attivo)
    RecyclerView mRvAttivo;
    @BindView(R.id.rv_strumento_non_attivo)
    RecyclerView mRvNonAttivo;
    @BindView(R.id.tv_attivi)
    CustomTextView mTvAttivi;
    @BindView(R.id.tv_nonattivi)
    CustomTextView mTvNonAttivi;
    @BindString(R.string.pfm_monitoraggiospese_alert_title)
    String mStringAlertTitle;
    @BindString(R.string.pfm_monitoraggiospese_alert_desc)
    String mStringAlertDesc;
    @BindString(R.string.disattiva)
    String mStringDisattiva;
    @BindString(R.string.annulla)
    String mStringAnnulla;
    @BindString(R.string.conferma)
    String mStringConferma;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_monitoraggio_spese;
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
        setupToolbar();

        // The product list stays hidden until accounts are available, so an empty list is never
        // shown while loading.
        mLlProdotti.setVisibility(View.GONE);
        // A non-empty cache is used directly; otherwise a loading indicator covers the fetch.
        if (PfmDataManager.getInstance().getZalvovioAccounts() != null && PfmDataManager.getInstance().getZalvovioAccounts().size() > 0) {
            loadAccounts();
        } else {
            DialogUtils.showLoading(getActivity());
            PfmDataManager.getInstance().refreshAccounts(getActivity(), new PfmDataManager.BooleanCallback() {
                @Override
                public void onResult(boolean success) {
                    DialogUtils.hideLoading();
                    if (success) {
                        loadAccounts();
                    } else {
                        DialogUtils.showConnectionError(getActivity(), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Dismissing the connection error closes the whole activity,
                                // because the screen has no accounts to show.
                                getActivity().finish();
                            }
                        });
                    }
                }
            });

        }
    }

    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
    }

    /**
     * Splits accounts by whether an instrument is found for each. With three accounts where only
     * the second has one, activeInstruments and mappedAccounts get one entry each and
     * unmappedAccounts gets two.
     */
    private void mapInstruments(List<ZalvovioAccount> accounts) {
        activeInstruments = new ArrayList<>();
        mappedAccounts = new ArrayList<>();
        unmappedAccounts = new ArrayList<>();



        for (int j = 0; j < accounts.size(); j++) {
            ZalvovioAccount account = accounts.get(j);
            if (PfmUtils.findInstrumentForAccount(account) == null) {
                unmappedAccounts.add(account);
            } else {
                activeInstruments.add(PfmUtils.findInstrumentForAccount(account));
                mappedAccounts.add(account);
            }

        }

        AppLog.debug("mappatura strumenti","terminata");

    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    private void loadAccounts() {
        mLlProdotti.setVisibility(View.VISIBLE);
        accounts = new ArrayList<>();
        accounts = PfmDataManager.getInstance().getZalvovioAccounts();
        // A single divider instance is shared by both recycler views.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRvAttivo.getContext(), LinearLayoutManager.VERTICAL, 0, 0, false);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_bacheca_messages_margin));
        // A null or empty list skips all list setup and goes to the empty state.
        if (accounts != null && accounts.size() != 0) {
            mapInstruments(accounts);

            enabledAccounts = new ArrayList<>();
            disabledAccounts = new ArrayList<>();
            pendingEnable = new ArrayList<>();
            pendingDisable = new ArrayList<>();
            //filter disabled
            for (ZalvovioAccount account : accounts) {
                if (account.getIsDisabled()) {
                    disabledAccounts.add(account);
                } else {
                    enabledAccounts.add(account);
                }
            }

            // With no mapped accounts, the section and its header are hidden instead of showing an
            // empty list.
            if (mappedAccounts.size()>0) {
                activeAdapter = new PaymentInstrumentAdapter(getActivity(), mappedAccounts, new PaymentInstrumentAdapter.AccountCheckListener() {
                    @Override
                    public void onAccountChecked(View view, ZalvovioAccount account, boolean isChecked) {
                        // Checking an originally disabled account moves it to pendingEnable, and
                        // checking one that was pending disable returns it to enabledAccounts. A
                        // repeated check on an already enabled account matches neither branch and
                        // changes nothing. Unchecking mirrors this.
                        if (isChecked) {
                            if (disabledAccounts.contains(account)) {
                                pendingEnable.add(account);
                                disabledAccounts.remove(account);
                            } else if (pendingDisable.contains(account)) {
                                pendingDisable.remove(account);
                                enabledAccounts.add(account);
                            }

                        } else {
                            if (enabledAccounts.contains(account)) {
                                enabledAccounts.remove(account);
                                pendingDisable.add(account);
                            } else if (pendingEnable.contains(account)) {
                                disabledAccounts.add(account);
                                pendingEnable.remove(account);

                            }
                        }
                    }
                });
                mRvAttivo.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                mRvAttivo.addItemDecoration(dividerItemDecoration);
                mRvAttivo.setAdapter(activeAdapter);
            }else{
                mRvAttivo.setVisibility(View.GONE);
                mTvAttivi.setVisibility(View.GONE);
            }
            // Same handling as the mapped list, applied to accounts without an instrument.
            if (unmappedAccounts.size()>0) {
                inactiveAdapter = new PaymentInstrumentAdapter(getActivity(), unmappedAccounts, new PaymentInstrumentAdapter.AccountCheckListener() {
                    @Override
                    public void onAccountChecked(View view, ZalvovioAccount account, boolean isChecked) {
                        if (isChecked) {
                            if (disabledAccounts.contains(account)) {
                                pendingEnable.add(account);
                                disabledAccounts.remove(account);
                            }else if(pendingDisable.contains(account)) {
                                pendingDisable.remove(account);
                                enabledAccounts.add(account);
                            }
                        } else {
                            if (enabledAccounts.contains(account)) {
                                enabledAccounts.remove(account);
                                pendingDisable.add(account);
                            }else if(pendingEnable.contains(account)) {
                                disabledAccounts.add(account);
                                pendingEnable.remove(account);
                            }

                        }
                    }
                });
                mRvNonAttivo.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                mRvNonAttivo.addItemDecoration(dividerItemDecoration);
                mRvNonAttivo.setAdapter(inactiveAdapter);
            }else{
                mRvNonAttivo.setVisibility(View.GONE);
                mTvNonAttivi.setVisibility(View.GONE);
            }

            //Tracking
            AdobeTracker.getInstance().track(AppPages.pfmSettingsMonitor);
            // Screen-view tracking for the settings page, sent only when accounts exist.
            AnalyticsTracker.track("PFM/impostazioni/scegli_prodotti_monitorare.app", "Impostazioni-scegli prodotti da monitorare", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "PFM"));
        } else {
                //tracking

                showEmptyState();
                // The empty state is tracked under a different page than the settings screen.
                AdobeTracker.getInstance().track(AppPages.pfmExpensesNoActiveProduct);
                AnalyticsTracker.track("PFM/le_tue_spese_nessun_prodotto_attivo.app", "le tue spese-nessun prodotto attivo", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "PFM"));

        }

    }

    private void setupToolbar() {
        // Without a toolbar there are no cancel or confirm actions, so nothing can be saved from
        // this screen.
        if (getToolbar() == null) {
            return;
        }


        // Cancel only navigates back; the pending lists are dropped unsent.
        getToolbar().setLeftTextAction(mStringAnnulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        getToolbar().setRightTextActionWithColor(R.string.conferma, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClicked();
            }
        }, ContextCompat.getColor(getActivity(), R.color.blue_poste));
        getToolbar().setBackgroundColor(R.color.white);
        getToolbar().setTitleText(getString(R.string.impostazioni_monitoraggio_spese));

    }

    private void onConfirmClicked() {
        // When the pending-disable and already-disabled lists together cover every account,
        // nothing would remain monitored, so the user must confirm first. Example: 3 accounts with
        // 1 already disabled, and the user unchecks the other 2. That gives 2 + 1 = 3, which
        // equals the total, so the dialog opens.
        if(accounts.size() == (pendingDisable.size()+disabledAccounts.size())){
            showConfirmDialog();
            return;
        }else {
            saveChanges();
            getActivity().onBackPressed();
        }


    }

    /**
     * Disables are sent before enables. refreshAccounts starts once every update task has
     * finished, and its result is ignored because the callback is null.
     */
    private void saveChanges() {
        // The counter is set to the full task count before any task starts, so an early finisher
        // cannot bring it to zero too soon. With 2 disables and 1 enable it starts at 3, and only
        // the third completion triggers the refresh.
        pendingUpdates.set(pendingDisable.size() + pendingEnable.size());
        // With no pending changes no continuation will run, so the refresh is started here
        // instead.
        if (pendingDisable.isEmpty() && pendingEnable.isEmpty()) {
            PfmDataManager.getInstance().refreshAccounts(getActivity(), null);
        }
        for (ZalvovioAccount account : pendingDisable) {
            setAccountEnabled(account,false);
        }
        for (ZalvovioAccount account : pendingEnable) {
            setAccountEnabled(account,true);
        }
    }

    private void setAccountEnabled(ZalvovioAccount account, boolean enabled) {
        // The local account object is changed before the request, and update() sends it in that
        // state.
        account.setDisabled(!enabled);
        // The activity is captured now because the caller goes back right after saveChanges, and
        // the fragment may be detached by the time the task finishes.
        final FragmentActivity activity = getActivity();
        account.update().getTask().continueWith(new Continuation<Void, Object>() {
            @Override
            public Object then(Task<Void> task) throws Exception {
                if(task.isFaulted()) {
                    if (activity != null && !activity.isFinishing()) {
                        // A failure shows the connection error only while the captured activity is
                        // still alive.
                        DialogUtils.showConnectionError(activity,null);
                    }
                    AppLog.debug("attivazione","fallita");
                } else {
                    AppLog.debug("attivazione","riuscita");
                }
                // Failed and successful tasks both count down, so the refresh still happens when
                // some updates fail.
                if (pendingUpdates.decrementAndGet() == 0) {
                    PfmDataManager.getInstance().refreshAccounts(activity, null);
                }
                return null;
            }
        });
    }

    private void showEmptyState() {
        if (getToolbar() != null) {
            // The confirm action is hidden because there are no accounts to save.
            getToolbar().hideRightActions();
        }
        mLlProdotti.setVisibility(View.GONE);
        mEmptyView.setViewVisible(true);
        SpannableStringBuilder string = AppUtils.buildColoredLabel(getActivity(), getString(R.string.landingpage_header_desc_1), getString(R.string.landingpage_header_desc_2), getString(R.string.landingpage_header_desc_3), "", R.color.blue_poste, R.color.TextGrey1);
        mEmptyView.setDescriptionText(string);
        mEmptyView.setFooterTextVisible(true);
        mEmptyView.setButtonActionVisible(false);
        mEmptyView.setFootertextText(getString(R.string.bisogno_di_aiuto));
        mEmptyView.setFooterTextActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), NumeriUtiliActivity.class);
                // Opens the help-numbers screen with the extra value 1 under
                // EXTRA_NUMERIUTILI_FROM.
                i.putExtra("EXTRA_NUMERIUTILI_FROM", 1);
                startActivity(i);
            }
        });

        //tracking

        AdobeTracker.getInstance().track(AppPages.productActivateBpol);

    }

    private void showConfirmDialog(){
        // The positive button, labelled with the disable text, saves and leaves; the negative one
        // only closes the dialog so the choices can be changed.
        DialogUtils.showConfirmDialog(getActivity(), mStringAlertTitle, mStringAlertDesc, mStringDisattiva, mStringAnnulla, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The dialog can outlive the fragment's attachment, and without an activity there
                // is nothing to save from or go back in.
                if (getActivity() == null) {
                    return;
                }
                saveChanges();
                getActivity().onBackPressed();

            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });



    }


}

/*
 * Shows the split parts of one transaction as a selectable list and lets the user either drop the
 * selected parts from that list or delete every split child of the transaction on the server.
 * Arguments read in onCreate fill splitCards, which the adapter built in onViewCreated shares and
 * mutates through the selection callback. Each selection change recounts the selected items and
 * rebuilds the activity toolbar, whose action opens one of three branches: filter options, a
 * confirmation that removes selected items locally, or the delete-all confirmation also reachable
 * from the bottom button. Delete-all chains two asynchronous Zalvovio tasks, a fetch and then a
 * bulk delete.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.dividispesa;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;
import com.zalvovio.sdk.providers.tasks.Continuation;
import com.zalvovio.sdk.providers.tasks.Task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.DettaglioMovimentoActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmTransactionsView;
import sybevel.posteapp.appbpol.ui.adapter.SplitCardAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.callback.SelectionCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

/**
 * Lets the user select split parts of a transaction. Selected parts are removed from the local
 * list only, while delete-all removes every split child of the transaction through Zalvovio.
 */
public class DeleteDividiSpesaFragment extends BaseFragment {

    private static final String TAG = "DeleteDividiSpesaFragment";

    /**
     * Only set when the fragment is attached to a DettaglioMovimentoActivity; toolbar and dialog
     * code dereference it, so this fragment assumes that host.
     */
    private DettaglioMovimentoActivity activity;
    @BindView(R.id.rv_split_cards) RecyclerView rvSplitCard;
    @BindView(R.id.container_bottom) LinearLayout container_bottom;
    @BindView(R.id.elimina_bt) CustomDrawMeButton btElimina;

    private SplitCardAdapter adapter;
    /**
     * Parent transaction read from the arguments; deleteAllSplitChildren uses it to decide between
     * a server delete and a plain callback.
     */
    private ZalvovioTransaction transaction;
    /**
     * The same list instance is handed to the adapter, so in-place edits here, such as toggling
     * selection or removing items, are what the adapter shows after it is notified.
     */
    private ArrayList<SplitCardAdapter.SplitCardItem> splitCards;
    /**
     * The host activity cast to its view interface; each use is null-checked because attaching to
     * another context leaves it null.
     */
    private PfmTransactionsView callback;

    @BindString(R.string.pfm_deletedividispesa_alerteliminatutti_title) String mStringAlertEliminaTuttiTitle;
    @BindString(R.string.pfm_deletedividispesa_alerteliminatutti_desc) String mStringAlertEliminaTuttiDesc;
    @BindString(R.string.pfm_seleziona_per_eliminare) String mStringToolbarSelezionaTitle;
    @BindString(R.string.pfm_selezionato) String mStringSelezionato;
    @BindString(R.string.pfm_selezionati) String mStringSelezionati;
    @BindString(R.string.pfm_confermi_elimazione) String mStringAlertEliminaTitle;
    @BindString(R.string.ok) String mStringOk;
    @BindString(R.string.annulla) String mStringAnnulla;
    @BindString(R.string.no) String mStringNo;
    @BindString(R.string.delete) String mStringElimina;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DettaglioMovimentoActivity) {
            activity = (DettaglioMovimentoActivity) context;
            callback = (PfmTransactionsView) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The split list is only created when arguments exist; a missing split-card extra leaves
        // it empty rather than null.
        if (getArguments() != null) {
            transaction = (ZalvovioTransaction) getArguments().getSerializable("EXTRA_PFM_MENIGAMOVIMENTO");
            ArrayList<SplitCardAdapter.SplitCardItem> arraySplitCards = (ArrayList<SplitCardAdapter.SplitCardItem>) getArguments().getSerializable("EXTRA_PFM_SPLITCARDS");
            splitCards = new ArrayList<>();
            if (arraySplitCards == null)
                return;
            splitCards.addAll(arraySplitCards);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding must run after super.onCreateView, which supplies rootView, and before any bound
        // field or string is read.
        ButterKnife.bind(this, rootView);
        AdobeTracker.getInstance().track(AppPages.pfmSplitDeleteCategories);
        AnalyticsTracker.track("PFM/dividi_spesa/elimina_categorie.app", "dividi spesa-elimina categorie",
                AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "PFM"));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Starts in non-selectable mode with the prompt title, so the toolbar shows the check icon
        // until something is selected.
        showToolbar(false, mStringToolbarSelezionaTitle, false);
        // onCount toggles the item's selected flag itself before recounting, while onSelect only
        // recounts, so the adapter is expected to have already changed the flag in that path.
        adapter = new SplitCardAdapter(activity, splitCards, new SelectionCallback() {
            @Override
            public void onReset() {}

            @Override
            public void onSelect(int position) {
                updateSelectionTitle();
            }

            @Override
            public void onCount(int position) {
                splitCards.get(position).setSelected(!splitCards.get(position).isSelected());
                updateSelectionTitle();
            }
        }, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvSplitCard.setLayoutManager(layoutManager);
        rvSplitCard.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Clears any selection carried over in the serialized items, so every visit starts with
        // nothing selected.
        adapter.deselectAll();
    }

    @OnClick(R.id.elimina_bt)
    public void setBtElimina() {
        confirmDeleteAll();
    }

    /**
     * Counts the selected items with a full pass, picks the singular or plural suffix, and
     * rebuilds the toolbar; for example 1 of 3 selected gives "1 " plus the singular string, while
     * 2 of 3 gives the plural string and a non-delete-all action.
     */
    private void updateSelectionTitle() {
        String title = mStringToolbarSelezionaTitle;
        int count = 0;
        for (int i = 0 ; i < splitCards.size() ; i++) {
            if (splitCards.get(i).isSelected()) {
                count ++;
            }
        }
        // With zero selected the title stays the plain prompt.
        if (count == 1) {
            title = count + " " + mStringSelezionato;
        } else if (count > 1) {
            title = count + " " + mStringSelezionati;
        }
        // When every split is selected the toolbar action deletes all of them
        if (splitCards.size() == count) {
            // With 3 of 3 selected this passes deleteAll true. An empty list also matches, since 0
            // equals 0, giving the check icon but still routing the action to the delete-all
            // dialog.
            showToolbar(count > 0, title, true);
        } else {
            showToolbar(count > 0, title, false);
        }
    }

    /**
     * Replaces both toolbar listeners on every call: the action button carries the current flags
     * through to onToolbarAction, shows the trash icon when selectable and the check icon
     * otherwise, and the second listener leaves the screen by popping the back stack.
     */
    private void showToolbar(final boolean selectable, String title, boolean deleteAll) {
        activity.showToolbarWithAction(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolbarAction(selectable, deleteAll);
            }
        }, selectable ? R.drawable.icon_cestino : R.drawable.icon_check_blue, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentNavigator.popBackStackSafely(activity);
            }
        });
    }

    /**
     * deleteAll wins over the other flags; otherwise the non-selectable state passes the current
     * list to the host, and the selectable state asks for confirmation before removing the
     * selected items.
     */
    private void onToolbarAction(final boolean selectable, boolean deleteAll) {
        if (deleteAll) {
            confirmDeleteAll();
        } else if (!selectable) {
            if (callback != null)
                callback.showFilterOptions(splitCards);
        } else {
            new MaterialDialog.Builder(activity)
                    .content(mStringAlertEliminaTitle)
                    .positiveText(mStringOk)
                    .negativeText(mStringAnnulla)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // selectable is true in this branch, so this resets the toolbar to the
                            // non-selectable prompt before the selected items disappear.
                            showToolbar(!selectable, mStringToolbarSelezionaTitle, false);
                            removeSelectedSplits();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    })
                    .show();
        }
    }

    /**
     * Removes items only from the in-memory list; no server call is made for partial removal.
     */
    private void removeSelectedSplits() {
        // The iterator's own remove is used because removing from an ArrayList inside a for-each
        // loop would throw ConcurrentModificationException.
        Iterator<SplitCardAdapter.SplitCardItem> iterator = splitCards.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isSelected()) {
                iterator.remove();
            }
        }
        // Passes the pruned list back so the adapter redraws without the removed items.
        adapter.setItems(splitCards, true);
    }

    /**
     * Shared by the bottom button and the toolbar action when every item is selected; only the
     * positive button does anything.
     */
    private void confirmDeleteAll() {
        new MaterialDialog.Builder(activity)
                .title(mStringAlertEliminaTuttiTitle)
                .content(mStringAlertEliminaTuttiDesc)
                .positiveText(mStringElimina)
                .negativeText(mStringNo)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteAllSplitChildren();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .show();
    }

    // Fetches the split children of the transaction and deletes them all
    private void deleteAllSplitChildren() {
        // A transaction that is not split has no children to fetch, so the host is notified
        // straight away with no server call.
        if (transaction.getIsSplit() ) {
            transaction.fetchSplitChildren().getTask().continueWith(new Continuation<List<ZalvovioTransaction>, Object>() {
                @Override
                public Object then(Task<List<ZalvovioTransaction>> task) throws Exception {
                    // Any loading dialog is dismissed before the fragment checks whether it is
                    // still attached, so it does not stay on screen when the result is ignored.
                    DialogUtils.hideLoading();
                    // The task completes asynchronously, so the fragment may already be detached;
                    // touching the activity or dialogs then is skipped.
                    if(activity == null || !isAdded()) return null;
                    if (task.isFaulted() || task.getResult() == null) {
                        DialogUtils.showConnectionError(activity, null);
                    } else {
                        AppLog.verbose(TAG, "notifyDeletedSplitChild: FETCH OK");
                        DialogUtils.showLoading(activity);
                        List<Long> ids = new ArrayList<>();
                        // The loop variable hides the transaction field, so inside the loop it
                        // refers to each fetched child.
                        for (ZalvovioTransaction transaction : task.getResult()) {
                            // Only children flagged as split children are collected, so other
                            // fetched transactions are left out of the delete.
                            if (transaction.getIsSplitChild())
                                ids.add(transaction.getId());
                        }
                        // The delete starts only after a successful fetch and runs with the
                        // loading dialog shown, which the continuation below dismisses.
                        ZalvovioTransaction.deleteTransactions(ids).getTask().continueWith(new Continuation<Void, Object>() {
                            @Override
                            public Object then(Task<Void> task) throws Exception {
                                DialogUtils.hideLoading();
                                if(activity == null || !isAdded()) return null;
                                if (task.isFaulted()) {
                                    DialogUtils.showConnectionError(activity, null);
                                } else {
                                    AppLog.verbose(TAG, "notifyDeletedSplitChild: DELETE ALL OK");
                                    // A null list tells the host to show filter options after a
                                    // full delete, unlike the local branch that passes the
                                    // remaining splits.
                                    if (callback != null)
                                        callback.showFilterOptions(null);
                                }
                                return null;
                            }
                        });
                    }
                    return null;
                }
            });
        } else {
            if (callback != null)
                callback.showFilterOptions(null);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_elimina_dividi_spesa;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Returning false leaves argument handling to onCreate, which reads the extras directly.
        return false;
    }

}

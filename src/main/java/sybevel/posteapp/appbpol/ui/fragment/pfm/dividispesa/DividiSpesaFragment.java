/*
 * Lets the user split one PFM transaction's amount across category cards and saves the result as
 * split children of that transaction. The transaction comes from the fragment arguments. The host
 * activity supplies the busy flag, the split toolbar and the callback that receives the saved
 * children. On view creation setupViews builds the adapter and progress bar, and while the host is
 * busy loadSplitChildren fetches existing children into splitCards, the single list shared with
 * the adapter. Adapter callbacks and the refresh helpers keep the remaining-amount text, the bar
 * colour and the confirm button in step with that list. btconferma drops zero cards and sends the
 * rest through saveSplitChildren.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.dividispesa;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvovio.sdk.helpers.ZalvovioDecimal;
import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;
import com.zalvovio.sdk.providers.tasks.Continuation;
import com.zalvovio.sdk.providers.tasks.Task;
import com.zalvovio.sdk.webservices.requests.UpdateSplits;
import com.rafakob.drawme.DrawMeRelativeLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.CategoriaMovimento;
import sybevel.posteapp.appbpol.ui.activity.pfm.DettaglioMovimentoActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmTransactionsView;
import sybevel.posteapp.appbpol.ui.adapter.SplitCardAdapter;
import sybevel.posteapp.appbpol.ui.fragment.pfm.CambiaCategoriaFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.callback.SelectionCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.itemtouch.DividerItemDecoration;

public class DividiSpesaFragment extends BaseFragment  {
    private static final String TAG = "DividiSpesaFragment";

    @BindView(R.id.tv_title_totale)
    CustomTextView tvTitle;

    /**
     * Same object as activity, cast to the interface that receives the saved split children; both
     * fields stay null if the host is not a DettaglioMovimentoActivity.
     */
    private PfmTransactionsView splitListener;

    @BindView(R.id.tv_totale)
    CustomTextView tvTotale;

    @BindView(R.id.tv_euro)
    CustomTextView tvEuro;

    @BindView(R.id.barra_dividi)
    ProgressBar mBarra;

    @BindView(R.id.rv_split_cards)
    RecyclerView rvSplitCard;

    @BindView(R.id.container_bottom)
    LinearLayout container_bottom;

    @BindView(R.id.conferma_bt)
    DrawMeRelativeLayout bt_conferma;

    @BindView(R.id.conferma_tv)
    CustomTextView tv_conferma;

    @BindView(R.id.card_view_aggiungi)
    CardView splitCardAggiungi;

    @BindColor(R.color.list_swipe_delete)
    int mColorRed;

    @BindColor(R.color.blue_poste)
    int mColorBluPoste;

    @BindColor(R.color.TextGrey3)
    int mColorTextGrey3;

    @BindColor(R.color.darkGrey)
    int mColorDarkGrey;

    private DettaglioMovimentoActivity activity;
    private ZalvovioTransaction transaction;

    private SplitCardAdapter adapter;
    /**
     * The one list the adapter is built on; it is cleared and refilled in place and never
     * reassigned, so every change here is what the RecyclerView shows once notified.
     */
    private ArrayList<SplitCardAdapter.SplitCardItem> splitCards = new ArrayList<>();

    /**
     * Absolute value of the parent's original amount and the ceiling that split totals are checked
     * against; for example -12.50 becomes 12.50.
     */
    private float totalAmount;

    /**
     * Horizontal clips with left gravity, so the bar's level decides how much of the blue or red
     * fill shows; updateProgress swaps them depending on whether the total is exceeded.
     */
    private ClipDrawable blueProgressDrawable;
    private ClipDrawable redProgressDrawable;

    /**
     * Created only after splits load; it ends the automatic category picker flow by re-enabling
     * the add card.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;

    @Override
    public void onAttach(Context context) {
        AppLog.verbose(TAG, "onAttach");
        super.onAttach(context);

        if (context instanceof DettaglioMovimentoActivity) {
            activity = (DettaglioMovimentoActivity) context;
            splitListener = (PfmTransactionsView) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // setupViews reads this transaction's original amount directly, so it must arrive
            // under this key.
            transaction = (ZalvovioTransaction) getArguments().getSerializable("EXTRA_PFM_MENIGAMOVIMENTO");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_dividi_spesa;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs rootView, which exists only after the super call.
        ButterKnife.bind(this, rootView);

        // Page and screen-view tracking fire on every onCreateView, so each view recreation is
        // counted again.
        AdobeTracker.getInstance().track(AppPages.pfmSplitExpense);
        AnalyticsTracker.track(
                "PFM/dividi_spesa.app", "dividi spesa", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "PFM"));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        setupViews();
        // Existing children are fetched only while the host reports busy; a successful load clears
        // that flag, so a recreated view does not fetch them again.
        if (activity.isBusy()) loadSplitChildren(transaction);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the cards and the split toolbar each time the fragment comes back to the
        // foreground.
        if (adapter != null) adapter.notifyDataSetChanged();
        updateBottomAction();
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(TAG, "onDestroyView");
        super.onDestroyView();
        if(activity != null){
            // Unregisters the picker listener in case the view goes away before the back stack
            // returns to one entry.
            activity.getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        }
    }

    @OnClick(R.id.conferma_bt)
    public void btconferma(){
        // Cards with an amount of exactly zero, such as a newly added category left empty, are
        // removed from the shared list itself before saving; if every card is zero,
        // saveSplitChildren gets an empty list and sends nothing.
        Iterator<SplitCardAdapter.SplitCardItem> it = splitCards.iterator();
        while (it.hasNext()) {
            SplitCardAdapter.SplitCardItem item = it.next();
            if (item.getAmount() == 0) {
                it.remove();
            }
        }
        saveSplitChildren(transaction, splitCards);
    }

    private void setupViews() {

        // Uncoloured ColorDrawables tinted with an ADD filter give the plain red and blue fills
        // for the bar.
        Drawable backGroundRed = new ColorDrawable();
        Drawable backGroundBlu = new ColorDrawable();
        backGroundRed.setColorFilter(mColorRed, PorterDuff.Mode.ADD);
        backGroundBlu.setColorFilter(mColorBluPoste, PorterDuff.Mode.ADD);


        blueProgressDrawable = new ClipDrawable(backGroundBlu, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        redProgressDrawable = new ClipDrawable(backGroundRed, Gravity.LEFT, ClipDrawable.HORIZONTAL);


        totalAmount = Math.abs(transaction.getOriginalAmount().floatValue());

        // The bar works in hundredths: a total of 12.50 gives a maximum of 1250, matching
        // updateProgress, which scales partial amounts the same way.
        mBarra.setMax((int) (totalAmount * 100));

        // This runs before the new adapter is assigned. On first setup adapter is null, so confirm
        // starts disabled; a recreated view checks the previous adapter's total.
        setConfirmEnabled(splitCards.size() > 0 && adapter != null
                && adapter.totalAmount() <= totalAmount
                && adapter.totalAmount() != 0);

        adapter = new SplitCardAdapter(activity, splitCards, new SelectionCallback() {
            @Override
            public void onCount(int count) {
            }

            @Override
            public void onSelect(int count) {
                float amount = 0;
                if (adapter != null) amount = adapter.totalAmount();
                setConfirmEnabled(splitCards.size() != 0 && amount > 0 && amount <= totalAmount);
            }

            @Override
            public void onReset() {
                float amount = 0;
                if (adapter != null) amount = adapter.totalAmount();
                updateProgress(amount);
                if (amount > totalAmount || amount == 0) {
                    setConfirmEnabled(false);
                } else {
                    setConfirmEnabled(true);
                }

            }
        });

        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        rvSplitCard.setLayoutManager(layout);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                rvSplitCard.getContext(), LinearLayoutManager.VERTICAL, 0, 0, false);
        itemDecoration.setDrawable(
                ContextCompat.getDrawable(getActivity(), R.drawable.divider_bacheca_messages_margin_trans));
        rvSplitCard.addItemDecoration(itemDecoration);
        rvSplitCard.setAdapter(adapter);

        updateProgress(adapter.totalAmount());

        updateBottomAction();
        // While the host is still busy and no cards exist, the add card stays inert, so it cannot
        // be used before the existing splits arrive.
        setAddEnabled(!activity.isBusy() || splitCards.size() > 0);
    }

    private void loadSplitChildren(@NonNull ZalvovioTransaction transaction) {
        DialogUtils.showLoading(activity);
        transaction.fetchSplitChildren().getTask().continueWith(new Continuation<List<ZalvovioTransaction>, Object>() {
            @Override
            public Object then(Task<List<ZalvovioTransaction>> task) throws Exception {
                // The loading dialog is hidden first, before the detach check, so it is dismissed
                // on every outcome.
                DialogUtils.hideLoading();
                // The result may arrive after the fragment was detached; its views and activity
                // are then left alone.
                if (activity == null || !isAdded()) return null;
                if (task.isFaulted() || task.getResult() == null) {
                    // On failure no cards are added and the busy flag is left as it is.
                    DialogUtils.showConnectionError(activity, null);
                    return null;
                }

                for (ZalvovioTransaction split : task.getResult()) {
                    // Only children flagged as split children become cards. Amounts are stored as
                    // absolute values, and toSignedDecimal restores the parent's sign when saving.
                    if (split.getIsSplitChild()) {
                        splitCards.add(new SplitCardAdapter.SplitCardItem(
                                split.getText(),
                                split.getAmount().abs(),
                                split.getCategoryId()
                        ));
                    }
                }
                adapter.notifyDataSetChanged();
                updateBottomAction();
                updateProgress(adapter.totalAmount());
                setAddEnabled(!activity.isBusy() || splitCards.size() > 0);

                backStackListener = new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        // Fires once the picker is popped and only the base entry remains, then
                        // removes itself so later back stack changes do not touch the add card
                        // again.
                        if(activity.getSupportFragmentManager().getBackStackEntryCount() == 1){
                            updateBottomAction();
                            setAddEnabled(true);
                            activity.getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
                        }
                    }
                };

                // No split yet: open the category picker straight away
                if (splitCards != null && splitCards.size() == 0 && activity.isBusy()) {
                    // Confirm and add stay locked until the picker closes; the listener above
                    // re-enables add.
                    setConfirmEnabled(false);
                    setAddEnabled(false);
                    // Busy is cleared only when this runnable runs, 500 ms later, just before the
                    // listener is registered and the picker replaces this fragment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.setBusy(false);

                            activity.getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);

                            CambiaCategoriaFragment frg = new CambiaCategoriaFragment();

                            ArrayList<Long> categoryIds = new ArrayList<>();
                            for (SplitCardAdapter.SplitCardItem item : splitCards) {
                                categoryIds.add(item.getId());
                            }

                            // Reuses this fragment's own arguments bundle, so the selected ids and
                            // the flow value are written into it too; the id list is empty on this
                            // path because no cards exist.
                            Bundle bundle = getArguments();
                            bundle.putSerializable("EXTRA_PFM_SPLITCARDS_IDSSELECTED", categoryIds);
                            bundle.putInt("EXTRA_PFM_CAMBIACATEGORIA_FLUSSO", 2);
                            frg.setArguments(bundle);

                            FragmentNavigator.replaceFragmentWithAnimations(
                                    activity, R.id.container, CambiaCategoriaFragment.class.getName(), frg, true, true,
                                    R.anim.animation_slide_in_up, R.anim.animation_slide_out_down,
                                    R.anim.animation_slide_in_up, R.anim.animation_slide_out_down);
                        }
                    }, 500);
                } else {
                    // Either existing splits were found or the host was no longer busy, so the
                    // flag is simply cleared.
                    activity.setBusy(false);
                }

                return null;
            }
        });
    }

    private void saveSplitChildren(@NonNull ZalvovioTransaction transaction, @NonNull ArrayList<SplitCardAdapter.SplitCardItem> splitChildren) {
        AppLog.verbose(TAG, "setZalvovioSplittedChild: " + splitChildren.size());

        DialogUtils.showLoading(activity);

        List<UpdateSplits> splits = new ArrayList();
        for (SplitCardAdapter.SplitCardItem split : splitChildren) {
            UpdateSplits updateSplits = new UpdateSplits();

            // Each card becomes one request entry with its signed amount, category id and name;
            // the flagged state is copied from the parent and defaults to false when it is null.
            updateSplits.amount = toSignedDecimal(split.getAmount());
            updateSplits.categoryId = split.getId();
            updateSplits.isFlagged = this.transaction.getIsFlagged() != null ? this.transaction.getIsFlagged() : false;
            updateSplits.text = split.getName();
            splits.add(updateSplits);
        }
        // An empty list only dismisses the dialog: no request is made and the host callback is not
        // called.
        if(splitChildren.size() == 0){
            DialogUtils.hideLoading();
        }else{
            transaction.updateSplits(splits).getTask().continueWith(new Continuation<List<ZalvovioTransaction>, Object>() {
                @Override
                public Object then(Task<List<ZalvovioTransaction>> task) throws Exception {
                    DialogUtils.hideLoading();
                    if (activity == null || !isAdded()) return null;
                    if (task.isFaulted() || task.getResult() == null) {
                        DialogUtils.showConnectionError(activity, null);
                        return null;
                    }

                    AppLog.verbose(TAG, "setZalvovioSplittedChild: " + task.getResult().size());
                    if(splitListener != null){
                        // On success the host receives the transactions returned by updateSplits.
                        splitListener.showTransactions(task.getResult());
                    }
                    return null;
                }
            });
        }
    }


    /**
     * Rounds to two decimals half up and gives the result the parent's sign. With a parent of
     * -20.00, a card of 4.5 is sent as -4.50; a zero or positive parent leaves it positive.
     */
    private ZalvovioDecimal toSignedDecimal(float value) {
        if (transaction.getOriginalAmount().greaterThanOrEqual(ZalvovioDecimal.ZERO)) {
            return new ZalvovioDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP);
        } else {
            return new ZalvovioDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).negate();
        }
    }

    private void updateBottomAction() {
        // With no cards the host gets a null listener. Otherwise its toolbar action opens
        // DeleteDividiSpesaFragment with the current card list and the parent transaction.
        if (splitCards.size() == 0) {
            activity.showSplitToolbar(null);

        } else {
            activity.showSplitToolbar(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteDividiSpesaFragment fragment = new DeleteDividiSpesaFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EXTRA_PFM_SPLITCARDS", splitCards);
                    bundle.putSerializable("EXTRA_PFM_MENIGAMOVIMENTO", transaction);
                    fragment.setArguments(bundle);
                    FragmentNavigator.replaceFragmentAnimated(activity, R.id.container, DeleteDividiSpesaFragment.class.getName(), fragment, true);
                }
            });
        }
    }

    private void updateProgress(float partial) {
        // Both amounts are truncated to hundredths. With a total of 50 and a partial of 20, the
        // title stays grey, the blue fill shows and progress is 2000 of 5000; with a partial of 60
        // the title turns red, the red fill is used and the bar is set to its maximum.
        int partialPercentage  = (int) (partial * 100);
        int totalPercentage = (int) (totalAmount * 100);
        if (partialPercentage <= totalPercentage) {
            tvTitle.setTextColor(mColorTextGrey3);
            tvTitle.setText(R.string.pfm_totale_categorizzare);
            mBarra.setProgressDrawable(blueProgressDrawable);

        } else {
            tvTitle.setTextColor(mColorRed);
            tvTitle.setText(R.string.pfm_inserisci_importo_inf);
            mBarra.setProgressDrawable(redProgressDrawable);
        }
        if(partial * 100 < totalAmount * 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mBarra.setProgress(partialPercentage, true);
            } else {
                mBarra.setProgress(partialPercentage);
            }
        }else if(partial * 100 == totalAmount * 100){
            // An exact match stops one step short of a full bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mBarra.setProgress(mBarra.getMax() - 1, true);
            } else {
                mBarra.setProgress(mBarra.getMax() - 1);
            }
        }else if(partial * 100 > totalAmount * 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mBarra.setProgress(mBarra.getMax(), true);
            } else {
                mBarra.setProgress(mBarra.getMax());
            }
        }

        // The amount text is never negative; overspending shows only through the -€ sign. A
        // partial of 60 against 50 shows 10 with -€, and a partial of 20 shows 30 with €.
        if (totalAmount >= partial) {
            float resto =totalAmount - partial;
            tvTotale.setText(MoneyFormatter.formatFloatAmount(resto));
            tvEuro.setText("€");
        } else {
            float resto =(totalAmount - partial) *-1;
            tvTotale.setText(MoneyFormatter.formatFloatAmount(resto));
            tvEuro.setText("-€");
        }
    }

    private void setConfirmEnabled(boolean enabled) {
        // Disabling only blocks clicks and greys the label; the button stays visible.
        container_bottom.setEnabled(enabled);
        bt_conferma.setClickable(enabled);
        tv_conferma.setTextColor(enabled ? mColorDarkGrey : mColorTextGrey3);
    }

    private void setAddEnabled(boolean enabled) {
        // Disabling only clears clickability; a listener set by an earlier enabled call stays
        // attached.
        if(enabled) {
            splitCardAggiungi.setClickable(true);
            splitCardAggiungi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CambiaCategoriaFragment fragment = new CambiaCategoriaFragment();

                    // Passes the category ids already on cards and flow value 2 to the picker,
                    // again writing into this fragment's own arguments bundle.
                    ArrayList<Long> categoryIds = new ArrayList<>();
                    for (SplitCardAdapter.SplitCardItem item : splitCards) {
                        categoryIds.add(item.getId());
                    }

                    Bundle bundle = getArguments();
                    bundle.putSerializable("EXTRA_PFM_SPLITCARDS_IDSSELECTED", categoryIds);
                    bundle.putInt("EXTRA_PFM_CAMBIACATEGORIA_FLUSSO", 2);
                    fragment.setArguments(bundle);

                    FragmentNavigator.replaceFragment(
                            activity, R.id.container, CambiaCategoriaFragment.class.getName(), fragment, false, true);
                }
            });
        }else{
            splitCardAggiungi.setClickable(false);
        }
    }

    public void setSplitCards(ArrayList<SplitCardAdapter.SplitCardItem> splitCards) {
        // Copies the given cards into the shared list in place, so the adapter keeps its
        // reference. It needs setupViews to have created the adapter, and it does not refresh the
        // confirm button or the toolbar.
        this.splitCards.clear();
        this.splitCards.addAll(splitCards);
        adapter.notifyDataSetChanged();
        updateProgress(adapter.totalAmount());
    }

    public void addCategory(CategoriaMovimento category) {
        AppLog.verbose(TAG, "notifyAddedCategory");

        // New categories go to the top with a zero amount, and progress is not redrawn here; such
        // a card is dropped at confirm unless an amount is entered.
        splitCards.add(0, new SplitCardAdapter.SplitCardItem(
                category.getZalvovioCategory().getName(),
                0.0F,
                category.getZalvovioCategory().getId()));
        adapter.notifyDataSetChanged();
        updateBottomAction();
    }
}

/*
 * Shows budget and challenge thresholds as a list of PfmSogliaCustomView rows that are built in
 * code rather than inflated. onBindViewHolder checks the runtime type of each item to choose how
 * to fill the row. A budget item gets a fixed title. A challenge item gets a category name and
 * icon taken from its first expense category. Each row's click is forwarded to the
 * SogliaClickListener with the position at which the row was bound.
 */
package sybevel.posteapp.appbpol.ui.adapter.pfm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioBudget;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioChallenge;
import sybevel.posteapp.appbpol.ui.view.pfm.PfmSogliaCustomView;
import sybevel.posteapp.appbpol.utils.PfmUtils;

/**
 * Binds a list that mixes MyZalvovioBudget and MyZalvovioChallenge objects into PfmSogliaCustomView
 * rows. An item of any other type leaves the recycled view showing its previous content; only the
 * click listener is replaced.
 */
public class PfmSogliaAdapter extends RecyclerView.Adapter<PfmSogliaAdapter.SogliaViewHolder> {


    private final Context context;
    /**
     * The caller's list is kept by reference, so changes the caller makes to it appear after the
     * usual notify calls.
     */
    private final ArrayList<Object> items;
    private SogliaClickListener listener;

    /**
     * Overwritten on every bind, so it refers to the holder bound most recently.
     */
    private SogliaViewHolder currentHolder;

    public PfmSogliaAdapter(Context context, ArrayList<Object> items, SogliaClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public interface SogliaClickListener {
        void onItemClick(View view, int position);
    }


    @Override
    public SogliaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context viewContext = parent.getContext();

        // impostazioni frame layout
        int margin = viewContext.getResources().getDimensionPixelOffset(R.dimen.margin_16_dp);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        PfmSogliaCustomView sogliaView = new PfmSogliaCustomView(viewContext);
        sogliaView.setLayoutParams(lp);
        return new SogliaViewHolder(sogliaView);
    }

    /**
     * Holds only the row view; binding casts itemView back to PfmSogliaCustomView.
     */
    public class SogliaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public SogliaViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    public void onBindViewHolder(SogliaViewHolder holder, final int position) {
        currentHolder = holder;
        final PfmSogliaCustomView sogliaView = (PfmSogliaCustomView) holder.itemView;

        // The spent and target amounts are shown as absolute values, so a spent amount stored as
        // -120.5 with a target of 300 is bound as 120.5 out of 300.
        if (items.get(position) instanceof MyZalvovioBudget) {
            MyZalvovioBudget budget = new MyZalvovioBudget();
            budget = (MyZalvovioBudget) items.get(position);

            String title = context.getString(R.string.pfm_budget_mensile);
            float amount = budget.getSpentAmount();
            amount = Math.abs(amount);
            float budgetAmount = budget.getTargetAmount();
            budgetAmount = Math.abs(budgetAmount);

            sogliaView.bind(title, amount, budgetAmount);
        } else if (items.get(position) instanceof MyZalvovioChallenge) {
            MyZalvovioChallenge ch = new MyZalvovioChallenge();
            ch = (MyZalvovioChallenge) items.get(position);
            // The first expense category among the challenge's category ids provides both the row
            // title and, through bindWithImage, the icon.
            long categoryLong = PfmUtils.firstExpenseCategoryId(ch.getTypeData().getCategoryIds());
            String title = PfmUtils.getCategoryName(context, categoryLong);

            float amount = ch.getTypeData().getSpentAmount();
            float budgetAmount = ch.getTypeData().getTargetAmount();

            sogliaView.bindWithImage(title, Math.abs(amount), Math.abs(budgetAmount), categoryLong);
            // Sets the spoken accessibility text from the formatted amounts and the category name.
            sogliaView.setContentDescription("Hai speso già " + PfmUtils.formatEuro(Math.abs(amount)) + " su " +
                    title + " rispetto alla tua soglia di " + PfmUtils.formatEuro(budgetAmount));

        }

        // A new listener is set on every bind, and it captures the position at which this row was
        // bound.
        sogliaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return items != null ? items.size() : 0;
    }
}

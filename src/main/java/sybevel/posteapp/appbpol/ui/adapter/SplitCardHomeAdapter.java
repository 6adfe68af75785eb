/*
 * Shows a read-only list of spending categories, each with its amount and its share of a total
 * given at construction. The sign taken from that total is applied to every amount. Tapping a row
 * reports its layout position through onCount on the SelectionCallback, and every bind calls
 * onSelect with the item count.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.appbpol.utils.callback.SelectionCallback;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class SplitCardHomeAdapter extends RecyclerView.Adapter<SplitCardHomeAdapter.HomeCardViewHolder> {
    private static final String logTag = "ai";
    /**
     * Listener supplied to this adapter instance.
     */
    private SelectionCallback totalsListener;
    private ArrayList<SplitCardAdapter.SplitCardItem> items;
    /**
     * Fixed at construction; its sign picks the prefix for every row and its absolute value is the
     * base for percentages. It is independent of totalAmount, which sums the items.
     */
    private float total;
    private Context context;

    public SplitCardHomeAdapter(Context ctx, ArrayList<SplitCardAdapter.SplitCardItem> items, SelectionCallback listener, float total) {
        AppLog.verbose(logTag, "SplitCardHomeAdapter()");

        this.context = ctx;
        this.items = items;
        totalsListener = listener;
        this.total = total;
    }

    @Override
    public HomeCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_pfm_split_card_home, parent, false);

        return new HomeCardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HomeCardViewHolder holder, final int position) {
        holder.bind(position);
        totalsListener.onSelect(getItemCount());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sums item amounts as floats; it neither reads nor changes total.
     */
    public float totalAmount() {
        float amount = 0;

        for (int i = 0; i < items.size(); i++) {
            amount += items.get(i).getAmount();
        }

        return amount;
    }

    public class HomeCardViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private CustomTextView categoryText;
        private CustomTextView percentText;
        private CustomTextView paymentTypeText;
        private CustomTextView amountText;

        HomeCardViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.imageView);
            categoryText = itemView.findViewById(R.id.tv_categoria);
            percentText = itemView.findViewById(R.id.tv_percentuale);
            paymentTypeText = itemView.findViewById(R.id.tv_tipo_pagamento);
            amountText = itemView.findViewById(R.id.tv_value);

            // The position is read at click time from getLayoutPosition, since the holder can be
            // rebound to another row after construction.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    AppLog.verbose(logTag, "onClick: " + position);
                    if (totalsListener != null) {
                        totalsListener.onCount(position);
                    }
                }
            });

        }

        void bind(int i) {
            icon.setImageResource(PfmUtils.getCategoryIconRes(items.get(i).getId(), 0));
            categoryText.setText(PfmUtils.findCategoryById(items.get(i).getId(), false).getName());

            // The payment type label is the same fixed text on every row.
            paymentTypeText.setText("Denaro Contante");

            // A non-negative total prefixes every amount with "+", and a negative one with "-".
            amountText.setText(MoneyFormatter.formatTransactionAmount(context, items.get(i).getAmount(), total >= 0 ? "+" : "-"));

            //percentuale categoria
            percentText.setText(context.getResources().getString(R.string.pfm_percentuale, MoneyFormatter.formatFloatAmount(percentOf(items.get(i).getAmount()))));

        }

        /**
         * Percentage of the absolute total, e.g. amount 25 with total -200 gives 12.5; a zero
         * total gives 0 instead of dividing by zero.
         */
        private float percentOf(float amount) {
            if (total != 0) {
                return amount * 100 / Math.abs(total);
            } else {
                return 0f;
            }
        }

    }

}

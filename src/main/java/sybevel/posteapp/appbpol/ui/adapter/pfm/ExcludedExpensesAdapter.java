/*
 * Lists category totals in a RecyclerView, one row per CategoryTotal, showing the category name,
 * the signed amount and, optionally, its share of the summed amounts. CategoryViewHolder.bind
 * fills each row from the shared items list and wires a click that passes the category to
 * CategoryClickListener. formatPercentage works out each row's share and goes back to getTotal for
 * the sum every time.
 */
package sybevel.posteapp.appbpol.ui.adapter.pfm;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class ExcludedExpensesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "i";

    private static int sharedCount = 0;

    private Context context;
    /**
     * Kept by reference from the constructor, so changes the caller makes to the list affect the
     * count and the totals at the next bind.
     */
    private ArrayList<PfmDataManager.CategoryTotal> items;
    private CategoryClickListener listener;
    private boolean showAll;
    private int mode = 1;
    private boolean hidePercentages;

    public ExcludedExpensesAdapter(Context context, ArrayList<PfmDataManager.CategoryTotal> items, boolean showAll, boolean hidePercentages) {
        this.context = context;
        this.items = items;
        this.showAll = showAll;
        this.hidePercentages = hidePercentages;
    }

    public void setListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pfm_movimento_uscite_escluse, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder vh = (CategoryViewHolder) holder;
        vh.bind(position);
    }

    /**
     * Sums the amounts of all items, walking the whole list on each call.
     */
    private float getTotal(){
        float total = 0;
        for (int i = 0; i < items.size(); i++){
            total = total + items.get(i).getAmount();
        }
        return  total;
    }

    private String formatPercentage(float currentAmount) {
        // The share is the absolute value of amount*100/total, so the sign is dropped: -30 out of
        // -120 gives 25. Only when both amount and total are 0 does it short-circuit to 0. A zero
        // total with a nonzero amount is a float division by zero, which gives infinity rather
        // than an exception.
        return (currentAmount == 0 && getTotal() == 0) ? PfmUtils.formatAmount(0) + "%" : PfmUtils.formatAmount(Math.abs(currentAmount * 100 / getTotal())) + "%";
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView categoryText;
        private CustomTextView percentText;
        private CustomTextView amountText;
        private View divider;
        private ConstraintLayout rowContainer;

        CategoryViewHolder(View view) {
            super(view);

            // Views
            categoryText = view.findViewById(R.id.tv_cat);
            percentText = view.findViewById(R.id.tv_percentuale);
            amountText = view.findViewById(R.id.tv_cifra);
            divider = view.findViewById(R.id.line1);
            rowContainer = view.findViewById(R.id.row_uscite);

        }

        /**
         * Fills the row for the given position. The click listener made here captures that bind
         * position, not getAdapterPosition, so a click reports the item the row had when it was
         * last bound.
         */
        void bind(final int position) {
            // Set values
            categoryText.setText(PfmUtils.getCategoryName(context, items.get(position).getCategoryId()));

            // Visibility is set on every bind because holders are reused across rows.
            percentText.setVisibility(hidePercentages ? View.GONE : View.VISIBLE);

            if (!hidePercentages) {
                percentText.setText(formatPercentage(items.get(position).getAmount()));
            }

            amountText.setText(PfmUtils.formatSignedAmount(items.get(position).getAmount()));
            // Positive amounts use the income color; zero and negative amounts use the grey.
            amountText.setTextColor(ContextCompat.getColor(context, (items.get(position).getAmount() > 0 ? R.color.colorEntrateSelected : R.color.TextGrey1)));

            // Set click listener
            rowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onCategoryClick(items.get(position));
                }
            });
        }
    }

    public interface CategoryClickListener {
        void onCategoryClick(PfmDataManager.CategoryTotal category);
    }
}

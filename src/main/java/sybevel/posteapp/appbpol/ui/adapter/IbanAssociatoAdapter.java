/*
 * Lists linked IBANs in swipeable rows, using the swipe adapter's item manager to track which rows
 * are open. The shown list and the full list start as the same reference; the Filter swaps the
 * shown list when results are published and redraws, and an empty query restores the full list.
 * Taps on the delete icon and on the row body are forwarded to the two listener interfaces, each
 * call skipped when its listener is null.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.IbanAssociato;

public class IbanAssociatoAdapter extends RecyclerSwipeAdapter implements Filterable {

    private final OnIbanDeleteListener deleteListener;
    private Context context;
    private OnIbanSelectListener selectListener;
    private List<IbanAssociato> ibans;
    /**
     * Source the filter draws from; it is set only in the constructor, so setIbans changes what is
     * shown but not what a later filter returns.
     */
    private List<IbanAssociato> allIbans;

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createIbanViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindIban((IbanViewHolder) holder, position);
    }

    /**
     * Replaces the shown list and redraws every row; a null list gives an item count of zero.
     */
    public void setIbans(List<IbanAssociato> ibans){
        this.ibans = ibans;
        notifyDataSetChanged();
    }


    public interface OnIbanSelectListener {
        void onIbanSelected(IbanAssociato iban);
    }

    public interface OnIbanDeleteListener {
        void onDeleteRequested(IbanAssociato iban);
    }

    public IbanAssociatoAdapter(Context context, List<IbanAssociato> ibans, OnIbanSelectListener listener, OnIbanDeleteListener deleteListener) {
        this.context = context;
        this.deleteListener = deleteListener;
        this.ibans = ibans;
        this.allIbans = ibans;
        this.selectListener = listener;
    }

    public IbanViewHolder createIbanViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_libretto_conto_associato, parent, false);
        return new IbanViewHolder(view);
    }

    public void bindIban(final IbanViewHolder holder, int position) {
        final IbanAssociato iban = ibans.get(position);


        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Before reporting, the row's swipe layout is dropped from the manager's open set
                // and every open row is closed, so no row stays swiped open after the tap.
                mItemManger.removeShownLayouts(holder.swipeLayout);
                mItemManger.closeAllItems();
                // Reached only when a select listener was supplied; the constructor accepts null.
                if (selectListener!=null)
                    selectListener.onIbanSelected(iban);
            }
        });

        holder.ibanView.setText(iban.getCodiceIban());
        // The amount text is cleared on every bind, so a recycled row never keeps a value shown
        // for another IBAN.
        holder.moneyView.setText("");
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Called only when a delete listener was supplied.
                if (deleteListener!=null)
                    deleteListener.onDeleteRequested(iban);
            }
        });

        // Lets the swipe item manager attach its open or closed state to this position, so the
        // state follows the data rather than the recycled view.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override public int getItemCount() {
        return ibans == null ? 0 : ibans.size();
    }

    @Override public Filter getFilter() {
        return new Filter() {
            @Override protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread after performFiltering; the cast matches the List that
                // performFiltering stores in the results.
                ibans = (List<IbanAssociato>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override protected FilterResults performFiltering(CharSequence charSequence) {
                // performFiltering runs on a worker thread; an empty query yields allIbans itself,
                // and any other query is lowercased before being passed to filterIbans.
                List<IbanAssociato> filtered = charSequence.length() == 0 ? allIbans : filterIbans(charSequence.toString().toLowerCase());
                FilterResults results = new FilterResults();
                results.values = filtered;
                return results;
            }
        };
    }

    /**
     * Returns the full list for any query; being protected, a subclass can override it to narrow
     * the results.
     */
    protected List<IbanAssociato> filterIbans(String string) {
        return allIbans;
    }

    /**
     * Every row uses the same swipe layout id, which the swipe library looks up inside each item
     * view.
     */
    @Override public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    public static class IbanViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, ibanView, dateView, moneyView;
        ImageView deleteView;
        View rowView;
        SwipeLayout swipeLayout;

        public IbanViewHolder(View itemView) {
            super(itemView);
            swipeLayout = ((SwipeLayout) itemView.findViewById(R.id.swipe));
            titleView = ((TextView) itemView.findViewById(R.id.tv_title_iban));
            ibanView = ((TextView) itemView.findViewById(R.id.tv_text_iban));
            dateView = ((TextView) itemView.findViewById(R.id.tv_date));
            moneyView = ((TextView) itemView.findViewById(R.id.tv_money));
            deleteView = ((ImageView) itemView.findViewById(R.id.iv_delete));
            rowView = itemView.findViewById(R.id.rlRow);
        }
    }
}

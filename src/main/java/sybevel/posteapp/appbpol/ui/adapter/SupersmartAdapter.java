/*
 * Lists Supersmart offers, one row each with the offer name, its expiry and its amount. Tapping a
 * row passes that offer to the delete listener when one is set. It keeps the full list and the
 * displayed list, and its filter swaps the displayed list for a result list before refreshing. The
 * filtering step here returns the full list whatever the query.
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

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Supersmart;

public class SupersmartAdapter extends RecyclerView.Adapter<SupersmartAdapter.SupersmartViewHolder> implements Filterable {

    @Override
    public SupersmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_libretto_supersmart_associata, parent, false);

        return new SupersmartViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SupersmartViewHolder holder, int position) {
        final Supersmart supersmart = items.get(position);

        // The offer name goes into ibanText and the formatted expiry into titleText, as this bind
        // sets them.
        holder.ibanText.setText(supersmart.getNomeOfferta());
        holder.titleText.setText(String.format(context.getString(R.string.supersmart_scade),supersmart.getFormattedDataScadenza()));
        holder.moneyText.setText(context.getString(R.string.euro_money_formatter,supersmart.getFormattedImporto()));

        // A tap anywhere on the row triggers onDelete with the bound offer; with no listener the
        // tap does nothing.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(supersmart);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        if(items == null)
            return 0;

        return items.size();
    }

    private final Context context;
    /**
     * items is what the rows show; allItems is the constructor's list and is what the filter
     * returns.
     */
    private List<Supersmart> items;
    private List<Supersmart> allItems;
    private final SupersmartDeleteListener listener;
    private SupersmartListener selectionListener;

    /**
     * Replaces only the displayed list and does not notify the adapter; allItems keeps the
     * constructor's list, so any filter result goes back to that list.
     */
    public void setItems(List<Supersmart> items){
        this.items = items;
    }

    public SupersmartAdapter(Context context, List<Supersmart> items, SupersmartListener itemsListener, SupersmartDeleteListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.allItems = items;
        this.selectionListener = itemsListener;
    }

    public interface SupersmartListener{

    }

    public interface SupersmartDeleteListener {
        void onDelete(Supersmart supersmart);
    }

    /**
     * Looks up the row's views once; bind sets only the name, expiry and amount texts and the row
     * click.
     */
    public static class SupersmartViewHolder extends RecyclerView.ViewHolder {

        SwipeLayout swipeLayout;
        TextView titleText;
        TextView ibanText;
        TextView dateText;
        TextView moneyText;
        ImageView deleteIcon;
        View rowView;

        public SupersmartViewHolder(View itemView) {
            super(itemView);

            swipeLayout = itemView.findViewById(R.id.swipe);
            titleText = itemView.findViewById(R.id.tv_title_iban);
            ibanText = itemView.findViewById(R.id.tv_text_iban);
            dateText = itemView.findViewById(R.id.tv_date);
            moneyText = itemView.findViewById(R.id.tv_money);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            rowView = itemView.findViewById(R.id.rlRow);

        }

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                List<Supersmart> filteredResults = null;
                // An empty query also yields allItems.
                if (constraint.length() == 0) {
                    filteredResults = allItems;
                } else {
                    filteredResults = filterSupersmarts(constraint.toString().toLowerCase());
                }

                FilterResults results = new FilterResults();
                results.values = filteredResults;

                return results;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                items = (List<Supersmart>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Ignores the text and returns allItems itself, so every query shows the full list.
     */
    protected List<Supersmart> filterSupersmarts(String chargedText) {
        List<Supersmart> fList= allItems;

        return fList;
    }
}

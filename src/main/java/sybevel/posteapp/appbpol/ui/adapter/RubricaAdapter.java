/*
 * Lists address-book entries (Rubrica) in a RecyclerView with swipe-to-reveal rows. Each row shows
 * the holder name and a subtitle picked by type: account number for 1, IBAN for 2, PAN through a
 * format string for 3. Tapping a row sends the entry back to the hosting Activity as its result
 * and finishes it. Tapping the revealed delete icon closes the swipe layouts and hands the type
 * and entry to the listener. Filtering replaces items with a subset while allItems keeps the full
 * list, so an empty query restores it.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.rubrica.Rubrica;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class RubricaAdapter extends RecyclerSwipeAdapter implements Filterable {
    private final Context context;
    /**
     * Entries currently shown, which may be a filtered subset. The constructor and setItems point
     * items and allItems at the same list.
     */
    private List<Rubrica> items;
    private RubricaSelectionListener listener;
    private List<Rubrica> allItems;
    private int type;

    public RubricaAdapter(Context context, List<Rubrica> items, int type, RubricaSelectionListener listener) {
        this.context = context;
        this.items = items;
        this.allItems = items;
        this.type = type;
        this.listener = listener;

    }

    /**
     * Starts with immutable empty lists until setItems supplies data.
     */
    public RubricaAdapter(Context context, int type, RubricaSelectionListener listener) {
        this.listener = listener;
        this.context = context;
        this.items = Collections.emptyList();
        this.allItems = Collections.emptyList();
        this.type = type;
    }

    /**
     * A null argument is ignored and the previous lists stay in place.
     */
    public void setItems(List<Rubrica> items) {
        if (items != null) {
            this.items = items;
            this.allItems = items;
            notifyDataSetChanged();
        }
    }

    @NonNull
    public RubricaViewHolder createRubricaViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intestatario, parent, false);
        return new RubricaViewHolder(view);
    }

    public void bindRubricaViewHolder(@NonNull final RubricaViewHolder holder, int position) {
        final Rubrica rubrica = items.get(position);
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The library's record of revealed rows is reset before the listener acts on the
                // entry.
                mItemManger.removeShownLayouts(holder.swipe);
                mItemManger.closeAllItems();
                if (listener != null) {
                    listener.onRubricaSelected(type, rubrica);
                }

            }
        });
        holder.title.setText(rubrica.getIntestatario());
        // Any type other than 1, 2 or 3 leaves the subtitle with whatever text the recycled view
        // already had.
        switch (type) {
            case 1:
                holder.subtitle.setText(rubrica.getNumeroConto());
                break;
            case 2:
                holder.subtitle.setText(rubrica.getIban());
                break;
            case 3:
                holder.subtitle.setText(context.getString(R.string.pan_short_formatter, rubrica.getPan()));
                break;
        }
        holder.rowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The position is read at click time, so the entry is taken from the currently
                // shown, possibly filtered, list. The context must be an Activity, or the casts
                // below throw ClassCastException.
                intent.putExtra("contatto_rubrica", items.get(holder.getAdapterPosition()));
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }
        });
        // Lets the swipe library restore this row's open or closed state after recycling.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindRubricaViewHolder((RubricaViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRubricaViewHolder(parent, viewType);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // performFiltering always stores a List in results.values, which makes this
                // unchecked cast hold.
                items = (List<Rubrica>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Rubrica> filteredResults = null;
                // An empty query returns the full list. A null constraint would throw a
                // NullPointerException at length().
                if (constraint.length() == 0) {
                    filteredResults = allItems;
                } else {
                    filteredResults = filterRubriche(constraint.toString().toLowerCase());
                }

                FilterResults results = new FilterResults();
                results.values = filteredResults;
                return results;
            }
        };
    }

    /**
     * Joins the name and the type-specific field with no separator, lowercases the result, and
     * keeps an entry only if every whitespace-separated word is a substring of it. For example,
     * "ros 1234" against "Mario Rossi" plus "001234" gives "mario rossi001234". count goes 2→1→0,
     * so the entry is added. A word can also match across the boundary, such as "rossi00".
     */
    protected List<Rubrica> filterRubriche(String constraint) {
        List<Rubrica> filteredRubriche = new ArrayList<>();
        String[]_words = constraint.toLowerCase().split("\\s+");
        for (Rubrica rubrica :
                allItems) {
            StringBuilder contattoFiltrabile = new StringBuilder();
            contattoFiltrabile.append(rubrica.getIntestatario());
            switch (type) {
                case 1:
                    contattoFiltrabile.append(rubrica.getNumeroConto());
                    break;
                case 2:
                    contattoFiltrabile.append(rubrica.getIban());
                    break;
                case 3:
                    contattoFiltrabile.append(rubrica.getPan());
                    break;
            }
            String rubricaFilter = contattoFiltrabile.toString().toLowerCase();
            // a contact matches only when it contains every word of the query
            int count = _words.length;
            // The loop stops at the first word that is missing. count reaches 0 only after the
            // last word, so each entry is added at most once.
            for (String _word : _words) {
                if (rubricaFilter.contains(_word)) {
                    count--;

                } else {
                    break;
                }
                if (count == 0) {
                    filteredRubriche.add(rubrica);
                }
            }
        }
        return filteredRubriche;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Tells the swipe library which child view in each row is the SwipeLayout.
        return R.id.swipe;
    }

    public interface RubricaSelectionListener {
        void onRubricaSelected(Integer type, Rubrica item);
    }

    static class RubricaViewHolder extends RecyclerView.ViewHolder {
        CustomTextView title, subtitle;
        ImageView deleteIcon;
        View rowContainer;
        SwipeLayout swipe;

        RubricaViewHolder(View itemView) {
            super(itemView);
            swipe = (SwipeLayout) itemView.findViewById(R.id.swipe);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
            title = (CustomTextView) itemView.findViewById(R.id.tv_title);
            subtitle = (CustomTextView) itemView.findViewById(R.id.tv_subtitle);
            rowContainer = itemView.findViewById(R.id.row_container);
        }
    }
}

/*
 * RecyclerView adapter for a list of account or card movements, with in-memory text search. It
 * keeps the full list in movements and the visible subset in filteredMovements; filter rebuilds
 * the visible subset from the full list. When the visible list is empty it shows a single
 * placeholder row, whose image and text depend on the instrument and whose sections
 * noSearchResults toggles. Each bind reports the empty state to the listener, and row taps report
 * their position in the filtered list.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.Movimenti;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class MovementAdapter extends RecyclerView.Adapter<MovementAdapter.MovementEmptyViewHolder> {

    private static final String TAG = "q";
    /**
     * Affects only the placeholder row; null is handled like an instrument that is not a conto.
     */
    private final Strumento instrument;
    /**
     * Read when the placeholder is bound, choosing between the "no results" section and the "no
     * movements" section; changing it does not refresh the list.
     */
    public boolean noSearchResults=false;

    public static class MovementEmptyViewHolder extends RecyclerView.ViewHolder {

        public MovementEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Extends the empty holder so onCreateViewHolder can return either kind; onBindViewHolder
     * casts back for item rows.
     */
    public static class MovementViewHolder extends MovementEmptyViewHolder {
        public View itemView;
        public CustomTextView header1View;
        public CustomTextView header2View;
        public CustomTextView dateView;
        public CustomTextView amountView;

        public MovementViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.header1View = (CustomTextView) itemView.findViewById(R.id.tv_header1);
            this.dateView = (CustomTextView) itemView.findViewById(R.id.tv_date);
            this.amountView = (CustomTextView) itemView.findViewById(R.id.tv_amount);
            this.header2View = (CustomTextView) itemView.findViewById(R.id.tv_header2);
        }
    }

    public interface MovementListener{
        void onItemClick(int position);
        void onEmptyStateChanged(boolean emptyState);
    }

    private MovementListener listener;
    private List<Movimenti> movements;
    private List<Movimenti> filteredMovements;
    private Context context;

    /**
     * Both lists are separate copies, so filtering never alters the full list and later changes by
     * the caller do not reach the adapter.
     */
    public MovementAdapter(Context context, Strumento strumento, List<Movimenti> movements, MovementListener listener) {
        this.context = context;
        this.movements = new ArrayList<>(movements);
        this.filteredMovements = new ArrayList<>(movements);
        this.instrument = strumento;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored: the type depends only on whether the filtered list is empty, so
        // a non-empty list gives type 1 for every row.
        if(filteredMovements.size() == 0) return 0;
        return 1;
    }

    @Override
    public MovementEmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * The placeholder text and image are set once at inflation, not at bind, using the final
     * instrument field.
     */
    public MovementEmptyViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.landing_empty_states, parent, false);
            if(instrument != null && instrument.isConto()) {
                ((ImageView) view.findViewById(R.id.iv_logo)).setImageResource(R.drawable.image_empty_state_lista_movimenti_conto);
                // For a conto, a non-null error message replaces the default "no movements" text.
                if(instrument.getErrorMessage() == null) {
                    ((TextView) view.findViewById(R.id.text)).setText(R.string.no_movement_conto);
                }else {
                    ((TextView) view.findViewById(R.id.text)).setText(instrument.getErrorMessage());
                }
            }
            else {
                ((ImageView) view.findViewById(R.id.iv_logo)).setImageResource(R.drawable.image_empty_state_lista_movimenti_carta);
                ((TextView) view.findViewById(R.id.text)).setText(R.string.no_movement);
            }
            return new MovementEmptyViewHolder(view);
        }
        else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_movimento, parent, false);
            return new MovementViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(MovementEmptyViewHolder holder, final int position) {
        // onEmptyStateChanged fires on every bind, so scrolling reports false once for each item
        // row bound.
        if (getItemViewType(position) == 0) {
            if(listener != null)
                listener.onEmptyStateChanged(true);

            if(noSearchResults){
                holder.itemView.findViewById(R.id.rl_no_result_messages).setVisibility(View.VISIBLE);
                holder.itemView.findViewById(R.id.no_movement).setVisibility(View.GONE);
            }else {
                holder.itemView.findViewById(R.id.rl_no_result_messages).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.no_movement).setVisibility(View.VISIBLE);
            }

        } else {
            if(listener != null)
                listener.onEmptyStateChanged(false);

            // The position indexes filteredMovements, not movements; map click positions through
            // getFilteredMovements.
            Movimenti movimento = filteredMovements.get(position);
            MovementViewHolder viewHolder = (MovementViewHolder) holder;
            viewHolder.dateView.setText(AppUtils.formatDayMonth(movimento.getDataContabile()).toUpperCase());
            viewHolder.header1View.setText(movimento.getHeader1());
            viewHolder.header2View.setText(movimento.getHeader2());

            // A "-" sign shows the amount in grey; any other sign uses the positive color. Both
            // pass the sign through to the formatter.
            if(movimento.getSegno().equals("-")){
                viewHolder.amountView.setTextColor(ContextCompat.getColor(context, R.color.TextGrey1));
                viewHolder.amountView.setText(MoneyFormatter.formatSignedAmount(context, movimento.getSegno(), movimento.getImporto()));
            }else{
                viewHolder.amountView.setTextColor(ContextCompat.getColor(context, R.color.MovimentoPos));
                viewHolder.amountView.setText(MoneyFormatter.formatSignedAmount(context, movimento.getSegno(), movimento.getImporto()));
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The captured position is the filtered index at bind time.
                    if(listener != null) listener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty filtered list so the placeholder is drawn.
        if(filteredMovements.size() == 0) return 1;
        return filteredMovements.size();
    }

    /**
     * Replaces both lists with fresh copies, which also drops any active search.
     */
    public void setMovements(List<Movimenti> movements, Integer dateDiff){
        this.movements = new ArrayList<>(movements);
        this.filteredMovements = new ArrayList<>(movements);
        notifyDataSetChanged();
    }

    /**
     * Appends to both lists without applying the current query, so new movements appear even while
     * a filter is active.
     */
    public void addMovements(List<Movimenti> movements){
        this.movements.addAll(movements);
        this.filteredMovements.addAll(movements);
        notifyDataSetChanged();
    }

    /**
     * Builds a lowercase search string for each movement from header1, header2, the signed
     * formatted amount and the accounting and value dates in Italian format. A movement is kept
     * only if every whitespace-separated term of the lowercased query occurs in that string. An
     * empty query splits to a single empty term, which every string contains, so all movements are
     * kept.
     */
    public void filter(String query){
        final String loweredCaseQuery = query.toLowerCase();
        final String[] splittedValues = loweredCaseQuery.split("\\s+");
        // A new list is assigned, so a list obtained earlier from getFilteredMovements is left
        // unchanged.
        this.filteredMovements = new ArrayList<>();

        for (Movimenti movement : movements){
            String item;
            String dataValuta = AppUtils.formatItalianDate(movement.getDataValuta());
            String dataCont = AppUtils.formatItalianDate(movement.getDataContabile());
            item = (movement.getHeader1() + " " + movement.getHeader2() + " " + MoneyFormatter.formatSignedAmount(context, movement.getSegno(), movement.getImporto())+ " " + dataCont+ " " + dataValuta).toLowerCase();
            // keep the movement only if every search term occurs in it
            int valuesToParse = splittedValues.length;
            // Counts down matched terms and adds the movement when the last term matches, stopping
            // at the first miss. Example: with three terms, the counter goes 3, 2, 1, 0, and the
            // movement is added on the third match.
            for (String s : splittedValues) {
                if (item.contains(s)) {
                    valuesToParse = valuesToParse - 1;
                    if (valuesToParse == 0) {
                        this.filteredMovements.add(movement);
                    }
                } else {
                    break;
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list; filter and setMovements replace it with a new one.
     */
    public List<Movimenti> getFilteredMovements(){
        return this.filteredMovements;
    }
}

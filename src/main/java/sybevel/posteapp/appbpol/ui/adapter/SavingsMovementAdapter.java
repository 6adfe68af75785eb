/*
 * RecyclerView adapter for savings-book movements, with the same placeholder row and search logic
 * as the account adapter, but with the sign encoded as "D" for debits. The constructor stores the
 * caller's list in both movements and filteredMovements, so the two fields are the same object
 * until filter or setMovements assigns new lists. addMovements checks for that sharing. Row taps
 * report the filtered position, and getMovement resolves it to a movement.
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
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.MovimentoRisparmioPostale;
import sybevel.posteapp.appbpol.utils.DateUtils;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class SavingsMovementAdapter extends RecyclerView.Adapter<SavingsMovementAdapter.SavingsEmptyViewHolder> {

    private static final String TAG = "sybevel.posteapp.appbpol.ui.adapter.r";

    public static class SavingsEmptyViewHolder extends RecyclerView.ViewHolder {

        public SavingsEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class SavingsMovementViewHolder extends SavingsEmptyViewHolder {
        public View itemView;
        public CustomTextView dateView;
        public CustomTextView amountView;
        public CustomTextView descriptionView;

        public SavingsMovementViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.dateView = (CustomTextView) itemView.findViewById(R.id.tv_date);
            this.amountView = (CustomTextView) itemView.findViewById(R.id.payment_total);
            this.descriptionView = (CustomTextView) itemView.findViewById(R.id.tv_description);
        }
    }

    public interface SavingsMovementListener {
        void onItemClick(Integer position);
        void onEmptyStateChanged(boolean emptyState);
    }
    /**
     * Read when the placeholder is bound, toggling between the "no results" section and the "no
     * movements" section; changing it does not refresh the list.
     */
    public boolean noSearchResults=false;
    private Context context;
    private SavingsMovementListener listener;
    private List<MovimentoRisparmioPostale> movements;
    private List<MovimentoRisparmioPostale> filteredMovements;

    /**
     * Both fields hold the caller's list itself, with no copy; the libretto argument is not
     * stored.
     */
    public SavingsMovementAdapter(Context context, Libretto libretto, List<MovimentoRisparmioPostale> movements, SavingsMovementListener listener) {
        this.context = context;
        this.movements = movements;
        this.filteredMovements = movements;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored; the type depends only on whether the filtered list is empty.
        if(filteredMovements.size() == 0) return 0;
        return 1;
    }

    @Override
    public SavingsEmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * The placeholder always shows the same image and savings-book text, set once at inflation.
     */
    public SavingsEmptyViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.landing_empty_states, parent, false);
            ((ImageView) view.findViewById(R.id.iv_logo)).setImageResource(R.drawable.image_empty_state_lista_movimenti_conto);
            ((TextView) view.findViewById(R.id.text)).setText(R.string.no_movement_libretto);
            return new SavingsEmptyViewHolder(view);
        }
        else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_movimento_libretto, parent, false);
            return new SavingsMovementViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(SavingsEmptyViewHolder holder, final int position) {
        // onEmptyStateChanged fires on every bind, with false once for each item row bound.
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

            MovimentoRisparmioPostale movement = filteredMovements.get(position);
            SavingsMovementViewHolder viewHolder = (SavingsMovementViewHolder) holder;
            viewHolder.dateView.setText(movement.getDataContabile());
            // "D" marks a debit, shown in grey with a "-" sign; any other value shows as "+" in
            // the positive color.
            if(movement.getSegno().equals("D")) {
                viewHolder.amountView.setTextColor(ContextCompat.getColor(context, R.color.TextGrey1));
                viewHolder.amountView.setText(MoneyFormatter.formatSignedAmount(context, "-", movement.getImporto()));
            }
            else {
                viewHolder.amountView.setTextColor(ContextCompat.getColor(context, R.color.MovimentoPos));
                viewHolder.amountView.setText(MoneyFormatter.formatSignedAmount(context, "+",movement.getImporto()));
            }
            viewHolder.descriptionView.setText(movement.getDescrizione());
            // Replaces the raw date set above, so the row shows the converted long form.
            viewHolder.dateView.setText(DateUtils.slashDateToLongDate(movement.getDataContabile()));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is boxed to Integer and indexes filteredMovements; getMovement
                    // turns it into the movement.
                    if(listener != null) listener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if(filteredMovements.size() == 0) return 1;
        return filteredMovements.size();
    }

    /**
     * Copies into two distinct lists, which ends any sharing with the caller's list and between
     * the two fields.
     */
    public void setMovements(List<MovimentoRisparmioPostale> movements, Integer dateDiff){
        this.movements = new ArrayList<>(movements);
        this.filteredMovements = new ArrayList<>(movements);
        notifyDataSetChanged();
    }

    public void addMovements(List<MovimentoRisparmioPostale> movements){
        this.movements.addAll(movements);
        // While both fields are the same list, adding to both would duplicate entries. Example:
        // adding 2 movements to a shared list of 5 gives 7, not 9. Once the lists are distinct,
        // both get the new movements, unchecked against any active query.
        if (this.filteredMovements != this.movements) this.filteredMovements.addAll(movements);
        notifyDataSetChanged();
    }

    /**
     * Matches each whitespace-separated term of the lowercased query against the description, the
     * amount formatted with the same sign the row shows, and the accounting date in Italian
     * format. A movement is kept only if every term matches.
     */
    public void filter(String query){
        final String loweredCaseQuery = query.toLowerCase();
        final String[] splittedValues = loweredCaseQuery.split("\\s+");
        // The new list also breaks any sharing with movements, so later additions go to both lists
        // separately.
        this.filteredMovements = new ArrayList<>();

        for (MovimentoRisparmioPostale movement : movements){
            String item;
            String dataCont = AppUtils.formatItalianDate(movement.getDataContabile());
            // The amount is formatted with the sign the row shows: "D" as "-" and
            // others as "+".
            item = (movement.getDescrizione() + " " + MoneyFormatter.formatSignedAmount(context, "D".equals(movement.getSegno()) ? "-" : "+", movement.getImporto())+ " " + dataCont+ " ").toLowerCase();
            // keep the movement only if every search term occurs in it
            int valuesToParse = splittedValues.length;
            // Counts down matched terms, adds the movement when the last one matches, and stops at
            // the first term that is not found.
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
     * Resolves a filtered position, such as one from onItemClick, to its movement; positions
     * beyond the filtered list throw from List.get.
     */
    public MovimentoRisparmioPostale getMovement(int position) {
        return filteredMovements.get(position);
    }
}

/*
 * Feeds a swipeable RecyclerView with a list of Attivita items and draws each one with one of two
 * row layouts. Items without a PushSCA get the standard row, which has a title, subtitle, date,
 * amount, a swipe-to-delete icon and a row tap. Items with a PushSCA get a push row, which has an
 * amount, a date, a type and a row tap. getItemViewType and bindAttivitaViewHolder both branch on
 * getPushSCA() being null, so each item is bound into the layout created for it. Search keeps the
 * constructor's list in filteredActivities and swaps the shown list, activities, for either that
 * full list or the matching subset.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.listaattivita.Attivita;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.melvetor.SecureHolder.model.PushSCA;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;

public class AttivitaAdapter extends RecyclerSwipeAdapter implements Filterable {

    private final Context context;
    /**
     * The list given to the constructor. Every search runs over it, and an empty query restores
     * it; setActivities and the filter never change it.
     */
    private List<Attivita> filteredActivities;
    /**
     * The list currently on screen. getItemCount, getItemViewType and binding all read it, and
     * publishResults replaces it.
     */
    private List<Attivita> activities;
    private OnDeleteClickListener deleteListener;
    private final OnRowClickListener rowListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createAttivitaViewHolder returns an AttivitaViewHolder for every
        // view type.
        bindAttivitaViewHolder((AttivitaViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAttivitaViewHolder(parent, viewType);
    }

    public AttivitaAdapter(Context context, List<Attivita> activities, OnDeleteClickListener deleteListener, OnRowClickListener rowListener) {
        this.context = context;
        this.rowListener = rowListener;
        this.activities = activities;
        this.filteredActivities = activities;
        this.deleteListener = deleteListener;
    }

    /**
     * View type 2 inflates the push SCA layout, and any other value inflates the standard activity
     * row. Both are wrapped in the same holder class.
     */
    public AttivitaViewHolder createAttivitaViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType != 2) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bacheca_activities, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bacheca_push_sca, parent, false);
        }
        return new AttivitaViewHolder(itemView);
    }


    public void bindAttivitaViewHolder(final AttivitaViewHolder holder, final int position) {
        // Reads from activities, the shown list, so after a search the position indexes the
        // filtered subset.
        final Attivita attivita = activities.get(position);

        PushSCA pushSca = attivita.getPushSCA();
        // A null PushSCA selects the standard row. getItemViewType returned 1 for it, so the
        // standard layout is the one inflated here.
        if (pushSca == null) {

            String titolo = "";
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The swipe layout is dropped from the item manager's open set and all open
                    // rows are closed before the item goes to deleteListener, so the removed row
                    // doesn't leave a recycled holder swiped open.
                    mItemManger.removeShownLayouts(holder.swipeLayout);
                    mItemManger.closeAllItems();

                    if (deleteListener != null) {
                        deleteListener.onDeleteClick(attivita);

                    }
                }
            });


            // In STUB mode every standard row gets the fixed title. Otherwise only the four listed
            // types take their title from the item, and any other type leaves titolo empty. A null
            // getTipo() makes the string switch throw a NullPointerException.
            if (SettingsActivity.getWsList(context) == ConstantsLogin.WS_LIST.STUB) {

                titolo = "AUTORIZZAZIONE DA WEB";

            } else {
                switch (attivita.getTipo()) {

                    case "SYNC_WALLET": {
                        titolo = attivita.getTitolo();
                        break;
                    }

                    case "AUTORIZZAZIONE_BANCOPOSTA": {
                        titolo = attivita.getTitolo();
                        break;
                    }
                    case "PULSANTEBANCOPOSTA": {
                        titolo = attivita.getTitolo();
                        break;
                    }
                    case "pfm": {
                        titolo = attivita.getTitolo();
                        break;
                    }
                }
            }


            holder.titleText.setText(titolo.toUpperCase());
            holder.subtitleText.setText(attivita.getSottotitolo());
            // Shows the execution date when present, else the creation date, both through the same
            // pattern. For example, an empty execution date makes the row show the formatted
            // creation date.
            if (TextUtils.isEmpty(attivita.getDataEsecuzione())) {
                String date = AppUtils.formatDateWith(attivita.getDataCreazione(), new SimpleDateFormat("dd/MM/yyyy HH:mm:ss"));
                holder.dateText.setText(date.toUpperCase());
            } else {
                String date = AppUtils.formatDateWith(attivita.getDataEsecuzione(), new SimpleDateFormat("dd/MM/yyyy HH:mm:ss"));
                holder.dateText.setText(date.toUpperCase());
            }

            // The amount is set only for non-SYNC_WALLET rows with importo > 0. Other rows show an
            // empty amount text.
            holder.amountText.setText("");
            // getTipo() must be non-null here as well, because equals is called on it.
            if (!attivita.getTipo().equals("SYNC_WALLET")) {
                if (attivita.getImporto() > 0) {

                    // With a non-empty currency, the amount is formatted with that currency as
                    // prefix; otherwise it is formatted as euro.
                    if (attivita.getValuta() != null && !attivita.getValuta().isEmpty())
                        holder.amountText.setText(MoneyFormatter.formatAmountWithPrefix(context, attivita.getValuta(), attivita.getImporto()));
                    else
                        holder.amountText.setText(MoneyFormatter.formatEuro(context, attivita.getImporto()));
                }
            }

            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rowListener != null) {
                        rowListener.onRowClick(attivita);
                    }
                }
            });

            // Registers this row's swipe layout with the library's item manager for this position,
            // so open and closed swipe state follows the position across recycling.
            mItemManger.bindView(holder.row, position);


        } else {
            // Push rows get only a whole-row tap. They have no delete icon listener and no
            // bindView, so the item manager doesn't track their swipe state.
            holder.row.setOnClickListener(view -> notifyRowClick(attivita, view));

            String importo = "";
            // The amount text is "currency amount" when both are present, for example "USD 10.00",
            // and "€ amount" without a currency. It is empty when there is no amount, even if a
            // currency is set. Each branch sets the text, so a recycled row never keeps an older
            // amount.
            if (!TextUtils.isEmpty(attivita.getImportoSCA()) && !TextUtils.isEmpty(attivita.getValuta())) {
                importo = attivita.getValuta() + " " + attivita.getImportoSCA();
                ((TextView) holder.row.findViewById(R.id.tv_importo_push_sca)).setText(importo);
            } else if (!TextUtils.isEmpty(attivita.getImportoSCA())) {
                importo = "€ " + attivita.getImportoSCA();
                ((TextView) holder.row.findViewById(R.id.tv_importo_push_sca)).setText(importo);
            } else {
                ((TextView) holder.row.findViewById(R.id.tv_importo_push_sca)).setText(importo);

            }


            // An execution date is shown as dd/MM/yyyy. Without one, the current day is shown in
            // Italian with a spelled-out month, built from the device clock at bind time.
            if (!TextUtils.isEmpty(attivita.getDataEsecuzione())) {
                ((TextView) holder.row.findViewById(R.id.tv_date_push_sca)).setText(AppUtils.formatDateWith(
                        attivita.getDataEsecuzione(), new SimpleDateFormat("dd/MM/yyyy")));
            } else {
                ((TextView) holder.row.findViewById(R.id.tv_date_push_sca)).setText(new SimpleDateFormat("dd LLL yyy", Locale.ITALIAN).format(Calendar.getInstance().getTime()));


            }

            // An empty type leaves the operation view untouched, so it keeps the layout's text or
            // whatever a previous bind set.
            if (!TextUtils.isEmpty(attivita.getTipo())) {
                ((TextView) holder.row.findViewById(R.id.tv_operazione_push_sca)).setText(attivita.getTipo());
            }

        }
    }

    /**
     * The clicked view is ignored; only the item goes to rowListener, when one exists.
     */
    private void notifyRowClick(Attivita attivita, View view) {
        if (rowListener != null) {
            rowListener.onRowClick(attivita);
        }
    }

    @Override
    public int getItemCount() {
        // A null shown list counts as no rows.
        if (activities == null) {
            return 0;
        }
        return activities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 2 for push SCA items and 1 for the rest; createAttivitaViewHolder treats every
        // value other than 2 as the standard row.
        if (activities.get(position).getPushSCA() != null) {
            return 2;
        }
        return 1;
    }


    @Override
    public android.widget.Filter getFilter() {
        // A new Filter is built on each call. The Android Filter runs performFiltering off the
        // main thread and publishResults on it.
        return new Filter() {
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only the shown list is replaced. filteredActivities stays intact, so the next
                // query again searches the full list.
                activities = (List<Attivita>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A null query would throw on toString.
                String queryString = charSequence.toString();

                FilterResults filterResults = new FilterResults();
                // An empty query brings back the full constructor list. Any other query is
                // lowercased and matched word by word.
                filterResults.values = queryString.length() == 0 ? filteredActivities : filterActivities(queryString.toLowerCase());
                return filterResults;
            }
        };
    }

    /**
     * Splits the query on runs of whitespace and keeps an item only when every word is a substring
     * of its searchable text. Query text with leading whitespace yields an empty first word, which
     * every string contains.
     */
    protected List<Attivita> filterActivities(String pattern) {
        List<Attivita> filteredActivities = new ArrayList<>();

        String[] query = pattern.toLowerCase().split("\\s+");

        for (Attivita movement : this.filteredActivities) {

            String data = TextUtils.isEmpty(movement.getDataEsecuzione()) ?
                    AppUtils.formatDateWith(movement.getDataCreazione(), new SimpleDateFormat("dd/MM/yyyy HH:mm:ss"))
                    :
                    AppUtils.formatDateWith(movement.getDataEsecuzione(), new SimpleDateFormat("dd/MM/yyyy HH:mm:ss"))
                    ;

            // The searchable text is the title twice, the same date the row shows, and the amount
            // always formatted as euro whatever the item's currency. For example, the query
            // "bonifico 10" matches an item titled "Bonifico" whose formatted amount contains
            // "10".
            String dataFullString = movement.getTitolo() + " " + movement.getTitolo() + " " + data + " " + MoneyFormatter.formatEuro(context, movement.getImporto());
            dataFullString = dataFullString.toLowerCase();

            // the activity matches only when every query word is contained
            int count = query.length;
            for (int i = 0; i < query.length; i++) {
                if (dataFullString.contains(query[i])) {

                    count--;
                    // count reaches zero only after the last word matches, so each item is added
                    // at most once. The loop breaks at the first word that is missing.
                    if (count == 0) {
                        filteredActivities.add(movement);
                    }

                } else {
                    break;
                }
            }
        }
        return filteredActivities;
    }

    public List<Attivita> getActivities() {
        // Returns the list on screen, which is the filtered subset while a search is active.
        return activities;
    }


    public void setActivities(List<Attivita> activities) {
        // Replaces only the shown list and doesn't call notifyDataSetChanged. Later searches still
        // run over the constructor's list.
        this.activities = activities;
    }


    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Every position uses the same SwipeLayout id, which the swipe library looks up in each
        // row.
        return R.id.swipe;
    }

    /**
     * Caches the row's views. row is the root item view, which the push branch queries directly by
     * id.
     */
    public static class AttivitaViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        View row;
        TextView titleText;
        TextView subtitleText;
        TextView dateText;
        TextView amountText;
        ImageView deleteIcon;
        View rowLayout;

        public AttivitaViewHolder(View itemView) {
            super(itemView);

            // The push branch attaches its tap to row and looks up its text views through it.
            row = itemView;

            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            titleText = (TextView) itemView.findViewById(R.id.tv_title_movement);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_text_movement);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            amountText = (TextView) itemView.findViewById(R.id.tv_money);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
            rowLayout = itemView.findViewById(R.id.rlRow);
        }
    }

    public interface OnDeleteClickListener {
        /**
         * Receives the item of the row whose delete icon was tapped, after the swipe rows are
         * closed.
         */
        void onDeleteClick(Attivita attivita);
    }

    public interface OnRowClickListener {
        /**
         * Receives the item of the tapped row; both row layouts report through this interface.
         */
        void onRowClick(Attivita attivita);
    }
}

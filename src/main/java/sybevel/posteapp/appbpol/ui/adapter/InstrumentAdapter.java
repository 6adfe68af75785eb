/*
 * Shows payment instruments in a RecyclerView, one row each, with an icon, a type label and a
 * detail chosen from the instrument's type code, plus either a balance or a checkbox. Two lists
 * are kept: allItems, fixed at construction, and items, the list currently displayed. The filter
 * from getFilter computes a subset of allItems and swaps it into items before refreshing. Rows
 * whose account number or alias matches the highlighted instrument are drawn at half opacity. When
 * a listener is present, each bind turns on checkable mode and wires the checkbox to report checks
 * to it.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class InstrumentAdapter extends RecyclerView.Adapter<InstrumentAdapter.instrumentViewHolder > implements Filterable {

    private Context context;
    /**
     * List currently shown and indexed by onBindViewHolder and getItemCount; the filter replaces
     * it with its results.
     */
    private List<Strumento> items;
    /**
     * Full list from the constructor; the filter always searches this and never items, so
     * successive searches do not narrow each other.
     */
    private List<Strumento> allItems;
    private InstrumentActionListener listener;
    /**
     * When true, rows hide the balance texts; when false, the checkbox is hidden and the balance
     * shown. onBindViewHolder also sets it to true once a listener exists, and it then stays true
     * for later binds.
     */
    private boolean checkable;
    /**
     * Compared by account number or alias, not by identity, in onBindViewHolder.
     */
    private final Strumento highlightedInstrument;

    public InstrumentAdapter(Context context, List<Strumento> items, boolean checkable, Strumento highlightedInstrument) {
        super();
        this.context = context;
        this.items = items;
        // Both fields start as the same list, so an empty filter query restores exactly what was
        // passed in.
        this.allItems = items;
        this.highlightedInstrument = highlightedInstrument;
        this.checkable = checkable;
    }

    @Override
    public instrumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_strumento_pagamento_constraint, parent, false);

        return new instrumentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final instrumentViewHolder holder, int position) {
        final Strumento instrument = items.get(position);
        // The type code picks icon, label and detail; a code not listed here leaves those views as
        // they were from the holder's previous bind.
        switch(instrument.getTipo()){
            case 0:
                holder.icon.setImageResource(R.drawable.ic_paga_conto);
                holder.typeText.setText(context.getString(R.string.conto));
                String value = "";
                // With the profile allowed, only the last four characters of the account number or
                // alias go into the short formatter, e.g. "001234567890" gives "7890"; otherwise
                // the full value is shown.
                if (BancoPostaApplication.isProfileAllowed()) {
                    value = "" + instrument.getNumeroContoOrAlias().substring(instrument.getNumeroContoOrAlias().length() - 4, instrument.getNumeroContoOrAlias().length());
                    holder.detailText.setText(context.getString(R.string.pan_short_formatter_conto, value));
                } else {
                    value = "" + instrument.getNumeroContoOrAlias();
                    holder.detailText.setText(value);
                }

                break;
            case 2:
                holder.icon.setImageResource(R.drawable.ic_paga_conto);
                // Libretto rows append " Smart" to the label when the instrument is flagged smart.
                holder.typeText.setText(context.getString(R.string.libretto) + (instrument.isLibrettoSmart()? " Smart" : ""));
                holder.detailText.setText(instrument.getNumeroContoOrAlias());
                break;
            case 1:
                holder.icon.setImageResource(R.drawable.ic_paga_postamat_yellow);
                holder.typeText.setText(context.getString(R.string.postepay));
                holder.detailText.setText(context.getString(R.string.pan_short_formatter, instrument.getMaskedPan()));
                break;
            case 86:
                holder.icon.setImageResource(R.drawable.ic_paga_postamat_black);
                holder.typeText.setText(context.getString(R.string.postepay_evolution));
                holder.detailText.setText(context.getString(R.string.pan_short_formatter, instrument.getMaskedPan()));
                break;
            case 89:
                holder.icon.setImageResource(R.drawable.ic_paga_business);
                holder.typeText.setText(context.getString(R.string.evolution_business));
                holder.detailText.setText(String.valueOf(context.getString(R.string.pan_short_formatter, instrument.getMaskedPan())));
                break;
        }

        // Checkbox taps report the new checked state together with the instrument; tapping
        // anywhere else on the row flips the checkbox.
        if (listener != null) {
            checkable = true;
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onInstrumentChecked(v, instrument, holder.checkBox.isChecked());
                }
            });
            holder.rowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                }
            });
        }

        if (checkable) {
            holder.amountText.setVisibility(View.GONE);
            holder.availableText.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            // A null available balance shows the not-available text instead of an amount;
            // otherwise the value is passed as a long together with its sign for formatting.
            if (instrument.getSaldoDisponibile() != null) {
                holder.amountText.setText(
                        MoneyFormatter.formatEuroWithSign(
                                context,
                                instrument.getSaldoDisponibile().longValue(),
                                instrument.getSegnoDisponibile()
                        )
                );
            } else {
                holder.amountText.setText(
                        context.getString(
                                R.string.saldo_non_disponibile
                        )
                );
            }
        }

        // Alpha is set on both branches because holders are reused: a row dimmed for the
        // highlighted instrument would otherwise stay dimmed when bound to another one.
        if (highlightedInstrument != null && highlightedInstrument.getNumeroContoOrAlias().contentEquals(instrument.getNumeroContoOrAlias())) {
            holder.rowContainer.setAlpha(0.5f);
        } else {
            holder.rowContainer.setAlpha(1f);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so positions always index items, not allItems.
        return items.size();
    }


    @Override
    public Filter getFilter(){

        // Per the Filter contract, performFiltering runs off the main thread and publishResults
        // runs on it, so items is only swapped and the adapter notified on the main thread.
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                items = (List<Strumento>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                List<Strumento> filteredResults = null;
                // An empty query returns allItems itself rather than a copy.
                if (constraint.length() == 0) {
                    filteredResults = allItems;
                } else {
                    filteredResults = filterInstruments(constraint.toString().toLowerCase());
                }

                FilterResults results = new FilterResults();
                results.values = filteredResults;

                return results;

            }
        };
    }

    /**
     * Keeps instruments whose lowercased masked PAN contains every whitespace-separated word of
     * txt, in any order. remainingWords counts down on each match and the instrument is added only
     * when it reaches zero, while the first miss breaks the loop, so each instrument is added at
     * most once. Example: query "12 34" keeps "****1234" but drops "****1299" at the second word.
     */
    protected List<Strumento> filterInstruments(String txt) {
        List<Strumento> fList = new ArrayList<>();
        // A query with leading whitespace yields an empty first word, which every PAN contains, so
        // that word excludes nothing.
        String[] filterWords = txt.toLowerCase().split("\\s+");

        for (Strumento instr : allItems) {
            // String concatenation turns a null PAN into the text "null" rather than failing.
            String pan = "" + instr.getMaskedPan();
            pan = pan.toLowerCase();
            // lo strumento viene aggiunto solo se il pan contiene tutte le parole cercate
            int remainingWords = filterWords.length;
            for (String searchWord : filterWords) {
                if (!pan.contains(searchWord)) {
                    break;
                }
                if (--remainingWords == 0) {
                    fList.add(instr);
                }
            }

        }
        return fList;
    }

    /**
     * Returns the currently displayed, possibly filtered, list.
     */
    public List<Strumento> getItems() {
        return items;
    }

    /**
     * Receives the row's checkbox view, the bound instrument and the checkbox state after the tap.
     */
    public interface InstrumentActionListener {
        void onInstrumentChecked(View view, Strumento instrument, boolean isChecked);
    }

    /**
     * Looks up the row's child views once per inflated row, so each bind reuses them without
     * searching the layout again.
     */
    public static class instrumentViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        CustomTextView typeText;
        CustomTextView detailText;
        CustomTextView amountText;
        CustomTextView availableText;
        CheckBox checkBox;

        ConstraintLayout rowContainer;

        public instrumentViewHolder(View itemView) {
            super(itemView);

            rowContainer = itemView.findViewById(R.id.row_container);
            icon = (ImageView)itemView.findViewById(R.id.iv_icon);
            typeText = (CustomTextView)itemView.findViewById(R.id.tv_tipo);
            detailText = (CustomTextView)itemView.findViewById(R.id.tv_dettaglio_tipo);
            amountText = (CustomTextView) itemView.findViewById(R.id.tv_amount);
            availableText = (CustomTextView) itemView.findViewById(R.id.tv_disponibile);
            checkBox = itemView.findViewById(R.id.strumento_checkbox);

        }

    }
}

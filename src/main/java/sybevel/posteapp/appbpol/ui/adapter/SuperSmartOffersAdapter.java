/*
 * Lists SuperSmart offers that can be activated. Each row shows a title, the rate, the duration in
 * days and a badge for new-liquidity offers. Tapping a row passes its offer to
 * OnOfferClickListener when one was given. Rows are built from offers, which starts as the same
 * list as allOffers.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.libretti.OfferteSuperSmartAttivabiliResponseBody.ListaOfferteAttivabili;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;

public class SuperSmartOffersAdapter extends RecyclerView.Adapter<SuperSmartOffersAdapter.SuperSmartViewHolder> {

    private List<ListaOfferteAttivabili> offers;
    private List<ListaOfferteAttivabili> allOffers;
    private final Context context;
    private final OnOfferClickListener listener;

    public SuperSmartOffersAdapter(Context context, List<ListaOfferteAttivabili> offers, OnOfferClickListener listener){
        this.context = context;
        this.listener = listener;
        this.offers = offers;
        this.allOffers = offers;
    }

    @NonNull
    @Override
    public SuperSmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tipo_supersmart, parent, false);
        return new SuperSmartViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SuperSmartViewHolder holder, int position) {
        final ListaOfferteAttivabili offer = offers.get(position);

        // New-liquidity offers get the premium title; others put their duration in the title, e.g.
        // a duration of 90 gives "SUPERSMART 90".
        if(offer.isNuovaLiquidita())
            holder.titleView.setText("SUPERSMART PREMIUM");
        else holder.titleView.setText("SUPERSMART " + offer.getDurata());

        // The rate's longValue goes to MoneyFormatter with "+" as the sign argument, and "%" is
        // appended to the result.
        holder.rateView.setText(MoneyFormatter.formatEuroWithSignNoContext(offer.getTasso().longValue(), "+") + "%");
        // For example, a duration of 90 shows as "90 Giorni".
        holder.durationView.setText(offer.getDurata() + " Giorni");

        // Set both ways, so a recycled row does not keep a badge from an earlier offer.
        holder.badgeView.setVisibility(offer.isNuovaLiquidita()? View.VISIBLE : View.GONE);

        // offer is captured per bind, so the listener receives the offer currently shown in this
        // row.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onOfferSelected(offer);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return offers == null? 0 : offers.size();
    }

    public static class SuperSmartViewHolder extends RecyclerView.ViewHolder{

        View rowView;
        TextView titleView;
        TextView durationView;
        TextView rateView;
        ImageView badgeView;

        public SuperSmartViewHolder (View itemView){
            super(itemView);
            rowView = itemView;
            titleView = itemView.findViewById(R.id.titolo_supersmart);
            durationView = itemView.findViewById(R.id.durata_text);
            rateView = itemView.findViewById(R.id.tasso_text);
            badgeView = itemView.findViewById(R.id.bollino_nl);
        }

    }

    /**
     * Called with the offer whose row was tapped.
     */
    public interface OnOfferClickListener {
        void onOfferSelected(ListaOfferteAttivabili offer);
    }

}

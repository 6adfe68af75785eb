/*
 * Lists payment slip types in a RecyclerView. Each row shows a title chosen from the type code,
 * plus the subtitle and icon taken from the TipoBollettino itself. The stored context is used only
 * to build the premarked title string.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.paymentsengine.model.TipoBollettino;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class BollettinoTypeAdapter extends RecyclerView.Adapter<BollettinoTypeAdapter.BollettinoViewHolder> {

    private Context context;
    private List<TipoBollettino> tipi;

    public BollettinoTypeAdapter(Context c, List<TipoBollettino> tipi){
        context = c;
        this.tipi = tipi;
    }

    @Override
    public BollettinoViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
       View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tipo_bollettino, parent, false);
        return new BollettinoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BollettinoViewHolder holder, int position){
        TipoBollettino tipo = tipi.get(position);
        // "123", "247" and "PA" each map to one string resource. "674" and "896" share the
        // premarked label with the code appended, so code "674" gives that label, a space, then
        // "674". Any other code leaves the title unset in this bind.
        switch (tipo.getTipo()) {
            case "123":
                holder.titleView.setText(R.string.bollettino_bianco);
                break;
            case "674":
            case "896":
                holder.titleView.setText(context.getString(R.string.bollettino_premarcato) + " " + tipo.getTipo());
                break;
            case "247":
                holder.titleView.setText(R.string.mav);
                break;
            case "PA":
                holder.titleView.setText(R.string.bollettino_pa);
                break;
        }

        holder.subtitleView.setText(tipo.getSubtitle());
        // getIcon is used directly as a drawable resource id.
        holder.iconView.setImageResource(tipo.getIcon());

    }

    @Override
    public int getItemCount() {
        return tipi.size();
    }

    public static class BollettinoViewHolder extends RecyclerView.ViewHolder {

        View container;
        TextView titleView;
        TextView subtitleView;
        ImageView iconView;

        public BollettinoViewHolder(View itemView) {
            super(itemView);
            // The casts to CustomTextView mean the layout's title and subtitle views must be of
            // that type.
            container = itemView.findViewById(R.id.constraintLayout);
            titleView = (CustomTextView) itemView.findViewById(R.id.title);
            subtitleView = (CustomTextView) itemView.findViewById(R.id.subtitle);
            iconView = itemView.findViewById(R.id.imageView);
        }
    }
}

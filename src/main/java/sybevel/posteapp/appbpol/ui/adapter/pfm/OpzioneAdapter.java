/*
 * Lists on/off options in a RecyclerView; each row shows the option title and Si or No from its
 * checked state. One enabled flag, set in the constructor or through setEnabled, controls whether
 * rows take clicks and whether their text is dark or grey. A tap passes the bound Opzione to
 * OpzioneClickListener.
 */
package sybevel.posteapp.appbpol.ui.adapter.pfm;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.Opzione;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class OpzioneAdapter extends RecyclerView.Adapter {

    private static final String TAG = "h";

    protected OpzioneClickListener listener;
    /**
     * Held by reference; getItemCount and bind read it directly.
     */
    private ArrayList<Opzione> items;
    private boolean enabled;
    private Context context;

    public OpzioneAdapter(ArrayList<Opzione> items, Context context, boolean enabled) {
        this.items = items;
        this.enabled = enabled;
        this.context = context;

    }

    public OpzioneViewHolder createOpzioneViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notifiche_opzione, parent, false);
        return new OpzioneViewHolder(view);
    }

    /**
     * Only affects rows bound after the change; rows already on screen keep their look until the
     * caller refreshes them.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(OpzioneClickListener listener) {
        this.listener = listener;
    }

    public void bindOpzioneViewHolder(OpzioneViewHolder holder, int position) {
        // The holder fills its text and state first; then a click listener that captures the
        // Opzione at this position is attached to the whole itemView.
        holder.bind(position);
        final Opzione opzione = items.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used without a null check, so setListener must be called before
                // a row is tapped.
                listener.onOpzioneSelected(opzione);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOpzioneViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOpzioneViewHolder((OpzioneViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((OpzioneViewHolder) holder);
    }

    /**
     * Only forwards to the default recycling, taking a typed holder that a subclass can override.
     */
    public void recycleViewHolder(OpzioneViewHolder holder) {
        super.onViewRecycled(holder);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OpzioneViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView titleText;
        private CustomTextView sinoText;
        private RelativeLayout rootRow;

        OpzioneViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.tv_opzione);
            sinoText = itemView.findViewById(R.id.tv_sino);
            rootRow = itemView.findViewById(R.id.root_row);
        }

        public void bind(int position) {
            titleText.setText(items.get(position).getTitolo());
            // A checked option shows Si and an unchecked one shows No, from literal strings.
            sinoText.setText(items.get(position).isChecked() ? "Si" : "No");

            // Clickable and enabled follow the adapter flag and are set again on each bind,
            // because holders are reused.
            rootRow.setClickable(enabled);
            rootRow.setEnabled(enabled);
            rootRow.setClickable(enabled);

            // Enabled rows use darkGrey and disabled rows use generic_grey, for both texts.
            titleText.setTextColor(enabled ? ContextCompat.getColor(context, R.color.darkGrey) : ContextCompat.getColor(context, R.color.generic_grey));
            sinoText.setTextColor(enabled ? ContextCompat.getColor(context, R.color.darkGrey) : ContextCompat.getColor(context, R.color.generic_grey));
        }


    }

    public interface OpzioneClickListener {
        void onOpzioneSelected(Opzione opzione);
    }

}

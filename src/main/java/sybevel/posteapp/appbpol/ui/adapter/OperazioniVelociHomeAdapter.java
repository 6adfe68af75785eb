/*
 * Shows quick operations on the home screen, each row with an icon, an operation title and a name.
 * Tapping a row hands the operation to QuickOperationManager: custom operations go to
 * executeOperation with the row's object, this adapter and the "home.app" string, others to
 * startOperation by type alone. setOperations swaps the list and redraws, and the context passed
 * at construction serves both for titles and for launching.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.quickops.QuickOperationManager;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class OperazioniVelociHomeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Must be non-null, since getItemCount calls size on it.
     */
    private List<OperazioneVeloce> operations;

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOperazioneViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOperazione((OperazioneVeloceViewHolder) holder, position);
    }

    public OperazioniVelociHomeAdapter(Context context, ArrayList<OperazioneVeloce> operations) {
        this.context = context;
        this.operations = operations;
    }

    public void setOperations(List<OperazioneVeloce> operations) {
        this.operations = operations;
        notifyDataSetChanged();
    }

    public OperazioneVeloceViewHolder createOperazioneViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_operazione_veloce, parent, false);
        OperazioneVeloceViewHolder holder = new OperazioneVeloceViewHolder(view);
        return holder;
    }

    public void bindOperazione(final OperazioneVeloceViewHolder holder, int position) {
        final OperazioneVeloce operazioneVeloce = operations.get(position);

        holder.iconView.setImageResource(operazioneVeloce.getIcon());
        // The title text comes from the operation type, while the description shows the
        // operation's own name.
        holder.typeView.setText(QuickOperationManager.getOperationTitle(context, operazioneVeloce.getTipo(), false));
        holder.descriptionView.setText(operazioneVeloce.getNome());


        // The listener captures this row's operation object, so a tap runs the operation the row
        // was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only a value of 1 takes the custom path; any other value starts the operation by
                // its type.
                if (operazioneVeloce.getOperazioneCustom() == 1) {
                    // Casts the stored context, so a custom operation needs the adapter to have
                    // been built with a FragmentActivity; any other Context throws
                    // ClassCastException here.
                    QuickOperationManager.executeOperation((FragmentActivity) context, operazioneVeloce.getTipo(), operazioneVeloce, "home.app", OperazioniVelociHomeAdapter.this);
                } else {
                    QuickOperationManager.startOperation(context, operazioneVeloce.getTipo());
                }
            }
        });
    }

    @Override public int getItemCount() {
        return operations.size();
    }

    public static class OperazioneVeloceViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        CustomTextView typeView;
        CustomTextView descriptionView;

        /**
         * Looks up the icon and both text views once per inflated row, so binding does not repeat
         * the lookups.
         */
        public OperazioneVeloceViewHolder(View itemView) {
            super(itemView);
            iconView = ((ImageView) itemView.findViewById(R.id.iv_operazione));
            typeView = ((CustomTextView) itemView.findViewById(R.id.tv_tipo_operazione));
            descriptionView = ((CustomTextView) itemView.findViewById(R.id.tv_descrizione_operazione));
        }
    }
}

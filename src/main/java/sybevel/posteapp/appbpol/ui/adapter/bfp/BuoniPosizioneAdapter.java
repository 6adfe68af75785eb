/*
 * Shows a list of bond positions in a RecyclerView: one row per PosizioneBuoniBodyResponse plus a
 * trailing footer row, or a single empty-state row when the list is null or empty. getItemViewType
 * turns each entry's tipoBuono into the view type. onCreateViewHolder builds an inflated empty
 * layout, a RowFooterCustomView or a BfpRowItemCustomView for that type. bindRowViewHolder fills
 * the bond rows with a label, a type string and the entry itself. The list reference comes from
 * the caller and can be swapped through setBuoni.
 */
package sybevel.posteapp.appbpol.ui.adapter.bfp;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniBodyResponse;

public class BuoniPosizioneAdapter extends RecyclerView.Adapter {

    /**
     * The bond view types 1 and 2 are compared directly with tipoBuono values. The footer uses 4,
     * leaving 3 for the unnamed third bond type handled in bindRowViewHolder.
     */
    private final int viewTypeEmpty = 0;
    private final int viewTypeConto = 1;
    private final int viewTypeLibretto = 2;
    private final int viewTypeFooter = 4;
    private FragmentActivity activity;
    private List<PosizioneBuoniBodyResponse> buoni;
    private boolean loading;

    public BuoniPosizioneAdapter(FragmentActivity activity, List<PosizioneBuoniBodyResponse> buoni) {
        this.activity = activity;
        this.buoni = buoni;
    }

    /**
     * Replaces the list reference only. No change notification is sent from here, so the item
     * count and rows follow the new list once the RecyclerView rebinds.
     */
    public void setBuoni(List<PosizioneBuoniBodyResponse> buoni) {
        this.buoni = buoni;
    }

    /**
     * Java matches switch cases by value, not by their order. Type 0 gets the inflated empty-state
     * layout and 4 gets the footer view. Every other type, including bond types 1, 2 and 3, gets a
     * BfpRowItemCustomView that fills the width and wraps its height.
     */
    public BuoniPosizioneAdapter.BuoniViewHolder createRowViewHolder(ViewGroup parent, int viewType) {
        BuoniPosizioneAdapter.BuoniViewHolder rowViewHolder = null;
        View v;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        switch(viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.landing_empty_states, parent, false);
                rowViewHolder = new BuoniPosizioneAdapter.BuoniViewHolder(v);
                break;
            default:
                BfpRowItemCustomView row = new BfpRowItemCustomView(parent.getContext());
                row.setLayoutParams(lp);
                rowViewHolder = new BuoniPosizioneAdapter.BuoniViewHolder(row);
                break;
            case 4:
                RowFooterCustomView footer = new RowFooterCustomView(parent.getContext());
                footer.setLayoutParams(lp);
                rowViewHolder = new BuoniPosizioneAdapter.BuoniViewHolder(footer);
                break;
        }
        return rowViewHolder;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Bond rows read buoni at the same adapter position. This works because bond rows take
     * positions 0 to size-1 and the footer comes after them. The footer type has no case here, so
     * footer views stay as constructed.
     */
    public void bindRowViewHolder(BuoniPosizioneAdapter.BuoniViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        switch (holder.getItemViewType()) {
            case viewTypeConto:
                PosizioneBuoniBodyResponse buonoConto = buoni.get(position);
                BfpRowItemCustomView bfpRowItemCustomViewConto = ((BfpRowItemCustomView)holder.itemView);
                bfpRowItemCustomViewConto.setVisibilityConto(View.VISIBLE);
                bfpRowItemCustomViewConto.setConto(R.string.bfp_su_conto);
                bfpRowItemCustomViewConto.setTipo("conto");
                bfpRowItemCustomViewConto.setData(buonoConto);
                break;
            case viewTypeLibretto:
                PosizioneBuoniBodyResponse buonoLibretto = buoni.get(position);
                BfpRowItemCustomView bfpRowItemCustomView = ((BfpRowItemCustomView)holder.itemView);
                bfpRowItemCustomView.setVisibilityConto(View.VISIBLE);
                bfpRowItemCustomView.setConto(R.string.bfp_su_libretto);
                bfpRowItemCustomView.setTipo("libretto");
                bfpRowItemCustomView.setData(buonoLibretto);
                break;
            // Type 3 has no named constant, but it still gets a bond row with its own label and
            // type string.
            case 3:
                PosizioneBuoniBodyResponse buonoPostale = buoni.get(position);
                BfpRowItemCustomView bfpRowItemCustomViewOtherType = ((BfpRowItemCustomView)holder.itemView);
                bfpRowItemCustomViewOtherType.setVisibilityConto(View.VISIBLE);
                bfpRowItemCustomViewOtherType.setConto(R.string.bfp_su_libretto_altro);
                bfpRowItemCustomViewOtherType.setTipo("Buoni cartacei dal 01/01/09");
                bfpRowItemCustomViewOtherType.setData(buonoPostale);
                break;
            // The empty-state layout shows its no-result block and hides the no-movement message.
            case viewTypeEmpty:

                holder.itemView.findViewById(R.id.rl_no_result_messages).setVisibility(View.VISIBLE);

                holder.itemView.findViewById(R.id.no_movement).setVisibility(View.GONE);

                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRowViewHolder ((BuoniPosizioneAdapter.BuoniViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // one extra row for the footer, or a single empty-state row
        if(buoni==null || buoni.size()<=0)
            return 1;
        else
            return buoni.size()+1;

    }

    /**
     * Example: with three entries getItemCount is 4, positions 0 to 2 return each entry's
     * tipoBuono, and position 3 returns footer type 4. With no entries, position 0 returns the
     * empty type. A tipoBuono with no case in bindRowViewHolder, such as 5, gets a bond row view
     * that is left unfilled.
     */
    @Override
    public int getItemViewType(int position) {
        if(buoni==null || buoni.size()==0) return viewTypeEmpty;

        if (position <= buoni.size()-1)
            return buoni.get(position).tipoBuono;
        else
            return viewTypeFooter;
    }

    /**
     * Plain holder with no cached child views; binding reads itemView directly or casts it to the
     * custom row view.
     */
    class BuoniViewHolder extends RecyclerView.ViewHolder {

        public BuoniViewHolder(View v) {
            super(v);
        }

    }

}

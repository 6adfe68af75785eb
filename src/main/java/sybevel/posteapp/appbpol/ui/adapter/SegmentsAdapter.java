/*
 * Shows one row per MySegment: a category icon and name from PfmUtils, the segment's share of the
 * total of all segment values as a percentage, and its value as a negative euro amount. A tap on a
 * row passes that segment to itemListener. The segment list is kept by reference and is read both
 * at bind time and at click time.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MySegment;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

/**
 * Adapter for categories segments
 */
public class SegmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "y";

    public class SegmentViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView category, percentage, amount;
        private ImageView icon;
        private ConstraintLayout rowLayout;
        private View line;

        SegmentViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.im_icon);
            category = (CustomTextView) itemView.findViewById(R.id.tv_cat);
            percentage = (CustomTextView) itemView.findViewById(R.id.tv_percentuale);
            amount = (CustomTextView) itemView.findViewById(R.id.tv_cifra);
            line = itemView.findViewById(R.id.line1);
            rowLayout = (ConstraintLayout) itemView.findViewById(R.id.row_uscite);

        }

        /**
         * The click handler calls segments.get(position) again, so the segment reported is the one
         * at that index when the row is tapped.
         */
        public void bind(final int position) {

            icon.setImageDrawable(ContextCompat.getDrawable(context, PfmUtils.getCategoryIconRes(segments.get(position).getId(), 0)));
            category.setText(PfmUtils.getCategoryName(context, segments.get(position).getId()));
            // The percentage is value × 100 / sum of all values; for example, segments of 30 and
            // 70 give 30%. With a total of 0, the float division gives NaN or Infinity rather than
            // throwing.
            percentage.setText(String.format("%s%%", MoneyFormatter.formatFloatAmount(getPercentage(segments.get(position).getValue().floatValue()))));
            // The amount is always shown with a leading minus sign.
            amount.setText(String.format("- %s", PfmUtils.formatEuro(segments.get(position).getValue().floatValue())));

            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.onSegmentClick(segments.get(position));
                }
            });

        }
    }

    private static int viewCount;

    private ArrayList<MySegment> segments;


    /**
     * Sums all segment values on every call. getPercentage calls it for each bound row, so binding
     * n rows costs n full passes over the list.
     */
    public float getTotalValue() {
        float totalValue = 0;
        for (int i = 0; i < segments.size(); i++) totalValue += segments.get(i).getValue().floatValue();
        return totalValue;
    }

    public SegmentsAdapter(Context context, ArrayList<MySegment> segments) {
        this.context = context;
        this.segments = segments;
    }

    private Context context;
    /**
     * Called without a null check when a row is tapped, so it must be set before rows can be
     * clicked.
     */
    protected OnSegmentClickListener itemListener;
    private int spanCount = 1;

    public void setItemListener(OnSegmentClickListener itemListener) {
        this.itemListener = itemListener;

    }

    public interface OnSegmentClickListener {
        void onSegmentClick(MySegment segment);
    }

    public float getPercentage(float value) {
        return (value * 100) / getTotalValue();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_pfm_movimento_uscite, parent, false);
        return new SegmentViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        getItemViewType(position);
        ((SegmentViewHolder) holder).bind(position);
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }


    @Override
    public int getItemCount() {
        // The constructor stores the list as given, so it must be non-null for this count.
        return segments.size();
    }

    public ArrayList<MySegment> getSegments() {
        return segments;
    }

}

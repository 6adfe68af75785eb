/*
 * Lists booking time slots grouped by hour. Each row is one hour key of slotsByHour, with a header
 * that expands to show that hour's slots in a nested grid run by TicketOrariExpandedAdapter. The
 * expanded or collapsed state of each hour is kept in expandedStates, so it survives view
 * recycling. Slot selection is kept on the shared Slot objects through setChecked. A tap on a slot
 * flows from the nested adapter back into this one, which unchecks other slots in every hour,
 * reports to OnSlotCheckedListener and rebinds every row so each header shows the new choice.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.LinkedHashMap;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.prenotazioneticket.slot.Slot;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.ViewAnimator;

public class TicketOrariAdapter extends RecyclerView.Adapter {
    private static final String TAG = TicketOrariAdapter.class.getSimpleName();
    /**
     * The map's insertion order decides the row order: position N shows the N-th key inserted.
     */
    private LinkedHashMap<Integer, List<Slot>> slotsByHour;
    /**
     * Keyed by hour, with true meaning the row is expanded. setSlotsByHour gives every hour key an
     * entry, and bindViewHolder relies on that when it unboxes the value.
     */
    private SparseArray<Boolean> expandedStates;
    private Context context;
    /**
     * The last slot passed up from a nested grid. It may have just been toggled off, so its
     * isChecked value is what gets reported.
     */
    private Slot selectedSlot;
    private OnSlotCheckedListener listener;

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((ViewHolderOrariExpanded) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public TicketOrariAdapter(Context context) {
        expandedStates = new SparseArray<>();
        selectedSlot = null;
        this.context = context;
        this.slotsByHour = new LinkedHashMap<>();
    }

    public void setSlotsByHour(LinkedHashMap<Integer, List<Slot>> slots) {
        slotsByHour = slots;
        // Every hour starts collapsed whenever a new map is set, including hours that were
        // expanded before.
        for (Object k : slotsByHour.keySet().toArray())
            expandedStates.put((Integer) k, false);
        notifyDataSetChanged();
    }

    public void setListener(OnSlotCheckedListener listener) {
        this.listener = listener;
    }

    public ViewHolderOrariExpanded inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ticket_orario_expanded, parent, false);
        return new ViewHolderOrariExpanded(v);
    }

    public void bindViewHolder(final ViewHolderOrariExpanded holder, final int position) {
        // The position becomes the hour key by walking the keys in insertion order. For keys {9,
        // 10, 11}, position 1 gives hour 10 and the header reads "dalle 10:00".
        final int hour = (int) slotsByHour.keySet().toArray()[position];
        holder.mTvOrario.setText("dalle " + hour + ":00");
        holder.mIvExpander.setActivated(expandedStates.get(hour));
        holder.mIvTimer.setVisibility(View.GONE);

        // A new nested adapter is built on each bind, so its listener always captures this row's
        // hour and the current holder.
        TicketOrariExpandedAdapter adapter = new TicketOrariExpandedAdapter(new TicketOrariExpandedAdapter.OnSlotSelectedListener() {
            @Override
            public void onSlotSelected(Slot slot) {
                selectedSlot = slot;

                // The nested adapter only unchecks slots of its own hour. This loop extends that
                // to every hour, so a single slot stays checked across the whole list.
                for (List<Slot> slt : slotsByHour.values()) {
                    for (Slot s : slt) {
                        if (slot != s)
                            s.setChecked(false);
                    }
                }

                if (listener != null) {
                    listener.onSlotChecked(selectedSlot.isChecked());
                }
                // Rebinding all rows lets each header recompute its selected look, since a slot in
                // another hour may just have been unchecked.
                notifyDataSetChanged();
            }
        });
        holder.mRvOrariExpanded.setAdapter(adapter);
        adapter.setSlots(slotsByHour.get(hour));
        updateRow(holder, hour, expandedStates.get(hour), false);

        holder.mTopContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of what the expander icon shows, so the icon's
                // activated flag and expandedStates must stay in step.
                expandedStates.put(hour, !holder.mIvExpander.isActivated());
                holder.mIvExpander.setActivated(expandedStates.get(hour));
                updateRow(holder, hour, expandedStates.get(hour), true);
            }
        });

    }

    @Override
    public int getItemCount() {
        return slotsByHour.size();
    }


    /**
     * Works out two facts from the hour's slots: the row is disabled when no slot is bookable, and
     * it is selected when a slot is checked. The last checked slot is kept for its time text. The
     * method then sets the card background, the expander visibility and the header look. animate
     * is true only for a user tap, while binds apply the end state directly.
     */
    private void updateRow(final ViewHolderOrariExpanded holder, final int hour, boolean expanded, boolean animate) {
        boolean disabled = true;
        boolean selected = false;
        Slot slotSelected = null;
        for (Slot slot : slotsByHour.get(hour)) {
            // status 0 marks a slot that can still be booked
            if (slot.getStatus().longValue() == 0L)
                disabled = false;
            if (slot.isChecked()) {
                selected = true;
                slotSelected = slot;
            }
        }
        if (disabled) {
            holder.mCvOrario.setBackgroundResource(R.drawable.ticket_card_disable);
            holder.mIvExpander.setVisibility(View.GONE);
        } else {
            holder.mCvOrario.setBackgroundResource(R.drawable.ticket_card_white);
            holder.mIvExpander.setVisibility(View.VISIBLE);
        }
        if (expanded) {
            if (animate) {
                if (selected) {
                    // Cross-fades the card between the blue and white drawables over 200 ms while
                    // the row opens.
                    ViewAnimator.crossFadeBackground(holder.mCvOrario, ContextCompat.getDrawable(context, R.drawable.ticket_card_blue), ContextCompat.getDrawable(context, R.drawable.ticket_card_white), 200);
                }
                ViewAnimator.expandView(holder.mLlExpanded, 200, null);
            } else {
                holder.mLlExpanded.setVisibility(View.VISIBLE);
                if (selected) {
                    holder.mCvOrario.setBackgroundResource(R.drawable.ticket_card_white);
                }
            }
            holder.mTvOrario.setText("dalle " + hour + ":00");
            holder.mTvOrario.setTextColor(ContextCompat.getColor(context, R.color.bollettino_title));
            holder.mIvTimer.setVisibility(View.GONE);
            holder.mIvExpander.setImageResource(R.drawable.add_selector);
        } else {
            if (animate) {
                ViewAnimator.collapseView(holder.mLlExpanded, 200);
                if (selected) {
                    ViewAnimator.crossFadeBackground(holder.mCvOrario, ContextCompat.getDrawable(context, R.drawable.ticket_card_white), ContextCompat.getDrawable(context, R.drawable.ticket_card_blue), 200);
                }
            } else {
                holder.mLlExpanded.setVisibility(View.GONE);
                if (selected) {
                    // Without animation, a collapsed selected row uses the plain blue_poste colour
                    // rather than the blue card drawable used by the fade.
                    holder.mCvOrario.setBackgroundResource(R.color.blue_poste);
                }
            }
            // A collapsed row with a checked slot shows that slot's time in white with the timer
            // icon, so the choice stays visible while the grid is hidden.
            if (selected) {
                holder.mTvOrario.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.mTvOrario.setText(slotSelected.getTime());
                holder.mIvExpander.setImageResource(R.drawable.ic_piu_bianco);
                holder.mIvTimer.setVisibility(View.VISIBLE);
            } else {
                holder.mTvOrario.setText("dalle " + hour + ":00");
                holder.mTvOrario.setTextColor(ContextCompat.getColor(context, R.color.bollettino_title));
                holder.mIvExpander.setImageResource(R.drawable.add_selector);
            }
        }
    }

    class ViewHolderOrariExpanded extends RecyclerView.ViewHolder {
        @BindView(R.id.cv_orario)
        RelativeLayout mCvOrario;
        @BindView(R.id.tv_orario)
        CustomTextView mTvOrario;
        @BindView(R.id.iv_expander)
        ImageView mIvExpander;
        @BindView(R.id.rv_orari_expanded)
        RecyclerView mRvOrariExpanded;
        @BindView(R.id.ll_expanded)
        LinearLayout mLlExpanded;
        @BindView(R.id.iv_timer)
        ImageView mIvTimer;
        @BindView(R.id.top_container)
        View mTopContainer;

        ViewHolderOrariExpanded(View itemView) {
            super(itemView);

            ButterKnife.bind(ViewHolderOrariExpanded.this, itemView);

            // Slots are laid out three to a row.
            mRvOrariExpanded.setLayoutManager(new GridLayoutManager(context, 3));
            mRvOrariExpanded.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The same margin goes on all four sides of each cell, so two neighbouring
                    // cells end up two margins apart.
                    int margin = context.getResources().getDimensionPixelOffset(R.dimen.margin_4_dp);
                    outRect.set(margin, margin, margin, margin);
                }
            });
            mRvOrariExpanded.setHasFixedSize(true);
            mIvTimer.setBackgroundResource(R.drawable.ic_clock_white);

        }
    }

    public interface OnSlotCheckedListener {
        void onSlotChecked(boolean checked);
    }
}

/*
 * Shows the slots of one hour as buttons. Each button displays its slot's time, is enabled only
 * when the slot is bookable and is selected when the slot is checked. A tap toggles that slot,
 * unchecks the other slots in this list, rebinds the list, hands the slot to
 * OnSlotSelectedListener and records the selection with both trackers.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Collections;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.prenotazioneticket.slot.Slot;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.CustomButton;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class TicketOrariExpandedAdapter extends RecyclerView.Adapter {

    private static final String TAG = TicketOrariExpandedAdapter.class.getSimpleName();
    private List<Slot> slots;
    private OnSlotSelectedListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public TicketOrariExpandedAdapter(OnSlotSelectedListener listener) {
        // Starts empty, so getItemCount returns 0 until setSlots is called.
        this.slots = Collections.emptyList();
        this.listener = listener;
    }

    public void setSlots(List<Slot> slots) {
        // The list is held by reference, so TicketOrariAdapter sees checked flags changed here on
        // the same Slot objects in its map.
        this.slots = slots;
        notifyDataSetChanged();
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ticket_orario_slot, parent, false);
        return new ViewHolder(v);
    }

    public void bindViewHolder(final ViewHolder holder, int position) {
        final Slot slot = slots.get(position);
        if (slot == null)
            return;
        holder.tvOrario.setText(slot.getTime());
        // only slots with status 0 can be booked
        holder.tvOrario.setEnabled(slot.getStatus().longValue() == 0L);
        holder.tvOrario.setSelected(slot.isChecked());

        holder.tvOrario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggling lets a second tap on the checked slot clear it, which leaves this list
                // with no checked slot.
                slot.toggle();
                //for changing other slots
                for (Slot s : slots) {
                    if (s != slot)
                        s.setChecked(false);
                }
                // The grid is rebound before the listener runs, so its buttons already show the
                // new state when the outer adapter reacts.
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onSlotSelected(slot);
                }

                AdobeTracker.getInstance().track(AppPages.ticketTimeSelect);

                AnalyticsTracker.track("Prenota_ticket/seleziona_orario.app", "Prenota ticket-seleziona orario prenotazione",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.si_n", "prenota_ticket"),
                        new StringPair("WT.si_x", "2"),
                        new StringPair("WT.cg_n", "Prenota Ticket"));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list passed to setSlots counts as zero rows.
        return slots == null ? 0 : slots.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_orario_slot)
        CustomButton tvOrario;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolder.this, itemView);
        }
    }

    public interface OnSlotSelectedListener {
        void onSlotSelected(Slot slot);
    }
}

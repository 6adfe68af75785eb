/*
 * Feeds a fragment pager with one TicketPrenotatiFragment per booked ticket, passing each ticket
 * to its fragment as a serialized argument. setTickets swaps the list and refreshes. Because
 * getItemPosition returns POSITION_NONE, the pager drops and recreates every page instead of
 * keeping stale ones.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.Collections;
import java.util.List;

import sybevel.posteapp.appbpol.model.prenotazioneticket.richiestaticket.RichiestaTicketResponse;
import sybevel.posteapp.appbpol.ui.fragment.ticket.TicketPrenotatiFragment;

public class TicketPagerAdapter extends FragmentStatePagerAdapter {

    private static final String logTag = "al";

    private Context context;
    private List<RichiestaTicketResponse> tickets;

    public TicketPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        // Starts empty so the pager shows no pages until setTickets is called.
        this.tickets = Collections.<RichiestaTicketResponse>emptyList();
    }

    public void setTickets(List<RichiestaTicketResponse> tickets) {
        this.tickets = tickets;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        RichiestaTicketResponse ticket = tickets.get(position);
        Fragment f = new TicketPrenotatiFragment();

        Bundle b = new Bundle();
        // The ticket goes into the fragment's arguments rather than a field, so the state pager
        // can restore the fragment with it.
        b.putSerializable("EXTRA_TICKET_PRENOTATO", ticket);

        f.setArguments(b);
        return f;
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        if (tickets == null) return 0;
        return tickets.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}

/*
 * First step of ticket booking: lists the services (queues) an office offers and, when one is
 * picked, fetches its time slots and opens TicketDetailsFragment. onViewCreated reads the services
 * response and the office from the arguments, and setupList gives the queues to the adapter, which
 * calls onQueueClick on this fragment. The slot response is added to this fragment's own arguments
 * bundle, which then becomes the details fragment's arguments. The toolbar's cancel action
 * finishes the activity.
 */
package sybevel.posteapp.appbpol.ui.fragment.ticket;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.prenotazioneticket.servizi.Queue;
import sybevel.posteapp.appbpol.model.prenotazioneticket.servizi.ServiziUfficioResponse;
import sybevel.posteapp.appbpol.model.prenotazioneticket.slot.SlotResponse;
import sybevel.posteapp.appbpol.model.ws.searchup.Points;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.adapter.TicketServizioAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketMainFragment extends BaseFragment implements TicketServizioAdapter.OnQueueSelectedListener {

    private static final String LOG_TAG = TicketMainFragment.class.getSimpleName();

    private Unbinder unbinder;

    private TicketServizioAdapter adapter;
    /**
     * Read from the "EXTRA_TICKET_UFFICIO" argument; setupList takes the queue list from it.
     */
    private ServiziUfficioResponse servicesResponse;
    private List<Queue> queues;
    /**
     * Office from "EXTRA_SEARCHUP_UP"; its frazionario identifies the office in the slot request
     * and it is passed on to the details screen.
     */
    private Points points;

    @BindView(R.id.rv_items)
    protected RecyclerView mRvItems;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ticket_main;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Paired with unbind in onDestroyView, so each new view gets a fresh binding.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getToolbar().setTitleText(getString(R.string.ticket_title));
        // Without arguments the activity is finished and the list is not set up.
        if (getArguments() != null) {
            this.servicesResponse = (ServiziUfficioResponse) getArguments().getSerializable("EXTRA_TICKET_UFFICIO");
            this.points = (Points) getArguments().getSerializable("EXTRA_SEARCHUP_UP");
        } else {
            getActivity().finish();
            // Returning here keeps setupList from dereferencing a null servicesResponse.
            return;
        }

        setupList();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume rather than once, so the action is applied again each time this
        // fragment returns to the foreground.
        getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void setupList() {
        mRvItems.setHasFixedSize(true);
        mRvItems.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This fragment is passed as the adapter's listener, so a tapped queue arrives in
        // onQueueClick.
        adapter = new TicketServizioAdapter(getActivity(), this);
        mRvItems.setAdapter(adapter);
        queues = servicesResponse.getQueues();
        adapter.setQueues(queues);
    }

    @Override
    public void onQueueClick(Queue queue) {

        // Tracking is sent per service tap, before the slot request.
        AdobeTracker.getInstance().track(AppPages.ticketServiceSelect);

        AnalyticsTracker.track("Prenota_ticket/seleziona_servizio.app", "Prenota ticket-seleziona tipo servizio da prenotare",
                AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", "prenota_ticket"), new StringPair("WT.si_x", "1"),
                new StringPair("WT.cg_n", "Prenota Ticket"));

        DialogUtils.showLoading(getActivity());
        // Slots are requested for this office's frazionario and the tapped queue's id.
        ServiceRequests.fetchSlots(getActivity(), points.getFrazionario(), queue.getId(), new Callback<SlotResponse>() {
            @Override
            public void onResponse(Call<SlotResponse> call, Response<SlotResponse> response) {
                DialogUtils.hideLoading();
                // The answer can arrive after the user has left the screen: it is handled only
                // while the fragment is added.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                SlotResponse res = response.body();
                if (res != null) {
                    if (res.getError() == 0) {
                        final TicketDetailsFragment fragment = new TicketDetailsFragment();
                        // The same Bundle instance is reused: the slot response is added to it and
                        // the office put back, giving the details fragment exactly the two keys it
                        // reads.
                        final Bundle args = getArguments();
                        args.putSerializable("EXTRA_TICKET_SERVIZIO", res);
                        args.putSerializable("EXTRA_SEARCHUP_UP", points);
                        fragment.setArguments(args);
                        FragmentNavigator.replaceFragment(getActivity(), R.id.container, TicketDetailsFragment
                                .class.getName(), fragment, false, true);
                    } else {
                        DialogUtils.showMessage(getActivity(), getString(R.string.attention), res.getMessage(), res.getMessage());
                    }
                } else {
                    DialogUtils.showConnectionError(getActivity(), null);
                }
            }

            @Override
            public void onFailure(Call<SlotResponse> call, Throwable t) {
                // A transport failure is logged and shown with the same connection error as a null
                // body.
                DialogUtils.hideLoading();
                AppLog.errorWithThrowable(LOG_TAG, t.getLocalizedMessage(), t);
                DialogUtils.showConnectionError(getActivity(), null);
            }
        });
    }
}

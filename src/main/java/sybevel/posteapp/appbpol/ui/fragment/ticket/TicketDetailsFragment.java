/*
 * Shows one office's details with the bookable time slots of a chosen service, and books the slot
 * the user checks. onCreateView reads the office (Points) and the slot data (SlotResponse) from
 * the arguments; onViewCreated fills the header from them and gives the slot map to the orari
 * adapter, whose checked callback enables the confirm button. Confirm finds the checked slot,
 * sends tracking events and requests the ticket. On success, the response is completed with
 * office, service, time and user data and handed to the confirmation activity, and this activity
 * is finished. Tapping the distance label opens a map to the office.
 */
package sybevel.posteapp.appbpol.ui.fragment.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rafakob.drawme.DrawMeTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.prenotazioneticket.richiestaticket.RichiestaTicketResponse;
import sybevel.posteapp.appbpol.model.prenotazioneticket.slot.Slot;
import sybevel.posteapp.appbpol.model.prenotazioneticket.slot.SlotResponse;
import sybevel.posteapp.appbpol.model.ws.searchup.Points;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.ticket.TicketConfermaActivity;
import sybevel.posteapp.appbpol.ui.adapter.TicketOrariAdapter;
import sybevel.posteapp.appbpol.utils.AtmUtils;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.StringUtils;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketDetailsFragment extends BaseFragment {

    private static final String LOG_TAG = TicketDetailsFragment.class.getSimpleName();

    /**
     * Holds the bindings returned by ButterKnife.bind in onCreateView.
     */
    private Unbinder unbinder;
    private TicketOrariAdapter adapter;
    /**
     * Office read from the "EXTRA_SEARCHUP_UP" argument; it stays null if the argument is missing,
     * and populateDetails then leaves the header as inflated.
     */
    private Points points;
    /**
     * Read from "EXTRA_TICKET_SERVIZIO". It supplies the hour-to-slots map for the adapter, the
     * flat slot list scanned on confirm and the service description.
     */
    private SlotResponse slotResponse;


    @BindView(R.id.tv_name)
    protected CustomTextView mTvName;

    @BindView(R.id.tv_address)
    protected CustomTextView mTvAddress;

    @BindView(R.id.tv_hours)
    protected CustomTextView mTvHours;

    @BindView(R.id.tv_state)
    protected CustomTextView mTvState;

    @BindView(R.id.tv_data)
    protected CustomTextView mTvData;

    @BindView(R.id.tv_distance)
    protected DrawMeTextView mTvDistanza;

    @BindView(R.id.rv_orari)
    protected RecyclerView mRvOrari;

    @BindView(R.id.tv_passbook)
    protected CustomTextView mTvPassbook;

    @BindView(R.id.bt_conferma)
    protected CustomDrawMeButton mButtonConferma;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ticket_details;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView has set rootView, so the @BindView fields exist before
        // onViewCreated uses them.
        unbinder = ButterKnife.bind(this, rootView);
        // A null arguments bundle or a value of the wrong type throws here; the exception is
        // caught and logged, and both fields stay null.
        try {
            this.points = (Points) getArguments().getSerializable("EXTRA_SEARCHUP_UP");
            this.slotResponse = (SlotResponse) getArguments().getSerializable("EXTRA_TICKET_SERVIZIO");
        } catch (Exception ex) {
            AppLog.errorWithThrowable(LOG_TAG, "Exception", ex);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getToolbar().setBackgroundColor(R.color.white);
        // The back arrow hands control to the activity's own back handling.
        getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                },
                R.string.acs_toolbar_back);

        // Reads only points and slotResponse, so it does not depend on the list set up below.
        populateDetails();

        // Nested scrolling is turned off for the slot list, so it does not dispatch its scrolling
        // to a nested-scrolling parent.
        mRvOrari.setNestedScrollingEnabled(false);
        adapter = new TicketOrariAdapter(getActivity());
        mRvOrari.setAdapter(adapter);
        adapter.setSlotsByHour(slotResponse.getSlotsMap());
        // The button follows only the flag passed by the adapter: enabled when a slot is checked,
        // disabled when one is unchecked.
        adapter.setListener(new TicketOrariAdapter.OnSlotCheckedListener() {
            @Override
            public void onSlotChecked(boolean checked) {
                mButtonConferma.setEnabled(checked);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }

    @OnClick(R.id.bt_conferma)
    void onBtConfermaClickListener() {

        // the last checked slot is the one booked
        Slot chosenOne = null;
        // The loop never breaks, so if several slots are checked the later one in list order wins;
        // with slots 2 and 5 checked, slot 5 is booked.
        for (Slot slot : slotResponse.getSlots()) {
            if (slot.isChecked()) {
                chosenOne = slot;
            }
        }

        // Tracking is sent before the request, so it counts every confirm tap whatever the server
        // answers.
        AdobeTracker.getInstance().track(AppPages.ticketBooked);

        // Same page is sent twice: once as a screen view with the site parameters, then as a
        // conversion event.
        AnalyticsTracker.track("Prenota_ticket/ticket_prenotato.app", "Prenota ticket-ticket prenotato",
                AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", "prenota_ticket"), new StringPair("WT.si_x", "3"),
                new StringPair("WT.si_cs", "1"), new StringPair("WT.cg_n", "Prenota Ticket"));


        AnalyticsTracker.track("Prenota_ticket/ticket_prenotato.app", "Prenota ticket-ticket prenotato",
                AnalyticsTracker.EventType.CONVERSION_EVENT, new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.conv", "Prenota ticket-ticket prenotato"));

        // Both callbacks hide this dialog as their first step.
        DialogUtils.showLoading(getActivity());
        // chosenOne is reassigned in the loop, so it is not effectively final; the anonymous
        // callback can capture only this final copy.
        final Slot chosenSlot = chosenOne;
        // The request carries the office frazionario, the chosen slot's code and the user or
        // device id.
        ServiceRequests.requestTicket(getActivity(), points.getFrazionario(), chosenOne.getCode(), AppUiUtils.getUserOrDeviceId(getActivity()), new Callback<RichiestaTicketResponse>() {
            @Override
            public void onResponse(Call<RichiestaTicketResponse> call, Response<RichiestaTicketResponse> response) {
                DialogUtils.hideLoading();
                // The answer can arrive after the user has left the screen: it is handled only
                // while the fragment is added.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // A null body, as Retrofit returns for a non-successful HTTP status, is shown as a
                // connection error. Error code 0 means booked; any other code shows the server's
                // message.
                RichiestaTicketResponse res = response.body();
                if (res != null) {
                    if (res.getError() == 0) {
                        Intent intent = new Intent(getActivity(), TicketConfermaActivity.class);
                        // These values are set on the response so the confirmation screen gets
                        // office name, service, slot time in milliseconds, address and username
                        // with no further request.
                        res.setNomeUfficio(points.getNome());
                        res.setServizio(slotResponse.getDescr());
                        res.setTimeMillis(chosenSlot.getDate().getTime());
                        res.setIndirizzoUfficio(points.getIndirizzo());
                        res.setUserName(AppPreferences.getInstance(getActivity()).getLoggedUsername());
                        intent.putExtra("EXTRA_TICKET_PRENOTATO", res);
                        startActivity(intent);
                        // Finishing the activity keeps back navigation from the confirmation
                        // screen from reaching this booking flow.
                        getActivity().finish();
                    } else {
                        DialogUtils.showMessage(getActivity(), getString(R.string.attention), res.getMessage(), res.getMessage());
                    }
                } else {
                    DialogUtils.showConnectionError(getActivity(), null);
                }
            }

            @Override
            public void onFailure(Call<RichiestaTicketResponse> call, Throwable t) {
                // A transport failure (no response at all) is logged and shown with the same
                // connection error as a null body.
                DialogUtils.hideLoading();
                AppLog.errorWithThrowable(LOG_TAG, t.getLocalizedMessage(), t);
                DialogUtils.showConnectionError(getActivity(), null);
            }
        });

    }

    @OnClick(R.id.tv_distance)
    void onBtnDistanzaClickListener() {
        try {
            // The map intent is built from the office coordinates and name, with
            // FLAG_ACTIVITY_NEW_TASK added. Any exception, such as no app able to handle the
            // intent, is logged and the tap does nothing.
            final Intent intent = new Intent(AppUtils.mapIntent(getActivity().getPackageManager(), points.getLat(), points
                    .getLon(), getActivity(), points.getNome()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            this.startActivity(intent);
        } catch (Exception ex) {
            AppLog.errorWithThrowable(LOG_TAG, "Exception", ex);
        }
    }

    private void populateDetails() {
        if (points == null) {
            return;
        }
        mTvName.setText(points.getNome());
        mTvAddress.setText(points.getIndirizzo());

        // The hours line is set only when an opening time is present; the closing time is appended
        // as it is.
        if (points.getApertura() != null && !points.getApertura().isEmpty()) {
            mTvHours.setText(points.getApertura() + " - " + points.getChiusura());
        }

        // Closed is the default. It is overwritten with open only when both times are non-empty
        // and AtmUtils.isOpenNow agrees.
        mTvState.setText(getString(R.string.ora_chiuso));
        mTvState.setTextColor(ContextCompat.getColor(getContext(), R.color.list_swipe_delete));

        if ((points.getApertura() != null) && (points.getChiusura() != null) && (!points.getApertura()
                .contentEquals("")) && (!points.getChiusura().contentEquals("")) && AtmUtils.isOpenNow(points)) {
            mTvState.setText(getString(R.string.ora_aperto));
            mTvState.setTextColor(ContextCompat.getColor(getContext(), R.color.MovimentoPos));
        }

        try {
            // The distance arrives as a string. "1.5" parses to 1.5 and is formatted; null or
            // unparseable text throws, and the label shows "-".
            final Double distance = Double.parseDouble(points.getDistanzaDaMe());
            mTvDistanza.setText(AppUtils.formatDistance(distance));
        } catch (Exception ex) {
            AppLog.errorWithThrowable(LOG_TAG, "Exception", ex);
            mTvDistanza.setText("-");
        }

        final String patternction = getString(R.string.ticket_details_tvdata);

        // Today's date as day, abbreviated Italian month and year; Italian month abbreviations are
        // lower case, so capitalizeWords below gives the month a capital first letter.
        String dataPrenotazione = new SimpleDateFormat("dd MMM yyyy", Locale.ITALY).format(Calendar.getInstance()
                .getTime());

        dataPrenotazione = StringUtils.capitalizeWords(dataPrenotazione, (char[]) null);

        // The resource pattern receives the date as its format argument, using the Italian locale.
        mTvData.setText(String.format(Locale.ITALY, patternction, dataPrenotazione));

        // Shows the description of the service whose slots are listed.
        mTvPassbook.setText(slotResponse.getDescr());

    }
}

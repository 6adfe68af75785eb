/*
 * Shows the tickets stored in AppPreferences as pages of a view pager, in descending order of
 * their getData() string, and lets the user cancel the ticket on the current page. Cancelling
 * first asks for confirmation, then calls ServiceRequests.cancelTicket with that ticket's id. An
 * error code of 0 removes the ticket from the list, refreshes the adapter, updates the empty state
 * and saves the remaining list back. While the activity is in the foreground, the screen is kept
 * on at full brightness.
 */
package sybevel.posteapp.appbpol.ui.activity.ticket;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.prenotazioneticket.annullaticket.AnnullaTicketResponse;
import sybevel.posteapp.appbpol.model.prenotazioneticket.richiestaticket.RichiestaTicketResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.adapter.TicketPagerAdapter;
import sybevel.posteapp.appbpol.ui.view.BancoPostaViewPager;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketPrenotatiActivity extends BaseActivity {

    private static final String TAG = TicketPrenotatiActivity.class.getSimpleName();
    /**
     * Supplies the pages. After a delete, its getCount() decides whether the empty state is shown.
     */
    private TicketPagerAdapter pagerAdapter;
    /**
     * The delete flow reads the ticket at the pager's current item from this list, so its order
     * must match the page order given to the adapter.
     */
    private List<RichiestaTicketResponse> tickets;

    @BindView(R.id.bt_delete)
    protected CustomDrawMeButton mBtnDelete;

    @BindView(R.id.vp_tickets)
    protected BancoPostaViewPager mVpTickets;

    @BindView(R.id.layout_emptystates)
    protected LinearLayout mRlEmptyStates;


    // ---------------- CLASS METHODS -----------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // Toolbar title / Listeners
        getPosteToolbar().setTitleText(R.string.ticket_prenotati_title);
        // The back arrow closes the activity directly.
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, view -> // Back button
                finish(),
                R.string.acs_toolbar_back);

        // Pager
        pagerAdapter = new TicketPagerAdapter(this, getSupportFragmentManager());
        mVpTickets.setAdapter(pagerAdapter);
        // Keeps up to 4 pages on each side of the current one alive, so they are not rebuilt while
        // swiping.
        mVpTickets.setOffscreenPageLimit(4);

        // Padding + margine tra le pagine
        mVpTickets.setPagingEnabled(true);
        // With clipping to padding off and an 18dp page margin, neighbouring pages can show inside
        // any padding the pager has, spaced from the current one.
        mVpTickets.setClipToPadding(false);
        mVpTickets.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.margin_18_dp));

        // List of ticket order by date
        tickets = AppPreferences.getInstance(this).getTicketRequests();
        // Compares getData() strings ignoring case, which is a plain lexicographic order. For
        // example, values "a", "C", "b" sort to a, b, C, and the reverse below turns that into C,
        // b, a.
        Collections.sort(tickets, new Comparator<RichiestaTicketResponse>() {
            @Override
            public int compare(RichiestaTicketResponse o1, RichiestaTicketResponse o2) {
                return compareByData(o1, o2);
            }
            public int compareByData(RichiestaTicketResponse o1, RichiestaTicketResponse o2) {
                return o1.getData().compareToIgnoreCase(o2.getData());
            }
        });
        Collections.reverse(tickets);

        // An empty list hides the pager and the delete button and shows the empty layout. A
        // non-empty list is handed to the adapter.
        if((tickets == null) || (tickets.size() == 0)){
            setEmptyStateVisible(true);
        }else{
            setEmptyStateVisible(false);
            pagerAdapter.setTickets(tickets);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Keeps the screen on and sets window brightness to 1, the maximum. onPause undoes both
        // when the activity leaves the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.screenBrightness = 1F;
        getWindow().setAttributes(layout);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A brightness of -1 returns control to the system setting, and the screen may time out
        // again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.screenBrightness = -1F;
        getWindow().setAttributes(layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // ---------------- LISTENERS -----------------
    // Click su bottone cancella ticket
    @OnClick(R.id.bt_delete)
    void onBtDeleteClickListener(){

        // Only a non-null ticket at the current page index starts the cancel flow.
        if(tickets.get(mVpTickets.getCurrentItem()) != null){
            // Adobe
            AdobeTracker.getInstance().track(AppPages.ticketCancelled);

            // WebTrends
            AnalyticsTracker.track("Prenota_ticket/ticket_annullato.app",
                    "Prenota ticket-ticket annullato",
                    AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.cg_n", "Prenota Ticket"));

            DialogUtils.showConfirmDialog(this,
                    getString(R.string.attention),
                    getString(R.string.ticket_annulla_prenotazione),
                    getString(R.string.yes),
                    getString(R.string.no),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // A loading dialog covers the request. It is hidden in both onResponse
                            // and onFailure.
                            DialogUtils.showLoading(TicketPrenotatiActivity.this);

                            // The id is taken from the page shown when the confirm button is
                            // pressed.
                            ServiceRequests.cancelTicket(TicketPrenotatiActivity.this,
                                    String.valueOf(tickets.get(mVpTickets.getCurrentItem()).getId()),
                                    new Callback<AnnullaTicketResponse>() {

                                        @Override
                                        public void onResponse(Call<AnnullaTicketResponse> call, Response<AnnullaTicketResponse> response) {
                                            // The loader is hidden before the body is checked, so
                                            // every response path closes it.
                                            DialogUtils.hideLoading();
                                            AnnullaTicketResponse annullaTicketResponse = response.body();
                                            if(annullaTicketResponse != null){
                                                // Only error 0 removes the ticket. Any other code
                                                // shows the message sent by the service.
                                                if(annullaTicketResponse.getError() == 0){

                                                    // rimuovo il ticket
                                                    tickets.remove(tickets.get(mVpTickets.getCurrentItem()));
                                                    pagerAdapter.notifyDataSetChanged();

                                                    // controllo se la lista è vuota
                                                    if(pagerAdapter.getCount() == 0){
                                                        setEmptyStateVisible(true);
                                                    }else{
                                                        setEmptyStateVisible(false);
                                                    }

                                                    // Salvo la lista aggiornata
                                                    AppPreferences.getInstance(TicketPrenotatiActivity.this).saveTicketRequests(tickets, new AppPreferences.ResultCallback() {
                                                        @Override
                                                        public void onResult(boolean result) {
                                                            if (result) {
                                                                AppLog.info(TAG, "Ticket eliminato con successo!");
                                                            }
                                                        }
                                                    });

                                                }else{ // Messaggi di errore ricevuti dal servizio
                                                    // The service message is passed twice, once for each
                                                    // of showMessage's two text arguments.
                                                    DialogUtils.showMessage(TicketPrenotatiActivity.this,
                                                            getString(R.string.attention), annullaTicketResponse.getMessage(),
                                                            annullaTicketResponse.getMessage());
                                                }
                                            }else{
                                                // Retrofit gives a null body for non-successful HTTP
                                                // replies, and that case is shown as a connection
                                                // error.
                                                DialogUtils.showConnectionError(TicketPrenotatiActivity.this, null);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<AnnullaTicketResponse> call, Throwable t) {
                                            // Network or conversion failures hide the loader, log
                                            // the throwable and show the same connection error.
                                            DialogUtils.hideLoading();
                                            AppLog.errorWithThrowable(TAG, t.getLocalizedMessage(), t);
                                            DialogUtils.showConnectionError(TicketPrenotatiActivity.this, null);
                                        }
                                    });
                        }
                    }, null);
        }
    }

    // ------------------ MY METHODS --------------------

    private void setEmptyStateVisible(boolean visible){
        // The empty layout is always shown opposite to the pager and delete button, which change
        // visibility together.
        if(visible){
            mRlEmptyStates.setVisibility(View.VISIBLE);
            mVpTickets.setVisibility(View.GONE);
            mBtnDelete.setVisibility(View.GONE);
        }else{
            mRlEmptyStates.setVisibility(View.GONE);
            mVpTickets.setVisibility(View.VISIBLE);
            mBtnDelete.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    /**
     * The screen's own layout must contain bt_delete, vp_tickets, layout_emptystates and the
     * toolbar for the binding and getters to work.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_ticket_prenotati;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }
}

/*
 * Shows the confirmation screen for a booked ticket. It reads a show flag and the booked ticket
 * from the launching intent, stores the ticket through AppPreferences, then fills the container
 * with one of two fragments. The detail fragment is used only when the session is logged in and
 * the flag is false. Otherwise the QR fragment is used, and it gets both values as arguments under
 * the same keys. Back presses are offered to the fragment in the container, and this activity adds
 * no default back action.
 */
package sybevel.posteapp.appbpol.ui.activity.ticket;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.prenotazioneticket.richiestaticket.RichiestaTicketResponse;
import sybevel.posteapp.appbpol.ui.fragment.ticket.TicketConfermaFragment;
import sybevel.posteapp.appbpol.ui.fragment.ticket.TicketConfermaQrFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class TicketConfermaActivity extends BaseActivity {

    private static final String TAG = TicketConfermaActivity.class.getSimpleName();

    @BindView(R.id.container)
    FrameLayout mFlContainer;

    /**
     * Read from EXTRA_TICKET_SHOW, defaulting to false. When true, it forces the QR view even for
     * a logged-in session.
     */
    private boolean showTicket;
    /**
     * Read from EXTRA_TICKET_PRENOTATO. When the extra is absent it stays null and no fragment is
     * placed.
     */
    private RichiestaTicketResponse ticketPrenotato;

    // ---------------- CLASS METHODS -----------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills mFlContainer from the view with id container.
        ButterKnife.bind(this);

        showTicket = getIntent().getBooleanExtra("EXTRA_TICKET_SHOW", false);
        ticketPrenotato = (RichiestaTicketResponse) getIntent().getSerializableExtra("EXTRA_TICKET_PRENOTATO");

        // The save is started before the null check below. Its callback only logs when the result
        // is true, so a false result passes silently.
        AppPreferences.getInstance(this).saveTicketRequest(ticketPrenotato, new AppPreferences.ResultCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    AppLog.info(TAG, "Ticket " + ticketPrenotato.getNumber() + " salvato con successo!");
                }
            }
        });

        // Without a ticket the chooser is never called and the container stays empty.
        if (ticketPrenotato != null) {
            chooseConfermaView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The container fragment is looked up three times. Only a BaseFragment gets
        // handleArguments(null). super.onBackPressed is never called, so this method never closes
        // the activity on its own.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null
                && getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment
                && ((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).handleArguments(null)) {

            //back gestito dal fragment
        }
    }

    // ----------------- MY METHODS -------------------

    private void chooseConfermaView(){

        // Logged in with showTicket false gives the detail fragment. Logged in with showTicket
        // true, or not logged in at all, gives the QR fragment.
        if(SessionManager.getInstance(this).isLoggedIn() && !showTicket){
            // User autenticato => mostro il fragment con le informazioni
            showConfermaFragment();
        } else{
            // User non autenticato => mostro il fragment con il QrCode
            showConfermaQrFragment();
        }
    }

    private void showConfermaFragment(){
        // The detail fragment is created with no arguments, unlike the QR fragment.
        FragmentNavigator.replaceFragment(
                this, R.id.container,
                TicketConfermaFragment.class.getName(),
                new TicketConfermaFragment(), false, false);
    }

    /**
     * Public, unlike showConfermaFragment. It reuses the flag and ticket read in onCreate, so it
     * needs onCreate to have run first.
     */
    public void showConfermaQrFragment(){

        TicketConfermaQrFragment fragment = new TicketConfermaQrFragment();
        Bundle args = new Bundle();
        args.putBoolean("EXTRA_TICKET_SHOW", showTicket);
        args.putSerializable("EXTRA_TICKET_PRENOTATO", ticketPrenotato);
        fragment.setArguments(args);

        FragmentNavigator.replaceFragment(
                this, R.id.container,
                TicketConfermaQrFragment.class.getName(),
                fragment, false, false);
    }

    /**
     * These id getters give BaseActivity this screen's layout and toolbar. The shared
     * layout_toolbar_container holds the container that the fragments replace.
     */
    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

}

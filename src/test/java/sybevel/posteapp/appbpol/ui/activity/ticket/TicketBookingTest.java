package sybevel.posteapp.appbpol.ui.activity.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.syroto.mobile.android.SyrotoTestSupport;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubserver.StubServer;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.prenotazioneticket.richiestaticket.RichiestaTicketResponse;
import sybevel.posteapp.appbpol.model.prenotazioneticket.servizi.ServiziUfficioResponse;
import sybevel.posteapp.appbpol.model.ws.searchup.Points;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.fragment.ticket.TicketConfermaFragment;
import sybevel.posteapp.appbpol.ui.fragment.ticket.TicketConfermaQrFragment;
import sybevel.posteapp.appbpol.ui.fragment.ticket.TicketDetailsFragment;
import sybevel.posteapp.appbpol.ui.fragment.ticket.TicketMainFragment;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.SessionManager;

/** Ticket at a post office: office queues, a free slot, the ticket kept locally, then shown and cancelled on a phone-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BancoPostaApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class TicketBookingTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        SyrotoTestSupport.resetSingletons();
        server = new StubServer();
        server.start();
        System.setProperty("stub.base.url", server.getBaseUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("0", SyrotoTestSupport.initXKey(activity, server.getBaseUrl()));
        AppPreferences.getInstance(activity).setRegistered(true);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("stub.base.url");
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    private static <T extends Fragment> T await(FragmentActivity activity, Class<T> type) throws Exception {
        StubBackend.await(type.getSimpleName() + " shown", () -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.container))
                && activity.getSupportFragmentManager().findFragmentById(R.id.container).isResumed());
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void booksATicketKeepsItAndCancelsIt() throws Exception {
        // The office's services, as the office finder fetches them before opening the booking.
        final ServiziUfficioResponse[] office = new ServiziUfficioResponse[1];
        ServiceRequests.fetchOffices(BancoPostaApplication.getInstance(), "55001", new Callback<ServiziUfficioResponse>() {
            @Override public void onResponse(Call<ServiziUfficioResponse> call, Response<ServiziUfficioResponse> response) {
                office[0] = response.body();
            }
            @Override public void onFailure(Call<ServiziUfficioResponse> call, Throwable t) { }
        });
        StubBackend.await("office services", () -> office[0] != null);
        assertTrue(office[0].getQueues().size() > 0);

        // The office as the finder's list holds it (data.json "offices").
        Points up = new Points();
        up.setFrazionario("55001");
        up.setNome("Roma Centro");
        up.setIndirizzo("Piazza Venezia 1");
        up.setApertura("0820");
        up.setChiusura("1905");
        up.setLat(41.8958);
        up.setLon(12.4826);
        Intent start = new Intent().putExtra("EXTRA_SEARCHUP_UP", up).putExtra("EXTRA_TICKET_UFFICIO", office[0]);
        TicketMainActivity main = Robolectric.buildActivity(TicketMainActivity.class, start).setup().get();
        TicketMainFragment services = await(main, TicketMainFragment.class);

        // The queue row's arrow: its slots open in the details screen.
        services.onQueueClick(office[0].getQueues().get(0));
        TicketDetailsFragment details = await(main, TicketDetailsFragment.class);
        // the office's slots as the screen draws them: an hour row opens its slots, a free one is tapped
        RecyclerView hours = details.getView().findViewById(R.id.rv_orari);
        idle();
        View free = null;
        for (int h = 0; h < hours.getChildCount() && free == null; h++) {
            View row = hours.getChildAt(h);
            // the hour's header, tapped by finger where it lies on the phone's screen
            DispositiveTestSupport.tapOnScreen(main, row.findViewById(R.id.top_container));
            RecyclerView slots = row.findViewById(R.id.rv_orari_expanded);
            for (int s = 0; s < slots.getChildCount() && free == null; s++) {
                View slot = slots.getChildAt(s).findViewById(R.id.tv_orario_slot);
                if (slot.isEnabled()) free = slot;
            }
        }
        assertNotNull("a free slot drawn", free);
        DispositiveTestSupport.tapOnScreen(main, free);
        DispositiveTestSupport.tapOnScreen(main, details.getView().findViewById(R.id.bt_conferma));

        Intent confirmed = StubBackend.started(TicketConfermaActivity.class);

        // The confirmation keeps the ticket on the device; the list shows it and cancels it.
        Robolectric.buildActivity(TicketConfermaActivity.class, confirmed).setup();
        AppPreferences prefs = AppPreferences.getInstance(main);
        assertEquals(1, prefs.getTicketRequests().size());

        TicketPrenotatiActivity mine = Robolectric.buildActivity(TicketPrenotatiActivity.class).setup().get();
        // its page shows the ticket's number; the delete button cancels it
        DispositiveTestSupport.tapWords(mine, prefs.getTicketRequests().get(0).getNumber());
        DispositiveTestSupport.tapOnScreen(mine, mine.findViewById(R.id.bt_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((MaterialDialog) confirm).getActionButton(DialogAction.POSITIVE).performClick();
        StubBackend.await("ticket cancelled", () -> prefs.getTicketRequests().isEmpty());
        assertEquals(0, prefs.getTicketRequests().size());
        // the empty list says so, and the toolbar's back leaves it
        DispositiveTestSupport.tapWords(mine, "Nessun ticket prenotato");
        DispositiveTestSupport.tapOnScreen(mine, mine.findViewById(R.id.ib_left));
        assertTrue(mine.isFinishing());
    }

    @Test
    public void signedInUserSeesTheConfirmationThenTheQrPass() throws Exception {
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        SessionManager.getInstance(any).setLoggedIn(true);
        RichiestaTicketResponse ticket = new RichiestaTicketResponse();
        ticket.setNumber("A042");
        ticket.setData("55001-A042");
        ticket.setTimeMillis(System.currentTimeMillis() + 3600_000L);
        Intent booked = new Intent().putExtra("EXTRA_TICKET_PRENOTATO", ticket);
        TicketConfermaActivity confirm = Robolectric.buildActivity(TicketConfermaActivity.class, booked).setup().get();

        // Signed in: the confirmation first; "don't show again" is kept in the session settings.
        TicketConfermaFragment info = await(confirm, TicketConfermaFragment.class);
        info.getView().findViewById(R.id.cb_save).performClick();
        assertFalse(any.getSharedPreferences("session_manager", 0).getBoolean("show_ticket_conferma", true));

        info.getView().findViewById(R.id.bt_close).performClick();
        TicketConfermaQrFragment qr = await(confirm, TicketConfermaQrFragment.class);
        assertEquals("A042", ((TextView) qr.getView().findViewById(R.id.tv_passbook_ticketid)).getText().toString());
    }
}

package sybevel.posteapp.appbpol.ui.activity.searchup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Call;
import retrofit2.Response;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.prenotazioneticket.servizi.ServiziUfficioResponse;
import sybevel.posteapp.appbpol.model.ws.searchup.Orario;
import sybevel.posteapp.appbpol.model.ws.searchup.PointForRequest;
import sybevel.posteapp.appbpol.model.ws.searchup.Points;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpDetailsResponse;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpDetailsResponseBody;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpRequest;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpRequestBody;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpResponse;
import sybevel.posteapp.appbpol.model.ws.searchup.SpanForRequest;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.activity.ticket.TicketMainActivity;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;

/** Office finder: offices around a place, an office's details, and booking a ticket from them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BancoPostaApplication.class)
public class OfficeFinderTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().startSignedOut();
        SecureHolderEnrolment.enrol();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static class Answer<T extends BaseResponse> extends ScaResponseCallback<T> {
        T body;
        boolean done;
        @Override public void onSuccess(Response<T> response) { body = response.body(); done = true; }
        @Override public void onRejected(Response<T> response) { done = true; }
        @Override public void onFailure(Call<T> call, Throwable t) { done = true; }

        T await() throws Exception {
            StubBackend.await("answer", () -> done);
            assertNotNull("answer", body);
            return body;
        }
    }

    @Test
    public void findsAnOfficeShowsItAndBooksFromIt() throws Exception {
        // The map's search around Piazza Venezia, as SearchUpFragment sends it (its map and markers
        // are the maps library's views, which draw nothing here).
        SearchUpRequestBody around = new SearchUpRequestBody();
        PointForRequest point = new PointForRequest();
        point.setLat("41.8958");
        point.setLon("12.4826");
        SpanForRequest span = new SpanForRequest();
        span.setLat("0.05");
        span.setLon("0.05");
        around.setPoint(point);
        around.setSpan(span);
        around.setMaxElemNumber("50");
        SearchUpRequest search = new SearchUpRequest();
        search.setBody(around);
        Answer<SearchUpResponse> found = new Answer<>();
        ServiceRequests.searchUpGeo(BancoPostaApplication.getInstance(), search, found);
        Points office = null;
        for (Points p : found.await().getBody().getPoints()) if ("55001".equals(p.getFrazionario())) office = p;
        assertNotNull("office 55001 found", office);

        // Its details, as a tapped marker loads them.
        SearchUpRequestBody byCode = new SearchUpRequestBody();
        byCode.setFrazionario(office.getFrazionario());
        SearchUpRequest details = new SearchUpRequest();
        details.setBody(byCode);
        Answer<SearchUpDetailsResponse> detail = new Answer<>();
        ServiceRequests.fetchUpDetails(BancoPostaApplication.getInstance(), details, detail);
        Intent open = new Intent().putExtra("up_dto", detail.await().getBody());

        DettaglioUpActivity screen = Robolectric.buildActivity(DettaglioUpActivity.class, open).setup().get();
        StubBackend.await("details", () -> screen.findViewById(R.id.button) != null);
        screen.findViewById(R.id.button).performClick();

        // the booking screen, past any other screen the app opened on the way (the list is the process's)
        Intent booking = StubBackend.started(TicketMainActivity.class);
        ServiziUfficioResponse services = (ServiziUfficioResponse) booking.getSerializableExtra("EXTRA_TICKET_UFFICIO");
        assertTrue(services.getQueues().size() > 0);
        assertEquals("55001", ((Points) booking.getSerializableExtra("EXTRA_SEARCHUP_UP")).getFrazionario());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void officeDetailShowsItsHoursDayByDayBelowASwipe() throws Exception {
        // the device 60 m north of Roma Centro (data.json); the office finder from the menu, its list
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.89634);
        fix.setLongitude(12.4826);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(gps).simulateLocation(fix);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.ib_left));
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.search_up));
        StubBackend.await("offices listed", () -> {
            ListView list = main.findViewById(R.id.ll_lista_up);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.im_lista));
        DispositiveTestSupport.tapWords(main, "Roma Centro");
        Intent open = StubBackend.started(DettaglioUpActivity.class);
        List<Orario> hours = ((SearchUpDetailsResponseBody) open.getSerializableExtra("up_dto")).getOrari();
        assertTrue("the stand-in's office has its hours", hours.size() > 0);
        DettaglioUpActivity screen = Robolectric.buildActivity(DettaglioUpActivity.class, open).setup().get();

        // a finger swipes up to the hours: the header names the columns, and each day shows on the screen
        TableLayout table = screen.findViewById(R.id.orariTable);
        DispositiveTestSupport.swipeTo(table);
        TableRow header = (TableRow) table.getChildAt(0);
        assertEquals(header, DispositiveTestSupport.wordsOnScreen(screen, "Giorno").getParent());
        assertEquals(header, DispositiveTestSupport.wordsOnScreen(screen, "Apertura").getParent());
        assertEquals(header, DispositiveTestSupport.wordsOnScreen(screen, "Chiusura").getParent());
        assertEquals(hours.size() + 1, table.getChildCount());
        Rect seen = new Rect();
        for (int i = 0; i < hours.size(); i++) {
            TableRow row = (TableRow) table.getChildAt(i + 1);
            // the whole row within the window, clipped by nothing
            assertTrue(hours.get(i).getGiorno() + " on the screen", row.isShown() && row.getHeight() > 0
                    && row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight());
            assertTrue(hours.get(i).getGiorno().equalsIgnoreCase(((TextView) row.findViewById(R.id.giorno)).getText().toString()));
            assertEquals(hours.get(i).getApertura(), ((TextView) row.findViewById(R.id.apre)).getText().toString());
            assertEquals(hours.get(i).getChiusura(), ((TextView) row.findViewById(R.id.chiude)).getText().toString());
        }
    }
}

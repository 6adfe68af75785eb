package sybevel.posteapp.appbpol.ui.activity.searchup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Call;
import retrofit2.Response;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.prenotazioneticket.servizi.ServiziUfficioResponse;
import sybevel.posteapp.appbpol.model.ws.searchup.PointForRequest;
import sybevel.posteapp.appbpol.model.ws.searchup.Points;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpDetailsResponse;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpRequest;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpRequestBody;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpResponse;
import sybevel.posteapp.appbpol.model.ws.searchup.SpanForRequest;
import sybevel.posteapp.appbpol.network.ServiceRequests;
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
        ServiceRequests.fetchSearchUp(BancoPostaApplication.getInstance(), search, found);
        Points office = null;
        for (Points p : found.await().getBody().getPoints()) if ("55001".equals(p.getFrazionario())) office = p;
        assertNotNull("office 55001 found", office);

        // Its details, as a tapped marker loads them.
        SearchUpRequestBody byCode = new SearchUpRequestBody();
        byCode.setFrazionario(office.getFrazionario());
        SearchUpRequest details = new SearchUpRequest();
        details.setBody(byCode);
        Answer<SearchUpDetailsResponse> detail = new Answer<>();
        ServiceRequests.checkSearchUp(BancoPostaApplication.getInstance(), details, detail);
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
}

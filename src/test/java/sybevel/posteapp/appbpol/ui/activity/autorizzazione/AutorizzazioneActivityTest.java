package sybevel.posteapp.appbpol.ui.activity.autorizzazione;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Response;
import stubserver.Store;
import stubserver.StubServer;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneRequest;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;

/**
 * Job: authorise or deny an online-banking operation from the message board (detail, PosteID code,
 * signed challenge, result); only the request opened is answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BancoPostaApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class AutorizzazioneActivityTest {

    private static final String PIN = SecureHolderEnrolment.PIN;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        // beside the data file's request, a second one from online banking waits
        server = new StubServer(Store.load(StubBackend.editedData(data -> {
            JsonObject other = data.getAsJsonArray("activities").get(0).getAsJsonObject().deepCopy();
            other.addProperty("transactionId", "T901");
            other.addProperty("sottotitolo", OTHER);
            other.addProperty("descrizione", OTHER);
            data.getAsJsonArray("activities").add(other);
        })));
        server.start();
        System.setProperty("stub.base.url", server.getBaseUrl());
        SecureHolderEnrolment.enrol();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("stub.base.url");
    }

    private static <T> T await(AtomicReference<T> ref) throws Exception {
        StubBackend.await("answer", () -> ref.get() != null);
        return ref.get();
    }

    private static final String OTHER = "Pagamento online - Libreria";

    /** The message board from the home page's menu, tapped: its tabs switched, the pending request's row with this subtitle opens the screen. */
    private static AutorizzazioneActivity openFromBoard(String subtitle) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.ib_left));
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.showcase));
        DispositiveTestSupport.tapWords(main, "MESSAGGI");
        DispositiveTestSupport.tapWords(main, "ATTIVITÀ");
        StubBackend.await("message board rows", () -> main.findViewById(R.id.lista) != null && ((RecyclerView) main.findViewById(R.id.lista)).getChildCount() > 1);
        DispositiveTestSupport.tapWords(main, subtitle);
        AutorizzazioneActivity activity = Robolectric.buildActivity(AutorizzazioneActivity.class, StubBackend.started(AutorizzazioneActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The request still waiting for authorization, retrieved as the board does: its description, or the refusal's reason. */
    private static String pending(Activity activity) throws Exception {
        AtomicReference<String> again = new AtomicReference<>();
        ServiceRequests.recuperaRichiestaAutorizzazione(activity, new AutorizzazioneRequest(), new ScaResponseCallback<AutorizzazioneResponse>() {
            @Override public void onRejected(Response<AutorizzazioneResponse> response) { again.set(response.body().getHeaderResponse().getCommandResultReason()); }
            @Override public void onSuccess(Response<AutorizzazioneResponse> response) { again.set(response.body().getBody().getDescrizione()); }
            @Override public void onFailure(Call<AutorizzazioneResponse> call, Throwable t) { again.set("failure"); }
        });
        return await(again);
    }

    @Test
    public void operationIsAuthorizedWithThePosteIdCode() throws Exception {
        AutorizzazioneActivity activity = openFromBoard(OTHER);
        DispositiveTestSupport.tapOnScreen(activity, activity.findViewById(R.id.bt_autorizza));
        ((EditText) activity.findViewById(R.id.et_poste_id)).setText(PIN);
        DispositiveTestSupport.tapOnScreen(activity, activity.findViewById(R.id.bt_confirm_poste_id));

        assertEquals(0, StubBackend.started(AutorizzazioneResultActivity.class).getIntExtra("EXTRA_SUCCESS", -1));
        // approved on the stand-in: only the other request still waits
        assertEquals("Pagamento online - Negozio Online", pending(activity));
    }

    @Test
    public void denyRefusesTheOpenedRequestOnly() throws Exception {
        AutorizzazioneActivity activity = openFromBoard(OTHER);
        DispositiveTestSupport.tapOnScreen(activity, activity.findViewById(R.id.bt_nega));
        assertEquals(3, StubBackend.started(AutorizzazioneResultActivity.class).getIntExtra("EXTRA_SUCCESS", -1));
        assertEquals("Pagamento online - Negozio Online", pending(activity));
    }
}

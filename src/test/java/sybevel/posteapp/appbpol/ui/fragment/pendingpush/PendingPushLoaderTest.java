package sybevel.posteapp.appbpol.ui.fragment.pendingpush;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.syroto.mobile.android.SyrotoTestSupport;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import stubserver.StubServer;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.ws.listaattivita.Attivita;

/** Job: the pushes still waiting on the server are loaded into the message board's list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BancoPostaApplication.class)
public class PendingPushLoaderTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        SyrotoTestSupport.resetSingletons();
        server = new StubServer();
        server.start();
        System.setProperty("stub.base.url", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("stub.base.url");
    }

    @Test
    public void pendingPushBecomesAnActivityOfTheBoard() throws Exception {
        // the customer signed in on an enrolled device: the pending pushes are the caller's
        SecureHolderEnrolment.enrol();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String jti = server.getSca().pushTransaction(server.getBaseUrl(), "Bonifico");

        AtomicReference<List<? extends Attivita>> loaded = new AtomicReference<>();
        new PendingPushLoader(activity).loadPendingPush(list -> {
            loaded.set(list);
            return Unit.INSTANCE;
        });
        StubBackend.await("pending pushes", () -> loaded.get() != null);
        assertEquals(1, loaded.get().size());
        Attivita push = loaded.get().get(0);
        assertEquals(jti, push.getPushSCA().getTransactionID());
        assertEquals("Bonifico", push.getTipo());
    }
}

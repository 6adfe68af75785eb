package sybevel.posteapp.appbpol.ui.activity.autorizzazione;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.syroto.mobile.android.SyrotoTestSupport;
import org.syroto.mobile.android.sca.secureholder.v3.config2.IdpSettings;
import org.syroto.mobile.android.sca.secureholder.v3.config2.ShSettings;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Response;
import stubserver.StubServer;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneRequest;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneResponse;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneResponseBody;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;

/** Job: authorise an online-banking operation (detail, PosteID code, signed challenge, result). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BancoPostaApplication.class)
public class AutorizzazioneActivityTest {

    private static final String PIN = "123456";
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
        SecureHolderClient.initSecureHolder(activity.getApplicationContext(), "conf/jod_sca_property_debug.json");
        IdpSettings.getInstance().url = server.getBaseUrl();
        ShSettings.getInstance().url = server.getBaseUrl();
        AtomicReference<Boolean> registered = new AtomicReference<>();
        SecureHolderClient.registerApp2(activity, "sca-code", PIN, (ok, data) -> registered.set(ok));
        await(registered);
        assertEquals(Boolean.TRUE, registered.get());
        SessionManager.getInstance(activity).setScaEnabled(true);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("stub.base.url");
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", ref.get());
        return ref.get();
    }

    @Test
    public void operationIsAuthorizedWithThePosteIdCode() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // what the message board does before opening the screen
        AtomicReference<AutorizzazioneResponseBody> pending = new AtomicReference<>();
        ServiceRequests.authorizeBpol(host, new AutorizzazioneRequest(), new ScaResponseCallback<AutorizzazioneResponse>() {
            @Override public void onRejected(Response<AutorizzazioneResponse> response) { }
            @Override public void onSuccess(Response<AutorizzazioneResponse> response) { pending.set(response.body().getBody()); }
            @Override public void onFailure(Call<AutorizzazioneResponse> call, Throwable t) { }
        });
        await(pending);

        Intent intent = new Intent().putExtra("autorizzazione_bpol", pending.get());
        AutorizzazioneActivity activity = Robolectric.buildActivity(AutorizzazioneActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bt_autorizza).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_poste_id)).setText(PIN);
        activity.findViewById(R.id.bt_confirm_poste_id).performClick();

        AtomicReference<Intent> result = new AtomicReference<>();
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            result.set(shadowOf(activity).getNextStartedActivity());
            Thread.sleep(10);
        }
        assertNotNull(result.get());
        assertEquals(AutorizzazioneResultActivity.class.getName(), result.get().getComponent().getClassName());
        assertEquals(0, result.get().getIntExtra("EXTRA_SUCCESS", -1));
    }
}

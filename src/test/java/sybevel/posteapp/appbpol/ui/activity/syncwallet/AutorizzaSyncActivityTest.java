package sybevel.posteapp.appbpol.ui.activity.syncwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletRequest;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletResponse;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletResponseBody;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.fragment.syncwallet.AutorizzaSyncVisualizzaCodeFragment;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;

/** Job: this device authorises another one and shows it the code as a QR image. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BancoPostaApplication.class)
public class AutorizzaSyncActivityTest {

    private static final String PIN = SecureHolderEnrolment.PIN;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        // another device asked to sync: its request waits on the board
        server = new StubServer(Store.load(StubBackend.editedData(data -> {
            JsonObject request = new JsonObject();
            request.addProperty("tipo", "SYNC_WALLET");
            request.addProperty("stato", "DA_AUTORIZZARE");
            request.addProperty("transactionId", "S700");
            request.addProperty("titolo", "Richiesta di sincronizzazione");
            request.addProperty("sottotitolo", "Pixel Ospite");
            request.addProperty("deviceName", "Pixel Ospite");
            request.addProperty("dataCreazione", "16/12/2026 18:30");
            data.getAsJsonArray("activities").add(request);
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

    @Test
    public void otherDeviceIsAuthorizedAndTheCodeShownAsQr() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // what the message board does before opening the screen
        AtomicReference<SyncWalletResponseBody> request = new AtomicReference<>();
        ServiceRequests.recuperaSyncWalletRequest(host, new SyncWalletRequest(), new ScaResponseCallback<SyncWalletResponse>() {
            @Override public void onRejected(Response<SyncWalletResponse> response) { }
            @Override public void onSuccess(Response<SyncWalletResponse> response) { request.set(response.body().getBody()); }
            @Override public void onFailure(Call<SyncWalletResponse> call, Throwable t) { }
        });
        await(request);

        AutorizzaSyncActivity activity = Robolectric.buildActivity(AutorizzaSyncActivity.class,
                new android.content.Intent().putExtra("autorizza_sync", request.get())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the screen names the device that asked
        assertTrue(((TextView) activity.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.tv_title)).getText().toString().contains("Pixel Ospite"));
        activity.findViewById(R.id.bt_invia_richiesta).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_poste_id)).setText(PIN);
        activity.findViewById(R.id.bt_confirm_poste_id).performClick();

        StubBackend.await("code shown", () -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AutorizzaSyncVisualizzaCodeFragment
                && activity.getSupportFragmentManager().findFragmentById(R.id.container).isResumed());
        AutorizzaSyncVisualizzaCodeFragment shown = (AutorizzaSyncVisualizzaCodeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown.getArguments().getString("autorizza_sync_codice").matches("\\d{6}"));
        ImageView qr = shown.getView().findViewById(R.id.iv_qrcode);
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
    }
}

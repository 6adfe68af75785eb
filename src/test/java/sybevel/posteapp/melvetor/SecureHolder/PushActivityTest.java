package sybevel.posteapp.melvetor.SecureHolder;

import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport.tapOnScreen;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import stubserver.StubServer;
import sybevel.posteapp.appbpol.model.ws.listaattivita.Attivita;
import sybevel.posteapp.appbpol.ui.fragment.pendingpush.PendingPushLoader;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.notifications.MyFirebaseMessagingService;
import sybevel.posteapp.melvetor.SecureHolder.model.PushSCA;
import sybevel.posteapp.melvetor.SecureHolder.fragment.ConfirmPushNavFragment;
import sybevel.posteapp.melvetor.SecureHolder.fragment.DetailPushFragment;
import sybevel.posteapp.melvetor.utils.LibInsertPosteIdActivity;
import sybevel.posteapp.melvetor.utils.R;

/** Job: operations pushed from elsewhere, opened from their notification, approved or denied from their detail by finger. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PushActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        server.start();
        System.setProperty(EndpointFactory.BASE_URL_KEY, server.getBaseUrl());
        // the device enrolled by the app's own sign-in
        SecureHolderEnrolment.enrol();
    }

    @After
    public void tearDown() {
        System.clearProperty(EndpointFactory.BASE_URL_KEY);
        server.stop();
    }

    private String push(String operation, String amount) {
        JsonObject transfer = new JsonObject();
        transfer.addProperty("operation", operation);
        transfer.addProperty("amount", amount);
        transfer.addProperty("currency", "EUR");
        transfer.addProperty("beneficiaryname", "Luca Bianchi");
        return server.getSca().pushTransaction(server.getBaseUrl(), transfer);
    }

    /** The bank's push of that transaction received and its notification tapped: the operation's detail. */
    private static PushActivity tapNotification(String jti) throws Exception {
        Intent message = new Intent().putExtra("tipoNotifica", PushSCA.RICHIESTA_PAGAMENTO).putExtra("pushType", "push")
                .putExtra("transactionID", jti).putExtra("clusterID", "1").putExtra("title", "BancoPosta").putExtra("body", "Autorizza l'operazione");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(SessionManager.getInstance(RuntimeEnvironment.getApplication()).getNotificationId());
        PushActivity push = Robolectric.buildActivity(PushActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        await(push, DetailPushFragment.class);
        return push;
    }

    /** The screen the push graph shows, once it is there. */
    private static <T extends Fragment> T await(PushActivity activity, Class<T> type) throws Exception {
        Fragment[] shown = {null};
        StubBackend.await(type.getSimpleName() + " shown", () -> {
            Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isResumed()) shown[0] = f;
            }
            return shown[0] != null;
        });
        return type.cast(shown[0]);
    }

    @Test
    public void pushIsApprovedWithThePosteIdCodeAndAnotherDenied() throws Exception {
        String transfer = push("Bonifico", "49.90"), postagiro = push("Postagiro", "12.00");

        PushActivity approve = tapNotification(transfer);
        assertEquals("49.90 EUR", ((EditText) approve.findViewById(R.id.et_importo)).getText().toString());
        tapOnScreen(approve, approve.findViewById(R.id.bt_paga));
        Intent askPin = StubBackend.started(LibInsertPosteIdActivity.class);
        Activity code = Robolectric.buildActivity(LibInsertPosteIdActivity.class, askPin).setup().get();
        ((EditText) code.findViewById(R.id.et_poste_id)).setText(SecureHolderEnrolment.PIN);
        tapOnScreen(code, code.findViewById(R.id.button_conferma_posteid));
        shadowOf(approve).receiveResult(askPin, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        assertEquals(0, await(approve, ConfirmPushNavFragment.class).getArguments().getInt("EXTRA_SUCCESS"));

        PushActivity deny = tapNotification(postagiro);
        tapOnScreen(deny, deny.findViewById(R.id.bt_nega));
        StubBackend.await("the push screen closes", deny::isFinishing);

        // the bank has both answers: no push waits any longer
        AtomicReference<List<? extends Attivita>> pending = new AtomicReference<>();
        new PendingPushLoader(deny).loadPendingPush(list -> {
            pending.set(list);
            return Unit.INSTANCE;
        });
        StubBackend.await("pending pushes", () -> pending.get() != null);
        assertTrue(pending.get().isEmpty());
    }
}

package sybevel.posteapp.appbpol.ui.activity.syncwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.syroto.mobile.android.SyrotoTestSupport;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.ConfirmCreateWalletActivity;
import sybevel.posteapp.appbpol.utils.SessionManager;

/** Job: sync the wallet to this device, legacy flow (favourite device shows a code, read as a QR code). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BancoPostaApplication.class)
public class RichiestaSyncActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        SyrotoTestSupport.resetSingletons();
        server = new StubServer();
        server.start();
        System.setProperty("stub.base.url", server.getBaseUrl());
        StubBackend.holdSession(server);
        Activity boot = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("0", SyrotoTestSupport.initXKey(boot, server.getBaseUrl()));
        shadowOf(boot.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SessionManager.getInstance(boot).setSecureHolderEnabled(true);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("stub.base.url");
    }

    private static ShadowActivity.IntentForResult next(Activity activity) throws InterruptedException {
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 1000 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivityForResult();
            Thread.sleep(10);
        }
        assertNotNull(started);
        return started;
    }

    @Test
    public void codeReadFromTheFavouriteDeviceSyncsTheWallet() throws Exception {
        RichiestaSyncActivity activity = Robolectric.buildActivity(RichiestaSyncActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bt_inizia).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_autorizza_title).performClick();

        ShadowActivity.IntentForResult reader = next(activity);
        assertEquals(RichiestaSyncQrReaderActivity.class.getName(), reader.intent.getComponent().getClassName());
        RichiestaSyncQrReaderActivity qr = Robolectric.buildActivity(RichiestaSyncQrReaderActivity.class, reader.intent).setup().get();
        Intent read = shadowOf(qr).getResultIntent();
        shadowOf(activity).receiveResult(reader.intent, Activity.RESULT_OK, read);

        ShadowActivity.IntentForResult done = next(activity);
        assertEquals(ConfirmCreateWalletActivity.class.getName(), done.intent.getComponent().getClassName());
    }
}

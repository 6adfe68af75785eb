package sybevel.posteapp.appbpol.utils.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.ui.activity.SplashActivity;
import sybevel.posteapp.appbpol.utils.SessionManager;

/**
 * The splash sends the install's push token to the bank, and keeps it once the bank accepted it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenManagerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // the JVM host reads its trust store as JKS: the app puts a crypto provider first that
        // cannot open the JVM's PKCS12 store
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        server = new StubServer();
        server.start();
        System.setProperty(EndpointFactory.BASE_URL_KEY, server.getBaseUrl());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ws_list", "1").commit();
    }

    @After
    public void tearDown() {
        System.clearProperty(EndpointFactory.BASE_URL_KEY);
        server.stop();
    }

    @Test
    public void splashRegistersTheInstallTokenWithTheBank() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String token = FirebaseInstanceId.getInstance().getToken();
        SessionManager session = SessionManager.getInstance(splash);

        StubBackend.await("token registered", () -> session.getNotificationToken() != null);
        assertEquals(token, server.getStore().obj("device").get("notificationToken").getAsString());
        assertEquals(token, session.getNotificationToken());
        assertNull("no Play services error dialog", ShadowDialog.getLatestDialog());
    }
}

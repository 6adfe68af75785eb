package sybevel.posteapp.appbpol.ui.activity;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.utils.AppPreferences;

/**
 * The start: the real application and splash against the stand-in bank server.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // the JVM host reads its trust store as JKS: the app puts a crypto provider first that
        // cannot open the JVM's PKCS12 store
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        server = new StubServer();
        server.start();
        System.setProperty(EndpointFactory.BASE_URL_KEY, server.getBaseUrl());
        // the test environment (not the bundled stub answers): every call reaches the server
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ws_list", "1").commit();
    }

    @After
    public void tearDown() {
        System.clearProperty(EndpointFactory.BASE_URL_KEY);
        server.stop();
    }

    @Test
    public void freshInstallRegistersDeviceAndRoutesToLoginIntro() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        StubBackend.started(IntroActivity.class);
        assertTrue(AppPreferences.getInstance(splash).isRegistered());
        assertTrue(splash.isFinishing());
    }
}

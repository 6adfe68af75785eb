package sybevel.posteapp.appbpol.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.ui.fragment.profilo.ProfiloFragment;
import sybevel.posteapp.appbpol.utils.network.AppCheckApi;
import sybevel.posteapp.appbpol.utils.network.AppConfigApi;

/**
 * The drawer of the main screen opens the section chosen in it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // the JVM host reads its trust store as JKS: the app puts a crypto provider first that
        // cannot open the JVM's PKCS12 store
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        server = new StubServer();
        server.start();
        System.setProperty(EndpointFactory.BASE_URL_KEY, server.getBaseUrl());
        StubBackend.holdSession(server);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ws_list", "1").commit();
        // what the splash leaves behind: app check (feature gates), app config and the instruments
        final int[] done = {0};
        AppCheckApi.checkAppVersion(RuntimeEnvironment.getApplication(), new AppCheckApi.AppCheckCallback() {
            @Override
            public void onResult(boolean response) {
                done[0]++;
            }
        });
        AppConfigApi.fetchConfig(RuntimeEnvironment.getApplication(), new AppConfigApi.AppConfigCallback() {
            @Override
            public void onResult(boolean response) {
                done[0]++;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (done[0] < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        BancoPostaApplication.getInstance().setInstruments(new ArrayList<>());
    }

    @After
    public void tearDown() {
        System.clearProperty(EndpointFactory.BASE_URL_KEY);
        server.stop();
    }

    @Test
    public void drawerOpensTheChosenSection() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.drawerFragment.selectMenuItem(R.id.my_profile);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfiloFragment);
    }
}

package sybevel.posteapp.appbpol.ui.fragment.bacheca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.ws.listaattivita.Attivita;
import sybevel.posteapp.appbpol.ui.activity.autorizzazione.AutorizzazioneActivity;
import sybevel.posteapp.appbpol.ui.adapter.AttivitaAdapter;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

/** Activity feed: the list from listaAttivita, and an authorisation entry opening the authorisation screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BancoPostaApplication.class)
public class NotificheFragmentTest {

    /** Holds the feed with the toolbar container the app's screens use. */
    public static class Host extends BaseActivity {
        @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new NotificheFragment()).commitNow();
        }
        @Override protected int getContentLayoutId() { return R.layout.layout_toolbar_container; }
        @Override protected int getToolbarId() { return R.id.toolbar; }
        @Override protected int getPosteToolbarId() { return R.id.toolbar; }
        @Override protected int getSecondaryViewId() { return 0; }
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        server = new StubServer();
        server.start();
        System.setProperty("stub.base.url", server.getBaseUrl());
        StubBackend.holdSession(server);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("stub.base.url");
    }

    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void authorisationEntryOpensTheAuthorisationScreen() throws Exception {
        // The feed loads for a device whose wallet is associated: the wallet as the app loads it.
        final boolean[] loaded = new boolean[1];
        WalletActivation.refreshWallet(Robolectric.buildActivity(FragmentActivity.class).setup().get(), new WalletActivation.WalletCallback() {
            @Override public void onResult(boolean startSync) { loaded[0] = true; }
        });
        for (int i = 0; i < 1000 && !loaded[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("wallet associated", WalletActivation.isAssociated());

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        NotificheFragment feed = (NotificheFragment) host.getSupportFragmentManager().findFragmentById(R.id.container);

        Attivita request = null;
        for (int i = 0; i < 1000 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            AttivitaAdapter adapter = (AttivitaAdapter) field(feed, "adapter");
            List<Attivita> rows = adapter == null ? null : adapter.getActivities();
            if (rows != null)
                for (Attivita a : rows) if ("AUTORIZZAZIONE_BANCOPOSTA".equals(a.getTipo())) request = a;
        }
        assertNotNull("authorisation entry listed", request);

        ((AttivitaAdapter.OnRowClickListener) field(feed, "itemDetailListener")).onRowClick(request);
        Intent opened = null;
        for (int i = 0; i < 1000 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            opened = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull("authorisation screen opened", opened);
        assertEquals(AutorizzazioneActivity.class.getName(), opened.getComponent().getClassName());
        assertNotNull(opened.getSerializableExtra("autorizzazione_bpol"));
    }
}

package sybevel.posteapp.appbpol.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.LoginFragment;
import sybevel.posteapp.appbpol.utils.CooldownCache;
import sybevel.posteapp.appbpol.utils.network.AppCheckApi;

/**
 * The end of a session: the drawer's logout and a session the bank has ended both start the app
 * again from its launcher screen. The app ends its process there (System.exit): the test refuses
 * that call and records it instead.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the bank's refusals may still arrive after the last test
public class SessionEndTest {

    /** Refuses System.exit and records its status; allows everything else. */
    private static final class ExitGuard extends SecurityManager {
        volatile Integer status;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("System.exit(" + status + ")");
        }
    }

    private static StubBackend server;
    private final ExitGuard exit = new ExitGuard();

    /** Before the application starts: it points the sign-in libraries at the base URL setting. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubBackend().startSignedOut();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        System.setSecurityManager(exit);
        // a fresh process: no session cookie from an earlier test
        SessionCookieJar.clearAll();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ws_list", "1").commit();
        // what the splash leaves behind: app check (feature gates) and app config
        final boolean[] checked = {false};
        AppCheckApi.checkAppVersion(RuntimeEnvironment.getApplication(), response -> checked[0] = true);
        await(() -> checked[0]);
        StubBackend.loadAppConfig(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.setSecurityManager(null);
        System.clearProperty("stub.session.idle");
    }

    /** Runs the main looper until the app tries to end its process (10 s at most). */
    private void awaitExit(Runnable action) throws Exception {
        try {
            action.run();
            for (int i = 0; i < 1000 && exit.status == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
        } catch (SecurityException refused) {
            // the refused System.exit, thrown through the app's own code
        }
        assertEquals("the app ends its process", Integer.valueOf(0), exit.status);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** The launcher screen, started on top of a cleared stack. */
    private static void assertRestartedFromLauncher() {
        Intent restart = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            restart = i;
        }
        assertNotNull(restart);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void logoutFromTheDrawerDropsTheSessionAndRestarts() throws Exception {
        server.holdSession();
        BancoPostaApplication.getInstance().setInstruments(new ArrayList<>());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        awaitExit(() -> main.drawerFragment.selectMenuItem(R.id.logout));

        assertNull(SessionCookieJar.getSessionCookie());
        assertTrue(BancoPostaApplication.getInstance().getInstruments().isEmpty());
        assertRestartedFromLauncher();
    }

    @Test
    public void sessionEndedByTheBankRestartsTheApp() throws Exception {
        // signed in by password; the device enrolled with the PosteID code on the way
        SecureHolderEnrolment.enrol();
        assertNotNull("signed in", SessionCookieJar.getSessionCookie());

        // time passes: the bank's idle timeout and the main screen's wallet cooldown are over
        System.setProperty("stub.session.idle", "0");
        CooldownCache.clear(CooldownCache.CooldownKey.RECUPERA_WALLET);
        Thread.sleep(20);

        // the main screen reloads the wallet on resume; the bank answers that the session is over
        awaitExit(() -> Robolectric.buildActivity(MainActivity.class).setup());
        assertRestartedFromLauncher();
    }
}

package sybevel.posteapp.appbpol.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.utils.CooldownCache;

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

    private StubBackend server;
    private final ExitGuard exit = new ExitGuard();

    /** A fresh stand-in each test: its wallet is bound to the device that enrolled on it. */
    @Before
    public void setUp() throws Exception {
        // a fresh process: no session cookie from an earlier test
        SessionCookieJar.clearAll();
        server = new StubBackend().startSignedOut();
        // signed in by password; the device enrolled with the PosteID code on the way
        SecureHolderEnrolment.enrol();
        assertNotNull("signed in", SessionCookieJar.getSessionCookie());
        System.setSecurityManager(exit);
    }

    @After
    public void tearDown() {
        System.setSecurityManager(null);
        System.clearProperty("stub.session.idle");
        server.stop();
    }

    /** Runs the main looper until the app tries to end its process (StubBackend.await's deadline). */
    private void awaitExit(Runnable action) throws Exception {
        try {
            action.run();
            StubBackend.await("the app ends its process", () -> exit.status != null);
        } catch (SecurityException refused) {
            // the refused System.exit, thrown through the app's own code
        }
        assertEquals("the app ends its process", Integer.valueOf(0), exit.status);
    }

    /** The launcher screen, started on top of a cleared stack. */
    private static void assertRestartedFromLauncher() throws Exception {
        Intent restart = StubBackend.started(SplashActivity.class);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void logoutFromTheDrawerDropsTheSessionAndRestarts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        awaitExit(() -> main.drawerFragment.selectMenuItem(R.id.logout));

        assertNull(SessionCookieJar.getSessionCookie());
        assertTrue(BancoPostaApplication.getInstance().getInstruments().isEmpty());
        assertRestartedFromLauncher();
    }

    @Test
    public void sessionEndedByTheBankRestartsTheApp() throws Exception {
        // time passes: the bank's idle timeout and the main screen's wallet cooldown are over
        System.setProperty("stub.session.idle", "0");
        CooldownCache.clear(CooldownCache.CooldownKey.RECUPERA_WALLET);
        Thread.sleep(20);

        // the main screen reloads the wallet on resume; the bank answers that the session is over
        awaitExit(() -> Robolectric.buildActivity(MainActivity.class).setup());
        assertRestartedFromLauncher();
    }
}

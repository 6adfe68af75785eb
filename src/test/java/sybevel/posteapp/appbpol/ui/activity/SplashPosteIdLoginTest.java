package sybevel.posteapp.appbpol.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;

/**
 * PosteID login at start: once the home page's prompt turned on the sign-in with the PosteID code,
 * the next start of the enrolled device asks the code and signs in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashPosteIdLoginTest {

    private static StubBackend backend;

    /** Before the application starts, so that the sign-in libraries are pointed at the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        backend = new StubBackend().startSignedOut();
    }

    @AfterClass
    public static void stopServer() {
        backend.stop();
    }

    @Before
    public void setUp() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ws_list", "1").commit();
        SecureHolderEnrolment.enrol();
        SecureHolderEnrolment.activatePosteIdSignIn();
    }

    @Test
    public void posteIdCodeSignsChallengeAndOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent ask = StubBackend.started(InsertPosteIdActivity.class);
        InsertPosteIdActivity pin = Robolectric.buildActivity(InsertPosteIdActivity.class, ask).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) pin.findViewById(R.id.et_poste_id)).setText(SecureHolderEnrolment.PIN);
        pin.findViewById(R.id.bt_confirm_poste_id).performClick();
        shadowOf(splash).receiveResult(ask, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());

        StubBackend.started(MainActivity.class);
    }
}

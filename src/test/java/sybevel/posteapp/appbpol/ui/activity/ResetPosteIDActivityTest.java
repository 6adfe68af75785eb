package sybevel.posteapp.appbpol.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import android.preference.PreferenceManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.Screens;
import stubserver.StubServer;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.LoginFragment;

/** Forgotten PosteID code: from the start's code screen, login in reset mode, OTP sent, PosteID deleted. */
@RunWith(RobolectricTestRunner.class)
public class ResetPosteIDActivityTest {

    private static StubServer server;

    /** Before the application starts: it points the sign-in libraries at the base URL setting. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        server.start();
        System.setProperty("stub.base.url", server.getBaseUrl());
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("stub.base.url");
        server.stop();
    }

    @Before
    public void testEnvironment() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ws_list", "1").commit();
    }

    private static void settleUntil(java.util.function.BooleanSupplier done) throws Exception {
        StubBackend.await("condition", done::getAsBoolean);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resetDeletesPosteIdWithTheSentOtp() throws Exception {
        // the next start asks the code; its "forgotten" link leads to the sign-in in reset mode
        SecureHolderEnrolment.enrol();
        SecureHolderEnrolment.activatePosteIdSignIn();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent ask = StubBackend.started(InsertPosteIdActivity.class);
        InsertPosteIdActivity code = Robolectric.buildActivity(InsertPosteIdActivity.class, ask).setup().get();
        assertTrue(Screens.tap(code, code.getString(R.string.posteid_login_dimenticato)));
        shadowOf(splash).receiveResult(ask, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, StubBackend.started(LoginActivity.class)).setup().get();
        View form = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) form = f.getView();
        }
        ((EditText) form.findViewById(R.id.et_user_name)).setText("mario.rossi@example.it");
        ((EditText) form.findViewById(R.id.et_password)).setText("Password1");
        form.findViewById(R.id.bt_sign_in).performClick();

        Intent next = StubBackend.started(ResetPosteIDActivity.class);
        assertNotNull(next);
        assertEquals(ResetPosteIDActivity.class.getName(), next.getComponent().getClassName());

        ResetPosteIDActivity reset = Robolectric.buildActivity(ResetPosteIDActivity.class, next).setup().get();
        settleUntil(() -> reset.findViewById(R.id.btnContinue) != null);
        reset.findViewById(R.id.btnContinue).performClick();

        // The OTP screen is prefilled with the code the server sent (test environment).
        settleUntil(() -> reset.findViewById(R.id.etActivationCode) != null
                && ((TextView) reset.findViewById(R.id.etActivationCode)).getText().length() > 0);
        EditText otp = reset.findViewById(R.id.etActivationCode);
        assertEquals(6, otp.getText().length());
        reset.findViewById(R.id.btnContinueOtp).performClick();

        settleUntil(() -> reset.findViewById(R.id.btnClose) != null);
        reset.findViewById(R.id.btnClose).performClick();
        assertTrue(reset.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
    }
}

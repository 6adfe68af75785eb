package sybevel.posteapp.appbpol.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import com.afollestad.materialdialogs.MaterialDialog;
import org.robolectric.RobolectricTestRunner;

import start.Screens;
import stubserver.StubServer;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport;
import sybevel.posteapp.appbpol.ui.activity.onboarding.ActivateProdottoActivitySCA;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.ConfirmCreateWalletFragment;
import sybevel.posteapp.appbpol.ui.posteIDSCA.CreatePosteIdFragmentSCA;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.LoginFragment;

/**
 * Forgotten PosteID code: from the start's code screen, login in reset mode, OTP sent, PosteID deleted;
 * the next sign-in registers the device with a new code, which then signs in and the old one no more.
 */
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

        // back on the sign-in: the password again, and the device registers with a new code
        shadowOf(login).receiveResult(next, Activity.RESULT_OK, shadowOf(reset).getResultIntent());
        settleUntil(() -> passwordForm(login) != null);
        View again = passwordForm(login);
        ((EditText) again.findViewById(R.id.et_user_name)).setText("mario.rossi@example.it");
        ((EditText) again.findViewById(R.id.et_password)).setText("Password1");
        again.findViewById(R.id.bt_sign_in).performClick();
        settleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent create = shadowOf(login).getNextStartedActivity();
        assertEquals(ActivateProdottoActivitySCA.class.getName(), create.getComponent().getClassName());
        ActivateProdottoActivitySCA activate = Robolectric.buildActivity(ActivateProdottoActivitySCA.class, create).setup().get();
        CreatePosteIdFragmentSCA newCode = EnableTestSupport.shownInGraph(activate, CreatePosteIdFragmentSCA.class);
        ((EditText) newCode.getView().findViewById(R.id.etPin)).setText(NEW_PIN);
        ((EditText) newCode.getView().findViewById(R.id.etConfermaPin)).setText(NEW_PIN);
        EnableTestSupport.tap(newCode.getView().findViewById(R.id.btnProcedi_step4));
        ConfirmCreateWalletFragment created = EnableTestSupport.shownInGraph(activate, ConfirmCreateWalletFragment.class);
        assertTrue(created.getArguments().getBoolean("onboarding_sca_success"));
        created.getView().findViewById(R.id.bt_close).performClick();
        shadowOf(login).receiveResult(create, shadowOf(activate).getResultCode(), shadowOf(activate).getResultIntent());
        settleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // the next start: the old code is refused, the new one signs in
        assertEquals("Il codice PosteID non è corretto.", startWithCode(SecureHolderEnrolment.PIN));
        assertEquals(MainActivity.class.getName(), startWithCode(NEW_PIN));
    }

    private static final String NEW_PIN = "482913";

    private static View passwordForm(LoginActivity login) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment && f.isResumed() && f.getView() != null) return f.getView();
        }
        return null;
    }

    /** A start that asks the PosteID code, answered with this code: the screen it leads to, or the refusal's words. */
    private static String startWithCode(String pin) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent ask = shadowOf(splash).getNextStartedActivity();
        assertEquals(InsertPosteIdActivity.class.getName(), ask.getComponent().getClassName());
        Activity code = SecureHolderEnrolment.giveCode(ask, pin);
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(splash).receiveResult(ask, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        // the screen it leads to, or the refusal the app shows
        settleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null || refusal(before) != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? refusal(before) : next.getComponent().getClassName();
    }

    private static String refusal(Dialog before) {
        Dialog shown = ShadowDialog.getLatestDialog();
        return shown != before && shown instanceof MaterialDialog && shown.isShowing() && ((MaterialDialog) shown).getContentView() != null
                ? ((MaterialDialog) shown).getContentView().getText().toString() : null;
    }
}

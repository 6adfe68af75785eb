package sybevel.posteapp.appbpol.ui.activity.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.LoginFragment;

/** Credentials login from the login screen against the stand-in server, by a finger at a phone's size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LoginActivityTest {

    private static StubBackend server;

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
    public void testEnvironment() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ws_list", "1").commit();
    }

    /** Runs the main looper until the condition holds (StubBackend.await's deadline, failing past it). */
    static void settleUntil(java.util.function.BooleanSupplier done) throws Exception {
        StubBackend.await("condition", done::getAsBoolean);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View loginForm(LoginActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) return f.getView();
        }
        throw new AssertionError("no LoginFragment");
    }

    private static void signIn(LoginActivity activity, String user, String password) {
        View form = loginForm(activity);
        ((EditText) form.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) form.findViewById(R.id.et_password)).setText(password);
        DispositiveTestSupport.tapOnScreen(activity, form.findViewById(R.id.bt_sign_in));
    }

    /**
     * A fresh device signed in by password is enrolled by the app (the PosteID code asked once);
     * the next sign-in finds it enrolled and opens the main screen at once.
     */
    @Test
    public void passwordSignInEnrolsTheDeviceOnce() throws Exception {
        SecureHolderEnrolment.enrol();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(activity, "mario.rossi@example.it", "Password1");

        Intent next = StubBackend.started(MainActivity.class);
        assertNotNull("the app opens the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A password with spaces in it is sent as typed: the sign-in goes on to the PosteID code. */
    @Test
    public void passwordWithSpacesSignsIn() throws Exception {
        // the customer's password has spaces in it, on a server of its own
        server.stop();
        server = new StubBackend(data -> data.getAsJsonObject("customer").addProperty("password", "Sole di mare 7")).startSignedOut();
        try {
            SecureHolderEnrolment.start();
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            signIn(activity, "mario.rossi@example.it", "Sole di mare 7");

            Intent next = StubBackend.started(InsertPosteIdActivity.class);
            assertEquals(InsertPosteIdActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            server.stop();
            server = new StubBackend().startSignedOut();
        }
    }

    @Test
    public void wrongPasswordShowsTheAppMessage() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(activity, "mario.rossi@example.it", "Wrong999");

        settleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && textOf(ShadowDialog.getLatestDialog()).contains(activity.getString(R.string.wrong_credentials_message)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(textOf(dialog).contains(activity.getString(R.string.wrong_credentials_message)));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    static String textOf(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}

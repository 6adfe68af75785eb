package sybevel.posteapp.appbpol.ui.activity.abilitaprodotto;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.LoginFragment;

/** Test support for the enable-product screens: the stand-in server on edited data, and the login that reaches MainActivity. */
public final class EnableTestSupport {

    private EnableTestSupport() {
    }

    /** Starts the stand-in server on data.json as changed by the edit; the base URL setting points at it. */
    public static StubServer start(Consumer<JsonObject> edit) throws Exception {
        StubServer server = new StubServer(Store.load(StubBackend.editedData(edit)));
        server.start();
        System.setProperty("stub.base.url", server.getBaseUrl());
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        return server;
    }

    public static void stop(StubServer server) {
        System.clearProperty("stub.base.url");
        server.stop();
    }

    /** Runs the main looper, its clock included, until the condition holds (StubBackend.await's deadline). */
    public static void settleUntil(BooleanSupplier done) throws Exception {
        StubBackend.await("condition", done::getAsBoolean);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's buttons take one tap a second. */
    public static void tap(View button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        button.performClick();
    }

    /** Waits for the dialog with the given title (shown after the one given) and taps its negative button. */
    public static void answerNo(String title, android.app.Dialog notThis) throws Exception {
        answer(title, notThis, DialogAction.NEGATIVE);
    }

    /** The same, tapping the button given. */
    public static void answer(String title, android.app.Dialog notThis, DialogAction button) throws Exception {
        settleUntil(() -> reminder(title, notThis) != null);
        MaterialDialog dialog = reminder(title, notThis);
        assertNotNull(title, dialog);
        dialog.getActionButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest showing dialog with the title among those shown after notThis (another screen's loading may show over it). */
    private static MaterialDialog reminder(String title, android.app.Dialog notThis) {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0 && shown.get(i) != notThis; i--) {
            android.app.Dialog d = shown.get(i);
            if (d instanceof MaterialDialog && d.isShowing() && title.contentEquals(((MaterialDialog) d).getTitleView().getText())) return (MaterialDialog) d;
        }
        return null;
    }

    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) throws Exception {
        settleUntil(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.container))
                && activity.getSupportFragmentManager().findFragmentById(R.id.container).isResumed());
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(type.getSimpleName() + " shown", type.isInstance(f) ? f : null);
        return type.cast(f);
    }

    /** The destination shown by the activity's navigation graph, once resumed. */
    public static <T extends Fragment> T shownInGraph(FragmentActivity activity, Class<T> type) throws Exception {
        Fragment[] found = {null};
        settleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isResumed()) found[0] = f;
            }
            return found[0] != null;
        });
        assertNotNull(type.getSimpleName() + " shown", found[0]);
        return type.cast(found[0]);
    }

    /** Signs in with the customer's credentials, as the splash leaves the app, and opens the main screen. */
    public static MainActivity login() throws Exception {
        return Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();
    }

    /** Signs in with the customer's credentials, as the splash leaves the app: the screen the login opens next. */
    public static Intent signIn() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ws_list", "1").commit();
        StubBackend.loadAppConfig(RuntimeEnvironment.getApplication());
        SessionCookieJar.clearSessionCookies();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) form = f.getView();
        }
        ((EditText) form.findViewById(R.id.et_user_name)).setText("mario.rossi@example.it");
        ((EditText) form.findViewById(R.id.et_password)).setText("Password1");
        form.findViewById(R.id.bt_sign_in).performClick();
        settleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        if (InsertPosteIdActivity.class.getName().equals(next.getComponent().getClassName())) {
            // the device enrolled at this sign-in: the PosteID code is asked once
            android.app.Activity code = SecureHolderEnrolment.giveCode(next, SecureHolderEnrolment.PIN);
            shadowOf(login).receiveResult(next, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
            settleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
            next = shadowOf(login).getNextStartedActivity();
        }
        return next;
    }
}

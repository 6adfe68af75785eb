package sybevel.posteapp.appbpol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Method;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.syroto.mobile.android.SyrotoTestSupport;

import sybevel.posteapp.appbpol.ui.activity.AbilitaLoginPosteIDActivity;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.SplashActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.LoginFragment;
import sybevel.posteapp.appbpol.utils.SessionManager;

/**
 * Test support: the device enrolled in the secure holder by the app's own sign-in. The start
 * registers the device; the password sign-in finds it not enrolled (LIGHT), registers it with the
 * register token the bank issued and asks the PosteID code once, then signs in with it.
 */
public final class SecureHolderEnrolment {

    public static final String USER = "mario.rossi@example.it";
    public static final String PASSWORD = "Password1";
    public static final String PIN = "123456";

    private SecureHolderEnrolment() {
    }

    /** Call after {@link StubBackend#start()}: the app ends signed in on the main screen's way. */
    public static void enrol() throws Exception {
        LoginActivity login = signIn();
        Intent ask = StubBackend.started(InsertPosteIdActivity.class);
        Activity code = giveCode(ask, PIN);
        shadowOf(login).receiveResult(ask, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        StubBackend.started(MainActivity.class);
        while (shadowOf(login.getApplication()).getNextStartedActivity() != null) {
            // the screens the start queued on the way
        }
    }

    /**
     * After {@link #enrol()}: the home page's prompt to remember the PosteID code, answered "Attiva"
     * with the code, turns on the sign-in with the code that the next start asks.
     */
    public static void activatePosteIdSignIn() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        MaterialDialog[] prompt = {null};
        StubBackend.await("prompt", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof MaterialDialog && d.isShowing()
                        && main.getString(R.string.posteid_alert_ricorda_title).contentEquals(((MaterialDialog) d).getTitleView().getText())) prompt[0] = (MaterialDialog) d;
            }
            return prompt[0] != null;
        });
        prompt[0].getActionButton(DialogAction.POSITIVE).performClick();
        Intent ask = StubBackend.started(AbilitaLoginPosteIDActivity.class);
        Activity code = Robolectric.buildActivity(AbilitaLoginPosteIDActivity.class, ask).setup().get();
        ((EditText) code.findViewById(R.id.et_poste_id)).setText(PIN);
        code.findViewById(R.id.bt_confirm_poste_id).performClick();
        shadowOf(main).receiveResult(ask, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        StubBackend.await("PosteID sign-in on", () -> SessionManager.getInstance(main).isPosteIdEnabled());
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            // the confirmation page the home opened
        }
        // the user leaves the home page; the next start asks the code
        home.pause().stop().destroy();
    }

    /** The app started on this server (the start registers the device), then the password sign-in. */
    public static LoginActivity signIn() throws Exception {
        start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) form = f.getView();
        }
        ((EditText) form.findViewById(R.id.et_user_name)).setText(USER);
        ((EditText) form.findViewById(R.id.et_password)).setText(PASSWORD);
        form.findViewById(R.id.bt_sign_in).performClick();
        return login;
    }

    /** The app started on this server: the start registers the device and routes on. */
    public static void start() throws Exception {
        BancoPostaApplication app = BancoPostaApplication.getInstance();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ws_list", "1").commit();
        // the libraries' process singletons may hold an earlier test's application: the
        // application's own start sets them up again, on the base URL setting of this server
        SyrotoTestSupport.resetSingletons();
        for (String init : new String[]{"initSecureHolder", "initLoginFacade"}) {
            Method m = BancoPostaApplication.class.getDeclaredMethod(init);
            m.setAccessible(true);
            m.invoke(app);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StubBackend.await("start", () -> shadowOf(splash).peekNextStartedActivity() != null);
        shadowOf(splash).getNextStartedActivity();
    }

    /** The PosteID code screen the app opened, with the code typed and confirmed. */
    public static Activity giveCode(Intent ask, String pin) throws Exception {
        InsertPosteIdActivity code = Robolectric.buildActivity(InsertPosteIdActivity.class, ask).setup().get();
        StubBackend.await("code screen", () -> code.findViewById(R.id.et_poste_id) != null);
        ((EditText) code.findViewById(R.id.et_poste_id)).setText(pin);
        code.findViewById(R.id.bt_confirm_poste_id).performClick();
        return code;
    }
}

package sybevel.posteapp.appbpol.utils.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Screens;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.IntroActivity;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.notifications.NotificationData;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.ui.activity.AliveCheckActivity;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.NotificationCenterActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.NotificheDispositiveActivity;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.LoginFragment;
import sybevel.posteapp.appbpol.ui.fragment.sconti.ScontiFragment;
import sybevel.posteapp.appbpol.utils.SessionManager;

/**
 * A push becomes a notification whose tap opens the screen that handles its type.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private static StubBackend backend;

    /** Before the application starts, so that the sign-in libraries are pointed at the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        backend = new StubBackend().startSignedOut();
    }

    /** Each walk starts signed out: the session another walk signed in is over. */
    @Before
    public void signedOut() {
        SessionCookieJar.clearAll();
    }

    @AfterClass
    public static void stopServer() {
        backend.stop();
    }

    private Intent tapOf(String tipoNotifica) {
        return tapOf(tipoNotifica, "73847");
    }

    private Intent tapOf(String tipoNotifica, String idTransazione) {
        Intent push = new Intent();
        push.putExtra("tipoNotifica", tipoNotifica);
        push.putExtra("tipoTransazione", "BONIFICO");
        push.putExtra("idTransazione", idTransazione);
        push.putExtra("title", "BancoPosta");
        push.putExtra("body", "Autorizza l'operazione");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        int id = SessionManager.getInstance(RuntimeEnvironment.getApplication()).getNotificationId();
        Notification shown = shadowOf(manager).getNotification(id);
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    @Test
    public void eachPushTypeOpensItsScreen() {
        Intent button = tapOf("PULSANTEBANCOPOSTA");
        assertEquals(NotificationCenterActivity.class.getName(), button.getComponent().getClassName());
        NotificationData data = (NotificationData) button.getSerializableExtra(NotificationData.class.getName());
        assertEquals("73847", data.getIdTransazione());

        assertEquals(NotificationCenterActivity.class.getName(), tapOf("pfm").getComponent().getClassName());
        assertEquals(AliveCheckActivity.class.getName(), tapOf("pren").getComponent().getClassName());
    }

    /** Tapped signed out on a fresh install: the start, the sign-in, then the push's own screen, once. */
    @Test
    public void pushTappedSignedOutOpensItsScreenAfterSignIn() throws Exception {
        assertEquals(Arrays.asList("NotificationCenterActivity", "SplashActivity", "IntroActivity", "LoginActivity",
                "MainActivity", "NotificationCenterActivity", "NotificheDispositiveActivity"),
                routeOf(tapOf("pfm"), screen -> screen instanceof NotificheDispositiveActivity));
    }

    /** The discounts push opens the discounts page after the sign-in, then again while signed in. */
    @Test
    public void discountsPushOpensTheDiscountsPageSignedOutAndIn() throws Exception {
        Predicate<Activity> discounts = screen -> screen instanceof MainActivity
                && ((MainActivity) screen).getSupportFragmentManager().findFragmentById(R.id.container) instanceof ScontiFragment;
        List<String> signedOut = routeOf(tapOf("action_sf", "open.scontibp"), discounts);
        assertEquals(Arrays.asList("AliveCheckActivity", "SplashActivity", "IntroActivity", "LoginActivity", "MainActivity"),
                signedOut.subList(0, 5));
        assertEquals("MainActivity", signedOut.get(signedOut.size() - 1));
        List<String> signedIn = routeOf(tapOf("action_sf", "open.scontibp"), discounts);
        assertEquals(Arrays.asList("AliveCheckActivity", "MainActivity"), signedIn.subList(0, 2));
        assertEquals("MainActivity", signedIn.get(signedIn.size() - 1));
    }

    /** The screens a tapped push opens on a fresh install, through the start and the sign-in, until {@code done}. */
    private List<String> routeOf(Intent pushTap, Predicate<Activity> done) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ws_list", "1").commit();
        List<String> route = new ArrayList<>();
        Intent next = pushTap;
        while (next != null && route.size() < 8) {
            Activity screen = Screens.launch(next);
            route.add(screen.getClass().getSimpleName());
            if (done.test(screen)) break;
            if (screen instanceof LoginActivity) {
                for (Fragment f : ((LoginActivity) screen).getSupportFragmentManager().getFragments()) {
                    if (f instanceof LoginFragment) {
                        View form = f.getView();
                        ((EditText) form.findViewById(R.id.et_user_name)).setText("mario.rossi@example.it");
                        ((EditText) form.findViewById(R.id.et_password)).setText("Password1");
                        form.findViewById(R.id.bt_sign_in).performClick();
                    }
                }
            }
            // the welcome pages wait for a tap; the other screens go on by themselves (StubBackend.await's deadline)
            next = Screens.nextStarted(screen, screen instanceof IntroActivity ? 3000 : 60_000);
            while (next != null && next.getComponent() == null) {
                // a permission request, answered by no screen of the app
                next = Screens.nextStarted(screen, 3000);
            }
            if (next != null && InsertPosteIdActivity.class.getName().equals(next.getComponent().getClassName())) {
                // the sign-in enrols this fresh device: the PosteID code is asked once
                Activity code = SecureHolderEnrolment.giveCode(next, SecureHolderEnrolment.PIN);
                shadowOf(screen).receiveResult(next, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
                next = Screens.nextStarted(screen, 60_000);
            }
            // the welcome pages wait for their button
            for (int tap = 0; next == null && tap < 10 && Screens.tap(screen, "Continua", "Accedi", "Avanti"); tap++) {
                next = Screens.nextStarted(screen, 3000);
            }
        }
        return route;
    }
}

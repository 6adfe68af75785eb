package start;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.preference.PreferenceManager;

import sybevel.posteapp.appbpol.ui.activity.IntroActivity;
import sybevel.posteapp.appbpol.ui.activity.SplashActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;

/**
 * Launches SplashActivity as the launcher would and follows the screens the app itself opens,
 * printing each one, at a phone's size (1080x1920). Run by {@link AppStart} (not a test of its own).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppWalkthrough {
    @Test
    public void walk() throws Exception {
        // the app's test environment (ws_list 1): every call goes to the base URL, not to bundled answers
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ws_list", "1").commit();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int step = 0; step < 8 && screen != null; step++) {
            // the welcome pages and the sign-in wait for the person; the other screens go on by
            // themselves once their calls answer (StubBackend.await's deadline), and are shown then
            boolean waits = screen instanceof IntroActivity || screen instanceof LoginActivity;
            Intent next = Screens.nextStarted(screen, waits ? 3000 : 60_000);
            System.out.println(Screens.describe(screen));
            // where the app waits for the person, tap its button to go on, as a person would
            for (int tap = 0; next == null && tap < 10 && Screens.tap(screen, "Continua", "Accedi", "Avanti"); tap++) {
                next = Screens.nextStarted(screen, 3000);
            }
            if (next == null) break;
            screen = Screens.launch(next);
        }
    }
}

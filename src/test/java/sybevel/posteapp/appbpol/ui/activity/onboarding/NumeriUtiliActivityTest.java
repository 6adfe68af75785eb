package sybevel.posteapp.appbpol.ui.activity.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.fragment.NumeriUtiliFragment;

/** The useful-numbers page, opened by a finger on the login screen's toolbar at a phone's size, dials the number chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NumeriUtiliActivityTest {

    @Test
    public void loginToolbarOpensUsefulNumbersThatDialTheChosenNumber() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DispositiveTestSupport.tapOnScreen(login, login.findViewById(R.id.ib_right));
        Intent next = StubBackend.started(NumeriUtiliActivity.class);
        assertNotNull(next);
        assertEquals(NumeriUtiliActivity.class.getName(), next.getComponent().getClassName());

        NumeriUtiliActivity numbers = Robolectric.buildActivity(NumeriUtiliActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment shown = numbers.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof NumeriUtiliFragment);

        numbers.findViewById(R.id.bt_chiama_bancoposta).performClick();
        com.afollestad.materialdialogs.MaterialDialog dialog =
                (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The person taps the first entry, the number in Italy.
        dialog.onItemSelected(dialog, new android.view.View(numbers), 0, "", false);
        Intent dial = shadowOf(numbers).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + numbers.getString(R.string.numero_chiama_bancoposta), dial.getDataString());
    }
}

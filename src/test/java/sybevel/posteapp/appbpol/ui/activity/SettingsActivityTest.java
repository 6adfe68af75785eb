package sybevel.posteapp.appbpol.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.preference.ListPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.ui.fragment.PreferencesFragment;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;

/**
 * Choosing another services environment in the settings forgets the user and the device
 * registration of the previous one; the settings open by a finger on the login toolbar's icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SettingsActivityTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().startSignedOut();
        SecureHolderEnrolment.enrol();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void changingEnvironmentWipesUserAndRegistration() throws Exception {
        // signed in once: the device registered and the user remembered; the settings from the login screen's toolbar
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppPreferences prefs = AppPreferences.getInstance(login);
        assertTrue(prefs.isRegistered());
        assertNotNull(prefs.getLoggedUsername());
        DispositiveTestSupport.tapOnScreen(login, login.findViewById(R.id.ib_right_second));
        Intent open = StubBackend.started(SettingsActivity.class);
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferencesFragment fragment = (PreferencesFragment) settings.getSupportFragmentManager().findFragmentById(R.id.container);
        ListPreference environment = (ListPreference) fragment.findPreference("ws_list");

        // what the list dialog does on a choice: ask the listener, then store the value
        if (environment.callChangeListener("0")) {
            environment.setValue("0");
        }

        assertFalse(prefs.isRegistered());
        assertNull(prefs.getLoggedUsername());
        assertEquals(ConstantsLogin.WS_LIST.STUB, SettingsActivity.getWsList(settings));
    }

    @Test
    public void openingSettingsKeepsUserAndRegistration() throws Exception {
        // the settings opened from the login screen's toolbar and left without a choice
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppPreferences prefs = AppPreferences.getInstance(login);
        String user = prefs.getLoggedUsername();
        assertNotNull(user);
        DispositiveTestSupport.tapOnScreen(login, login.findViewById(R.id.ib_right_second));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, StubBackend.started(SettingsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.onBackPressed();

        assertTrue(prefs.isRegistered());
        assertEquals(user, prefs.getLoggedUsername());
    }
}

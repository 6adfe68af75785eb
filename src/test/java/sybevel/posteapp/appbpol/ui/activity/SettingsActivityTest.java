package sybevel.posteapp.appbpol.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.PreferencesFragment;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;

/**
 * Choosing another services environment in the settings forgets the user and the device
 * registration of the previous one.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void changingEnvironmentWipesUserAndRegistration() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferencesFragment fragment = (PreferencesFragment) settings.getSupportFragmentManager().findFragmentById(R.id.container);
        ListPreference environment = (ListPreference) fragment.findPreference("ws_list");

        AppPreferences prefs = AppPreferences.getInstance(settings);
        prefs.setRegistered(true);
        prefs.setLoggedUsername("mario.rossi");

        // what the list dialog does on a choice: ask the listener, then store the value
        if (environment.callChangeListener("0")) {
            environment.setValue("0");
        }

        assertFalse(prefs.isRegistered());
        assertNull(prefs.getLoggedUsername());
        assertEquals(ConstantsLogin.WS_LIST.STUB, SettingsActivity.getWsList(settings));
    }
}

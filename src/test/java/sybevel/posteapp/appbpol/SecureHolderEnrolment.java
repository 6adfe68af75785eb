package sybevel.posteapp.appbpol;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.syroto.mobile.android.SyrotoTestSupport;
import org.syroto.mobile.android.sca.secureholder.v3.config2.IdpSettings;
import org.syroto.mobile.android.sca.secureholder.v3.config2.ShSettings;

import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;

/**
 * Test support: the device enrolled in the secure holder with a PosteID code, as the PosteID
 * enrolment leaves it, so that the screens' signing step signs for real against the stand-in.
 */
public final class SecureHolderEnrolment {

    public static final String PIN = "123456";

    private SecureHolderEnrolment() {
    }

    /** Call after {@link StubBackend#start()}. */
    public static void enrol() throws Exception {
        String base = System.getProperty(EndpointFactory.BASE_URL_KEY);
        SyrotoTestSupport.resetSingletons();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("0", SyrotoTestSupport.initXKey(activity, base));
        SecureHolderClient.initSecureHolder(activity.getApplicationContext(), "conf/jod_sca_property_debug.json");
        IdpSettings.getInstance().url = base;
        ShSettings.getInstance().url = base;
        final Boolean[] registered = {null};
        SecureHolderClient.registerApp2(activity, "sca-code", PIN, (ok, data) -> registered[0] = ok);
        StubBackend.await("enrolment", () -> registered[0] != null);
        assertEquals(Boolean.TRUE, registered[0]);
        SessionManager.getInstance(activity).setSecureHolderEnabled(true);
        SessionManager.getInstance(activity).setScaEnabled(true);
    }
}

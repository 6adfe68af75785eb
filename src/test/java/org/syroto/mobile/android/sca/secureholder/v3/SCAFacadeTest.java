package org.syroto.mobile.android.sca.secureholder.v3;

import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.syroto.mobile.android.SyrotoTestSupport;
import org.syroto.mobile.android.sca.secureholder.v3.config.GetOtpConfig;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCAsetFavouriteAppResult;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;

/**
 * The secure holder as the app drives it (SecureHolderClient), against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class SCAFacadeTest {

    private static final String PIN = SecureHolderEnrolment.PIN;

    private StubServer server;
    private Activity activity;

    /** The first answer of a SecureHolderClient call. */
    static final class Answer implements ScaResultCallback {
        boolean done;
        boolean success;
        String result;

        @Override
        public void onResult(boolean success, String result) {
            if (!done) {
                this.success = success;
                this.result = result;
                done = true;
            }
        }

        Answer await() throws Exception {
            StubBackend.await("secure holder callback", () -> done);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        server.start();
        System.setProperty(EndpointFactory.BASE_URL_KEY, server.getBaseUrl());
        // the device enrolled by the app's own sign-in
        SecureHolderEnrolment.enrol();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(EndpointFactory.BASE_URL_KEY);
        server.stop();
    }

    private String pending() throws Exception {
        Answer payload = new Answer();
        SecureHolderClient.recoverTransaction(activity, server.getSca().pushTransaction(server.getBaseUrl(), "Bonifico"), payload);
        assertTrue(payload.await().success);
        return payload.result;
    }

    @Test
    public void registeredAppSignsChallengeAndAuthorizesPendingTransaction() throws Exception {
        Answer check = new Answer();
        SecureHolderClient.checkRegisterApp(activity, check);
        assertTrue(check.await().success);

        Answer access = new Answer();
        SecureHolderClient.signAccessChallenge(activity, PIN, access);
        assertTrue(access.await().success);
        assertFalse(new JSONObject(access.result).getString("signature").isEmpty());

        String payload = pending();
        assertEquals("Bonifico", new JSONObject(payload).getString("description"));
        Answer wrongPin = new Answer();
        SecureHolderClient.authorizeTransaction(activity, payload, "000000", wrongPin);
        assertFalse(wrongPin.await().success);
        assertEquals("PIN-ERR-3", wrongPin.result);

        Answer authorized = new Answer();
        SecureHolderClient.authorizeTransaction(activity, pending(), PIN, authorized);
        assertTrue(authorized.await().success);
        assertEquals("OK", authorized.result);
    }

    @Test
    public void deniedTransactionIsNoLongerPending() throws Exception {
        String payload = pending();
        Answer denied = new Answer();
        SecureHolderClient.denyTransaction(activity, payload, "Non riconosco l'operazione", denied);
        assertTrue(denied.await().success);

        Answer again = new Answer();
        SecureHolderClient.recoverTransaction(activity, new JSONObject(payload).getString("jti"), again);
        assertFalse(again.await().success);
    }

    /** Library calls the app does not make yet: favourite device and the transaction OTP. */
    @Test
    public void favouriteDeviceAndTransactionOtpWork() throws Exception {
        SCAFacade sca = SCAFacade.getInstance(activity);
        // a registered app is not the favourite one until it is set
        assertFalse(sca.isFavouriteApp().isFavourite());
        JodSCAsetFavouriteAppResult set = sca.setFavouriteApp(PIN);
        assertEquals(0, set.getStatus());
        assertEquals("Robolectric", set.getFavoriteDeviceName());
        assertTrue(sca.isFavouriteApp().isFavourite());
        // the README's example as written: initialised again from the asset, on the stand-in
        SecureHolderClient.initSecureHolder(activity, "conf/jod_sca_property_debug.json");
        assertTrue(SCAFacade.getInstance(activity).isFavouriteApp().isFavourite());

        JSONObject tx = new JSONObject(pending());
        GetOtpConfig otp = new GetOtpConfig();
        otp.setJti(tx.getString("jti"));
        otp.setRandK(tx.getString("randK"));
        assertTrue(sca.getOtp(otp).getOtp().matches("\\d{6}"));
    }
}

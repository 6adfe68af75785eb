package sybevel.posteapp.melvetor.SecureHolder;

import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import stubserver.StubServer;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.melvetor.login.LoginFacade;
import sybevel.posteapp.melvetor.login.LoginFacadeTest;

@RunWith(RobolectricTestRunner.class)
public class SecureHolderClientTest {

    private static final String PIN = SecureHolderEnrolment.PIN;

    private StubServer server;
    private Activity activity;

    /** The first result a secure-holder call reports. */
    static class Result implements ScaResultCallback {
        Boolean success;
        String value;

        @Override public void onResult(boolean success, String value) {
            if (this.success == null) {
                this.success = success;
                this.value = value;
            }
        }
    }

    static Result await(Result result) throws Exception {
        StubBackend.await("secure holder callback", () -> result.success != null);
        assertNotNull("secure holder callback", result.success);
        return result;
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

    @Test
    public void enrolledDeviceSignsInWithPosteIdCode() throws Exception {
        Result check = new Result();
        SecureHolderClient.checkRegisterApp(activity, check);
        assertTrue(await(check).success);

        Result signed = new Result();
        SecureHolderClient.signAccessChallenge(activity, PIN, signed);
        assertTrue(await(signed).success);

        LoginFacadeTest.Outcome login = new LoginFacadeTest.Outcome();
        LoginFacade.loginNew(activity, signed.value, login);
        LoginFacadeTest.await(login);
        assertEquals(null, login.errorCode);
        assertEquals("SMSESSION", login.cookies.get(0).getName());
    }

    /** A push the bank sent, read back by its id as the push screen does. */
    private String recover(String description) throws Exception {
        Result recovered = new Result();
        SecureHolderClient.recoverTransaction(activity, server.getSca().pushTransaction(server.getBaseUrl(), description), recovered);
        assertTrue(await(recovered).success);
        return recovered.value;
    }

    @Test
    public void pushIsRecoveredThenAuthorizedOrDenied() throws Exception {
        String first = recover("Bonifico");
        assertEquals("Bonifico", new JSONObject(first).getString("description"));
        Result wrongPin = new Result();
        SecureHolderClient.authorizeTransaction(activity, first, "000000", wrongPin);
        assertFalse(await(wrongPin).success);

        Result authorized = new Result();
        SecureHolderClient.authorizeTransaction(activity, recover("Postagiro"), PIN, authorized);
        assertTrue(await(authorized).success);
        assertEquals("OK", authorized.value);

        Result denied = new Result();
        SecureHolderClient.denyTransaction(activity, recover("Ricarica"), "non riconosciuta", denied);
        assertTrue(await(denied).success);
        assertEquals("OK", denied.value);
    }
}

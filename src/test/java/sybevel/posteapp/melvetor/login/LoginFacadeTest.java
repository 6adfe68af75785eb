package sybevel.posteapp.melvetor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.syroto.mobile.android.SyrotoTestSupport;
import org.syroto.mobile.android.openid.values.JodAuthResult;
import org.syroto.mobile.android.xkey.XKeyFacade;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.melvetor.login.callback.LoginCallback;
import sybevel.posteapp.melvetor.login.network.model.Response;
import sybevel.posteapp.melvetor.login.network.model.basiclogin.BasicLoginRequest;
import sybevel.posteapp.melvetor.utils.AppSession;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginFacadeTest {

    private StubServer server;
    private Activity activity;

    /** What the login reported: the first callback only. */
    public static class Outcome implements LoginCallback {
        public List<HttpCookie> cookies;
        public JodAuthResult auth;
        public String errorCode;
        public Throwable failure;
        public boolean done;

        @Override public void onSuccess(List<HttpCookie> cookies, JodAuthResult response) {
            this.cookies = cookies;
            this.auth = response;
            done = true;
        }

        @Override public void onSuccess(List<HttpCookie> cookies, String response, Response body) {
            done = true;
        }

        @Override public void onError(String errorCode, String errorMessage) {
            this.errorCode = errorCode;
            done = true;
        }

        @Override public void onFailure(Throwable t) {
            failure = t;
            done = true;
        }
    }

    public static Outcome await(Outcome outcome) throws Exception {
        StubBackend.await("login callback", () -> outcome.done);
        assertTrue("login callback", outcome.done);
        return outcome;
    }

    @Before
    public void setUp() throws Exception {
        SyrotoTestSupport.resetSingletons();
        // the security library puts its provider first, and its PKCS#12 store cannot read the
        // JDK's trust store that OkHttp's default trust manager loads: read it as the JDK's JKS
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        server = new StubServer();
        server.start();
        System.setProperty(EndpointFactory.BASE_URL_KEY, server.getBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginFacade.init(activity, "conf/jod_openid_property_debug.json", "appbpol");
    }

    @After
    public void tearDown() {
        System.clearProperty(EndpointFactory.BASE_URL_KEY);
        server.stop();
    }

    @Test
    public void passwordLoginHandsOnSessionCookieAndKeepsToken() throws Exception {
        Outcome ok = new Outcome();
        LoginFacade.login(activity, new BasicLoginRequest("mario.rossi@example.it", "Password1"), ok);
        await(ok);
        assertEquals(null, ok.errorCode);
        assertEquals(1, ok.cookies.size());
        assertEquals("SMSESSION", ok.cookies.get(0).getName());
        assertFalse(ok.cookies.get(0).getValue().isEmpty());
        // the services read the session token written by the login
        assertEquals(ok.auth.getAccessToken(), AppSession.getInstance().getSessionToken());

        Outcome refused = new Outcome();
        LoginFacade.login(activity, new BasicLoginRequest("mario.rossi@example.it", "wrong"), refused);
        await(refused);
        assertEquals("AT01", refused.errorCode);
    }

    @Test
    public void tacitLoginRenewsTheSessionToken() throws Exception {
        Outcome first = new Outcome();
        LoginFacade.login(activity, new BasicLoginRequest("mario.rossi@example.it", "Password1"), first);
        String oldToken = await(first).auth.getAccessToken();

        // a made-up challenge is refused
        Outcome madeUp = new Outcome();
        LoginFacade.loginTacit("signed-registration-challenge", madeUp, false);
        assertEquals(null, await(madeUp).auth);

        // the device's own xkey registration signs it
        assertEquals("0", SyrotoTestSupport.initXKey(activity, server.getBaseUrl()));
        String signed = XKeyFacade.getInstance(activity).getJWTfromPayload("loginTacit", new HashMap<>());
        Outcome tacit = new Outcome();
        LoginFacade.loginTacit(signed, tacit, false);
        await(tacit);
        assertNotNull(tacit.auth);
        assertEquals("mario.rossi@example.it", tacit.auth.getxPi());
        assertEquals(tacit.auth.getAccessToken(), AppSession.getInstance().getSessionToken());
        assertFalse(oldToken.equals(AppSession.getInstance().getSessionToken()));
        assertTrue(AppSession.getInstance().isImplicitLogin());
    }
}

package org.syroto.mobile.android.sca.secureholder.v3;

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
import org.syroto.mobile.android.sca.secureholder.v3.config.AuthorizeTransactionPayloadConfig;
import org.syroto.mobile.android.sca.secureholder.v3.config.DenyTransactionPayloadConfig;
import org.syroto.mobile.android.sca.secureholder.v3.config.RegisterAppConfig;
import org.syroto.mobile.android.sca.secureholder.v3.config.SignedAccessTransactionConfig;
import org.syroto.mobile.android.sca.secureholder.v3.config.TransactionPayloadConfig;
import org.syroto.mobile.android.sca.secureholder.v3.config2.IdpSettings;
import org.syroto.mobile.android.sca.secureholder.v3.config2.ShSettings;
import org.syroto.mobile.android.sca.secureholder.v3.values.AuthzToolEnum;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCAAuthorizeTransactionPayloadResult;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCAInitConfig;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCATransactionPayloadResult;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SCAFacadeTest {

    private static final String PIN = "123456";

    private StubServer server;
    private SCAFacade sca;

    @Before
    public void setUp() throws Exception {
        SyrotoTestSupport.resetSingletons();
        server = new StubServer();
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("0", SyrotoTestSupport.initXKey(activity, server.getBaseUrl()));
        sca = SCAFacade.getInstance(activity.getApplicationContext());
        JodSCAInitConfig init = new JodSCAInitConfig();
        init.setConfigFileName("conf/jod_sca_property_debug.json");
        assertEquals(0, sca.init(init).getStatus());
        // the hosts of the asset config, pointed at the stand-in's port
        IdpSettings.getInstance().url = server.getBaseUrl();
        ShSettings.getInstance().url = server.getBaseUrl();
        RegisterAppConfig register = new RegisterAppConfig();
        register.setRegisterToken("sca-code");
        register.setUserPIN(PIN);
        assertEquals(0, sca.registerApp(register).getStatus());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JodSCATransactionPayloadResult pending() {
        TransactionPayloadConfig config = new TransactionPayloadConfig();
        config.setJti(server.getSca().pushTransaction(server.getBaseUrl(), "Bonifico"));
        return sca.getTransactionPayload(config);
    }

    @Test
    public void registeredAppSignsChallengeAndAuthorizesPendingTransaction() throws Exception {
        assertTrue(sca.checkRegisterApp().isValid());

        SignedAccessTransactionConfig access = new SignedAccessTransactionConfig();
        access.setUserPIN(PIN);
        access.setAuthzTool(AuthzToolEnum.POSTEID);
        assertNotNull(new JSONObject(sca.getSignedAccessTransaction(access).getSignedTransaction()).getString("signature"));

        JodSCATransactionPayloadResult payload = pending();
        assertEquals(0, payload.getStatus());
        assertEquals("Bonifico", new JSONObject(payload.getTransaction()).getString("description"));

        AuthorizeTransactionPayloadConfig wrongPin = new AuthorizeTransactionPayloadConfig();
        wrongPin.setTransaction(payload.getTransaction());
        wrongPin.setUserPIN("000000");
        wrongPin.setAuthzTool(AuthzToolEnum.POSTEID);
        assertEquals("PIN-ERR-1", sca.authorizeTransactionPayload(wrongPin).getErrorCode());

        JodSCATransactionPayloadResult second = pending();
        AuthorizeTransactionPayloadConfig authorize = new AuthorizeTransactionPayloadConfig();
        authorize.setTransaction(second.getTransaction());
        authorize.setUserPIN(PIN);
        authorize.setAuthzTool(AuthzToolEnum.POSTEID);
        JodSCAAuthorizeTransactionPayloadResult result = sca.authorizeTransactionPayload(authorize);
        assertEquals(0, result.getStatus());
        assertTrue(result.getTransactionResult());
    }

    @Test
    public void deniedTransactionIsNoLongerPending() throws Exception {
        JodSCATransactionPayloadResult payload = pending();
        DenyTransactionPayloadConfig deny = new DenyTransactionPayloadConfig();
        deny.setTransaction(payload.getTransaction());
        deny.setAzUri(new JSONObject(payload.getTransaction()).getString("az-uri"));
        assertEquals(0, sca.denyTransactionPayload(deny).getStatus());

        TransactionPayloadConfig again = new TransactionPayloadConfig();
        again.setJti(new JSONObject(payload.getTransaction()).getString("jti"));
        assertFalse(sca.getTransactionPayload(again).getStatus() == 0);
    }
}

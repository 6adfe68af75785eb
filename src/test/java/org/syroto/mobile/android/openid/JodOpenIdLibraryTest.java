package org.syroto.mobile.android.openid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.syroto.mobile.android.SyrotoTestSupport;
import org.syroto.mobile.android.openid.config.EndpointConfig;
import org.syroto.mobile.android.openid.config.IdpConfig;
import org.syroto.mobile.android.openid.values.JodAuthResult;
import org.syroto.mobile.android.openid.values.OpenIdInitConfig;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JodOpenIdLibraryTest {

    private StubServer server;
    private JodOpenIdLibrary openId;

    @Before
    public void setUp() throws Exception {
        SyrotoTestSupport.resetSingletons();
        server = new StubServer();
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        openId = JodOpenIdLibrary.getInstance(context);
        OpenIdInitConfig init = new OpenIdInitConfig();
        init.setConfigFileName("conf/jod_openid_property_debug.json");
        assertEquals(OpenIdConst.STATUS_CODE_OK, openId.initLibrary(init).getStatus());
        // the hosts of the asset config, pointed at the stand-in's port
        IdpConfig.getInstance().url = server.getBaseUrl();
        EndpointConfig.getInstance().url = server.getBaseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void passwordLoginGivesTokenCookieAndHeaders() {
        JodAuthResult ok = openId.auth(OpenIdSubjectEnum.POSTEIT, "mario.rossi@example.it", "Password1", "10.0.0.1", "ctx", "tx-1");
        assertEquals(OpenIdConst.STATUS_CODE_OK, ok.getStatus());
        assertEquals(null, ok.getErrorCode());
        assertFalse(ok.getAccessToken().isEmpty());
        assertFalse(ok.getSmCookie().isEmpty());
        assertEquals("3600", ok.getExpire());
        assertEquals("Bearer", ok.getTokenType());
        assertEquals("100200300", ok.getxPi());

        JodAuthResult refused = openId.auth(OpenIdSubjectEnum.POSTEIT, "mario.rossi@example.it", "wrong", "10.0.0.1", "ctx", "tx-2");
        assertEquals(OpenIdConst.STATUS_CODE_KO, refused.getStatus());
        assertEquals("AT01", refused.getErrorCode());
    }
}

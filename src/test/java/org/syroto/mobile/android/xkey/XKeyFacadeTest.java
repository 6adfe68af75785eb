package org.syroto.mobile.android.xkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.syroto.mobile.android.SyrotoTestSupport;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XKeyFacadeTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        SyrotoTestSupport.resetSingletons();
        server = new StubServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initRegistersDeviceThenGivesXKeyAndTokens() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XKeyFacade xkey = XKeyFacade.getInstance(activity);
        assertEquals(null, xkey.generateXKey());

        assertEquals("0", SyrotoTestSupport.initXKey(activity, server.getBaseUrl()));

        String[] parts = xkey.generateXKey().split(":");
        assertEquals(3, parts.length);
        assertEquals(36, parts[0].length());
        assertEquals(8, parts[1].length());
        assertEquals(22, xkey.getDeviceID(activity).length());

        Map<String, Object> payload = new HashMap<>();
        payload.put("appRegisterID", "A1");
        String jwe = xkey.getJWTfromPayload("checkRegisterApp", payload);
        assertNotNull(jwe);
        assertEquals(5, jwe.split("\\.").length);
    }
}

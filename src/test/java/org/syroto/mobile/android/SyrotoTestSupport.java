package org.syroto.mobile.android;

import android.app.Activity;

import java.lang.reflect.Field;

import org.syroto.mobile.android.xkey.XKeyFacade;
import org.syroto.mobile.android.xkey.values.InitConfig;

/**
 * Shared set-up of the security-library tests: drops the libraries' process singletons (each test
 * gets a fresh application and files dir) and registers the device with the stand-in registry.
 */
public final class SyrotoTestSupport {

    private SyrotoTestSupport() {
    }

    public static void resetSingletons() throws Exception {
        clear("org.syroto.mobile.android.xkey.XKeyFacade", "instance");
        clear("org.syroto.mobile.android.xkey.XKeyService", "instance");
        clear("org.syroto.mobile.android.xkey.store.SecHolderProvider", "instance");
        clear("org.syroto.mobile.android.sca.secureholder.v3.SCAFacade", "instance");
        clear("org.syroto.mobile.android.openid.JodOpenIdLibrary", "instance");
    }

    private static void clear(String type, String field) throws Exception {
        Field f = Class.forName(type).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** xkey initLibrary as the app starts it: registers the device when it is not activated yet. */
    public static String initXKey(Activity activity, String serviceUrl) throws Exception {
        InitConfig config = new InitConfig();
        config.setServiceUrl(serviceUrl);
        config.setAppName("appbpol");
        config.setActivity(activity);
        return XKeyFacade.getInstance(activity).initLibrary(config).getEsitoOperazione();
    }
}

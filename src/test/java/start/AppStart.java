package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;

/**
 * The start: runs the app in its host, Robolectric, against the stand-in server of stubs/server.
 * It starts the server, points the app's base URL setting at it, and lets {@link AppWalkthrough}
 * launch SplashActivity as Android would and print each screen the app routes to.
 */
public class AppStart {
    public static void main(String[] args) throws Exception {
        // the JVM host reads its trust store as JKS: the app puts a crypto provider first that
        // cannot open the JVM's PKCS12 store
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        StubServer server = new StubServer();
        server.start();
        System.setProperty(EndpointFactory.BASE_URL_KEY, server.getBaseUrl());
        System.out.println("stand-in server: " + server.getBaseUrl());
        Result result;
        try {
            result = JUnitCore.runClasses(AppWalkthrough.class);
        } finally {
            server.stop();
        }
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

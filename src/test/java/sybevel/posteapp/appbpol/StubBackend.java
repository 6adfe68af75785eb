package sybevel.posteapp.appbpol;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpCookie;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

import stubserver.Store;
import stubserver.StubServer;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.utils.network.AppConfigApi;

/**
 * Test support for the screens: the stand-in server as the base URL of every service, and a wait
 * that runs the main looper while the app's calls come back.
 */
public class StubBackend {

    private final StubServer server;

    public StubBackend() {
        server = new StubServer();
    }

    /** The stand-in on its data file as changed by the edit. */
    public StubBackend(Consumer<JsonObject> edit) throws IOException {
        server = new StubServer(Store.load(editedData(edit)));
    }

    /** The stand-in's data file as changed by the edit, in a temporary file; returns its path. */
    public static String editedData(Consumer<JsonObject> edit) throws IOException {
        JsonObject data = new JsonParser().parse(new InputStreamReader(StubBackend.class.getResourceAsStream("/data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /** Starts the server with the customer signed in: the app holds the session, as after login. */
    public StubBackend start() throws Exception {
        startSignedOut();
        holdSession(server);
        return this;
    }

    /** Starts the server with no session, for the tests that sign in through the app. */
    public StubBackend startSignedOut() throws Exception {
        // the JVM host reads its trust store as JKS: the app puts a crypto provider first that
        // cannot open the JVM's PKCS12 store
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        // the host's storage as on a device: the public folders (Download, Pictures) lie in the
        // external storage, which Robolectric otherwise keeps in two unrelated folders
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        server.start();
        System.setProperty(EndpointFactory.BASE_URL_KEY, server.getBaseUrl());
        return this;
    }

    /** Signs the customer in on this server and hands the session cookie to the app, as its login does. */
    public void holdSession() {
        holdSession(server);
    }

    /** Signs the customer in on the server and hands the session cookie to the app, as its login does. */
    public static void holdSession(StubServer server) {
        SessionCookieJar.setCookies(Collections.singletonList(new HttpCookie("SMSESSION", server.openSession())));
    }

    public void stop() {
        System.clearProperty(EndpointFactory.BASE_URL_KEY);
        server.stop();
    }

    /** Runs the main looper until the condition holds (60 s at most, for a slow shared machine). */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 60_000_000_000L;
        while (System.nanoTime() < end) {
            // Advances the looper clock too, so delayed posts and animations run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue(what, condition.call());
    }

    /**
     * Runs the main looper until the app has started the screen, and returns its intent: the newest start of
     * that screen, searched among all the starts not looked at yet (those after it are dropped).
     */
    public static Intent started(Class<? extends Activity> screen) throws Exception {
        Intent[] found = {null};
        await(screen.getSimpleName() + " started", () -> {
            for (Intent next; found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The app configuration, fetched as the splash screen does. */
    public static void loadAppConfig(Context context) throws Exception {
        final boolean[] done = {false};
        AppConfigApi.fetchConfig(context, new AppConfigApi.AppConfigCallback() {
            @Override
            public void onResult(boolean response) {
                done[0] = response;
            }
        });
        await("app config", () -> done[0]);
    }
}

package sybevel.posteapp.appbpol.ui.activity.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import android.preference.PreferenceManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.LoginFragment;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.OnboardingObbligatorioFragment;

/** A customer with no product enabled in the app is held on the mandatory onboarding screen. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingObbligatorioActivityTest {

    private static StubServer server;

    /** Before the application starts: it points the sign-in libraries at the base URL setting. */
    @BeforeClass
    public static void startServer() throws Exception {
        JsonObject data = new JsonParser().parse(new String(
                Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // a customer with no wallet yet
        data.getAsJsonObject("wallet").remove("id");
        data.getAsJsonObject("wallet").addProperty("associato", false);
        File file = File.createTempFile("onboarding", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server = new StubServer(Store.load(file.getPath()));
        server.start();
        System.setProperty("stub.base.url", server.getBaseUrl());
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("stub.base.url");
        server.stop();
    }

    @Before
    public void testEnvironment() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ws_list", "1").commit();
    }

    private static void settleUntil(java.util.function.BooleanSupplier done) throws Exception {
        StubBackend.await("condition", done::getAsBoolean);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginWithoutEnabledProductsOpensMandatoryOnboarding() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) form = f.getView();
        }
        ((EditText) form.findViewById(R.id.et_user_name)).setText("mario.rossi@example.it");
        ((EditText) form.findViewById(R.id.et_password)).setText("Password1");
        form.findViewById(R.id.bt_sign_in).performClick();

        Intent next = StubBackend.started(OnboardingObbligatorioActivity.class);
        assertNotNull(next);
        assertEquals(OnboardingObbligatorioActivity.class.getName(), next.getComponent().getClassName());

        OnboardingObbligatorioActivity onboarding =
                Robolectric.buildActivity(OnboardingObbligatorioActivity.class, next).setup().get();
        assertTrue(onboarding.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof OnboardingObbligatorioFragment);
        // Back does not leave: the app asks to enable a product first.
        onboarding.onBackPressed();
        assertFalse(onboarding.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

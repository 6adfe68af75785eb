package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import android.preference.PreferenceManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;

/** The PosteID (SPID) tab of the login screen signs in and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginSpidFragmentTest {

    private static StubServer server;

    /** Before the application starts: it points the sign-in libraries at the base URL setting. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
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

    @Test
    public void spidTabSignsInAndOpensMainScreen() throws Exception {
        SecureHolderEnrolment.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) login.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View form = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginSpidFragment) form = f.getView();
        }
        ((EditText) form.findViewById(R.id.et_user_email)).setText("mario.rossi@example.it");
        ((EditText) form.findViewById(R.id.et_password)).setText("Password1");
        form.findViewById(R.id.bt_sign_in_spid).performClick();

        // the fresh device is enrolled: the PosteID code is asked once, then the main screen opens
        Intent ask = StubBackend.started(InsertPosteIdActivity.class);
        android.app.Activity code = SecureHolderEnrolment.giveCode(ask, SecureHolderEnrolment.PIN);
        shadowOf(login).receiveResult(ask, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        StubBackend.started(MainActivity.class);
    }

    /** A password with spaces in it is sent as typed: the sign-in goes on to the PosteID code. */
    @Test
    public void spidPasswordWithSpacesSignsIn() throws Exception {
        // the customer's password has spaces in it, on a server of its own
        server.stop();
        server = new StubServer(Store.load(StubBackend.editedData(data -> data.getAsJsonObject("customer").addProperty("password", "Sole di mare 7"))));
        server.start();
        System.setProperty("stub.base.url", server.getBaseUrl());
        try {
            SecureHolderEnrolment.start();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((android.support.v4.view.ViewPager) login.findViewById(R.id.view_pager)).setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            View form = null;
            for (Fragment f : login.getSupportFragmentManager().getFragments()) {
                if (f instanceof LoginSpidFragment) form = f.getView();
            }
            ((EditText) form.findViewById(R.id.et_user_email)).setText("mario.rossi@example.it");
            ((EditText) form.findViewById(R.id.et_password)).setText("Sole di mare 7");
            form.findViewById(R.id.bt_sign_in_spid).performClick();

            StubBackend.started(InsertPosteIdActivity.class);
        } finally {
            server.stop();
            server = new StubServer();
            server.start();
            System.setProperty("stub.base.url", server.getBaseUrl());
        }
    }
}

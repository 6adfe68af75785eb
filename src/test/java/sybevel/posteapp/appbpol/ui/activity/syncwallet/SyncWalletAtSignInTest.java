package sybevel.posteapp.appbpol.ui.activity.syncwallet;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;

/** The customer's wallet bound to another device: the sign-in opens the wallet sync. */
@RunWith(RobolectricTestRunner.class)
public class SyncWalletAtSignInTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend(data -> data.getAsJsonObject("wallet").addProperty("device", "other-device")).startSignedOut();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void walletOnAnotherDeviceOpensTheSync() throws Exception {
        LoginActivity login = SecureHolderEnrolment.signIn();
        StubBackend.started(SyncWalletRichiestaActivitySCA.class);
    }
}

package sybevel.posteapp.appbpol.ui.activity.syncwallet;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.ConfirmCreateWalletActivity;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport;

/** Job: sync the customer's unlinked wallet to this device from the home page, legacy flow (favourite device shows a code, read as a QR code). */
@RunWith(RobolectricTestRunner.class)
public class RichiestaSyncActivityTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        // the bank holds a wallet for the customer that is not linked to this app
        backend = new StubBackend(data -> data.getAsJsonObject("wallet").addProperty("associato", false)).startSignedOut();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void codeReadFromTheFavouriteDeviceSyncsTheWallet() throws Exception {
        // the app's sign-in, then the home page's first-login prompt opens the sync request
        SecureHolderEnrolment.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StubBackend.started(MainActivity.class)).setup().get();
        Intent request = StubBackend.started(RichiestaSyncActivity.class);
        assertStartedOnce(main);
        RichiestaSyncActivity activity = Robolectric.buildActivity(RichiestaSyncActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bt_inizia).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_autorizza_title).performClick();

        Intent reader = StubBackend.started(RichiestaSyncQrReaderActivity.class);
        RichiestaSyncQrReaderActivity qr = Robolectric.buildActivity(RichiestaSyncQrReaderActivity.class, reader).setup().get();
        Intent read = shadowOf(qr).getResultIntent();
        shadowOf(activity).receiveResult(reader, Activity.RESULT_OK, read);
        // linked; the device not yet enrolled: not now to the PosteID reminder
        EnableTestSupport.answerNo(activity.getString(R.string.posteid_alert_ricorda_title), null);

        StubBackend.started(ConfirmCreateWalletActivity.class);
        assertStartedOnce(main);
    }

    /** The other screens the home page queued: the sync request is not among them again. */
    private static void assertStartedOnce(Activity main) {
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(RichiestaSyncActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}

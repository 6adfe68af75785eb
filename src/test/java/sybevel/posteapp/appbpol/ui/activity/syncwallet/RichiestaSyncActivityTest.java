package sybevel.posteapp.appbpol.ui.activity.syncwallet;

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
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.ConfirmCreateWalletActivity;

/** Job: sync the wallet to this device, legacy flow (favourite device shows a code, read as a QR code). */
@RunWith(RobolectricTestRunner.class)
public class RichiestaSyncActivityTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().startSignedOut();
        // the device enrolled in the secure holder by the app's sign-in, which signs with it
        SecureHolderEnrolment.enrol();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void codeReadFromTheFavouriteDeviceSyncsTheWallet() throws Exception {
        RichiestaSyncActivity activity = Robolectric.buildActivity(RichiestaSyncActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bt_inizia).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_autorizza_title).performClick();

        Intent reader = StubBackend.started(RichiestaSyncQrReaderActivity.class);
        RichiestaSyncQrReaderActivity qr = Robolectric.buildActivity(RichiestaSyncQrReaderActivity.class, reader).setup().get();
        Intent read = shadowOf(qr).getResultIntent();
        shadowOf(activity).receiveResult(reader, Activity.RESULT_OK, read);

        StubBackend.started(ConfirmCreateWalletActivity.class);
    }
}

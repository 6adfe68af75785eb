package sybevel.posteapp.appbpol.ui.activity.syncwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.fragment.syncwallet.RichiestaSyncDispositivoPreferitoFragmentSCA;
import sybevel.posteapp.appbpol.ui.fragment.syncwallet.RichiestaSyncInsertOTPDisabilitaFragmentSCA;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;

/** Jobs: sync the wallet to this device (SCA graph, code read from the QR reader) and disable the old device's wallet. */
@RunWith(RobolectricTestRunner.class)
public class SyncWalletRichiestaActivitySCATest {

    private StubBackend backend;
    private SyncWalletRichiestaActivitySCA activity;

    @Before
    public void setUp() throws Exception {
        // the customer's wallet bound to another device: the app's sign-in opens the sync
        backend = new StubBackend(data -> data.getAsJsonObject("wallet").addProperty("device", "other-device")).startSignedOut();
        LoginActivity login = SecureHolderEnrolment.signIn();
        Intent sync = StubBackend.started(SyncWalletRichiestaActivitySCA.class);
        shadowOf(login.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        activity = Robolectric.buildActivity(SyncWalletRichiestaActivitySCA.class, sync).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bt_inizia).performClick();
        await(RichiestaSyncDispositivoPreferitoFragmentSCA.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private <T extends Fragment> T await(Class<T> type) throws Exception {
        Fragment[] shown = {null};
        StubBackend.await(type.getSimpleName() + " shown", () -> {
            Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isResumed()) shown[0] = f;
            }
            return shown[0] != null;
        });
        return type.cast(shown[0]);
    }

    @Test
    public void codeReadFromTheOtherDeviceRegistersThisOne() throws Exception {
        activity.findViewById(R.id.rl_autorizza_title).performClick();
        Intent reader = StubBackend.started(RichiestaSyncQrReaderActivity.class);

        // the reader hands back the code it is given by the test environment
        RichiestaSyncQrReaderActivity qr = Robolectric.buildActivity(RichiestaSyncQrReaderActivity.class, reader).setup().get();
        assertTrue(qr.isFinishing());
        Intent read = shadowOf(qr).getResultIntent();
        assertEquals(reader.getStringExtra("richiedi_sync_codice"), read.getStringExtra("EXTRA_SYNC_QRCODE"));

        shadowOf(activity).receiveResult(reader, Activity.RESULT_OK, read);
        // registered with the token the sync issued: the customer's PosteID code is asked
        StubBackend.started(InsertPosteIdActivity.class);
    }

    @Test
    public void oldDeviceWalletIsDisabledWithTheSmsCode() throws Exception {
        activity.findViewById(R.id.rl_disabilita_title).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        RichiestaSyncInsertOTPDisabilitaFragmentSCA otp = await(RichiestaSyncInsertOTPDisabilitaFragmentSCA.class);
        EditText code = otp.getView().findViewById(R.id.et_codice_sicurezza);
        StubBackend.await("SMS code", () -> code.getText().length() > 0);
        assertEquals(6, code.getText().length());

        otp.getView().findViewById(R.id.bt_confirm_poste_id).performClick();
        StubBackend.await("finished", activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
    }
}

package sybevel.posteapp.appbpol.ui.activity.syncwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.syroto.mobile.android.xkey.XKeyFacade;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.ConfirmCreateWalletActivity;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport;
import sybevel.posteapp.appbpol.ui.barcode.BarcodeReaderActivityTest;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaProdottoInsertPosteIdFragment;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;

/** Job: sync the customer's unlinked wallet to this device from the home page, legacy flow (the camera reads the code the favourite device shows as a QR code). */
@RunWith(RobolectricTestRunner.class)
public class RichiestaSyncActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // the bank holds a wallet for the customer that is not linked to this app
        server = EnableTestSupport.start(data -> data.getAsJsonObject("wallet").addProperty("associato", false));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        EnableTestSupport.stop(server);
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

        // the camera shows a code that is not the favourite device's: refused
        read(activity, false);
        StubBackend.await("refusal", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && "Codice OTP errato".contentEquals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()));
        Dialog refusal = ShadowDialog.getLatestDialog();
        ((MaterialDialog) refusal).getActionButton(DialogAction.POSITIVE).performClick();
        // Autorizza again, and the camera shows the code the favourite device shows
        read(activity, true);

        // linked here; the device not enrolled: the reminder's Attiva asks the PosteID code, which signs
        EnableTestSupport.answer(activity.getString(R.string.posteid_alert_ricorda_title), refusal, DialogAction.POSITIVE);
        AbilitaProdottoInsertPosteIdFragment code = EnableTestSupport.shown(activity, AbilitaProdottoInsertPosteIdFragment.class);
        ((EditText) code.getView().findViewById(R.id.et_poste_id)).setText(SecureHolderEnrolment.PIN);
        EnableTestSupport.tap(code.getView().findViewById(R.id.bt_confirm_poste_id));

        StubBackend.started(ConfirmCreateWalletActivity.class);
        JsonObject wallet = server.getStore().obj("wallet");
        assertTrue(wallet.get("associato").getAsBoolean());
        assertEquals(XKeyFacade.getInstance(activity).generateXKey().split(":")[0], wallet.get("device").getAsString());
        assertTrue(WalletActivation.getWallet().containsActive("PP1"));
        assertStartedOnce(main);
    }

    /** Autorizza opens the reader, whose camera shows the code the favourite device shows (its pending sync code), or another one. */
    private void read(RichiestaSyncActivity activity, boolean right) throws Exception {
        activity.findViewById(R.id.rl_autorizza_title).performClick();
        Intent reader = StubBackend.started(RichiestaSyncQrReaderActivity.class);
        RichiestaSyncQrReaderActivity qr = Robolectric.buildActivity(RichiestaSyncQrReaderActivity.class, reader).setup().get();
        String shown = server.getStore().pendingOtp("sync");
        BarcodeReaderActivityTest.showCode(qr, right ? shown : String.format("%06d", (Integer.parseInt(shown) + 1) % 1000000), BarcodeFormat.QR_CODE);
        StubBackend.await("code read", qr::isFinishing);
        shadowOf(activity).receiveResult(reader, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
    }

    /** The other screens the home page queued: the sync request is not among them again. */
    private static void assertStartedOnce(Activity main) {
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(RichiestaSyncActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}

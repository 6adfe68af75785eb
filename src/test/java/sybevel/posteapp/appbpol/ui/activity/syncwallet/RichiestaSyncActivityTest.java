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
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.syroto.mobile.android.xkey.XKeyFacade;

import stubserver.CardReader;
import stubserver.StubServer;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.AbilitaProdottoPcrActivity;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.ConfirmCreateWalletActivity;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport;
import sybevel.posteapp.appbpol.ui.activity.bollettino.StrumentoPagamentoActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.barcode.BarcodeReaderActivityTest;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaContoSceltaFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaProdottoInsertPosteIdFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaProdottoPcrFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.InsertOTPFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.SelectPhoneNumberFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.TutorialAbilitaProdottoFragment;
import sybevel.posteapp.appbpol.ui.fragment.syncwallet.RichiestaSyncInsertOTPDisabilitaFragment;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;

/** Jobs: sync the customer's unlinked wallet to this device from the home page, legacy flow (the camera reads the code the favourite device shows as a QR code), or delete it and enable the account on a new one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RichiestaSyncActivityTest {

    private static final String ACCOUNT = "001012345678";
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

    @Test
    public void disabilitaDeletesTheWalletAndTheAccountIsEnabledOnANewOne() throws Exception {
        SecureHolderEnrolment.signIn();
        Robolectric.buildActivity(MainActivity.class, StubBackend.started(MainActivity.class)).setup();
        RichiestaSyncActivity activity = Robolectric.buildActivity(RichiestaSyncActivity.class, StubBackend.started(RichiestaSyncActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bt_inizia).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_disabilita_title).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        RichiestaSyncInsertOTPDisabilitaFragment otp = EnableTestSupport.shown(activity, RichiestaSyncInsertOTPDisabilitaFragment.class);
        EditText sms = otp.getView().findViewById(R.id.et_codice_sicurezza);
        StubBackend.await("SMS code", () -> sms.getText().length() > 0);
        String sent = sms.getText().toString();

        // a wrong code is refused, the wallet stays; the right one deletes it
        sms.setText("000000".equals(sent) ? "111111" : "000000");
        EnableTestSupport.tap(otp.getView().findViewById(R.id.bt_confirm_poste_id));
        StubBackend.await("refusal", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && String.valueOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()).startsWith(activity.getString(R.string.numero_tentativi)));
        assertTrue(server.getStore().obj("wallet").has("id"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        sms.setText(sent);
        EnableTestSupport.tap(otp.getView().findViewById(R.id.bt_confirm_poste_id));

        // the picker's Conto starts the account's onboarding: card reader, certified number, SMS code, PosteID code
        Intent asked = StubBackend.started(StrumentoPagamentoActivity.class);
        StrumentoPagamentoActivity picker = Robolectric.buildActivity(StrumentoPagamentoActivity.class, asked).setup().get();
        RecyclerView list = picker.findViewById(R.id.msg_rv);
        StubBackend.await("products", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        DispositiveTestSupport.tapRow(list, 0);
        Intent enabling = StubBackend.started(AbilitaProdottoPcrActivity.class);
        AbilitaProdottoPcrActivity pcrActivity = Robolectric.buildActivity(AbilitaProdottoPcrActivity.class, enabling).setup().get();
        EnableTestSupport.tap(EnableTestSupport.shown(pcrActivity, TutorialAbilitaProdottoFragment.class).getView().findViewById(R.id.bt_continua));
        EnableTestSupport.tap(EnableTestSupport.shown(pcrActivity, AbilitaContoSceltaFragment.class).getView().findViewById(R.id.cv_lettore));
        AbilitaProdottoPcrFragment pcr = EnableTestSupport.shown(pcrActivity, AbilitaProdottoPcrFragment.class);
        TextView challenge = pcr.getView().findViewById(R.id.tv_pcr_codice);
        EnableTestSupport.settleUntil(() -> challenge.getText().length() > 0);
        String reader = CardReader.respond(ACCOUNT, challenge.getText().toString().replace(" - ", ""));
        EnableTestSupport.tap(pcr.getView().findViewById(R.id.bt_conferma));
        ((EditText) pcr.getView().findViewById(R.id.pin_entry_left)).setText(reader.substring(0, 4));
        ((EditText) pcr.getView().findViewById(R.id.pin_entry_right)).setText(reader.substring(4));
        EnableTestSupport.tap(pcr.getView().findViewById(R.id.bt_conferma));
        RecyclerView numbers = EnableTestSupport.shown(pcrActivity, SelectPhoneNumberFragment.class).getView().findViewById(R.id.rv_phone_numbers);
        EnableTestSupport.settleUntil(() -> numbers.getChildCount() > 0);
        DispositiveTestSupport.tapRow(numbers, 0);
        Dialog before = ShadowDialog.getLatestDialog();
        EnableTestSupport.tap(EnableTestSupport.shown(pcrActivity, InsertOTPFragment.class).getView().findViewById(R.id.bt_confirm_poste_id));
        EnableTestSupport.answer(activity.getString(R.string.posteid_alert_ricorda_title), before, DialogAction.POSITIVE);
        AbilitaProdottoInsertPosteIdFragment code = EnableTestSupport.shown(pcrActivity, AbilitaProdottoInsertPosteIdFragment.class);
        ((EditText) code.getView().findViewById(R.id.et_poste_id)).setText(SecureHolderEnrolment.PIN);
        EnableTestSupport.tap(code.getView().findViewById(R.id.bt_confirm_poste_id));
        Intent done = StubBackend.started(ConfirmCreateWalletActivity.class);
        Activity confirm = Robolectric.buildActivity(ConfirmCreateWalletActivity.class, done).setup().get();
        EnableTestSupport.tap(confirm.findViewById(R.id.bt_close));
        shadowOf(pcrActivity).receiveResult(done, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        shadowOf(picker).receiveResult(enabling, shadowOf(pcrActivity).getResultCode(), shadowOf(pcrActivity).getResultIntent());
        shadowOf(activity).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // a new wallet, linked and bound to this device, whose account the app now operates on
        assertEquals(ACCOUNT, StubBackend.started(DispositiveActivity.class).getStringExtra("EXTRA_ALIAS"));
        JsonObject wallet = server.getStore().obj("wallet");
        assertTrue(wallet.get("associato").getAsBoolean());
        assertEquals(XKeyFacade.getInstance(activity).generateXKey().split(":")[0], wallet.get("device").getAsString());
        assertTrue(server.getStore().product(ACCOUNT).get("linked").getAsBoolean());
        assertTrue(WalletActivation.getWallet().containsActive(ACCOUNT));

        // a fresh start: the sign-in enrols this device (the PosteID code once), then a transfer is signed and booked
        SecureHolderEnrolment.enrol();
        SyncWalletRichiestaActivitySCATest.transferIsBooked(server);
    }

    /** Autorizza opens the reader, whose camera shows the code the favourite device shows (its pending sync code), or another one. */
    private void read(RichiestaSyncActivity activity, boolean right) throws Exception {
        activity.findViewById(R.id.rl_autorizza_title).performClick();
        Intent reader = StubBackend.started(RichiestaSyncQrReaderActivity.class);
        RichiestaSyncQrReaderActivity qr = Robolectric.buildActivity(RichiestaSyncQrReaderActivity.class, reader).setup().get();
        String shown = server.getStore().pendingOtp("sync");
        BarcodeReaderActivityTest.showCode(qr, right ? shown : String.format("%06d", (Integer.parseInt(shown) + 1) % 1000000), BarcodeFormat.QR_CODE);
        shadowOf(activity).receiveResult(reader, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
    }

    /** The other screens the home page queued: the sync request is not among them again. */
    private static void assertStartedOnce(Activity main) {
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(RichiestaSyncActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}

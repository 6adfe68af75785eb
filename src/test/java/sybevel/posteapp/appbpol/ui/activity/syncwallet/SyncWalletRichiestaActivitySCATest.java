package sybevel.posteapp.appbpol.ui.activity.syncwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.shownInGraph;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.tap;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.fragment.syncwallet.RichiestaSyncDispositivoPreferitoFragmentSCA;
import sybevel.posteapp.appbpol.ui.fragment.syncwallet.RichiestaSyncInsertOTPDisabilitaFragmentSCA;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport;
import sybevel.posteapp.appbpol.ui.activity.bollettino.StrumentoPagamentoActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.ConfirmTransactionActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.bonifico.VerificaBonificoFragment;
import sybevel.posteapp.appbpol.ui.barcode.BarcodeReaderActivityTest;
import sybevel.posteapp.appbpol.ui.activity.onboarding.ActivateProdottoActivitySCA;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.OnboardingObbligatorioActivity;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.ConfirmCreateWalletFragment;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.AbilitaContoSceltaFragmentSCA;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.AbilitaProdottoCodeFragmentSCA;

/** Jobs: sync the wallet to this device (SCA graph, code read from the QR reader), or delete it and onboard this device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SyncWalletRichiestaActivitySCATest {

    private StubServer server;
    private LoginActivity login;
    private Intent sync;
    private SyncWalletRichiestaActivitySCA activity;

    @Before
    public void setUp() throws Exception {
        // the customer's wallet bound to another device: the app's sign-in opens the sync
        server = EnableTestSupport.start(data -> data.getAsJsonObject("wallet").addProperty("device", "other-device"));
        login = SecureHolderEnrolment.signIn();
        sync = StubBackend.started(SyncWalletRichiestaActivitySCA.class);
        shadowOf(login.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        activity = Robolectric.buildActivity(SyncWalletRichiestaActivitySCA.class, sync).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bt_inizia).performClick();
        await(RichiestaSyncDispositivoPreferitoFragmentSCA.class);
    }

    @After
    public void tearDown() {
        EnableTestSupport.stop(server);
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

        // the camera shows the reader the code the other device displays
        RichiestaSyncQrReaderActivity qr = Robolectric.buildActivity(RichiestaSyncQrReaderActivity.class, reader).setup().get();
        BarcodeReaderActivityTest.showCode(qr, server.getStore().pendingOtp("sync"), BarcodeFormat.QR_CODE);
        Intent read = shadowOf(qr).getResultIntent();

        shadowOf(activity).receiveResult(reader, Activity.RESULT_OK, read);
        // registered with the token the sync issued: the customer's PosteID code is asked
        StubBackend.started(InsertPosteIdActivity.class);
    }

    @Test
    public void oldDeviceWalletIsDeletedWithTheSmsCodeAndThisDeviceOnboarded() throws Exception {
        activity.findViewById(R.id.rl_disabilita_title).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        RichiestaSyncInsertOTPDisabilitaFragmentSCA otp = await(RichiestaSyncInsertOTPDisabilitaFragmentSCA.class);
        EditText code = otp.getView().findViewById(R.id.et_codice_sicurezza);
        StubBackend.await("SMS code", () -> code.getText().length() > 0);
        String sent = code.getText().toString();

        // a wrong code is refused
        code.setText("000000".equals(sent) ? "111111" : "000000");
        otp.getView().findViewById(R.id.bt_confirm_poste_id).performClick();
        StubBackend.await("refused", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && "Codice OTP errato".contentEquals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()));
        assertFalse(activity.isFinishing());

        code.setText(sent);
        otp.getView().findViewById(R.id.bt_confirm_poste_id).performClick();
        StubBackend.await("finished", activity::isFinishing);
        shadowOf(login).receiveResult(sync, shadowOf(activity).getResultCode(), null);

        // no wallet any more: the sign-in's compulsory onboarding, where the account is picked and enabled
        Intent compulsory = StubBackend.started(OnboardingObbligatorioActivity.class);
        OnboardingObbligatorioActivity onboarding = Robolectric.buildActivity(OnboardingObbligatorioActivity.class, compulsory).setup().get();
        tap(onboarding.findViewById(R.id.bt_attiva));
        Intent asked = StubBackend.started(StrumentoPagamentoActivity.class);
        StrumentoPagamentoActivity picker = Robolectric.buildActivity(StrumentoPagamentoActivity.class, asked).setup().get();
        RecyclerView list = picker.findViewById(R.id.msg_rv);
        StubBackend.await("products", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        DispositiveTestSupport.tapRow(list, 0);
        shadowOf(onboarding).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent enabling = StubBackend.started(ActivateProdottoActivitySCA.class);
        ActivateProdottoActivitySCA activate = Robolectric.buildActivity(ActivateProdottoActivitySCA.class, enabling).setup().get();
        // the account's digital code, then the SMS code the bank sends
        tap(shownInGraph(activate, AbilitaContoSceltaFragmentSCA.class).getView().findViewById(R.id.cv_codice));
        View form = shownInGraph(activate, AbilitaProdottoCodeFragmentSCA.class).getView();
        ((EditText) form.findViewById(R.id.pin_entry_left)).setText("2468");
        tap(form.findViewById(R.id.bt_conferma));
        EnableTestSupport.settleUntil(() -> form.findViewById(R.id.pin_entry_right).isFocusable());
        ((EditText) form.findViewById(R.id.pin_entry_right)).setText(server.getStore().pendingOtp("associa"));
        tap(form.findViewById(R.id.bt_conferma));

        // this device registered with the token the new wallet issued: the PosteID code, then the sign-in goes on
        Intent ask = StubBackend.started(InsertPosteIdActivity.class);
        Activity pin = SecureHolderEnrolment.giveCode(ask, SecureHolderEnrolment.PIN);
        shadowOf(activate).receiveResult(ask, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        tap(shownInGraph(activate, ConfirmCreateWalletFragment.class).getView().findViewById(R.id.bt_close));
        shadowOf(onboarding).receiveResult(enabling, shadowOf(activate).getResultCode(), shadowOf(activate).getResultIntent());
        shadowOf(login).receiveResult(compulsory, shadowOf(onboarding).getResultCode(), shadowOf(onboarding).getResultIntent());
        StubBackend.started(MainActivity.class);
        assertTrue(server.getStore().product("001012345678").get("linked").getAsBoolean());
        assertEquals(server.getStore().obj("device").get("appUuid").getAsString(), server.getStore().obj("wallet").get("device").getAsString());

        // in the same session two transfers are signed and booked
        transferIsBooked(server);
        transferIsBooked(server);
    }

    /**
     * From the home page by finger: the account's Paga, Bonifico, the form, its summary's confirm and
     * the PosteID code; the stand-in's account pays the amount and the fee.
     */
    static void transferIsBooked(StubServer server) throws Exception {
        JsonObject account = server.getStore().product("001012345678");
        long before = account.get("saldo").getAsLong();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.my_products);
        StubBackend.await("products", () -> main.findViewById(R.id.cv_paga) != null);
        DispositiveTestSupport.tapWords(main, main.getString(R.string.pulsante_paga));
        DispositiveTestSupport.tapWords(main, main.getString(R.string.operazioni_veloci_title_bonifico));
        DispositiveActivity form = Robolectric.buildActivity(DispositiveActivity.class, StubBackend.started(DispositiveActivity.class)).setup().get();
        ((EditText) form.findViewById(R.id.et_intestatario)).setText("GINO VERDI");
        ((EditText) form.findViewById(R.id.et_iban)).setText("IT60X0542811101000000123456");
        ((EditText) form.findViewById(R.id.et_paese)).setText("IT");
        ((EditText) form.findViewById(R.id.et_importo)).setText("23,45");
        ((EditText) form.findViewById(R.id.et_causale)).setText("Cena");
        DispositiveTestSupport.swipeTo(form.findViewById(R.id.bt_confirm));
        DispositiveTestSupport.tapOnScreen(form, form.findViewById(R.id.bt_confirm));
        StubBackend.await("summary", () -> form.getSupportFragmentManager().findFragmentById(R.id.container) instanceof VerificaBonificoFragment);
        DispositiveTestSupport.tapOnScreen(form, form.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.bt_confirm));
        // the summary carries the challenge: the PosteID code screen, whose code the secure holder signs with
        Intent ask = StubBackend.started(InsertPosteIdActivity.class);
        Activity code = SecureHolderEnrolment.giveCode(ask, SecureHolderEnrolment.PIN);
        shadowOf(form).receiveResult(ask, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        assertEquals(0, StubBackend.started(ConfirmTransactionActivity.class).getIntExtra("EXTRA_SUCCESS", -1));
        assertEquals(2345 + 100, before - account.get("saldo").getAsLong());
    }
}

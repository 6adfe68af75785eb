package sybevel.posteapp.appbpol.ui.activity.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.shownInGraph;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.tap;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.ConfirmCreateWalletFragment;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.AbilitaCartaFragmentSCA;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.InsertOTPFragmentSCA;
import sybevel.posteapp.appbpol.ui.posteIDSCA.CreatePosteIdFragmentSCA;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.melvetor.utils.view.creditcardview.CreditCard;

/** Enable a product with SCA: the card chosen on the mandatory onboarding is linked and the device registered. */
@RunWith(RobolectricTestRunner.class)
public class ActivateProdottoActivitySCATest {

    private static StubServer server;

    /** Before the application starts: it points the sign-in libraries at the base URL setting. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = EnableTestSupport.start(data -> {
            // a customer with no wallet yet
            data.getAsJsonObject("wallet").remove("id");
            data.getAsJsonObject("wallet").addProperty("associato", false);
            data.getAsJsonArray("cards").get(0).getAsJsonObject().addProperty("linked", false);
            // a customer with no PosteID yet: the onboarding creates it
            data.getAsJsonObject("customer").addProperty("posteIdActive", false);
        });
    }

    @AfterClass
    public static void stopServer() {
        EnableTestSupport.stop(server);
    }

    /** Signs in (no product enabled yet: the mandatory onboarding) and picks the instrument there. */
    static ActivateProdottoActivitySCA enable(String alias) throws Exception {
        OnboardingObbligatorioActivity onboarding = Robolectric.buildActivity(OnboardingObbligatorioActivity.class,
                EnableTestSupport.signIn()).setup().get();
        // the instrument picker hands back the product
        onboarding.onActivityResult(100, Activity.RESULT_OK, new Intent()
                .putExtra("strumento_pagamento", BancoPostaApplication.getInstance().findInstrument(alias)));
        Intent next = StubBackend.started(ActivateProdottoActivitySCA.class);
        return Robolectric.buildActivity(ActivateProdottoActivitySCA.class, next).setup().get();
    }

    /** From the SMS code on: the device registers with the PosteID code and the outcome page shows. */
    static void confirmSmsCodeAndRegister(ActivateProdottoActivitySCA activate) throws Exception {
        InsertOTPFragmentSCA otp = shownInGraph(activate, InsertOTPFragmentSCA.class);
        assertEquals(6, ((EditText) otp.getView().findViewById(R.id.et_codice_sicurezza)).getText().length());
        tap(otp.getView().findViewById(R.id.bt_confirm_poste_id));

        CreatePosteIdFragmentSCA create = shownInGraph(activate, CreatePosteIdFragmentSCA.class);
        ((EditText) create.getView().findViewById(R.id.etPin)).setText("193728");
        ((EditText) create.getView().findViewById(R.id.etConfermaPin)).setText("193728");
        tap(create.getView().findViewById(R.id.btnProcedi_step4));

        ConfirmCreateWalletFragment done = shownInGraph(activate, ConfirmCreateWalletFragment.class);
        assertTrue(done.getArguments().getBoolean("onboarding_sca_success"));
        assertTrue(SessionManager.getInstance(activate).isSecureHolderEnabled());
    }

    @Test
    public void cardChosenOnOnboardingIsEnabledAndDeviceRegistered() throws Exception {
        ActivateProdottoActivitySCA activate = enable("PP1");

        // expiry, then CVV: the bank sends the SMS code
        AbilitaCartaFragmentSCA card = shownInGraph(activate, AbilitaCartaFragmentSCA.class);
        CreditCard view = card.getView().findViewById(R.id.cc_card);
        view.setExpiryDate("12/29");
        tap(card.getView().findViewById(R.id.bt_next));
        view.cvvEditText.setText("123");
        tap(card.getView().findViewById(R.id.bt_next));

        confirmSmsCodeAndRegister(activate);
    }
}

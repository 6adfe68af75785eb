package sybevel.posteapp.appbpol.ui.activity.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.settleUntil;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.shownInGraph;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.tap;
import static sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport.tapOnScreen;
import static sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport.wordsOnScreen;

import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.AbilitaContoSceltaFragmentSCA;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.AbilitaProdottoCodeFragmentSCA;
import sybevel.posteapp.appbpol.ui.posteIDSCA.CreatePosteIdFragmentSCA;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.ConfirmCreateWalletFragment;

/** Enable an account with SCA by its digital code and the SMS code; the device registered; each code step says what it asks. */
@RunWith(RobolectricTestRunner.class)
public class ActivateProdottoActivitySCACodeTest {

    private static StubServer server;

    @Before
    public void startServer() throws Exception {
        server = EnableTestSupport.start(data -> {
            // a customer with no wallet yet
            data.getAsJsonObject("wallet").remove("id");
            data.getAsJsonObject("wallet").addProperty("associato", false);
            data.getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("linked", false);
            data.getAsJsonObject("customer").addProperty("posteIdActive", false);
        });
        // each test on a fresh server: the app started from the splash on it
        SecureHolderEnrolment.start();
    }

    @After
    public void stopServer() {
        EnableTestSupport.stop(server);
    }

    @Test
    public void accountIsEnabledByDigitalCodeAndSmsCode() throws Exception {
        ActivateProdottoActivitySCA activate = ActivateProdottoActivitySCATest.enable("001012345678");
        tap(shownInGraph(activate, AbilitaContoSceltaFragmentSCA.class).getView().findViewById(R.id.cv_codice));

        // the account's digital code, then the SMS code the bank sends: the button shows for each
        View code = shownInGraph(activate, AbilitaProdottoCodeFragmentSCA.class).getView();
        View confirm = code.findViewById(R.id.bt_conferma);
        ((EditText) code.findViewById(R.id.pin_entry_left)).setText("2468");
        assertEquals(View.VISIBLE, confirm.getVisibility());
        tap(confirm);
        settleUntil(() -> code.findViewById(R.id.pin_entry_right).isFocusable());
        ((EditText) code.findViewById(R.id.pin_entry_right)).setText(server.getStore().pendingOtp("associa"));
        assertEquals(View.VISIBLE, confirm.getVisibility());
        tap(confirm);

        CreatePosteIdFragmentSCA create = shownInGraph(activate, CreatePosteIdFragmentSCA.class);
        ((EditText) create.getView().findViewById(R.id.etPin)).setText("193728");
        ((EditText) create.getView().findViewById(R.id.etConfermaPin)).setText("193728");
        tap(create.getView().findViewById(R.id.btnProcedi_step4));

        ConfirmCreateWalletFragment done = shownInGraph(activate, ConfirmCreateWalletFragment.class);
        assertTrue(done.getArguments().getBoolean("onboarding_sca_success"));
        assertTrue(SessionManager.getInstance(activate).isSecureHolderEnabled());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void codeStepsSayWhatTheyAsk() throws Exception {
        // the app started from the splash: the sign-in's onboarding, the account's code chosen
        ActivateProdottoActivitySCA activate = ActivateProdottoActivitySCATest.enable("001012345678");
        tapOnScreen(activate, shownInGraph(activate, AbilitaContoSceltaFragmentSCA.class).getView().findViewById(R.id.cv_codice));

        // step 1 asks the PCR code and offers where to find it; step 2 the SMS code and to send it again
        View code = shownInGraph(activate, AbilitaProdottoCodeFragmentSCA.class).getView();
        wordsOnScreen(activate, "Inserisci il codice PCR");
        wordsOnScreen(activate, "Dove trovo il codice PCR?");
        ((EditText) code.findViewById(R.id.pin_entry_left)).setText("2468");
        tapOnScreen(activate, code.findViewById(R.id.bt_conferma));
        settleUntil(() -> code.findViewById(R.id.pin_entry_right).isFocusable());
        wordsOnScreen(activate, "Inserisci il codice ricevuto via SMS");
        wordsOnScreen(activate, "Non hai ricevuto l'SMS? Invialo di nuovo");
    }
}

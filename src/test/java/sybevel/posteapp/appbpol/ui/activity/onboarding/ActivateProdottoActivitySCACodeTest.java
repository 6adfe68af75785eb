package sybevel.posteapp.appbpol.ui.activity.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.settleUntil;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.shownInGraph;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.tap;
import static sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport.tapOnScreen;
import static sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport.wordsOnScreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alimuzaffar.lib.pin.PinEntryEditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.AbilitaContoSceltaFragmentSCA;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.AbilitaProdottoCodeFragmentSCA;
import sybevel.posteapp.appbpol.ui.posteIDSCA.CreatePosteIdFragmentSCA;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.ConfirmCreateWalletFragment;

/** Enable an account with SCA by its digital code and the SMS code; the device registered; each code step says what it asks, in one row of code boxes. */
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
    public void customerWithPosteIdWhoLeavesItsCodeScreenIsToldNotReady() throws Exception {
        server.getStore().obj("customer").addProperty("posteIdActive", true);
        ActivateProdottoActivitySCA activate = ActivateProdottoActivitySCATest.enable("001012345678");
        tap(shownInGraph(activate, AbilitaContoSceltaFragmentSCA.class).getView().findViewById(R.id.cv_codice));
        View code = shownInGraph(activate, AbilitaProdottoCodeFragmentSCA.class).getView();
        ((EditText) code.findViewById(R.id.pin_entry_left)).setText("2468");
        tap(code.findViewById(R.id.bt_conferma));
        settleUntil(() -> code.findViewById(R.id.pin_entry_right).isFocusable());
        ((EditText) code.findViewById(R.id.pin_entry_right)).setText(server.getStore().pendingOtp("associa"));
        tap(code.findViewById(R.id.bt_conferma));

        // the device registered, the PosteID code asked: the customer goes back from that screen
        Intent ask = StubBackend.started(InsertPosteIdActivity.class);
        Activity pin = Robolectric.buildActivity(InsertPosteIdActivity.class, ask).setup().get();
        pin.onBackPressed();
        shadowOf(activate).receiveResult(ask, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        assertTrue(shownInGraph(activate, ConfirmCreateWalletFragment.class).getArguments().getBoolean("onboarding_sca_reboot"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void codeStepsSayWhatTheyAsk() throws Exception {
        // the app started from the splash: the sign-in's onboarding, the account's code chosen
        ActivateProdottoActivitySCA activate = ActivateProdottoActivitySCATest.enable("001012345678");
        tapOnScreen(activate, shownInGraph(activate, AbilitaContoSceltaFragmentSCA.class).getView().findViewById(R.id.cv_codice));

        // step 1, the current one marked, asks the PCR code in one set of boxes and offers where to find it
        View code = shownInGraph(activate, AbilitaProdottoCodeFragmentSCA.class).getView();
        TextView one = wordsOnScreen(activate, "1. Codice PCR"), two = wordsOnScreen(activate, "2. Codice SMS");
        int current = one.getCurrentTextColor();
        assertNotEquals(current, two.getCurrentTextColor());
        wordsOnScreen(activate, "Inserisci il codice PCR");
        wordsOnScreen(activate, "Dove trovo il codice PCR?");
        List<View> boxes = boxesOnScreen(code);
        assertEquals(1, boxes.size());
        ((EditText) boxes.get(0)).setText("2468");
        tapOnScreen(activate, code.findViewById(R.id.bt_conferma));
        settleUntil(() -> code.findViewById(R.id.pin_entry_right).isFocusable());

        // step 2, now the marked one, the SMS code's boxes beside the PCR code's past the divider; to send it again
        assertEquals(current, two.getCurrentTextColor());
        assertNotEquals(current, one.getCurrentTextColor());
        wordsOnScreen(activate, "Inserisci il codice ricevuto via SMS");
        wordsOnScreen(activate, "Non hai ricevuto l'SMS? Invialo di nuovo");
        boxes = boxesOnScreen(code);
        assertEquals(2, boxes.size());
        View divider = code.findViewById(R.id.divider);
        assertTrue(divider.isShown());
        int[] pcr = new int[2], line = new int[2], sms = new int[2];
        boxes.get(0).getLocationInWindow(pcr);
        divider.getLocationInWindow(line);
        boxes.get(1).getLocationInWindow(sms);
        assertTrue(pcr[0] < line[0] && line[0] < sms[0] && pcr[1] == sms[1]);
        assertEquals("2468", ((EditText) boxes.get(0)).getText().toString());
    }

    /** The code boxes that show on the screen, in the order they are laid out. */
    private static List<View> boxesOnScreen(View root) {
        List<View> boxes = new ArrayList<>();
        if (root instanceof PinEntryEditText && root.isShown() && root.getGlobalVisibleRect(new Rect())) boxes.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) boxes.addAll(boxesOnScreen(((ViewGroup) root).getChildAt(i)));
        return boxes;
    }
}

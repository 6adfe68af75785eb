package sybevel.posteapp.appbpol.ui.activity.abilitaprodotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.settleUntil;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.shown;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.tap;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CardReader;
import stubserver.StubServer;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.NumeriUtiliActivity;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaContoSceltaFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaProdottoPcrFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.InsertOTPFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.SelectPhoneNumberFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.TutorialAbilitaProdottoFragment;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;

/** Enable an account in the app, legacy flow: card reader code, certified number, SMS code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AbilitaProdottoPcrActivityTest {

    private static final String ACCOUNT = "001012345678";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EnableTestSupport.start(data -> {
            data.getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("linked", false);
            // a customer still on the device wallet: not SCA-enabled
            data.getAsJsonObject("wallet").addProperty("quaterenWorkMode", true);
        });
    }

    @AfterClass
    public static void stopServer() {
        EnableTestSupport.stop(server);
    }

    @Test
    public void accountIsEnabledWithCardReaderAndSmsCode() throws Exception {
        MainActivity main = EnableTestSupport.login();
        WalletActivation.activateProduct(main, ACCOUNT, 8);
        Intent next = StubBackend.started(AbilitaProdottoPcrActivity.class);
        assertEquals(AbilitaProdottoPcrActivity.class.getName(), next.getComponent().getClassName());
        AbilitaProdottoPcrActivity activity = Robolectric.buildActivity(AbilitaProdottoPcrActivity.class, next).setup().get();

        tap(shown(activity, TutorialAbilitaProdottoFragment.class).getView().findViewById(R.id.bt_continua));
        tap(shown(activity, AbilitaContoSceltaFragment.class).getView().findViewById(R.id.cv_lettore));

        // the bank's challenge, answered by the card reader
        AbilitaProdottoPcrFragment pcr = shown(activity, AbilitaProdottoPcrFragment.class);
        TextView challenge = pcr.getView().findViewById(R.id.tv_pcr_codice);
        settleUntil(() -> challenge.getText().length() > 0);
        String code = CardReader.respond(ACCOUNT, challenge.getText().toString().replace(" - ", ""));
        DispositiveTestSupport.tapOnScreen(activity, pcr.getView().findViewById(R.id.bt_conferma));
        ((EditText) pcr.getView().findViewById(R.id.pin_entry_left)).setText(code.substring(0, 4));
        ((EditText) pcr.getView().findViewById(R.id.pin_entry_right)).setText(code.substring(4));
        DispositiveTestSupport.tapOnScreen(activity, pcr.getView().findViewById(R.id.bt_conferma));

        // the certified number receives the SMS code
        RecyclerView numbers = shown(activity, SelectPhoneNumberFragment.class).getView().findViewById(R.id.rv_phone_numbers);
        settleUntil(() -> numbers.getChildCount() > 0);
        tapRow(numbers.getChildAt(0), numbers);
        InsertOTPFragment otp = shown(activity, InsertOTPFragment.class);
        assertEquals(6, ((EditText) otp.getView().findViewById(R.id.et_codice_sicurezza)).getText().length());
        // the reminder the main screen showed at login stays behind this flow's own
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        tap(otp.getView().findViewById(R.id.bt_confirm_poste_id));

        EnableTestSupport.answerNo(activity.getString(R.string.posteid_alert_ricorda_title), before);
        StubBackend.started(ConfirmCreateWalletActivity.class);
        assertTrue(WalletActivation.getWallet().containsActive(ACCOUNT));
    }

    @Test
    public void lostCodeHelpOpensUsefulNumbers() throws Exception {
        MainActivity main = EnableTestSupport.login();
        WalletActivation.activateProduct(main, ACCOUNT, 8);
        AbilitaProdottoPcrActivity activity = Robolectric.buildActivity(AbilitaProdottoPcrActivity.class, StubBackend.started(AbilitaProdottoPcrActivity.class)).setup().get();
        tap(shown(activity, TutorialAbilitaProdottoFragment.class).getView().findViewById(R.id.bt_continua));
        tap(shown(activity, AbilitaContoSceltaFragment.class).getView().findViewById(R.id.cv_lettore));
        AbilitaProdottoPcrFragment pcr = shown(activity, AbilitaProdottoPcrFragment.class);
        TextView challenge = pcr.getView().findViewById(R.id.tv_pcr_codice);
        settleUntil(() -> challenge.getText().length() > 0);
        DispositiveTestSupport.tapOnScreen(activity, pcr.getView().findViewById(R.id.bt_conferma));

        // the line above the code's boxes opens the help for a lost code, whose button gives the useful numbers
        DispositiveTestSupport.tapOnScreen(activity, pcr.getView().findViewById(R.id.tv_digita_pcr));
        android.app.Dialog help = ShadowDialog.getLatestDialog();
        DispositiveTestSupport.wordsOnScreen(activity, help, activity.getString(R.string.abilita_prodotto_tutorial_digita_pcr_header));
        DispositiveTestSupport.wordsOnScreen(activity, help, activity.getString(R.string.abilita_prodotto_tutorial_digita_pcr_desc));
        DispositiveTestSupport.tapOnScreen(activity, DispositiveTestSupport.wordsOnScreen(activity, help, activity.getString(R.string.abilita_prodotto_tutorial_smarrito)));
        assertEquals(1, StubBackend.started(NumeriUtiliActivity.class).getIntExtra("EXTRA_NUMERIUTILI_FROM", 0));
        assertFalse(help.isShowing());
    }

    private static void tapRow(View row, RecyclerView list) {
        float x = row.getLeft() + 1, y = row.getTop() + 1;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}

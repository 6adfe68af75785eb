package sybevel.posteapp.appbpol.ui.activity.abilitaprodotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.settleUntil;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.shown;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.tap;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaProdottoCodeFragment;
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
        // the code step names the number the SMS went to: the customer's phone (data.json)
        DispositiveTestSupport.wordsOnScreen(activity, activity.getString(R.string.verify_number_header_info_create_wallet) + " al numero : 3331234567");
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

    @Test
    public void codeStepCoversTheStepsBeneath() throws Exception {
        // by finger from the side menu: my products, the account's card, enable it, go on, enter the code
        MainActivity main = EnableTestSupport.login();
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.ib_left));
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.my_products));
        settleUntil(() -> main.findViewById(R.id.cv_conto) != null && main.findViewById(R.id.cv_conto).isShown());
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.cv_conto));
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.bt_active_card));
        AbilitaProdottoPcrActivity activity = Robolectric.buildActivity(AbilitaProdottoPcrActivity.class, StubBackend.started(AbilitaProdottoPcrActivity.class)).setup().get();
        DispositiveTestSupport.tapOnScreen(activity, shown(activity, TutorialAbilitaProdottoFragment.class).getView().findViewById(R.id.bt_continua));
        DispositiveTestSupport.tapOnScreen(activity, shown(activity, AbilitaContoSceltaFragment.class).getView().findViewById(R.id.cv_codice));
        AbilitaProdottoCodeFragment code = shown(activity, AbilitaProdottoCodeFragment.class);

        // the tutorial's and the choice's words lie under the code step, which paints over them
        for (String beneath : new String[]{"Continua", "Abilita il conto", "Usa il lettore BancoPosta", activity.getString(R.string.inserisci_codice)})
            assertTrue(beneath + " shows through", covered(DispositiveTestSupport.wordsOnScreen(activity, beneath)));

        // a finger on the step's title, over the choice's "Inserisci codice", opens nothing
        ViewGroup container = activity.findViewById(R.id.container);
        int steps = container.getChildCount();
        DispositiveTestSupport.tapOnScreen(activity, DispositiveTestSupport.wordsOnScreen(activity, "Inserisci il codice PCR"));
        assertSame(code, shown(activity, AbilitaProdottoCodeFragment.class));
        assertEquals(steps, container.getChildCount());
    }

    /** Whether a step added to the container after the one holding the view paints over the view's centre. */
    private static boolean covered(View view) {
        View step = view;
        while (step.getParent() != null && ((View) step.getParent()).getId() != R.id.container) step = (View) step.getParent();
        ViewGroup container = (ViewGroup) step.getParent();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
        for (int i = container.indexOfChild(step) + 1; i < container.getChildCount(); i++) {
            View over = container.getChildAt(i);
            Rect seen = new Rect();
            if (over.isShown() && over.getGlobalVisibleRect(seen) && seen.contains(x, y)
                    && over.getBackground() != null && over.getBackground().getOpacity() == PixelFormat.OPAQUE) return true;
        }
        return false;
    }

    private static void tapRow(View row, RecyclerView list) {
        float x = row.getLeft() + 1, y = row.getTop() + 1;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}

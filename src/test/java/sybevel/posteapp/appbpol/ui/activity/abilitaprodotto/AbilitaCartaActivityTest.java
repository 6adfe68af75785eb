package sybevel.posteapp.appbpol.ui.activity.abilitaprodotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.shown;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.tap;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaCartaFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.InsertOTPFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.TutorialAbilitaProdottoFragment;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.utils.view.creditcardview.CreditCard;

/** Enable a card in the app, legacy flow: a customer not SCA-enabled activates a card that is not in the wallet. */
@RunWith(RobolectricTestRunner.class)
public class AbilitaCartaActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EnableTestSupport.start(data -> {
            data.getAsJsonArray("cards").get(0).getAsJsonObject().addProperty("linked", false);
            // a customer still on the device wallet: not SCA-enabled
            data.getAsJsonObject("wallet").addProperty("quaterenWorkMode", true);
        });
    }

    @AfterClass
    public static void stopServer() {
        EnableTestSupport.stop(server);
    }

    @Test
    public void cardIsEnabledWithExpiryCvvAndSmsCode() throws Exception {
        MainActivity main = EnableTestSupport.login();
        // the card's "enable in app" switch
        WalletActivation.activateProduct(main, "PP1", 8);
        Intent next = StubBackend.started(AbilitaCartaActivity.class);
        assertEquals(AbilitaCartaActivity.class.getName(), next.getComponent().getClassName());
        AbilitaCartaActivity activity = Robolectric.buildActivity(AbilitaCartaActivity.class, next).setup().get();

        tap(shown(activity, TutorialAbilitaProdottoFragment.class).getView().findViewById(R.id.bt_continua));
        AbilitaCartaFragment card = shown(activity, AbilitaCartaFragment.class);
        CreditCard view = card.getView().findViewById(R.id.cc_card);
        view.setExpiryDate("12/29");
        tap(card.getView().findViewById(R.id.bt_next));
        view.cvvEditText.setText("123");
        tap(card.getView().findViewById(R.id.bt_next));

        InsertOTPFragment otp = shown(activity, InsertOTPFragment.class);
        assertEquals(6, ((EditText) otp.getView().findViewById(R.id.et_codice_sicurezza)).getText().length());
        // the reminder the main screen showed at login stays behind this flow's own
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        tap(otp.getView().findViewById(R.id.bt_confirm_poste_id));

        // linked: the app offers to remember the PosteID; not now goes to the outcome page
        EnableTestSupport.answerNo(activity.getString(R.string.posteid_alert_ricorda_title), before);
        StubBackend.started(ConfirmCreateWalletActivity.class);
        assertEquals(true, WalletActivation.getWallet().containsActive("PP1"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void smsStepNamesTheCustomersNumberAndItsFocusedFieldReadsInBlue() throws Exception {
        // by finger from the side menu: my products, the Postepay tab, the card, enable it
        MainActivity main = EnableTestSupport.login();
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.ib_left));
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.my_products));
        EnableTestSupport.settleUntil(() -> main.findViewById(R.id.cv_postepay) != null);
        DispositiveTestSupport.tapWords(main, ((TabLayout) main.findViewById(R.id.viewpagertab)).getTabAt(1).getText().toString());
        View card = main.findViewById(R.id.cv_postepay);
        DispositiveTestSupport.tapOnScreen(main, card);
        View enable = ((View) card.getParent().getParent()).findViewById(R.id.cv_dettaglio).findViewById(R.id.bt_active_card);
        DispositiveTestSupport.swipeTo(enable);
        DispositiveTestSupport.tapOnScreen(main, enable);
        AbilitaCartaActivity activity = Robolectric.buildActivity(AbilitaCartaActivity.class, StubBackend.started(AbilitaCartaActivity.class)).setup().get();
        DispositiveTestSupport.tapOnScreen(activity, shown(activity, TutorialAbilitaProdottoFragment.class).getView().findViewById(R.id.bt_continua));
        AbilitaCartaFragment step = shown(activity, AbilitaCartaFragment.class);
        CreditCard view = step.getView().findViewById(R.id.cc_card);
        view.setExpiryDate("12/29");
        DispositiveTestSupport.tapOnScreen(activity, step.getView().findViewById(R.id.bt_next));
        view.cvvEditText.setText("123");
        DispositiveTestSupport.tapOnScreen(activity, step.getView().findViewById(R.id.bt_next));

        // the code step names the number the SMS went to: the customer's phone (data.json)
        InsertOTPFragment otp = shown(activity, InsertOTPFragment.class);
        DispositiveTestSupport.wordsOnScreen(activity, activity.getString(R.string.verify_number_header_info_create_wallet) + " al numero : 3331234567");

        // the code's field under a finger: its floating label (above the field) and its underline (the
        // field's foot) in the blue, no yellow on the white
        EditText field = otp.getView().findViewById(R.id.et_codice_sicurezza);
        DispositiveTestSupport.tapOnScreen(activity, field);
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        int[] box = new int[2], text = new int[2];
        ((View) field.getParent().getParent()).getLocationInWindow(box);
        field.getLocationInWindow(text);
        int foot = text[1] + field.getHeight(), underline = foot - field.getPaddingBottom(), blue = 0, yellow = 0;
        for (int y = box[1]; y < foot; y++) {
            if (y >= text[1] && y < underline) continue;
            for (int x = text[0]; x < text[0] + field.getWidth(); x++) {
                int c = screen.getPixel(x, y);
                if (c == ContextCompat.getColor(activity, R.color.blue_poste)) blue++;
                if (Color.red(c) > 200 && Color.green(c) > 160 && Color.blue(c) < 100) yellow++;
            }
        }
        assertTrue("blue label and underline", blue > 1000);
        assertEquals("yellow on white", 0, yellow);
    }
}

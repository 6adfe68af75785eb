package sybevel.posteapp.appbpol.ui.activity.abilitaprodotto;

import static org.junit.Assert.assertEquals;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.shown;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.tap;

import android.content.Intent;
import android.widget.EditText;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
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
}

package sybevel.posteapp.appbpol.ui.activity.abilitaprodotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.settleUntil;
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
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.ConfirmTransactionActivity;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaLibrettoFragment8Digit;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.TutorialAbilitaProdottoFragment;
import sybevel.posteapp.appbpol.ui.fragment.carosello.CaroselloLibrettiFragment;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;

/** Light association of a savings book with no app code: the 8-digit SMS code alone enables it. */
@RunWith(RobolectricTestRunner.class)
public class AbilitaLibrettoLightTest {

    private static final String BOOKLET = "000087654321";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EnableTestSupport.start(data -> {
            // a customer still on the device wallet: not SCA-enabled
            data.getAsJsonObject("wallet").addProperty("quaterenWorkMode", true);
            data.getAsJsonArray("booklets").get(0).getAsJsonObject().addProperty("linked", false);
            data.getAsJsonArray("booklets").get(0).getAsJsonObject().remove("codiceApp");
            data.getAsJsonObject("customer").addProperty("posteIdActive", true);
        });
    }

    @AfterClass
    public static void stopServer() {
        EnableTestSupport.stop(server);
    }

    @Test
    public void bookletWithoutAppCodeIsEnabledWithSmsCode() throws Exception {
        MainActivity main = EnableTestSupport.login();
        main.drawerFragment.selectMenuItem(R.id.my_buoni);
        settleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CaroselloLibrettiFragment
                && BancoPostaApplication.getInstance().getLibretti().size() == 1);
        tap(main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.bt_abilita));
        Intent next = StubBackend.started(AbilitaLibrettoActivity.class);
        AbilitaLibrettoActivity activity = Robolectric.buildActivity(AbilitaLibrettoActivity.class, next).setup().get();

        // no app code step: the tutorial goes straight to the light init and its SMS code
        tap(shown(activity, TutorialAbilitaProdottoFragment.class).getView().findViewById(R.id.bt_continua));
        AbilitaLibrettoFragment8Digit sms = shown(activity, AbilitaLibrettoFragment8Digit.class);
        ((EditText) sms.getView().findViewById(R.id.pin_entry_8_abilita_prodotto)).setText(server.getStore().pendingOtp("libretto"));
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        tap(sms.getView().findViewById(R.id.bt_conferma_8_digit));

        EnableTestSupport.answerNo(activity.getString(R.string.posteid_alert_ricorda_title), before);
        Intent done = StubBackend.started(ConfirmTransactionActivity.class);
        assertEquals(ConfirmTransactionActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(0, done.getIntExtra("EXTRA_SUCCESS", -1));
        assertTrue(WalletActivation.getWallet().containsActive(BOOKLET));
    }
}

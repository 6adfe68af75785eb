package sybevel.posteapp.appbpol.ui.activity.abilitaprodotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.settleUntil;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.shown;

import android.content.Intent;
import android.widget.EditText;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.dispositive.ConfirmTransactionActivity;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaLibrettoFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaLibrettoFragment8Digit;
import sybevel.posteapp.appbpol.ui.fragment.carosello.CaroselloLibrettiFragment;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;

/** Enable a savings book in the app, by a finger at a phone's size: its app code, then the 8-digit SMS code; the enrolled device signs the bank's challenge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AbilitaLibrettoActivityTest {

    private static final String BOOKLET = "000087654321";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EnableTestSupport.start(data -> {
            data.getAsJsonArray("booklets").get(0).getAsJsonObject().addProperty("linked", false);
            data.getAsJsonObject("customer").addProperty("posteIdActive", true);
        });
    }

    @AfterClass
    public static void stopServer() {
        EnableTestSupport.stop(server);
    }

    @Test
    public void bookletIsEnabledWithAppCodeAndSmsCode() throws Exception {
        // the app as started (the device registers), then the sign-in enrols it
        SecureHolderEnrolment.start();
        MainActivity main = EnableTestSupport.login();
        // my bonds and booklets: the booklet's "enable in app" button
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.ib_left));
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.my_buoni));
        settleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CaroselloLibrettiFragment
                && BancoPostaApplication.getInstance().getLibretti().size() == 1);
        DispositiveTestSupport.tapOnScreen(main, main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.bt_abilita));
        Intent next = StubBackend.started(AbilitaLibrettoActivity.class);
        AbilitaLibrettoActivity activity = Robolectric.buildActivity(AbilitaLibrettoActivity.class, next).setup().get();

        // the app code at once (no tutorial)
        AbilitaLibrettoFragment code = shown(activity, AbilitaLibrettoFragment.class);
        // a wrong app code is refused, the right one goes on
        ((EditText) code.getView().findViewById(R.id.pin_entry_4)).setText("1111");
        DispositiveTestSupport.tapOnScreen(activity, code.getView().findViewById(R.id.bt_conferma));
        // the refusal, not another dialog shown meanwhile (the loading one)
        settleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && "Codice app errato".contentEquals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ((EditText) code.getView().findViewById(R.id.pin_entry_4)).setText("4817");
        DispositiveTestSupport.tapOnScreen(activity, code.getView().findViewById(R.id.bt_conferma));

        AbilitaLibrettoFragment8Digit sms = shown(activity, AbilitaLibrettoFragment8Digit.class);
        String sent = server.getStore().pendingOtp("libretto");
        assertEquals(8, sent.length());
        ((EditText) sms.getView().findViewById(R.id.pin_entry_8_abilita_prodotto)).setText(sent);
        // the reminder the main screen showed at login stays behind this flow's own
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        DispositiveTestSupport.tapOnScreen(activity, sms.getView().findViewById(R.id.bt_conferma_8_digit));

        // signed by the enrolled device and linked: not now to the PosteID reminder, then the outcome page
        EnableTestSupport.answerNo(activity.getString(R.string.posteid_alert_ricorda_title), before);
        Intent done = StubBackend.started(ConfirmTransactionActivity.class);
        assertEquals(ConfirmTransactionActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(0, done.getIntExtra("EXTRA_SUCCESS", -1));
        assertTrue(WalletActivation.getWallet().containsActive(BOOKLET));
    }
}

package sybevel.posteapp.appbpol.ui.activity.onboarding;

import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.settleUntil;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.shownInGraph;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.tap;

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
import org.robolectric.RobolectricTestRunner;

import stubserver.CardReader;
import stubserver.StubServer;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.AbilitaContoSceltaFragmentSCA;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.AbilitaProdottoPcrFragmentSCA;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.ListaNumeriCertificatiFragmentSCA;

/** Enable an account with SCA: card reader code, a certified number and its SMS code; the device registered. */
@RunWith(RobolectricTestRunner.class)
public class ActivateProdottoActivitySCAAccountTest {

    private static final String ACCOUNT = "001012345678";
    private static StubServer server;

    /** Before the application starts: it points the sign-in libraries at the base URL setting. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = EnableTestSupport.start(data -> {
            // a customer with no wallet yet
            data.getAsJsonObject("wallet").remove("id");
            data.getAsJsonObject("wallet").addProperty("associato", false);
            data.getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("linked", false);
            data.getAsJsonObject("customer").addProperty("posteIdActive", false);
        });
    }

    @AfterClass
    public static void stopServer() {
        EnableTestSupport.stop(server);
    }

    @Test
    public void accountIsEnabledByCardReaderAndCertifiedNumber() throws Exception {
        ActivateProdottoActivitySCA activate = ActivateProdottoActivitySCATest.enable(ACCOUNT);
        tap(shownInGraph(activate, AbilitaContoSceltaFragmentSCA.class).getView().findViewById(R.id.cv_lettore));

        // the bank's challenge, answered by the card reader
        AbilitaProdottoPcrFragmentSCA pcr = shownInGraph(activate, AbilitaProdottoPcrFragmentSCA.class);
        TextView challenge = pcr.getView().findViewById(R.id.tv_pcr_codice);
        settleUntil(() -> challenge.getText().length() > 0);
        String code = CardReader.respond(ACCOUNT, challenge.getText().toString().replace(" - ", ""));
        tap(pcr.getView().findViewById(R.id.bt_conferma));
        ((EditText) pcr.getView().findViewById(R.id.pin_entry_left)).setText(code.substring(0, 4));
        ((EditText) pcr.getView().findViewById(R.id.pin_entry_right)).setText(code.substring(4));
        tap(pcr.getView().findViewById(R.id.bt_conferma));

        // the certified number receives the SMS code
        RecyclerView numbers = shownInGraph(activate, ListaNumeriCertificatiFragmentSCA.class).getView().findViewById(R.id.rv_phone_numbers);
        settleUntil(() -> numbers.getChildCount() > 0);
        View row = numbers.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        numbers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 1, row.getTop() + 1, 0));
        numbers.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getLeft() + 1, row.getTop() + 1, 0));

        ActivateProdottoActivitySCATest.confirmSmsCodeAndRegister(activate);
    }
}

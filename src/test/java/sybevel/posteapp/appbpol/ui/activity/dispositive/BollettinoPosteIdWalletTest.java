package sybevel.posteapp.appbpol.ui.activity.dispositive;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.ui.fragment.bollettino.VerificaBollettinoFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.DispositiveInsertPosteIdFragment;

/**
 * Bill signed with the device's PosteID wallet: a customer working with that wallet alone signs in
 * with no secure holder, and the app provisions the wallet from the bank and signs with it.
 */
@RunWith(RobolectricTestRunner.class)
public class BollettinoPosteIdWalletTest extends DispositiveTestSupport {

    @Override
    @Before
    public void startBank() throws Exception {
        server = EnableTestSupport.start(data -> data.getAsJsonObject("wallet").addProperty("quaterenWorkMode", true));
        LoginActivity login = SecureHolderEnrolment.signIn();
        // the home page loads the customer's products
        Robolectric.buildActivity(MainActivity.class, StubBackend.started(MainActivity.class)).setup();
        await(() -> BancoPostaApplication.getInstance().getInstruments() != null && !BancoPostaApplication.getInstance().getInstruments().isEmpty());
    }

    @Test
    public void billSignedByTheWalletIsPaid() throws Exception {
        final DispositiveActivity activity = open(flow(6, CONTO).putExtra("tipoBollettino", "896"));
        int[] fields = {R.id.et_codice, R.id.et_conto_corrente, R.id.et_importo, R.id.et_nome, R.id.et_cognome,
                R.id.et_address, R.id.et_localita, R.id.et_cap, R.id.et_provincia, R.id.et_intestatario, R.id.et_causale};
        String[] values = {"000000000000123456", "12345678", "25", "Mario", "Rossi", "Via Roma 1", "Roma", "00100", "RM",
                "ACQUE SPA", "Bolletta"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        activity.findViewById(R.id.bt_confirm).performClick();
        await(() -> shown(activity) instanceof VerificaBollettinoFragment);
        activity.findViewById(R.id.bt_conferma).performClick();
        await(() -> shown(activity) instanceof DispositiveInsertPosteIdFragment);

        sign(activity, null);
        Intent result = StubBackend.started(ConfirmTransactionActivity.class);
        assertEquals(ConfirmTransactionActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("EXTRA_SUCCESS", -1));
    }
}

package sybevel.posteapp.appbpol.ui.activity.dispositive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport;
import sybevel.posteapp.appbpol.ui.fragment.bollettino.VerificaBollettinoFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.DispositiveInsertPosteIdFragment;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.SessionManager;

/**
 * Bill signed with the device's PosteID wallet: the secure holder is off and the customer's
 * PosteID is still on the old wallet, which the app provisions from the bank and signs with.
 */
@RunWith(RobolectricTestRunner.class)
public class BollettinoPosteIdWalletTest extends DispositiveTestSupport {

    @Override
    @Before
    public void startBank() throws Exception {
        server = EnableTestSupport.start(data -> data.getAsJsonObject("wallet").addProperty("migrationRequired", true));
        Strumento conto = new Strumento();
        conto.setTipo(Strumento.CONTO);
        conto.setNumeroConto(CONTO);
        conto.setIban("IT21X0760103200001012345678");
        List<Strumento> products = new ArrayList<>();
        products.add(conto);
        BancoPostaApplication.getInstance().setInstruments(products);
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setSecureHolderEnabled(false);
        // the signed-in customer, as the sign-in leaves it (the server's X-PI): the wallet's owner
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setLoggedUsername("mario.rossi@example.it");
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
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmTransactionActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("EXTRA_SUCCESS", -1));
    }
}

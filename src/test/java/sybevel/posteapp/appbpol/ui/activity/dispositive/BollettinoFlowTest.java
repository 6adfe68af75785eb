package sybevel.posteapp.appbpol.ui.activity.dispositive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.profilo.PosteIdResultActivity;
import sybevel.posteapp.appbpol.ui.fragment.bollettino.VerificaBollettinoFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.DispositiveInsertPosteIdFragment;

/** Bill typed by hand: customer data, verify, cart summary and amounts, MDP challenge, payCart. */
@RunWith(RobolectricTestRunner.class)
public class BollettinoFlowTest extends DispositiveTestSupport {

    private DispositiveActivity typedBillUpToPosteId() throws Exception {
        final DispositiveActivity activity = open(flow(6, CONTO).putExtra("tipoBollettino", "896"));
        text(activity, R.id.et_codice, "000000000000123456");
        text(activity, R.id.et_conto_corrente, "12345678");
        text(activity, R.id.et_importo, "25");
        text(activity, R.id.et_nome, "Mario");
        text(activity, R.id.et_cognome, "Rossi");
        text(activity, R.id.et_address, "Via Roma 1");
        text(activity, R.id.et_localita, "Roma");
        text(activity, R.id.et_cap, "00100");
        text(activity, R.id.et_provincia, "RM");
        text(activity, R.id.et_intestatario, "ACQUE SPA");
        text(activity, R.id.et_causale, "Bolletta");
        activity.findViewById(R.id.bt_confirm).performClick();
        await(() -> shown(activity) instanceof VerificaBollettinoFragment);
        assertEquals(150, shown(activity).getArguments().getInt("mCommissione"));
        activity.findViewById(R.id.bt_conferma).performClick();
        await(() -> shown(activity) instanceof DispositiveInsertPosteIdFragment);
        return activity;
    }

    @Test
    public void typedBillIsPaid() throws Exception {
        final DispositiveActivity activity = typedBillUpToPosteId();
        sign(activity, "firma-posteid");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmTransactionActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("EXTRA_SUCCESS", -1));
        assertEquals(6, result.getIntExtra("KEY_DISCRIMINANTI", -1));
    }

    @Test
    public void wrongSignaturesAskAgainThenBlockPosteId() throws Exception {
        final DispositiveActivity activity = typedBillUpToPosteId();
        for (int i = 0; i < 2; i++) {
            // a challenge the bank never issued: PA001, the app asks for a fresh one
            answer(activity, "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA" + i);
            final long until = System.currentTimeMillis() + 1500;
            await(() -> System.currentTimeMillis() > until);
            assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        }
        answer(activity, "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA2");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent blocked = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosteIdResultActivity.class.getName(), blocked.getComponent().getClassName());
        assertEquals(8, blocked.getIntExtra("KEY_DISCRIMINANTI", -1));
    }

    private static void text(DispositiveActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}

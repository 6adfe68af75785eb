package sybevel.posteapp.appbpol.ui.activity.dispositive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.ricariche.bonifico.BonificoBodyResponse;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.bonifico.VerificaBonificoFragment;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;

/** Bank transfer: the form is verified (fee from the bank), then the signed challenge executes it. */
@RunWith(RobolectricTestRunner.class)
public class BonificoFlowTest extends DispositiveTestSupport {

    @Test
    public void transferIsVerifiedThenExecuted() throws Exception {
        final DispositiveActivity activity = open(flow(4, CONTO));
        ((EditText) activity.findViewById(R.id.et_intestatario)).setText("LUCA BIANCHI");
        ((EditText) activity.findViewById(R.id.et_iban)).setText("IT42L1234512345123456789012");
        ((EditText) activity.findViewById(R.id.et_paese)).setText("IT");
        ((EditText) activity.findViewById(R.id.et_importo)).setText("50");
        ((EditText) activity.findViewById(R.id.et_causale)).setText("Affitto");
        activity.findViewById(R.id.bt_confirm).performClick();

        await(() -> shown(activity) instanceof VerificaBonificoFragment);
        BonificoBodyResponse verified = (BonificoBodyResponse) shown(activity).getArguments().getSerializable("bonifico_response");
        assertEquals("100", verified.getCommissioni());
        // the confirm button carries the total to pay: amount, fees and charges
        long total = 5000 + Long.parseLong(verified.getSpese()) + Long.parseLong(verified.getCommissioni());
        assertEquals("Conferma " + MoneyFormatter.formatAmount(total / 100D) + " €",
                ((TextView) shown(activity).getView().findViewById(R.id.bt_confirm)).getText().toString());

        sign(activity, verified.getChallenge());
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmTransactionActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("EXTRA_SUCCESS", -1));
        assertEquals(4, result.getIntExtra("KEY_DISCRIMINANTI", -1));
    }
}

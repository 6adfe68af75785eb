package sybevel.posteapp.appbpol.ui.activity.dispositive;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.ws.ricariche.postepay.RicaricaPostePayBodyResponse;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.ricaricapostepay.VerificaRicaricaPostepayFragment;

/** Postepay top-up from the home page, paid from the account: verified with its fee, then executed with the signed challenge. */
@RunWith(RobolectricTestRunner.class)
public class RicaricaPostepayFlowTest extends DispositiveTestSupport {

    @Test
    public void topUpIsVerifiedThenExecuted() throws Exception {
        // from the home page's tile: the form asks what to pay with, the account is picked
        final DispositiveActivity activity = fromHome(OperazioneVeloce.TYPE.RICARICA_POSTEPAY);
        assertEquals(CONTO, payWith(activity, 0).getNumeroContoOrAlias());
        ((EditText) activity.findViewById(R.id.et_numero_carta)).setText("4023600912345678");
        ((EditText) activity.findViewById(R.id.et_intestatario)).setText("MARIO ROSSI");
        ((EditText) activity.findViewById(R.id.et_importo)).setText("20");
        activity.findViewById(R.id.bt_confirm).performClick();

        await(() -> shown(activity) instanceof VerificaRicaricaPostepayFragment);
        RicaricaPostePayBodyResponse verified = (RicaricaPostePayBodyResponse) shown(activity).getArguments()
                .getSerializable("ricarica_postepay_response");
        assertEquals(100, verified.getCommissione().intValue());

        sign(activity, verified.getChallenge());
        Intent result = StubBackend.started(ConfirmTransactionActivity.class);
        assertEquals(0, result.getIntExtra("EXTRA_SUCCESS", -1));
        assertEquals(1, result.getIntExtra("KEY_DISCRIMINANTI", -1));
    }
}

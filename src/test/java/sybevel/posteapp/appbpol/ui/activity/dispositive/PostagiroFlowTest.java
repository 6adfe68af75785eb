package sybevel.posteapp.appbpol.ui.activity.dispositive;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.ws.ricariche.postagiro.PostaGiroBodyResponse;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.postagiro.PostagiroFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.postagiro.VerificaPostagiroFragment;

/** Postagiro from the home page: its own form sends the account number to the postagiro verify and execute. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PostagiroFlowTest extends DispositiveTestSupport {

    @Test
    public void postagiroIsVerifiedThenExecuted() throws Exception {
        // from the home page's tile: the form asks what to pay with, the account is picked
        final DispositiveActivity activity = fromHome(OperazioneVeloce.TYPE.POSTAGIRO);
        assertEquals(PostagiroFragment.class, shown(activity).getClass());
        assertEquals(CONTO, payWith(activity, 0).getNumeroContoOrAlias());
        ((EditText) activity.findViewById(R.id.et_intestatario)).setText("ANNA VERDI");
        ((EditText) activity.findViewById(R.id.et_iban)).setText("001087654321");
        ((EditText) activity.findViewById(R.id.et_importo)).setText("30");
        ((EditText) activity.findViewById(R.id.et_causale)).setText("Quota");
        activity.findViewById(R.id.bt_confirm).performClick();

        await(() -> shown(activity) instanceof VerificaPostagiroFragment);
        PostaGiroBodyResponse verified = (PostaGiroBodyResponse) shown(activity).getArguments().getSerializable("postagiro_response");
        assertEquals("50", verified.getSpese());

        sign(activity, verified.getChallenge());
        Intent result = StubBackend.started(ConfirmTransactionActivity.class);
        assertEquals(0, result.getIntExtra("EXTRA_SUCCESS", -1));
        assertEquals(3, result.getIntExtra("KEY_DISCRIMINANTI", -1));
    }
}

package sybevel.posteapp.appbpol.ui.activity.dispositive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.operazioni_veloci.RicaricaTelefonicaDTO;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.DispositiveInsertPosteIdFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.ricaricatelefonica.VerificaRicaricaTelefonicaFragment;
import sybevel.posteapp.appbpol.ui.view.choice.SingleChoiceDialogFragment;
import sybevel.posteapp.melvetor.utils.contacts.Contact;

/** Phone top-up: number from the phone book, operator and cut from the bank, verify, PosteID, execute. */
@RunWith(RobolectricTestRunner.class)
public class RicaricaTelefonicaFlowTest extends DispositiveTestSupport {

    @Test
    public void topUpGoesFromPhoneBookToExecution() throws Exception {
        final DispositiveActivity activity = open(flow(2, CONTO));
        Intent picked = new Intent().putExtra("contatto_rubrica", new Contact(1, "Anna", "+393331234567", null));
        shown(activity).onActivityResult(1002, Activity.RESULT_OK, picked);
        assertEquals("3331234567", ((EditText) activity.findViewById(R.id.et_numero_telefono)).getText().toString());

        activity.findViewById(R.id.et_operatore).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("DialogOperatori") != null);
        ((SingleChoiceDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogOperatori")).selectItem(0);
        activity.findViewById(R.id.et_importo).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("DialogTagli") != null);
        ((SingleChoiceDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogTagli")).selectItem(0);
        activity.findViewById(R.id.bt_confirm).performClick();

        await(() -> shown(activity) instanceof VerificaRicaricaTelefonicaFragment);
        RicaricaTelefonicaDTO dto = (RicaricaTelefonicaDTO) shown(activity).getArguments().getSerializable("ricarica_telefonica_dto");
        assertEquals(1000, dto.getImporto());
        activity.findViewById(R.id.bt_conferma).performClick();
        await(() -> shown(activity) instanceof DispositiveInsertPosteIdFragment);

        sign(activity, dto.getChallenge());
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, result.getIntExtra("EXTRA_SUCCESS", -1));
        assertEquals(2, result.getIntExtra("KEY_DISCRIMINANTI", -1));
    }
}

package sybevel.posteapp.appbpol.quickops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.ui.activity.dispositive.ConfirmTransactionActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.activity.operazioni_veloci.CreaOperazioneVeloceActivity;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.ricaricapostepay.VerificaRicaricaPostepayFragment;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;

/** An executed top-up saved from its confirmation as a quick operation, listed, run again (prefilled and verified) and deleted. */
@RunWith(RobolectricTestRunner.class)
public class QuickOperationManagerTest extends DispositiveTestSupport {

    @Test
    public void topUpIsSavedListedRunAndDeleted() throws Exception {
        final DispositiveActivity payment = open(flow(1, CARTA));
        ((EditText) payment.findViewById(R.id.et_numero_carta)).setText("5333171012345678");
        ((EditText) payment.findViewById(R.id.et_intestatario)).setText("GIULIA NERI");
        ((EditText) payment.findViewById(R.id.et_importo)).setText("20");
        payment.findViewById(R.id.bt_confirm).performClick();
        await(() -> shown(payment) instanceof VerificaRicaricaPostepayFragment);
        sign(payment, "firma-posteid");
        await(() -> shadowOf(payment).peekNextStartedActivity() != null);

        // the confirmation's "save" opens the creation screen with the flow's use case
        ConfirmTransactionActivity done = Robolectric.buildActivity(ConfirmTransactionActivity.class,
                shadowOf(payment).getNextStartedActivity()).setup().get();
        done.findViewById(R.id.mBCreaOperazioneVeloce).performClick();
        Intent save = shadowOf(done).getNextStartedActivityForResult().intent;
        CreaOperazioneVeloceActivity create = Robolectric.buildActivity(CreaOperazioneVeloceActivity.class, save).setup().get();
        ((EditText) create.findViewById(R.id.et_nome_op_veloce)).setText("Ricarica Anna");
        create.findViewById(R.id.bt_confirm).performClick();

        OperazioneVeloce saved = null;
        for (OperazioneVeloce o : QuickOperationManager.loadQuickOperations(create)) {
            if ("Ricarica Anna".equals(o.getNome())) {
                saved = o;
            }
        }
        assertEquals(OperazioneVeloce.TYPE.RICARICA_POSTEPAY, saved.getTipo());

        // the home screen loads the wallet, whose linked products quick operations may use
        WalletActivation.updateWalletState(create);
        await(() -> WalletActivation.containsAlias(CARTA));
        QuickOperationManager.executeOperation(create, saved.getTipo(), saved, "home", null);
        await(() -> shadowOf(create).peekNextStartedActivity() != null);
        Intent run = shadowOf(create).getNextStartedActivity();
        assertEquals(DispositiveActivity.class.getName(), run.getComponent().getClassName());
        assertTrue(run.getBooleanExtra("operazione_veloce", false));
        assertEquals(1, run.getIntExtra("ONBOARDINGUSECASE", -1));
        // the flow reopens on its verify step, prefilled from the saved operation
        DispositiveActivity again = Robolectric.buildActivity(DispositiveActivity.class, run).setup().get();
        await(() -> shown(again) instanceof VerificaRicaricaPostepayFragment);

        QuickOperationManager.removeQuickOperation(create, saved);
        assertFalse(QuickOperationManager.loadQuickOperations(create).contains(saved));
    }
}

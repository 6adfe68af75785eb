package sybevel.posteapp.appbpol.ui.activity.dispositive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.girofondo.VerificaGirofondoFragment;

/**
 * Funds transfers by finger on a phone-sized screen: from the booklet's page (the drawer's "Buoni e
 * Libretti", Gestisci, Girofondo) to the account, then from the home page's tile, paid with the
 * account, to the booklet (the DrCc variant); one tap on the destination chooses it, and the
 * balances move each way. On a phone with a fingerprint sensor, the confirmation offers paying
 * with the fingerprint until its tutorial's "Non mostrare più" is ticked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GiroFondoFlowTest extends DispositiveTestSupport {

    private static final String LIBRETTO = "000087654321";

    /** The confirmation page the last payment opened. */
    private Intent confirmation;

    @Test
    public void girofondoEachWay() throws Exception {
        long account = saldo(CONTO), booklet = saldo(LIBRETTO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapOnScreen(main, main.findViewById(R.id.ib_left));
        tapOnScreen(main, main.findViewById(R.id.my_buoni));
        tapWords(main, main.getString(R.string.pulsante_gestisci));
        tapWords(main, main.getString(R.string.operazioni_veloci_title_girofondo));
        DispositiveActivity fromBooklet = open(StubBackend.started(DispositiveActivity.class));
        assertEquals(1, book(fromBooklet, "25", "Conto " + CONTO));
        assertEquals(account + 2500, saldo(CONTO));
        assertEquals(booklet - 2500, saldo(LIBRETTO));

        DispositiveActivity fromAccount = fromHome(OperazioneVeloce.TYPE.GIROFONDO);
        assertEquals(CONTO, payWith(fromAccount, 0).getNumeroContoOrAlias());
        assertEquals(0, book(fromAccount, "40", "Libretto Smart " + LIBRETTO));
        assertEquals(account + 2500 - 4000, saldo(CONTO));
        assertEquals(booklet - 2500 + 4000, saldo(LIBRETTO));
    }

    @Test
    public void fingerprintLinkShowsAfterAPaymentUntilItsTutorialBoxIsTicked() throws Exception {
        // the phone has a fingerprint sensor; paying with it is not turned on
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        String link = "Attiva il pagamento con l'impronta digitale";
        DispositiveActivity form = fromHome(OperazioneVeloce.TYPE.GIROFONDO);
        payWith(form, 0);
        book(form, "10", "Libretto Smart " + LIBRETTO);
        ConfirmTransactionActivity done = Robolectric.buildActivity(ConfirmTransactionActivity.class, confirmation).setup().get();
        tapWords(done, link);
        Dialog tutorial = ShadowDialog.getLatestDialog();
        wordsOnScreen(done, tutorial, done.getString(R.string.fingerprint_pay_scopri_title));
        tapOnScreen(done, wordsOnScreen(done, tutorial, "Non mostrare più"));

        form = fromHome(OperazioneVeloce.TYPE.GIROFONDO);
        payWith(form, 0);
        book(form, "10", "Libretto Smart " + LIBRETTO);
        done = Robolectric.buildActivity(ConfirmTransactionActivity.class, confirmation).setup().get();
        wordsOnScreen(done, done.getString(R.string.chiudi));
        assertFalse(done.findViewById(R.id.tv_transaction_abilitafingerprint).isShown());
    }

    @Test
    public void anotherPayerClearsTheDestinationAndConfirmOffersOne() throws Exception {
        DispositiveActivity form = fromHome(OperazioneVeloce.TYPE.GIROFONDO);
        payWith(form, 0);
        EditText to = form.findViewById(R.id.et_trasferisci);
        tapOnScreen(form, to);
        assertEquals("Libretto Smart " + LIBRETTO, to.getText().toString());
        // the booklet chosen as payer instead: the booklet is no destination any more
        tapOnScreen(form, form.findViewById(R.id.container_paga_con));
        assertEquals(LIBRETTO, payWith(form, 1).getNumeroContoOrAlias());
        assertEquals("", to.getText().toString());
        // confirmed with no destination chosen: the one left is offered, nothing is sent
        ((EditText) form.findViewById(R.id.et_importo)).setText("10");
        tapOnScreen(form, form.findViewById(R.id.bt_confirm));
        assertEquals("Conto " + CONTO, to.getText().toString());
        assertFalse(shown(form) instanceof VerificaGirofondoFragment);
    }

    /** The destination chosen by one tap, the amount given, checked and signed: the variant booked. */
    private int book(DispositiveActivity form, String amount, String destination) throws Exception {
        EditText to = form.findViewById(R.id.et_trasferisci);
        tapOnScreen(form, to);
        assertEquals(destination, to.getText().toString());
        ((EditText) form.findViewById(R.id.et_importo)).setText(amount);
        tapOnScreen(form, form.findViewById(R.id.bt_confirm));
        await(() -> shown(form) instanceof VerificaGirofondoFragment);
        int variant = shown(form).getArguments().getInt("tipo_girofondo", -1);
        sign(form, null);
        Intent result = confirmation = StubBackend.started(ConfirmTransactionActivity.class);
        assertEquals(result.getStringExtra("EXTRA_MESSAGE"), 0, result.getIntExtra("EXTRA_SUCCESS", -1));
        return variant;
    }

    private long saldo(String product) {
        return server.getStore().product(product).get("saldo").getAsLong();
    }
}

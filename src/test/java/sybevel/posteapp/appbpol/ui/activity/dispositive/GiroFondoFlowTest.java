package sybevel.posteapp.appbpol.ui.activity.dispositive;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.girofondo.VerificaGirofondoFragment;

/**
 * Funds transfers by finger on a phone-sized screen: from the booklet's page (the drawer's "Buoni e
 * Libretti", Gestisci, Girofondo) to the account, then from the home page's tile, paid with the
 * account, to the booklet (the DrCc variant); one tap on the destination chooses it, and the
 * balances move each way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GiroFondoFlowTest extends DispositiveTestSupport {

    private static final String LIBRETTO = "000087654321";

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

    /** The destination chosen by one tap, the amount given, checked and signed: the variant booked. */
    private static int book(DispositiveActivity form, String amount, String destination) throws Exception {
        EditText to = form.findViewById(R.id.et_trasferisci);
        tapOnScreen(form, to);
        assertEquals(destination, to.getText().toString());
        ((EditText) form.findViewById(R.id.et_importo)).setText(amount);
        tapOnScreen(form, form.findViewById(R.id.bt_confirm));
        await(() -> shown(form) instanceof VerificaGirofondoFragment);
        int variant = shown(form).getArguments().getInt("tipo_girofondo", -1);
        sign(form, null);
        Intent result = StubBackend.started(ConfirmTransactionActivity.class);
        assertEquals(result.getStringExtra("EXTRA_MESSAGE"), 0, result.getIntExtra("EXTRA_SUCCESS", -1));
        return variant;
    }

    private long saldo(String product) {
        return server.getStore().product(product).get("saldo").getAsLong();
    }
}

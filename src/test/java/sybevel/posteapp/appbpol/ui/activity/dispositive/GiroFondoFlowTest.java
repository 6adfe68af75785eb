package sybevel.posteapp.appbpol.ui.activity.dispositive;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.girofondo.VerificaGirofondoFragment;

/** Funds transfer from the account to the own booklet: the DrCc variant, verified then executed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GiroFondoFlowTest extends DispositiveTestSupport {

    @Test
    public void accountToBookletUsesDrCc() throws Exception {
        // from the home page's tile: the form loads the booklets, then asks what to pay with
        final DispositiveActivity activity = fromHome(OperazioneVeloce.TYPE.GIROFONDO);
        assertEquals(CONTO, payWith(activity, 0).getNumeroContoOrAlias());
        // the booklets loaded again for that account: the only other own product (the booklet) is the destination
        final EditText destination = activity.findViewById(R.id.et_trasferisci);
        await(() -> {
            destination.performClick();
            return !TextUtils.isEmpty(destination.getText());
        });
        assertEquals("Libretto Smart " + BancoPostaApplication.getInstance().getLibretti().get(0).getNumeroRapporto(), destination.getText().toString());
        long before = BancoPostaApplication.getInstance().getLibretti().get(0).getSaldoDisponibile();
        ((EditText) activity.findViewById(R.id.et_importo)).setText("40");
        activity.findViewById(R.id.bt_confirm).performClick();

        await(() -> shown(activity) instanceof VerificaGirofondoFragment);
        assertEquals(0, shown(activity).getArguments().getInt("tipo_girofondo", -1));

        sign(activity, "firma-posteid");
        Intent result = StubBackend.started(ConfirmTransactionActivity.class);
        assertEquals(result.getStringExtra("EXTRA_MESSAGE"), 0, result.getIntExtra("EXTRA_SUCCESS", -1));
        assertEquals(5, result.getIntExtra("KEY_DISCRIMINANTI", -1));

        // the booklet, loaded again, holds the 40 euro
        final AtomicBoolean reloaded = new AtomicBoolean();
        BfpLibrettiRepository.getInstance().fetchLibretti(activity, (ok, code, message) -> reloaded.set(ok));
        await(reloaded::get);
        assertEquals(before + 4000, (long) BancoPostaApplication.getInstance().getLibretti().get(0).getSaldoDisponibile());
    }
}

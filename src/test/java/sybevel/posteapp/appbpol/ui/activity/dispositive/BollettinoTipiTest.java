package sybevel.posteapp.appbpol.ui.activity.dispositive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.bollettino.VerificaBollettinoFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.DispositiveInsertPosteIdFragment;
import sybevel.posteapp.paymentsengine.model.Product;

/** The bill types whose form and verify call differ from the pre-printed 896 of BollettinoFlowTest. */
@RunWith(RobolectricTestRunner.class)
public class BollettinoTipiTest extends DispositiveTestSupport {

    private static final String AVVISO_NOTO = "301000000000001234";

    private DispositiveActivity bill(String tipo) {
        return open(flow(6, CONTO).putExtra("tipoBollettino", tipo));
    }

    private static void payer(DispositiveActivity a) {
        text(a, R.id.et_nome, "Mario");
        text(a, R.id.et_cognome, "Rossi");
        text(a, R.id.et_address, "Via Roma 1");
        text(a, R.id.et_localita, "Roma");
        text(a, R.id.et_cap, "00100");
        text(a, R.id.et_provincia, "RM");
    }

    private static Product verified(final DispositiveActivity a) throws Exception {
        a.findViewById(R.id.bt_confirm).performClick();
        await(() -> shown(a) instanceof VerificaBollettinoFragment);
        Fragment f = shown(a);
        return (Product) f.getArguments().getSerializable("dto");
    }

    @Test
    public void paNoticeIsCompletedByTheBankAndPaid() throws Exception {
        final DispositiveActivity a = bill("PA");
        // the payer section is filled from the customer's data
        final EditText nome = a.findViewById(R.id.et_nome_ragf);
        await(() -> !TextUtils.isEmpty(nome.getText()));
        text(a, R.id.et_cc_ente, "11223344");
        text(a, R.id.et_codice_avviso, AVVISO_NOTO);
        Product p = verified(a);
        assertEquals(8550, p.getAmount());
        assertEquals("01000000000001234", p.getIUV());

        a.findViewById(R.id.bt_conferma).performClick();
        await(() -> shown(a) instanceof DispositiveInsertPosteIdFragment);
        sign(a, "firma-posteid");
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(0, result.getIntExtra("EXTRA_SUCCESS", -1));
    }

    @Test
    public void unknownPaNoticeIsTypedInTheSecondStep() throws Exception {
        final DispositiveActivity a = bill("PA");
        final EditText nome = a.findViewById(R.id.et_nome_ragf);
        await(() -> !TextUtils.isEmpty(nome.getText()));
        text(a, R.id.et_cc_ente, "55667788");
        text(a, R.id.et_codice_avviso, "302000000000009999");
        a.findViewById(R.id.bt_confirm).performClick();
        // MP003: the bank has no data for the notice, "Continua" opens the step with agency, IUV, amount
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        text(a, R.id.et_cf_ente, "80099988877");
        text(a, R.id.et_codice_iuv, "02000000000009999");
        text(a, R.id.et_importo_pa, "12");
        text(a, R.id.et_causale_pa, "Mensa scolastica");
        // the confirm button drops a second tap within a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Product p = verified(a);
        assertEquals("2", p.getCheckFesp());
        assertEquals(1200, p.getAmount());
    }

    @Test
    public void mavIsVerifiedWithItsCode() throws Exception {
        DispositiveActivity a = bill("247");
        text(a, R.id.et_codice_mav, "12345678901234567");
        text(a, R.id.et_conto_corrente, "12345678");
        text(a, R.id.et_importo, "70");
        a.findViewById(R.id.et_data_scadenza).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        text(a, R.id.et_riferimento, "RIF-7");
        payer(a);
        Product p = verified(a);
        assertEquals("12345678901234567", p.getMavCode());
        assertEquals("247", p.getDocType());
    }

    @Test
    public void blankBillCarriesPayeeAndReason() throws Exception {
        DispositiveActivity a = bill("123");
        text(a, R.id.et_conto_corrente, "12345678");
        text(a, R.id.et_intestatario, "ACQUE SPA");
        text(a, R.id.et_causale, "Bolletta");
        text(a, R.id.et_importo, "25");
        payer(a);
        Product p = verified(a);
        assertEquals("Bolletta", p.getReason());
        assertEquals("123", p.getDocType());
    }

    private static void text(DispositiveActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}

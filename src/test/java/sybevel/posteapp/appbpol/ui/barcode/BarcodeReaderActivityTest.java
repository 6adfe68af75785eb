package sybevel.posteapp.appbpol.ui.barcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.paymentsengine.model.Product;

/** A scanned 50-character bill code opens the bill form already filled. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeReaderActivityTest extends DispositiveTestSupport {

    @Test
    public void scannedCodeFillsTheBillForm() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BarcodeReaderActivity.class).putExtra("EXTRA_ALIAS", CONTO);
        BarcodeReaderActivity reader = Robolectric.buildActivity(BarcodeReaderActivity.class, start).create().get();
        String code = "<<000000000000123456>>000012345678<<0000002500>896";
        reader.onBarcodeDetected(new Barcode(Barcode.DATA_MATRIX, code));

        Intent next = shadowOf(reader).getNextStartedActivity();
        Product scanned = (Product) next.getSerializableExtra("bollettinoScan");
        assertEquals("000012345678", scanned.getPayeeAccount());
        assertEquals(2500, scanned.getAmount());
        DispositiveActivity form = open(next);
        assertEquals("000012345678", ((EditText) form.findViewById(R.id.et_conto_corrente)).getText().toString());
    }
}

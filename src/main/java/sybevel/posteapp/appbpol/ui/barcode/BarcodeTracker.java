/*
 * Passes each newly tracked barcode that has a display value to a listener. The listener is the
 * Context given at construction, cast to BarcodeListener.
 */
package sybevel.posteapp.appbpol.ui.barcode;

import android.content.Context;

import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeTracker extends Tracker<Barcode> {

    private BarcodeListener listener;

    public interface BarcodeListener {
        void onBarcodeDetected(Barcode barcode);
    }

    /**
     * The Context must implement BarcodeListener, otherwise this cast throws ClassCastException
     * while the tracker is being created.
     */
    BarcodeTracker(Context context) {
        listener = (BarcodeListener) context;
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        dispatchBarcode(id, item);
    }

    public void dispatchBarcode(int id, Barcode barcode) {
        // Barcodes without a display value are dropped silently.
        if (barcode.displayValue == null) {
            return;
        }

        listener.onBarcodeDetected(barcode);
    }
}

/*
 * Creates a new BarcodeTracker for every barcode that the MultiProcessor starts tracking. All
 * trackers share the same Context, which must implement BarcodeTracker.BarcodeListener.
 */
package sybevel.posteapp.appbpol.ui.barcode;

import android.content.Context;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    private Context context;

    public BarcodeTrackerFactory(Context context) {
        this.context = context;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        return createTracker(barcode);
    }

    public Tracker<Barcode> createTracker(Barcode barcode) {
        return new BarcodeTracker(context);
    }
}

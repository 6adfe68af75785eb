// Stand-in for com.google.android.gms.vision.barcode.Barcode (Mobile Vision play-services-vision, served only for AndroidX): a decoded barcode.
package com.google.android.gms.vision.barcode;

public class Barcode {

    public static final int DATA_MATRIX = 16;
    public static final int QR_CODE = 256;

    /** The decoded text. */
    public String displayValue;
    public int format;

    public Barcode(int format, String value) {
        this.format = format;
        this.displayValue = value;
    }
}

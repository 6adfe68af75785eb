// Stand-in for com.google.android.gms.vision.barcode.BarcodeDetector (Mobile Vision play-services-vision, served only for AndroidX): decodes QR and Data Matrix codes in a frame with ZXing.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BarcodeDetector extends Detector<Barcode> {

    private final MultiFormatReader reader = new MultiFormatReader();
    /** Tracking id per decoded value, so the same code keeps its id from frame to frame. */
    private final Map<String, Integer> ids = new HashMap<>();

    private BarcodeDetector(int formats) {
        List<BarcodeFormat> wanted = new ArrayList<>();
        if (formats == 0 || (formats & Barcode.QR_CODE) != 0) {
            wanted.add(BarcodeFormat.QR_CODE);
        }
        if (formats == 0 || (formats & Barcode.DATA_MATRIX) != 0) {
            wanted.add(BarcodeFormat.DATA_MATRIX);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    @Override
    public synchronized SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        LuminanceSource source = luminance(frame);
        if (source == null) {
            return found;
        }
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            int format = result.getBarcodeFormat() == BarcodeFormat.DATA_MATRIX ? Barcode.DATA_MATRIX : Barcode.QR_CODE;
            Integer id = ids.get(result.getText());
            if (id == null) {
                id = ids.size() + 1;
                ids.put(result.getText(), id);
            }
            found.put(id, new Barcode(format, result.getText()));
        } catch (NotFoundException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        return found;
    }

    private static LuminanceSource luminance(Frame frame) {
        Bitmap bitmap = frame.getBitmap();
        if (bitmap != null) {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        }
        ByteBuffer data = frame.getGrayscaleImageData();
        int width = frame.getMetadata().getWidth();
        int height = frame.getMetadata().getHeight();
        if (data == null || width <= 0 || height <= 0) {
            return null;
        }
        byte[] bytes;
        if (data.hasArray() && data.arrayOffset() == 0) {
            bytes = data.array();
        } else {
            ByteBuffer copy = data.duplicate();
            copy.rewind();
            bytes = new byte[copy.remaining()];
            copy.get(bytes);
        }
        if (bytes.length < width * height) {
            return null;
        }
        return new PlanarYUVLuminanceSource(bytes, width, height, 0, 0, width, height, false);
    }

    public static class Builder {
        private int formats;

        public Builder(Context context) {
        }

        /** Barcode.QR_CODE, Barcode.DATA_MATRIX or both or-ed; none set means both. */
        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}

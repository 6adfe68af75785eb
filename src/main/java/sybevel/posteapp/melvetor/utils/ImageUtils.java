package sybevel.posteapp.melvetor.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scaling of photos before they are attached.
 */
public class ImageUtils {

    private static final String TAG = ImageUtils.class.getName();

    /**
     * Scales the bitmap so its longer side is at most maxSize pixels, turns it upright by the
     * rotation stored in the source file's EXIF data, writes it to target with the given format and
     * quality, and returns the bitmap written. A failed write is logged and the bitmap still
     * returned.
     */
    public static Bitmap saveScaledBitmap(Bitmap bitmap, File source, File target, Bitmap.CompressFormat format, int quality, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(1f, (float) maxSize / Math.max(width, height));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        int rotation = exifRotation(source);
        if (rotation != 0) matrix.postRotate(rotation);
        Bitmap scaled = scale == 1f && rotation == 0 ? bitmap : Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(target)) {
            scaled.compress(format, quality, out);
        } catch (IOException e) {
            AppLogger.logError(TAG, "saveScaledBitmap " + target, e);
        }
        return scaled;
    }

    private static int exifRotation(File source) {
        if (source == null || !source.exists()) return 0;
        try {
            int orientation = new ExifInterface(source.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}

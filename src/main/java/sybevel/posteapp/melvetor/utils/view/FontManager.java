package sybevel.posteapp.melvetor.utils.view;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.TypefaceCache;

/**
 * Replaces one of the platform's default typefaces (DEFAULT, SERIF, MONOSPACE, SANS_SERIF) with a
 * font from the assets, so views that set no font of their own use it.
 */
public class FontManager {

    private static final String TAG = FontManager.class.getName();

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface regular = TypefaceCache.getTypeface(fontAssetName, context);
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, regular);
        } catch (Exception e) {
            AppLogger.logError(TAG, "font " + fontAssetName + " not set as " + staticTypefaceFieldName, e);
        }
    }
}

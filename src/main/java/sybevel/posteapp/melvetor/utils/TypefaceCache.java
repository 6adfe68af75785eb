/*
 * Reads a font from the assets on a request for a name not yet stored, and returns the stored
 * Typeface on later requests.
 */
package sybevel.posteapp.melvetor.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Caches the {@link Typeface}s loaded from the assets,
 * keyed by their asset path.
 */
public class TypefaceCache
{
    /**
     * Shared by all callers for the life of the process; entries are never removed.
     */
    private static HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    public static Typeface getTypeface(String typefaceName, Context context)
    {
        if(typefaceCache.containsKey(typefaceName))
        {
            return typefaceCache.get(typefaceName);
        }
        else
        {
            // If createFromAsset throws, put is never reached, so nothing is stored and the next
            // request tries again.
            AssetManager assets = context.getAssets();
            Typeface typeface = Typeface.createFromAsset(assets, typefaceName);
            typefaceCache.put(typefaceName, typeface);

            return typeface;
        }
    }
}

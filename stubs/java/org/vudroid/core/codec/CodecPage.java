// Stand-in for org.vudroid.core.codec.CodecPage (VuDroid document decoder, not in any registry): one decoded page.
package org.vudroid.core.codec;

import android.graphics.Bitmap;
import android.graphics.RectF;

public interface CodecPage {

    int getWidth();

    int getHeight();

    /** Draws the part of the page given by pageSliceBounds (fractions 0..1 of the page) into a width x height bitmap. */
    Bitmap renderBitmap(int width, int height, RectF pageSliceBounds);
}

// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps SDK play-services-maps, served only for AndroidX): a marker image, from a drawable resource or a bitmap.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** The image as a drawable, or null when the resource cannot be loaded. */
    public Drawable toDrawable(Context context) {
        if (bitmap != null) {
            return new android.graphics.drawable.BitmapDrawable(context.getResources(), bitmap);
        }
        try {
            return ContextCompat.getDrawable(context, resourceId);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

/*
 * TypefaceSpan that applies a given Typeface object to both drawing and measuring, so the measured
 * text width matches what is drawn.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

@SuppressLint("ParcelCreator")
public class StyleTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public StyleTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyStyle(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint, typeface);
    }

    private static void applyStyle(Paint paint, Typeface tf) {
        final Typeface oldStyle = paint.getTypeface();
        final int oldStyleInt = oldStyle == null ? 0 : oldStyle.getStyle();
        // Styles the old typeface had but tf lacks are simulated. An old BOLD_ITALIC (3) with a
        // plain tf (0) gives 3, so fake bold plus skew; with a bold tf (1) it gives 2, so skew
        // only.
        int fakeStyle = oldStyleInt & (~tf.getStyle());

        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            // A negative skew slants glyphs to the right to mimic italic.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }


}

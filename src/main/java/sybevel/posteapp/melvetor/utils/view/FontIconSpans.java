/*
 * Builds styled text that places one glyph from the bundled icon font between a prefix and a
 * suffix. Each method appends prefix, icon character and suffix, then sets spans by offset. The
 * icon spans cover exactly [prefixText.length(), prefixText.length() + 1), and an optional
 * absolute-size span covers the whole text. Out-of-range span errors are logged at debug level
 * instead of thrown.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;

public class FontIconSpans {
    
    /**
     * isLock chooses between two icon code points, and a textSizeId of 0 means no size span is
     * added. For example, with prefix "Ab" the icon sits at index 2, and its typeface and colour
     * spans cover [2, 3).
     */
    public static SpannableStringBuilder createIconText(Context mContext, String prefixText, String postfixText, int colorId, int textSizeId, boolean isLock) {
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        spanText.append(prefixText).append(isLock ? "\uE902" : "\uE900").append(postfixText);

        // The typeface is loaded again from assets on each call.
        Typeface iconsTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/poste.ttf");

        try {
            spanText.setSpan(new StyleTypefaceSpan("", iconsTypeface), prefixText.length(), prefixText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, colorId)), prefixText.length(), prefixText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            AppLogger.logDebug(MoneyFormatter.logTag, "Exception" + e);
        }

        if (textSizeId != 0) {
            try {
                // getDimension returns pixels as a float, which is truncated to int here. The span
                // covers the prefix, the icon and the suffix.
                spanText.setSpan(new AbsoluteSizeSpan((int) mContext.getResources().getDimension(textSizeId)), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IndexOutOfBoundsException e) {
                AppLogger.logDebug(MoneyFormatter.logTag, "Exception" + e);
            }
        }

        return spanText;
    }


    /**
     * Builds the same layout as createIconText, but with one fixed icon character and a text
     * typeface under the whole string.
     */
    public static SpannableStringBuilder createIconAndTextFont(Context mContext, String prefixText, String postfixText, int colorId, int textSizeId) {
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        spanText.append(prefixText)
                .append("\uE901")
                .append(postfixText);

        Typeface textTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Latinotype-Texta-Regular.otf");
        Typeface iconsTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/poste.ttf");

        try {
            spanText.setSpan(new StyleTypefaceSpan("", textTypeface), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The text typeface covers the whole text; the icon typeface overrides it on the icon char.
            spanText.setSpan(new StyleTypefaceSpan("", iconsTypeface), prefixText.length(), prefixText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, colorId)), prefixText.length(), prefixText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // This sits inside the same try block, so the size span is skipped if an earlier span
            // throws.
            if (textSizeId != 0) {
                spanText.setSpan(new AbsoluteSizeSpan((int) mContext.getResources().getDimension(textSizeId)), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } catch (IndexOutOfBoundsException e) {
            AppLogger.logDebug(MoneyFormatter.logTag, "Exception" + e);
        }

        return spanText;
    }
}

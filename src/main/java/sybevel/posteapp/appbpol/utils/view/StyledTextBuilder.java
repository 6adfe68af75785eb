/*
 * Joins text fragments into one SpannableStringBuilder and gives each fragment a foreground color
 * plus optional bold or italic spans, as set by the nested TextStyle. The LinkedHashMap's
 * insertion order sets both the text order and where each span starts and ends.
 */
package sybevel.posteapp.appbpol.utils.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.LinkedHashMap;

import sybevel.posteapp.appbpol.R;

public class StyledTextBuilder {

    /**
     * The spans use SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at a fragment boundary does
     * not take on that fragment's style.
     */
    public static SpannableStringBuilder buildStyledText(Context context, LinkedHashMap<String, TextStyle> styledStrings) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        int fromIndex = 0;
        int toIndex = 0;

        // Keys are the fragment texts, so a repeated text appears once, at its first position,
        // with the last style put for it. Example: "Ab" then "cde" give spans 0–2 and 2–5.
        for (String value : styledStrings.keySet()) {
            builder.append(value);
            toIndex += value.length();
            TextStyle style = styledStrings.get(value);
            // style.color holds a color resource id, which is resolved against the context here
            // and not stored as a color value.
            int color = ContextCompat.getColor(context, style.color);

            builder.setSpan(new ForegroundColorSpan(color),
                    fromIndex, toIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (style.bold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD),
                        fromIndex, toIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(style.italic){
                builder.setSpan(new StyleSpan(Typeface.ITALIC),
                        fromIndex, toIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            fromIndex = toIndex;
        }
        return builder;
    }

    public static class TextStyle {
        public static final TextStyle DEFAULT = new TextStyle();
        public static final TextStyle BOLD = new TextStyle(R.color.bfp_opt, true, false);
        public static final TextStyle BOLD_BLUE = new TextStyle(R.color.blue_poste, true, false);

        /**
         * These defaults give the bfp_opt color with no bold or italic, which is what DEFAULT
         * uses.
         */
        private int color = R.color.bfp_opt;
        private boolean bold = false;
        private boolean italic = false;

        public TextStyle() {
        }

        public TextStyle(int color, boolean bold,  boolean italic) {
            this.color = color;
            this.bold = bold;
            this.italic = italic;
        }
    }
}

/*
 * Shows an integer as a "+"-prefixed label, so 5 becomes "+5". The label is drawn inline by a
 * TextView whose color and pixel text size come from the constructor; text mirrors the label, and
 * setSignedValue updates both.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

public class SignedBadgeSpan extends ViewReplacementSpan {
    public String text = "";

    public SignedBadgeSpan(int value, Context context, int color, int textSize, int maxWidth) {
        super(new TextView(context), maxWidth);
        TextView textView = (TextView) view;

        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        setSignedValue(value);
    }

    public void setSignedValue(int value) {
        text = "+" + value;
        ((TextView) view).setText(text);
    }
}

// Stand-in for com.rafakob.drawme.DrawMeTextView (DrawMe shape views, not in Maven Central): a text view.
package com.rafakob.drawme;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawMeTextView extends AppCompatTextView {

    public DrawMeTextView(Context context) {
        super(context);
    }

    public DrawMeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawMeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

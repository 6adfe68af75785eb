// Stand-in for com.rafakob.drawme.DrawMeButton (DrawMe shape views, not in Maven Central): a button.
package com.rafakob.drawme;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class DrawMeButton extends AppCompatButton {

    public DrawMeButton(Context context) {
        super(context);
    }

    public DrawMeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawMeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

// Stand-in for com.rafakob.drawme.DrawMeRelativeLayout (DrawMe shape views, not in Maven Central): a relative layout.
package com.rafakob.drawme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DrawMeRelativeLayout extends RelativeLayout {

    public DrawMeRelativeLayout(Context context) {
        super(context);
    }

    public DrawMeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawMeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

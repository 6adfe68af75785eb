/*
 * Button that applies a font from the customFont attribute and drops clicks arriving within one
 * second of the same view's previous click. setOnClickListener keeps the caller's listener in
 * clickListener and installs a DebouncedClickListener that forwards to it.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.rafakob.drawme.DrawMeButton;

import java.util.Map;
import java.util.WeakHashMap;

import sybevel.posteapp.melvetor.utils.R;
import sybevel.posteapp.melvetor.utils.TypefaceCache;

public class CustomDrawMeButton extends DrawMeButton {

    private static final String TAG = CustomDrawMeButton.class.getName();
    protected View.OnClickListener clickListener = null;


    public CustomDrawMeButton(Context context) {
        super(context);
    }

    public CustomDrawMeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public CustomDrawMeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        String customFont = a.getString(R.styleable.CustomTextView_customFont);
        loadFont(context, customFont);
        a.recycle();
    }

    public boolean loadFont(Context context, String fontName) {

        Typeface customFont;
        try {
            customFont = TypefaceCache.getTypeface(fontName, context);
        } catch (Exception e) {
            return false;
        }

        // Each successful font load also forces the text size to 14 sp, replacing any size set
        // before.
        setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        setTypeface(customFont);

        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // A DebouncedClickListener is installed as is; anything else, null included, is stored and
        // wrapped in a fresh debouncer with no click history.
        if(l instanceof DebouncedClickListener)super.setOnClickListener(l);
        else {clickListener = l;
        super.setOnClickListener(new DebouncedClickListener());}
    }

    class DebouncedClickListener implements View.OnClickListener{
        private final long debounceMillis = 1000;
        private Map<View, Long> lastClickTimes = new WeakHashMap<>();
        @Override
        public void onClick(View v) {
            Long lastClickTime = lastClickTimes.get(v);
            long currentClickTime = SystemClock.uptimeMillis();
            // The time is stored even for dropped clicks, so steady tapping keeps extending the
            // silence: clicks at 0, 900 and 1800 ms fire only the first, since each gap is 900 ms.
            lastClickTimes.put(v, currentClickTime);

            //first click
            if (lastClickTime == null || (currentClickTime- lastClickTime) > debounceMillis)
                if(clickListener!=null)clickListener.onClick(v);
        }
    };

}

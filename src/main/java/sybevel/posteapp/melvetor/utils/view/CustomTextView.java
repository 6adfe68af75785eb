package sybevel.posteapp.melvetor.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import sybevel.posteapp.melvetor.utils.R;
import sybevel.posteapp.melvetor.utils.TypefaceCache;

/**
 * TextView whose font is an asset path, read from the customFont attribute or set with
 * setCustomFont.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyledAttributes(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyledAttributes(context, attrs);
    }

    private void applyStyledAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        String customFont = a.getString(R.styleable.CustomTextView_customFont);
        if (customFont != null) {
            setCustomFont(context, customFont);
        }
        a.recycle();
    }

    /**
     * Returns false and keeps the current typeface when the asset cannot be loaded.
     */
    public boolean setCustomFont(Context context, String asset) {
        Typeface typeface;
        try {
            typeface = TypefaceCache.getTypeface(asset, context);
        } catch (Exception e) {
            return false;
        }
        setTypeface(typeface);
        return true;
    }
}

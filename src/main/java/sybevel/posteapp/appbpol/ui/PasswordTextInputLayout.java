/*
 * A TextInputLayout that can take its typeface from a font file in the app's assets. The
 * constructors that receive XML attributes read the file name from the CustomTextView styleable
 * and load it right after the super call. The context-only constructor skips this and keeps the
 * default typeface.
 */
package sybevel.posteapp.appbpol.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppLog;

public class PasswordTextInputLayout extends TextInputLayout
{

    private final static String TAG = PasswordTextInputLayout.class.getCanonicalName();

    public PasswordTextInputLayout(Context context)
    {
        super(context);
    }

    public PasswordTextInputLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        applyStyledAttributes(context, attrs);
    }

    public PasswordTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        applyStyledAttributes(context, attrs);
    }

    private void applyStyledAttributes(Context context, AttributeSet attr)
    {
        String font = null;
        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.CustomTextView);

        // Index 0 is the first attribute declared in the CustomTextView styleable. An absent or
        // unloadable font is caught inside loadTypeface and only logged.
        font = ta.getString(0);


        loadTypeface(context, font);

        // Recycled only after the font has been read and applied, because the TypedArray must not
        // be read once it is recycled.
        ta.recycle();

    }

    /**
     * Returns true once the typeface is set. On any exception it logs the message under TAG,
     * returns false and leaves the current typeface unchanged.
     */
    public boolean loadTypeface(Context ctx, String name)
    {

        Typeface typeface = null;
        try
        {
            typeface = Typeface.createFromAsset(ctx.getAssets(), name);
        } catch (Exception ex)
        {
            AppLog.error(TAG, "Unable to load typeface: " + ex.getMessage());
            return false;
        }
        this.setTypeface(typeface);
        return true;
    }
}

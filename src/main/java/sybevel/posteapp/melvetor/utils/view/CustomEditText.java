/*
 * Text input that loads a typeface through TypefaceCache, remembers its initial background,
 * appends AppUtils.charFilter to its input filters, attaches an InputTextWatcher and opts out of
 * autofill. The attribute constructors do all of this, while the context-only constructor only
 * opts out of autofill.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.TextInputEditText;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.R;
import sybevel.posteapp.melvetor.utils.TypefaceCache;

public class CustomEditText extends TextInputEditText {
    private static final String TAG = CustomEditText.class.getName();
    /**
     * Captured right after construction in the attribute constructors; it stays null with the
     * context-only constructor unless set later.
     */
    private Drawable defaultBackGround;
    public CustomEditText(Context context) {
        super(context);
        preventAutoFill();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
        setDefaulBackGround(getBackground());
        addFilterEmoji();
        preventAutoFill();
    }
    private void preventAutoFill(){
        // Autofill importance exists from API 26, so earlier versions skip the call.
        if (Build.VERSION.SDK_INT >= 26) {
            setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
        setDefaulBackGround(getBackground());
        addFilterEmoji();
        preventAutoFill();
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        String customFont = a.getString(R.styleable.CustomTextView_customFont);
        setCustomFont(context, customFont);
        a.recycle();

        // The watcher gets the text color current at this point, after the XML attributes have
        // been applied.
        addTextChangedListener(new InputTextWatcher(this,getCurrentTextColor()));

    }

    public boolean setCustomFont(Context context, String asset) {
        // A null name, as from an unset customFont attribute, falls back to the bundled regular
        // font; a failed load returns false and keeps the current typeface.
        if(asset == null) asset = "fonts/Latinotype-Texta-Regular.otf";
        Typeface customFont;
        try {
            customFont = TypefaceCache.getTypeface(asset, context);
        } catch (Exception e) {
            return false;
        }

        setTypeface(customFont);

        return true;
    }

    public void setDefaulBackGround(Drawable drawable){
        defaultBackGround = drawable;
    }
    public Drawable getDefaultBackGround(){
        return defaultBackGround;
    }

    public void addFilterEmoji(){
        // Existing filters are copied and charFilter is added last, so each call appends another
        // copy.
        List<InputFilter> filterList = new ArrayList<>(Arrays.asList(getFilters()));
        filterList.add(AppUtils.charFilter);
        InputFilter[] inputFilters = new InputFilter[filterList.size()];
        inputFilters = filterList.toArray(inputFilters);
        setFilters(inputFilters);
    }
}

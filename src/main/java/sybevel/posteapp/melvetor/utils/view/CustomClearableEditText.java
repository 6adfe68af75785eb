/*
 * Adds a tappable clear icon to the project's edit text, drawn as the left or right compound
 * drawable. In init the view registers itself as its own touch, focus and editor-action listener.
 * The public setters for those listeners only store the caller's listener, which the view's
 * handlers call after their own work. Icon visibility is read from whether the chosen drawable
 * slot is filled, and is decided by focus, text and the always-visible flag. A touch inside the
 * icon area clears the text and notifies an optional ClearTextListener.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import sybevel.posteapp.melvetor.utils.R;

public class CustomClearableEditText extends CustomEditText implements TextWatcher,
        View.OnFocusChangeListener, View.OnTouchListener, TextView.OnEditorActionListener {
    private static final String TAG = "CustomClearableEditText";
    private Drawable clearIcon;
    private IconPosition mDrawablePosition = IconPosition.RIGHT;//icon su lato destro se non specificato

    private OnFocusChangeListener mOnFocusChangeListener;
    private OnTouchListener mOnTouchListener;
    private OnEditorActionListener mOnEditorActionListener;
    private ClearTextListener mListener;
    /**
     * When true the icon stays shown whatever the focus or text; otherwise it shows only while
     * focused with non-empty text.
     */
    private boolean AlwaysViewIcs = false;

    public CustomClearableEditText(Context context) {
        super(context);
        init();
    }

    public CustomClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
        init();
    }

    public CustomClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
        init();
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        String customFont = a.getString(R.styleable.CustomTextView_customFont);
        setCustomFont(context, customFont);
        a.recycle();
    }

    @Override
    public boolean setCustomFont(Context context, String asset) {
        Typeface tf;
        try {
            tf = Typeface.createFromAsset(context.getAssets(), asset);
        } catch (Exception e) {
            return false;
        }
        setTypeface(tf);
        return true;
    }

    public void setIcsAlwaysVisible(boolean bool){
        AlwaysViewIcs = bool;
        setClearIconVisible(bool || (isFocused() && !TextUtils.isEmpty(getText())));
    }
    public void setListener(ClearTextListener listener) {
        mListener = listener;
    }

    public void setIconLocation(IconPosition mDrawablePosition) {
        this.mDrawablePosition = mDrawablePosition;
        initIcon();
    }

    /**
     * A drawable already in the chosen slot, for example from XML, becomes the clear icon, else
     * the bundled one is used. Bounds are set by hand because setCompoundDrawables draws with the
     * drawable's own bounds. Minimum height then fits the icon, e.g. padding 8 + icon 24 + padding
     * 8 = 40 px.
     */
    private void initIcon() {
        clearIcon = null;
        if(mDrawablePosition != null)clearIcon = getCompoundDrawables()[mDrawablePosition.iconIndex];
        if (clearIcon == null) {
            clearIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_clear_white, null);
        }
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        int minHeight = getPaddingTop() + clearIcon.getIntrinsicHeight() + getPaddingBottom();
        if (getSuggestedMinimumHeight() < minHeight) {
            setMinimumHeight(minHeight);
        }
    }

    private Drawable getDisplayedDrawable() {
        if(mDrawablePosition!=null)return getCompoundDrawables()[mDrawablePosition.iconIndex];
        return null;
    }

    /**
     * Sets the x button visible or invisible
     * @param visible - to make visible or not
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable[] existingDrawables = getCompoundDrawables();

        // Any drawable in the slot counts as the shown icon, and the drawables are rewritten only
        // when the wanted state differs.
        boolean wasVisible = (getDisplayedDrawable() != null);
        if (visible != wasVisible) {
            Drawable x = visible ? clearIcon : null;
            // Only the slot for the current position changes; with a null position all four
            // drawables are passed back unchanged.
            super.setCompoundDrawables(
                    mDrawablePosition == IconPosition.LEFT ? x : existingDrawables[0],
                    existingDrawables[1],
                    mDrawablePosition != IconPosition.RIGHT ? existingDrawables[2] : x,
                    existingDrawables[3]);
        }
    }

    private void init() {
        // The super setters are needed because the overridden public ones only store a caller's
        // listener and would never install this view.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        super.setOnEditorActionListener(this);
        // If initIcon took a drawable from the slot, the following call with the flag false clears
        // that slot until focus and text bring the icon back.
        initIcon();
        // set the new image
        setClearIconVisible(AlwaysViewIcs);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);

    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mOnTouchListener = l;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener f) {
        mOnFocusChangeListener = f;
    }

    @Override
    public void setOnEditorActionListener(OnEditorActionListener onEditorActionListener) {
        mOnEditorActionListener = onEditorActionListener;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The icon shows while focused and non-empty, or always when set always visible.
            setClearIconVisible(AlwaysViewIcs || !TextUtils.isEmpty(getText()));
        } else {
            setClearIconVisible(AlwaysViewIcs);
        }
        if (mOnFocusChangeListener != null) mOnFocusChangeListener.onFocusChange(view, hasFocus);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Drawable display = getDisplayedDrawable();
        if (display != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Hit area runs from the view edge to the icon's inner edge, padding included: RIGHT
            // with width 300, paddingRight 10 and a 24 px icon accepts x from 266 to 300, and LEFT
            // with paddingLeft 10 accepts 0 to 34.
            int left = (mDrawablePosition == IconPosition.LEFT) ? 0 : (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth());
            int right = (mDrawablePosition == IconPosition.LEFT) ? (getPaddingLeft() + clearIcon.getIntrinsicWidth()) : getWidth();
            boolean tappedX = x >= left && x <= right && y >= 0 && y <= (getBottom() - getTop());
            // Every event in the area is consumed so the caller's listener never sees it;
            // returning true on DOWN is what lets the UP arrive, and only UP clears.
            if (tappedX) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    if(mListener!=null)mListener.onClear();
                }
                return true;
            }
        }
        if (mOnTouchListener != null) return mOnTouchListener.onTouch(v, event);
        else return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Visibility is recomputed only while focused, so text set on an unfocused view leaves the
        // icon as it was.
        if (isFocused()) {
            setClearIconVisible(AlwaysViewIcs || !TextUtils.isEmpty(s));
        }
        if(mListener!=null)mListener.onTextChange(s.toString());
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (mOnEditorActionListener != null)
            mOnEditorActionListener.onEditorAction(textView, i, keyEvent);
        // The delegate's result is ignored and false returned, so default editor-action handling
        // still runs.
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public enum IconPosition {
        /**
         * Indices match getCompoundDrawables, which orders left, top, right, bottom.
         */
        LEFT(0), RIGHT(2);

        final int iconIndex;

        IconPosition(int iconIndex) {
            this.iconIndex = iconIndex;
        }
    }

    public interface ClearTextListener {
        void onClear();

        void onTextChange(String text);

    }

}

package sybevel.posteapp.melvetor.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * CustomTextView that shrinks its text size until the text fits on its lines.
 */
public class CustomFitTextView extends CustomTextView {

    private static final float MIN_TEXT_SIZE_SP = 8f;

    public CustomFitTextView(Context context) {
        super(context);
    }

    public CustomFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || getText() == null) return;
        float minPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        float original = getTextSize();
        float size = original;
        int lines = Math.max(1, getMaxLines() == Integer.MAX_VALUE ? 1 : getMaxLines());
        while (size > minPx && getPaint().measureText(getText().toString()) > available * lines) {
            size -= 1f;
            getPaint().setTextSize(size);
        }
        if (size != original) {
            getPaint().setTextSize(original);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}

package sybevel.posteapp.melvetor.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Round check box that draws a tick drawable when checked; a tap toggles it.
 */
public class CustomCheckBox extends View implements Checkable {

    private boolean checked;
    private Drawable tick;
    private int sizeDp = 24;
    private int checkOffset;
    private boolean drawBackground;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CheckableLayout.OnCheckChangedListener listener;

    public CustomCheckBox(Context context, @DrawableRes int tickResId) {
        super(context);
        init(tickResId);
    }

    public CustomCheckBox(Context context) {
        this(context, (AttributeSet) null);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(0);
    }

    private void init(@DrawableRes int tickResId) {
        if (tickResId != 0) tick = ContextCompat.getDrawable(getContext(), tickResId);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnCheckedChangeListener(CheckableLayout.OnCheckChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public boolean isCheckedState() {
        return checked;
    }

    /**
     * The user's acceptance, as shown by the tick.
     */
    public boolean isTicked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * The animate flag is accepted for the callers' form; the tick is redrawn at once.
     */
    public void setChecked(boolean checked, boolean animate) {
        setCheckedState(checked, animate);
    }

    public void setCheckedState(boolean checked, boolean animate) {
        boolean changed = this.checked != checked;
        this.checked = checked;
        invalidate();
        if (changed && listener != null) listener.onCheckChanged(this, checked);
    }

    @Override
    public void toggle() {
        setCheckedState(!checked, true);
    }

    /** Size in dp. */
    public void setSize(int sizeDp) {
        this.sizeDp = sizeDp;
        requestLayout();
    }

    public void setCheckOffset(int checkOffset) {
        this.checkOffset = checkOffset;
        invalidate();
    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int px = Math.round(sizeDp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(px, widthMeasureSpec), resolveSize(px, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float stroke = getResources().getDisplayMetrics().density;
        if (drawBackground || checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(checked ? Color.rgb(0, 71, 187) : Color.WHITE);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - stroke, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - stroke, paint);
        if (checked) {
            if (tick != null) {
                int inset = (int) (r / 2) + checkOffset;
                tick.setBounds(inset, inset, getWidth() - inset, getHeight() - inset);
                tick.draw(canvas);
            } else {
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(stroke * 2);
                canvas.drawLine(r * 0.55f, r, r * 0.9f, r * 1.35f, paint);
                canvas.drawLine(r * 0.9f, r * 1.35f, r * 1.5f, r * 0.7f, paint);
            }
        }
    }
}

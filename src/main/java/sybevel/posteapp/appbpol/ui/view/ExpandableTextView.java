package sybevel.posteapp.appbpol.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import sybevel.posteapp.melvetor.utils.view.CustomTextView;

/**
 * Text that shows its collapsed line count (the layout's maxLines, ellipsized at the end) and
 * toggles to its full height with an animated height change.
 */
public class ExpandableTextView extends CustomTextView {

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onCollapse(ExpandableTextView view);
    }

    private final int collapsedMaxLines;
    private long animationDuration = 300L;
    private Interpolator expandInterpolator = new AccelerateDecelerateInterpolator();
    private Interpolator collapseInterpolator = new AccelerateDecelerateInterpolator();
    private OnExpandListener onExpandListener;
    private boolean expanded;
    private boolean animating;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int lines = getMaxLines();
        collapsedMaxLines = (lines <= 0 || lines == Integer.MAX_VALUE) ? 2 : lines;
        setMaxLines(collapsedMaxLines);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        expandInterpolator = interpolator;
        collapseInterpolator = interpolator;
    }

    public void setExpandInterpolator(Interpolator interpolator) {
        expandInterpolator = interpolator;
    }

    public void setCollapseInterpolator(Interpolator interpolator) {
        collapseInterpolator = interpolator;
    }

    public void setOnExpandListener(OnExpandListener listener) {
        onExpandListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean toggle() {
        return expanded ? collapse() : expand();
    }

    public boolean expand() {
        if (expanded || animating) return false;
        int startHeight = getMeasuredHeight();
        setMaxLines(Integer.MAX_VALUE);
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        expanded = true;
        animateHeight(startHeight, getMeasuredHeight(), expandInterpolator, false);
        if (onExpandListener != null) onExpandListener.onExpand(this);
        return true;
    }

    public boolean collapse() {
        if (!expanded || animating) return false;
        int startHeight = getMeasuredHeight();
        setMaxLines(collapsedMaxLines);
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        expanded = false;
        animateHeight(startHeight, getMeasuredHeight(), collapseInterpolator, true);
        if (onExpandListener != null) onExpandListener.onCollapse(this);
        return true;
    }

    private void animateHeight(int from, int to, Interpolator interpolator, final boolean collapsing) {
        if (collapsing) setMaxLines(Integer.MAX_VALUE);
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (collapsing) setMaxLines(collapsedMaxLines);
                setMinHeight(0);
                setMaxHeight(Integer.MAX_VALUE);
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params != null) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setLayoutParams(params);
                }
                animating = false;
            }
        });
        animating = true;
        animator.setInterpolator(interpolator);
        animator.setDuration(animationDuration);
        animator.start();
    }
}

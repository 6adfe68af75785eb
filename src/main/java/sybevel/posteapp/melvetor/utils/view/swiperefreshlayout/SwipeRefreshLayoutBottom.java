package sybevel.posteapp.melvetor.utils.view.swiperefreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Refresh layout pulled from the bottom: once its content is scrolled to the end, an upward drag
 * longer than the trigger distance starts a refresh.
 */
public class SwipeRefreshLayoutBottom extends SwipeRefreshLayout {

    public interface OnBottomRefreshListener {
        void onRefresh();
    }

    private static final float TRIGGER_DP = 64f;

    private OnBottomRefreshListener bottomListener;
    private float downY = -1;

    public SwipeRefreshLayoutBottom(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnBottomRefreshListener listener) {
        this.bottomListener = listener;
    }

    /**
     * True when the content cannot scroll further down.
     */
    public boolean isAtBottom() {
        View target = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        return target == null || !target.canScrollVertically(1);
    }

    @Override
    public boolean canChildScrollUp() {
        // the pull happens at the bottom, never at the top
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || isRefreshing() || !isAtBottom()) {
            downY = -1;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return downY >= 0 && downY - ev.getY() > getTouchSlop();
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || isRefreshing()) return false;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP && downY >= 0) {
            float pulled = downY - ev.getY();
            downY = -1;
            if (pulled > TRIGGER_DP * getResources().getDisplayMetrics().density) {
                setRefreshing(true);
                if (bottomListener != null) bottomListener.onRefresh();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            downY = -1;
        }
        return true;
    }

    private int getTouchSlop() {
        return android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
}

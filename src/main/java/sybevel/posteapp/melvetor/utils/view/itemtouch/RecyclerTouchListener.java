package sybevel.posteapp.melvetor.utils.view.itemtouch;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Touch listener for a RecyclerView set up with chained setters: a tap on a row reports
 * onItemClick(position), a tap on one of the clickable child views (by id) reports
 * onChildClick(childId, position), and an "open" gesture (double tap, or long press when
 * openOnLongPress) reports onItemOpen(position). Add it with addOnItemTouchListener.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ItemClickCallback {
        default void onItemClick(int position) {
        }

        default void onChildClick(int childId, int position) {
        }
    }

    public interface ItemOpenCallback {
        void onItemOpen(int position);
    }

    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;
    private boolean itemClickEnabled = true;
    private boolean childClickEnabled = true;
    private boolean longClickEnabled = true;
    private boolean selectable;
    private boolean openOnLongPress;
    private final Set<Integer> childIds = new HashSet<>();
    private ItemClickCallback callback;
    private ItemOpenCallback openCallback;

    public RecyclerTouchListener(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // with a double-tap open the tap waits for onSingleTapConfirmed
                if (openCallback == null || openOnLongPress) onTap(e);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (openCallback != null && !openOnLongPress) onTap(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (openCallback != null && !openOnLongPress) open(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (openCallback != null && openOnLongPress && longClickEnabled) open(e);
            }
        });
    }

    public RecyclerTouchListener setItemClickEnabled(boolean enabled) {
        this.itemClickEnabled = enabled;
        return this;
    }

    public RecyclerTouchListener setChildClickEnabled(boolean enabled) {
        this.childClickEnabled = enabled;
        return this;
    }

    public RecyclerTouchListener setLongClickEnabled(boolean enabled) {
        this.longClickEnabled = enabled;
        return this;
    }

    /**
     * Rows are toggled by a tap (the caller keeps the selection): taps on rows are reported even
     * when item clicks were turned off.
     */
    public RecyclerTouchListener setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public RecyclerTouchListener setClickableChildIds(Integer[] ids) {
        childIds.clear();
        if (ids != null) childIds.addAll(Arrays.asList(ids));
        return this;
    }

    public RecyclerTouchListener setCallback(ItemClickCallback callback) {
        this.callback = callback;
        return this;
    }

    public RecyclerTouchListener setOnItemOpenCallback(boolean openOnLongPress, ItemOpenCallback callback) {
        this.openOnLongPress = openOnLongPress;
        this.openCallback = callback;
        return this;
    }

    private void onTap(MotionEvent e) {
        View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (row == null || callback == null) return;
        int position = recyclerView.getChildAdapterPosition(row);
        if (position == RecyclerView.NO_POSITION) return;
        if (childClickEnabled && !childIds.isEmpty()) {
            for (Integer id : childIds) {
                View child = row.findViewById(id);
                if (child != null && child.getVisibility() == View.VISIBLE && isUnder(child, e)) {
                    callback.onChildClick(id, position);
                    return;
                }
            }
        }
        if (itemClickEnabled || selectable) callback.onItemClick(position);
    }

    private void open(MotionEvent e) {
        View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (row == null) return;
        int position = recyclerView.getChildAdapterPosition(row);
        if (position != RecyclerView.NO_POSITION) openCallback.onItemOpen(position);
    }

    private boolean isUnder(View child, MotionEvent e) {
        Rect rect = new Rect();
        child.getGlobalVisibleRect(rect);
        int[] origin = new int[2];
        recyclerView.getLocationInWindow(origin);
        return rect.contains((int) e.getX() + origin[0], (int) e.getY() + origin[1]);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

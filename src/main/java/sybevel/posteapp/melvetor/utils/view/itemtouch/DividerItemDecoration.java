package sybevel.posteapp.melvetor.utils.view.itemtouch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider drawn between the rows of a list, inset from the left and right edges (pixels); the row
 * after the last one gets a divider only when drawLast is true.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;
    private final int orientation;
    private final int leftInset;
    private final int rightInset;
    private final boolean drawLast;
    private final Rect bounds = new Rect();

    public DividerItemDecoration(Context context, int orientation, int leftInset, int rightInset, boolean drawLast) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
        this.leftInset = leftInset;
        this.rightInset = rightInset;
        this.drawLast = drawLast;
    }

    public void setDrawable(Drawable drawable) {
        if (drawable != null) this.divider = drawable;
    }

    private boolean hasDivider(View child, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) return false;
        return drawLast || position < state.getItemCount() - 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || parent.getLayoutManager() == null) return;
        c.save();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, state)) continue;
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (orientation == LinearLayoutManager.VERTICAL) {
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                int top = bottom - divider.getIntrinsicHeight();
                divider.setBounds(parent.getPaddingLeft() + leftInset, top, parent.getWidth() - parent.getPaddingRight() - rightInset, bottom);
            } else {
                int right = bounds.right + Math.round(child.getTranslationX());
                int left = right - divider.getIntrinsicWidth();
                divider.setBounds(left, parent.getPaddingTop() + leftInset, right, parent.getHeight() - parent.getPaddingBottom() - rightInset);
            }
            divider.draw(c);
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || !hasDivider(view, parent, state)) {
            outRect.setEmpty();
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, Math.max(0, divider.getIntrinsicHeight()));
        } else {
            outRect.set(0, 0, Math.max(0, divider.getIntrinsicWidth()), 0);
        }
    }
}

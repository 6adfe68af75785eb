/*
 * Renders a View as a span inside text. The View is measured no wider than maxWidth, and getSize
 * reports its width and enlarges the line's font metrics when the View is taller than the text.
 * draw paints the View vertically centered between the line's top and bottom. Both callbacks
 * measure and lay out again first, so they always use the View's current content.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.ViewGroup;

public class ViewReplacementSpan extends ReplacementSpan {
    protected View view;
    private int maxWidth;

    public ViewReplacementSpan(View view, int maxWidth) {
        this.maxWidth = maxWidth;
        this.view = view;
        this.view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Layout this.view on a canvas with width=maxWidth and height=unspecified; which will make it
     * grow vertically as much as it needs for the multilines text it contains.
     */
    private void measureAndLayout() {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth,
                View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        measureAndLayout();
        canvas.save();

        // Align the badge in the vertical middle
        int transY = (bottom - top - view.getBottom()) / 2;

        // With top 0, bottom 40 and a 20-pixel-high view, transY is 10 and the view is drawn from
        // y 10 to 30.
        canvas.translate(x, bottom - view.getBottom() - transY);
        view.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        measureAndLayout();

        if (fm != null) {
            int textHeight = fm.descent - fm.ascent;
            int viewHeight = view.getMeasuredHeight();
            int diff = viewHeight - textHeight;

            if (diff > 0) {
                // The odd pixel goes below: text height 20 and view height 25 give diff 5, so
                // descent grows by 3 and ascent by 2.
                fm.descent += diff / 2 + diff % 2;
                fm.ascent -= diff / 2;
                fm.bottom += diff / 2 + diff % 2;
                fm.top -= diff / 2;
            }
        }

        // The view is laid out from x 0, so its right edge equals its measured width.
        return view.getRight();
    }

}

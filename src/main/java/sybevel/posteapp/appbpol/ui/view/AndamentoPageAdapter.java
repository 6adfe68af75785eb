package sybevel.posteapp.appbpol.ui.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background of the value bubble over a bar of the trend charts: a rounded box with a small
 * arrow under it, on the left (0), in the middle (1) or on the right (2), filled with the bar's
 * colour at the given opacity in percent.
 */
public class AndamentoPageAdapter extends Drawable {
    private final int arrowPosition;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public AndamentoPageAdapter(int arrowPosition, int color, int opacityPercent) {
        this.arrowPosition = arrowPosition;
        paint.setColor(color);
        paint.setAlpha(Math.max(0, Math.min(255, opacityPercent * 255 / 100)));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float arrow = Math.min(b.height() / 4f, b.width() / 6f);
        RectF box = new RectF(b.left, b.top, b.right, b.bottom - arrow);
        float radius = arrow;
        path.reset();
        path.addRoundRect(box, radius, radius, Path.Direction.CW);
        float x;
        switch (arrowPosition) {
            case 0:
                x = b.left + 2 * arrow;
                break;
            case 2:
                x = b.right - 2 * arrow;
                break;
            default:
                x = b.exactCenterX();
        }
        path.moveTo(x - arrow, box.bottom);
        path.lineTo(x, b.bottom);
        path.lineTo(x + arrow, box.bottom);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

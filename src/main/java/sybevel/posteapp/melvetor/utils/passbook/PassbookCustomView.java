/*
 * Paints a card-shaped outline behind its children, filled and stroked, with an optional dashed
 * line across the middle. Style values come from the Passbook XML attributes at construction and
 * can later be changed through setRadius and setFormat. onDraw rebuilds the path on every pass
 * from the current width, height, stroke width and radius. Formats 0, 1 and 3 overwrite the radius
 * from the height.
 */
package sybevel.posteapp.melvetor.utils.passbook;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;

import sybevel.posteapp.melvetor.utils.R;

/**
 * In questa classe viene creata la view per la grafica del passbook
 */
public class PassbookCustomView extends PercentRelativeLayout{

    private static final int DEFAULT_STROKE_COLOR = Color.parseColor("#E3E3E3");

    private float radius;
    private float strokeWidth;
    private int strokeColor;
    private int backgroundColor;
    private int format;
    private boolean drawDashLine;

    public PassbookCustomView(Context context) {
        this(context, null);
    }
    public PassbookCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassbookCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default. Clearing this flag lets the custom shape paint.
        setWillNotDraw(false);
        readAttributes(attrs);
    }

    @TargetApi(21)
    public PassbookCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes is not passed on, so this constructor styles the view like the
        // three-argument one.
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet pAttrs) {
        TypedArray a = getContext().obtainStyledAttributes(pAttrs, R.styleable.Passbook);
        strokeColor = a.getColor(R.styleable.Passbook_pb_stroke_color, DEFAULT_STROKE_COLOR);
        // Defaults are a 3 px stroke, a 40 px radius, a white fill, no dash line, and format 2,
        // which keeps the attribute radius.
        strokeWidth = a.getDimension(R.styleable.Passbook_pb_stroke_width, 3.0f);
        backgroundColor = a.getColor(R.styleable.Passbook_pb_background_color, Color.WHITE);
        drawDashLine = a.getBoolean(R.styleable.Passbook_pb_draw_dash_line, false);
        radius = a.getDimension(R.styleable.Passbook_pb_radius, 40.0f);
        format = a.getInt(R.styleable.Passbook_pb_format,2);
        a.recycle();
    }

    /**
     * Neither setter invalidates the view, so a change appears only on the next redraw.
     */
    public void setRadius(float radius){
        this.radius = radius;
    }

    public void setFormat(int format){
        this.format = format;
    }

    private Paint createStrokePaint(final float pStrokeWidth, final int pStrokeColor){
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(false);
        paint.setStrokeWidth(pStrokeWidth);
        paint.setPathEffect(new CornerPathEffect(paint.getStrokeWidth()));
        // The color comes from the strokeColor field, not the pStrokeColor argument. Both callers
        // pass that same field.
        paint.setColor(strokeColor);
        return paint;
    }

    private Paint createFillPaint(int pBackgroundColor){
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(false);
        paint.setPathEffect(new CornerPathEffect(paint.getStrokeWidth()));
        paint.setColor(pBackgroundColor);
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float w = getWidth();
        final float h = getHeight();

        // These formats set the radius as a share of the height: format 0 gives 12.5% of h, format
        // 1 gives 2.5% and format 3 gives 5%. For example, h = 200 gives 25, 5 and 10. Any other
        // format, including the default 2, keeps the current radius. Because the field itself is
        // overwritten, switching later to format 2 keeps the last computed value.
        switch (format){
            case 0:
                radius = ((h/100)*25)/2;
                break;
            case 1:
                radius = ((h/100)*5)/2;
                break;
            case 3:
                radius = ((h/100)*10)/2;
                break;
        }


        // Insetting by half the stroke keeps the outline's outer edge inside the view bounds.
        final float halfStrokeWidth = strokeWidth/2;
        final Paint strokePaint = createStrokePaint(strokeWidth,strokeColor);
        final Paint fillPaint = createFillPaint(backgroundColor);
        final Path path = new Path();

        final float right = w - halfStrokeWidth;
        final float bottom = h - halfStrokeWidth;
        final float centerY = bottom/2;
        // These reduce to centerY - radius and centerY + radius, so each notch spans 2*radius
        // centred on centerY. For example, h = 200 with a stroke of 3 gives bottom 198.5, centerY
        // 99.25, and a notch from 74.25 to 124.25 at radius 25.
        final float notchTop = centerY - radius*2 + radius;
        final float notchBottom = centerY - radius*2 + radius*3;

        // rounded rectangle with a half-circle notch cut into each side at mid-height
        path.moveTo(radius,halfStrokeWidth);
        path.lineTo(right-radius,halfStrokeWidth);
        path.arcTo(new RectF(right-radius*2, halfStrokeWidth, right, radius*2), -90, 90);
        path.lineTo(right,notchTop);
        // The oval is centred on the right edge. Starting at the top (-90) and sweeping -180 turns
        // counter-clockwise through its left half, so the notch bites into the shape.
        path.arcTo(new RectF(right-radius, notchTop, right+radius, notchBottom), -90, -180);
        path.lineTo(right,bottom-radius);
        path.arcTo(new RectF(right-radius*2, bottom-radius*2, right, bottom), 0,90);
        path.lineTo(radius,bottom);
        path.arcTo(new RectF(halfStrokeWidth, bottom-radius*2, radius*2, bottom),90,90);
        path.lineTo(halfStrokeWidth,notchBottom);
        // The left notch starts at the bottom (90) and sweeps counter-clockwise through the oval's
        // right half, cutting inward from the left edge.
        path.arcTo(new RectF(halfStrokeWidth-radius, notchTop, halfStrokeWidth+radius, notchBottom),90, -180);
        path.lineTo(halfStrokeWidth,radius);
        path.arcTo(new RectF(halfStrokeWidth,halfStrokeWidth,radius*2,radius*2), 180, 90);
        path.close();

        canvas.drawPath(path,fillPaint);
        // The fill is drawn first so the stroke lies on top of it.
        canvas.drawPath(path,strokePaint);

        if(drawDashLine) {
            final Paint dashPathPaint = createStrokePaint(strokeWidth, strokeColor);
            // Dashes are 10 px long with 20 px gaps.
            dashPathPaint.setPathEffect(new DashPathEffect(new float[]{10,20}, 0));
            final Path dashPath =  new Path();
            // The dashed line runs along centerY and ends a radius from each edge, where the notch
            // tips reach.
            dashPath.moveTo(radius,centerY);
            dashPath.lineTo(right-radius,centerY);
            dashPath.close();
            canvas.drawPath(dashPath,dashPathPaint);
        }
    }
}

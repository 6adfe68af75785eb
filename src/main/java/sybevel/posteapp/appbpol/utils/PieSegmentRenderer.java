/*
 * Pie renderer that replaces each segment's text label with a category icon. drawSegmentLabel
 * looks up the icon for the segment's id and selection state, turns it into a bitmap with toBitmap
 * and centres it on the label position. setSegmentSelected sets the selection flag that the next
 * draw reads. Segments must be MySegment instances, since the label hook casts them.
 */
package sybevel.posteapp.appbpol.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.androidplot.pie.PieChart;
import com.androidplot.pie.PieRenderer;
import com.androidplot.pie.Segment;
import com.androidplot.pie.SegmentFormatter;

import sybevel.posteapp.appbpol.model.pfm.MySegment;

/**
 * Classe che si occupa di disegnare la grafica delle bolle del grafico a torta
 */
public class PieSegmentRenderer extends PieRenderer {
    private final Context context;
    private MySegment segment;
    private Drawable drawable;
    private Canvas canvas;
    private SegmentFormatter formatter;
    private long chartId;

    public PieSegmentRenderer(PieChart chart, Context context, long chartId) {
        super(chart);
        this.context = context;
        this.chartId = chartId;
    }

    @Override
    protected void drawSegmentLabel(@NonNull Canvas canvas, PointF labelPosition, @NonNull Segment seg,
                                    @NonNull SegmentFormatter formatter) {
        this.canvas = canvas;
        this.formatter = formatter;
        this.segment = (MySegment) seg;

        // se la parte grafica è troppo piccola non la disegnamo
        if (segment.isTooSmall()) {
            return;
        }

        // icona grande (3) se il segmento è selezionato, normale (2) altrimenti
        drawable = ContextCompat.getDrawable(context, PfmUtils.getCategoryIconRes(segment.getId(),
                segment.isSelected() ? 3 : 2));
        // Subtracting half the intrinsic size centres the icon: a 48-pixel-wide icon at x = 100 is
        // drawn from x = 76. The halves use integer division, so odd sizes shift by under a pixel.
        canvas.drawBitmap(toBitmap(drawable), labelPosition.x - drawable.getIntrinsicWidth() / 2,
                labelPosition.y - drawable.getIntrinsicHeight() / 2, null);
    }

    public void setSegmentSelected(MySegment segment, boolean event) {
        this.segment = segment;
        this.segment.setSelected(event);
    }

    public Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable that holds a bitmap is returned directly, with no copy made here.
        // Anything else is drawn into a new ARGB_8888 bitmap.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables without a positive intrinsic size, such as plain colours reporting -1, get a
        // 1x1 bitmap, so createBitmap never receives zero or negative dimensions.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        @SuppressLint("DrawAllocation") Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

}

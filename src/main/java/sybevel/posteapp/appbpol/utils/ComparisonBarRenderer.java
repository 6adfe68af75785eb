/*
 * Styles each bar of a comparison chart as it is drawn. Androidplot calls getFormatter for each
 * bar, buildFormatter decides whether the bar is highlighted, and styleBar rewrites the paint of
 * the series' formatter. The series must have been added with a BarChartFormatter, or the cast in
 * styleBar fails.
 */
package sybevel.posteapp.appbpol.utils;

import android.content.Context;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;

import com.androidplot.util.PixelUtils;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

public class ComparisonBarRenderer extends BarRenderer {
    private final static String logTag = ComparisonBarRenderer.class.getSimpleName();
    @Override
    public BarFormatter getFormatter(int index, XYSeries series) {
        return buildFormatter(index, series);
    }
    private final Context context;


    public ComparisonBarRenderer(Context context, XYPlot plot) {
        super(plot);
        this.context = context;
    }

    public BarChartFormatter buildFormatter(int index, XYSeries series) {
        // The second-to-last bar is the highlighted one: with six values, index 4 is selected and
        // indices 0–3 and 5 are not. A series whose title equals the USCITE flow name is treated
        // as outgoing.
        if(index==series.size()-2) {
            return styleBar(series, index, true,series.getTitle().contentEquals(PfmUtils.FlowType.USCITE.name()), false);
        }
        return styleBar(series, index, false,series.getTitle().contentEquals(PfmUtils.FlowType.USCITE.name()), false);
    }

    private BarChartFormatter styleBar(XYSeries series, int index, boolean isSelected, boolean isUscita, boolean isFake) {
        BarChartFormatter formatter = (BarChartFormatter) this.getFormatter(series);

        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(4);

        fillPaint.setPathEffect(new CornerPathEffect(26));
        // Set this fill paint and border paint to the formatter
        if (isFake) {
            fillPaint.setColor(PfmUtils.getBarColor(context, PfmUtils.BarColorKind.FAKE_SELECTED, false));
        } else {
            // The colour kind follows selection. The extra flag is true only for a series that is
            // not outgoing and has a value above zero, so a zero or negative value on an incoming
            // series counts as not positive.
            fillPaint.setColor(isSelected ? PfmUtils.getBarColor(context, PfmUtils.BarColorKind.BAR_SELECTED, !isUscita && series.getY(index).floatValue() > 0)
                    : PfmUtils.getBarColor(context, PfmUtils.BarColorKind.CONFRONTO_NO_SELECTED, !isUscita && series.getY(index).floatValue() > 0));
        }
        formatter.setFillPaint(fillPaint);
        formatter.setBorderPaint(fillPaint);
        formatter.setMarginLeft(isFake?PixelUtils.dpToPix(4): 0);
        formatter.setMarginRight(isFake?PixelUtils.dpToPix(4):0);
        return formatter;
    }

}

/*
 * Bar formatter that makes androidplot draw its series with ComparisonBarRenderer, and hands that
 * renderer the Android context stored at construction, which it needs to resolve bar colours.
 */
package sybevel.posteapp.appbpol.utils;

import android.content.Context;

import com.androidplot.ui.SeriesRenderer;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.XYPlot;

public class BarChartFormatter extends BarFormatter {

    private Context context;

    public BarChartFormatter(Context context) {
        this.context = context;
    }

    @Override
    public Class<? extends SeriesRenderer> getRendererClass() {
        return ComparisonBarRenderer.class;
    }

    @Override
    public SeriesRenderer doGetRendererInstance(XYPlot plot) {
        return new ComparisonBarRenderer(this.context, plot);
    }
}

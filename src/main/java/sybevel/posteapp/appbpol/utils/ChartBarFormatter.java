/*
 * Bar formatter that makes androidplot draw its series with SelectableBarRenderer, passing each
 * renderer the Context and bar colour given to the constructor.
 */
package sybevel.posteapp.appbpol.utils;

import android.content.Context;

import com.androidplot.ui.SeriesRenderer;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.XYPlot;

public class ChartBarFormatter extends BarFormatter
{
    private Context context;
    private int barColor;

    public ChartBarFormatter(Context context, int color) {
        this.context=context;
        barColor=color;
    }

    @Override
    public Class<? extends SeriesRenderer> getRendererClass() {
        return SelectableBarRenderer.class;
    }

    @Override
    public SeriesRenderer doGetRendererInstance(XYPlot plot)
    {
        // Each call builds a new renderer bound to the given plot.
        return new SelectableBarRenderer(context, plot, barColor);
    }
}

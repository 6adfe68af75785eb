/*
 * Segment formatter that makes a pie chart draw its segments with PieSegmentRenderer, passing the
 * context and chart id given at construction to every renderer it creates.
 */
package sybevel.posteapp.appbpol.utils;

import android.content.Context;

import com.androidplot.pie.PieChart;
import com.androidplot.pie.SegmentFormatter;
import com.androidplot.ui.SeriesRenderer;

/**
 * Classe che formatta le bolle del grafico a torta
 */
public class PieSegmentFormatter extends SegmentFormatter {

    private final Context context;
    private long chartId;

    public PieSegmentFormatter(Integer categoryID, Context context, long chartId) {
        super(categoryID);
        this.context = context;
        this.chartId = chartId;
    }

    @Override
    public Class<? extends SeriesRenderer> getRendererClass() {
        return PieSegmentRenderer.class;
    }

    @Override
    public SeriesRenderer doGetRendererInstance(PieChart plot) {
        return new PieSegmentRenderer(plot, this.context, chartId);
    }
}

/*
 * Bar renderer for a selectable chart. Androidplot calls getFormatter for each bar, buildFormatter
 * decides whether the bar is highlighted and whether it belongs to the series titled fake_bars,
 * and styleBar rewrites the paint of the series' ChartBarFormatter. Highlighting comes from the
 * constructor index, which setHighlighted switches on or off, and from two static selections set
 * by setSelection and setFakeSelection.
 */
package sybevel.posteapp.appbpol.utils;

import android.content.Context;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.util.Pair;

import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

public class SelectableBarRenderer extends BarRenderer {

    @Override
    public BarFormatter getFormatter(int index, XYSeries series) {
        return buildFormatter(index, series);
    }
    private final Context context;
    private int selectedIndex;
    private boolean selected;
    /**
     * These are static, so a selection set through one renderer applies to every instance until it
     * is replaced. Null means no bar is selected.
     */
    private static Pair<Integer, SimpleXYSeries> selectedBar;
    private static Pair<Integer, SimpleXYSeries> fakeSelectedBar;
    private final static String logTag=SelectableBarRenderer.class.getSimpleName();


    public SelectableBarRenderer(Context context, XYPlot plot, int selectedIndex) {
        super(plot);
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.selected = true;
    }

    public void setHighlighted(boolean highlighted) {
        this.selected = highlighted;
    }

    public void setSelection(Pair<Integer, SimpleXYSeries> newSelection) {
        AppLog.debug(logTag, "setSelection");
        selectedBar = newSelection;
    }
    public void setFakeSelection(Pair<Integer, SimpleXYSeries> newSelection) {
        AppLog.debug(logTag, "setSelection");
        fakeSelectedBar = newSelection;
    }

    public ChartBarFormatter buildFormatter(int index, XYSeries series) {

        if(!series.getTitle().contentEquals("fake_bars")) {
            // The constructor index is checked against every real series, so with selectedIndex 2,
            // bar 2 of each non-fake series is highlighted while selected is true. A bar also
            // counts as selected when it matches selectedBar, with the series compared by
            // reference.
            if (selected && index == selectedIndex)
                return styleBar(series, index, true,series.getTitle().contentEquals(PfmUtils.FlowType.USCITE.name()), false);
            if (selectedBar != null && selectedBar.second == series && selectedBar.first == index) {
                return styleBar(series, index, true,series.getTitle().contentEquals(PfmUtils.FlowType.USCITE.name()), false);
            }
            return styleBar(series, index, false,series.getTitle().contentEquals(PfmUtils.FlowType.USCITE.name()), false);
        }
        else{
            // Fake bars are never treated as outgoing, so their positive flag depends only on the
            // value being above zero.
            if (fakeSelectedBar != null && fakeSelectedBar.second == series && fakeSelectedBar.first == index) {
                return styleBar(series, index, true,false, true);
            }
            return styleBar(series, index, false, false,true);
        }
    }

    private ChartBarFormatter styleBar(XYSeries series, int index, boolean isSelected,boolean isUscita, boolean isFake) {

        ChartBarFormatter formatter = (ChartBarFormatter) this.getFormatter(series);

        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(4);


        // Let's make the edges of the bar slightly rounder:
        CornerPathEffect corner = new CornerPathEffect(8);
        fillPaint.setPathEffect(corner);
        // Set this fill paint and border paint to the formatter
        if (isFake) {
            // Fake bars take FAKE or FAKE_SELECTED colours and real bars take BAR_SELECTED or
            // BAR_NO_SELECTED. The formatter is shared by the whole series, so each call
            // overwrites the paint set for the previous bar.
            fillPaint.setColor(isSelected ?
                    PfmUtils.getBarColor(context, PfmUtils.BarColorKind.FAKE_SELECTED, !isUscita && series.getY(index).floatValue() > 0) :
                    PfmUtils.getBarColor(context, PfmUtils.BarColorKind.FAKE, !isUscita && series.getY(index).floatValue() > 0));
        } else {
            fillPaint.setColor(isSelected ?
                    PfmUtils.getBarColor(context, PfmUtils.BarColorKind.BAR_SELECTED, !isUscita && series.getY(index).floatValue() > 0) :
                    PfmUtils.getBarColor(context, PfmUtils.BarColorKind.BAR_NO_SELECTED, !isUscita && series.getY(index).floatValue() > 0));
        }
        formatter.setFillPaint(fillPaint);
        formatter.setBorderPaint(fillPaint);
        formatter.setBorderPaint(fillPaint);
        return formatter;
    }

}

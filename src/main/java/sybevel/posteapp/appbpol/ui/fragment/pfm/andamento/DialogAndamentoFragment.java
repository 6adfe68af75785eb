/*
 * Shows a bar chart of one category's monthly amounts over the last 6 or 12 months, with a seekbar
 * that picks a month, a speech-bubble label over the chosen bar, a horizontal line for the
 * category average, and summary texts. onViewCreated reads the flow type and selected month from
 * the arguments and calls setupGraph. setupGraph builds the data series, loading it through
 * PfmDataManager first if it is absent and then running again. It then styles the plot and waits
 * for a layout pass to place the average line and the first selection. Each seekbar move goes
 * through onBarSelected, which updates the texts and then calls positionBubble to move the bubble
 * and push the selection into the SelectableBarRenderer.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.andamento;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidplot.util.PixelUtils;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Months;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.AndamentoPageAdapter;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.appbpol.utils.SelectableBarRenderer;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

/**
 * Fragment for the 12-month trend chart of a single category. Its fields series, monthsCount,
 * maxValue and mediaValue are filled by buildSeries and then read by almost every other method.
 */
public class DialogAndamentoFragment extends BaseFragment implements AndamentoMainFragment.PageRefreshListener {
    private static final String TAG = "DialogAndamentoFragment";

    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.graph)
    XYPlot graph;
    @BindView(R.id.linea)
    View linea;
    @BindView(R.id.lineaVerticale)
    View lineaVerticale;
    @BindView(R.id.tv_max)
    TextView tv_max;
    @BindView(R.id.tv_min)
    TextView tv_min;
    @BindView(R.id.general_subtitle)
    CustomTextView tv_subtitle;
    @BindView(R.id.sub_subtitle)
    CustomTextView tv_sub_subtitle;

    @BindView(R.id.rl_root)
    LinearLayout rl_root;
    @BindView(R.id.tv_mese)
    TextView tv_mese;
    @BindView(R.id.spazio_fumetto)
    RelativeLayout spazio_fumetto;
    @BindView(R.id.fumetto)
    TextView fumetto;
    @BindView(R.id.numero_mesi)
    CustomTextView textNMesi;
    @BindView(R.id.textMedia)
    TextView textMedia;

    private long categoryId;
    /**
     * -1 means not yet computed. Once buildSeries has data it holds an absolute value, so it is
     * never -1 again.
     */
    private float mediaValue = -1;

    private SimpleXYSeries series;
    private SimpleXYSeries fakeBarsSeries;

    private String monthName;

    private String monthShortName;

    private SelectableBarRenderer renderer;

    /**
     * Starts at 12; fillSeriesFromData resets it to 6 or 12 from the number of months received,
     * and it sets the number of bars, the seekbar range and the padding offset.
     */
    int monthsCount = 12;

    /**
     * Bubble backgrounds in three shapes, built with positions 0, 1 and 2. positionBubble picks
     * the left, right or centered one, and the choice between the Selected and Normal set follows
     * the isEntrate field.
     */
    private AndamentoPageAdapter bgLeftNormal;
    private AndamentoPageAdapter bgCenterNormal;
    private AndamentoPageAdapter bgRightNormal;

    private AndamentoPageAdapter bgLeftSelected;
    private AndamentoPageAdapter bgCenterSelected;
    private AndamentoPageAdapter bgRightSelected;

    int bubbleHeight;
    private int graphHeight;
    boolean isEntrate = false;

    /**
     * Flow type last passed to setupGraph; the async load callback in buildSeries reuses it to run
     * setupGraph again.
     */
    private PfmUtils.FlowType andamentoType = PfmUtils.FlowType.USCITE;

    /**
     * Top of the value axis, computed once with mediaValue in buildSeries; fake bars are drawn at
     * this height and tv_max shows it.
     */
    private int maxValue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // Kept invisible until onBarSelected is called with force after the first layout pass, so
        // the bubble and lines are not shown before they have positions.
        rl_root.setVisibility(View.INVISIBLE);
        categoryId = PfmUtils.findRootCategoryId(getArguments().getLong("id_categoria"));

        // categoryId is the id from the arguments; fillSeriesFromData matches trends against it
        // and the text methods compare it with 12.
        categoryId = getArguments().getLong("id_categoria");

        // Records the screen view with both trackers, passing the category name as an extra field.
        AdobeTracker.getInstance().track(AppPages.pfmCategoryChart12Months);
        AnalyticsTracker.track("PFM/dettaglio_categoria/grafico_12_mesi.app",
                "grafico categoria 12 mesi",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("DCSext.App_BP_PFM_categoria", PfmUtils.getCategoryName(getContext(), categoryId)),
                new StringPair("WT.cg_n", "PFM")
        );

        // category 12 is the income (entrate) category
        isEntrate = categoryId == 12L;

        return rootView;
    }

    /**
     * Left margin of the dotted vertical line, computed only when onBarSelected runs with force
     * true.
     */
    private int lineX;
    /**
     * Bar index shown first; stays 0 unless a month passed in the arguments matches one of the
     * last months.
     */
    private int selectedIndex = 0;
    DateTime.Property selectedMonth;
    /**
     * Distance in pixels from the bottom of the graph to the average line, as a share of
     * graphHeight.
     */
    private float mediaOffsetPx;

    /**
     * Only runs to the end once series has data; on an empty series it returns early, and the load
     * callback in buildSeries calls it again.
     */
    private void setupGraph(PfmUtils.FlowType andamentoType) {

        this.andamentoType = andamentoType;

        // Local flag used only for the average line's color: true for ENTRATE and DIFFERENZA.
        // positionBubble reads the field of the same name instead.
        boolean isEntrate;
        switch (this.andamentoType) {
            case ENTRATE:
            case DIFFERENZA:
                isEntrate = true;
                break;

            default:
                isEntrate = false;

        }

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) PixelUtils.dpToPix(172));
        final RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 2);
        final RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Six bubble backgrounds, one per shape and color flag; each call to setupGraph creates
        // them again.
        bgLeftSelected = new AndamentoPageAdapter(0, PfmUtils.getBarColor(getActivity(), PfmUtils.BarColorKind.BAR_SELECTED, true), 70);
        bgLeftNormal = new AndamentoPageAdapter(0, PfmUtils.getBarColor(getActivity(), PfmUtils.BarColorKind.BAR_SELECTED, false), 70);
        bgCenterSelected = new AndamentoPageAdapter(1, PfmUtils.getBarColor(getActivity(), PfmUtils.BarColorKind.BAR_SELECTED, true), 70);
        bgCenterNormal = new AndamentoPageAdapter(1, PfmUtils.getBarColor(getActivity(), PfmUtils.BarColorKind.BAR_SELECTED, false), 70);
        bgRightSelected = new AndamentoPageAdapter(2, PfmUtils.getBarColor(getActivity(), PfmUtils.BarColorKind.BAR_SELECTED, true), 70);
        bgRightNormal = new AndamentoPageAdapter(2, PfmUtils.getBarColor(getActivity(), PfmUtils.BarColorKind.BAR_SELECTED, false), 70);

        params.addRule(RelativeLayout.BELOW, R.id.spazio_fumetto);

        params.setMargins(0, 0, 0, 0);

        // Must run before buildFakeBars and the seekbar setup, because it sets monthsCount,
        // maxValue and mediaValue.
        series = buildSeries(this.andamentoType);
        if (series.size() == 0) {
            return;
        }

        fakeBarsSeries = buildFakeBars(monthsCount);

        // Finds the selected month by comparing month-of-year text, so the year is ignored. A
        // later match overwrites an earlier one, and selectedIndex is set one below the matching
        // position.
        if (selectedMonth != null) {

            ArrayList<DateTime.Property> lastMonths = PfmUtils.getLastMonths(monthsCount);

            for (int i = 0; i < lastMonths.size(); i++) {
                if (lastMonths.get(i).getAsText().contentEquals(selectedMonth.getDateTime().monthOfYear().getAsText()))
                    selectedIndex = i - 1;
            }

        }


        seekbar.setMax(monthsCount - 1);
        // Seekbar range is 0 to monthsCount-1, one step per bar, with a different background for
        // the 6-month layout.
        seekbar.setProgressDrawable(ContextCompat.getDrawable(getContext(), monthsCount > 6 ? R.drawable.pfm_inset_seekbar_background : R.drawable.pfm_inset_seekbar_background_6));


        graph.setLayoutParams(params);

        // styleComparisonPlot gets maxValue and selectedIndex, and the plot it returns replaces
        // the bound graph view reference.
        graph = PfmUtils.styleComparisonPlot(getActivity(), graph, series, fakeBarsSeries, false, maxValue, selectedIndex);

        renderer = graph.getRenderer(SelectableBarRenderer.class);
        final boolean finalIsEntrate = isEntrate;
        // The graph and bubble heights are only known after layout, so the average line, labels
        // and first selection are set in this one-shot listener.
        graph.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                graphHeight = graph.getHeight();
                bubbleHeight = spazio_fumetto.getMeasuredHeight();

                // Example: graphHeight 400, mediaValue 150, maxValue 600 gives an offset of 100 px
                // and a top margin of 300.
                mediaOffsetPx = ((float) (graphHeight * Math.abs(mediaValue))) / maxValue;

                // mediaValue is an absolute value, so the first branch applies unless it is zero,
                // where both branches give graphHeight.
                int mediaMarginTop =
                        mediaValue > 0 ?
                                Math.round(graphHeight - mediaOffsetPx) :
                                Math.round(graphHeight + mediaOffsetPx);
                lineParams.setMargins(0, mediaMarginTop, 0, 0);
                // The average label's top margin is the line's minus its own height, so it sits
                // right above the line.
                textViewParams.setMargins(0, Math.round(mediaMarginTop - textMedia.getHeight()), 0, 0);


                linea.setLayoutParams(lineParams);
                textMedia.setLayoutParams(textViewParams);

                final int mediaColor = PfmUtils.getBarColor(getActivity(), PfmUtils.BarColorKind.MEDIA, finalIsEntrate);

                textMedia.setText(PfmUtils.formatEuro(mediaValue));

                textMedia.setBackgroundColor(mediaColor);
                linea.setBackgroundColor(mediaColor);

                // Whole-euro format with '.' for grouping, for example 12500 becomes €12.500.
                DecimalFormat formatter = new DecimalFormat("€#,##0");

                DecimalFormatSymbols dfs = formatter.getDecimalFormatSymbols();
                dfs.setGroupingSeparator('.');
                formatter.setDecimalFormatSymbols(dfs);

                tv_max.setText(formatter.format(Math.abs(maxValue)));
                tv_min.setText("€0");


                // Animated progress change exists only from API 24; older versions set it
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    seekbar.setProgress(selectedIndex, true);
                } else {
                    seekbar.setProgress(selectedIndex);
                }
                // Called directly with force true because the change listener is only registered
                // below, so the initial setProgress does not reach onBarSelected.
                onBarSelected(seekbar, selectedIndex, true);

                seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                       @Override
                                                       public void onProgressChanged(SeekBar verticalSeekBar, int i, boolean b) {
                                                           onBarSelected(verticalSeekBar, i, false);

                                                       }

                                                       @Override
                                                       public void onStartTrackingTouch(SeekBar verticalSeekBar) {

                                                       }

                                                       @Override
                                                       public void onStopTrackingTouch(SeekBar verticalSeekBar) {

                                                       }
                                                   }
                );

                // Removes this listener after its first run so the layout work is not repeated;
                // before API 16 only the old removal method exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    graph.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    graph.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // Runs right after the listener is registered, before layout, since it needs only series
        // and the loaded data.
        updateSummaryText();
    }

    /**
     * Fills the sentence naming the highest and lowest month and the title with the number of
     * months covered.
     */
    public void updateSummaryText() {
        int offset;
        // Same offset rule as fillSeriesFromData: with 4 months received and monthsCount 6, the
        // offset is 2, so the two padded zero bars are skipped.
        int monthsGroupSize = PfmDataManager.getInstance().getCategoryTrends().get(0).getCategories().size();
        if (monthsGroupSize < monthsCount) {
            offset = monthsCount - PfmDataManager.getInstance().getCategoryTrends().get(0).getCategories().size();
        } else {
            offset = 0;
        }


        // Both the maximum and the minimum start at the first real month, and stored values are
        // already non-negative.
        float maxVal = Math.abs(series.getY(offset).floatValue());
        int maxIndex = 0 + offset;
        float minVal = Math.abs(series.getY(offset).floatValue());
        int minIndex = 0 + offset;

        for (int i = offset; i < series.size(); i++) {
            if (series.getY(i).floatValue() < minVal) {
                minVal = Math.abs(series.getY(i).floatValue());
                minIndex = i;
            }
            if (series.getY(i).floatValue() > maxVal) {
                maxVal = Math.abs(series.getY(i).floatValue());
                maxIndex = i;
            }
        }

        // Index to month: with monthsCount 12, index 11 is the current month and index 0 is 11
        // months ago.
        DateTime.Property maxValTmp = DateTime.now().plusMonths(1 - monthsCount + maxIndex).monthOfYear();
        String maxString = maxValTmp.getAsText(Locale.ITALIAN) + " " + maxValTmp.getDateTime().getYear() + " (" + PfmUtils.formatEuro(maxVal) + ")";

        DateTime.Property minValTmp = DateTime.now().plusMonths(1 - monthsCount + minIndex).monthOfYear();

        String minString = minValTmp.getAsText(Locale.ITALIAN) + " " + minValTmp.getDateTime().getYear() + " (" + PfmUtils.formatEuro(minVal) + ")";

        // Category 12 uses the income wording and all others use the spending wording; the two
        // strings are joined around the max and min parts.
        String text = (categoryId == 12L ? getActivity().getString(R.string.pfm_andamento_popup_entrate_part1) : getActivity().getString(R.string.pfm_andamento_popup_uscite_part1)) + " " + maxString + (categoryId == 12L ? getActivity().getString(R.string.pfm_andamento_popup_entrate_part2) : getActivity().getString(R.string.pfm_andamento_popup_uscite_part2)) + " " + minString + ".";

        String[] dateStrings = {String.valueOf(maxString), String.valueOf(minString)};
        // The max and min parts are passed as substrings to be shown in bold.
        tv_sub_subtitle.setText(AppUiUtils.styleSubstringsBold(text, dateStrings, 0));

        // Counts the current month too: a service start in March with the current month May gives
        // March 1 to June 1, which is 3.
        int months = Months.monthsBetween(PfmUtils.startOfMonth(PfmDataManager.getInstance().getServiceStartDate()), PfmUtils.startOfMonth(DateTime.now().plusMonths(1))).getMonths();

        textNMesi.setText(getResources().getString(R.string.pfm_andamento_popup_title, months));
    }

    /**
     * Compares bar i with the average; for example a bar of 200 against an average of 150 gives a
     * diff of 50 and the "in più" wording.
     */
    void showDifference(int i) {
        float diff = series.getY(i).floatValue() - mediaValue;

        String text = (categoryId == 12L ?
                "Hai guadagnato " :
                "Hai speso ") + PfmUtils.formatEuro(diff) + (diff < 0 ? " in meno" : " in più") + " del solito.";
        tv_subtitle.setText(text);
    }

    /**
     * Shared by the initial forced call and every seekbar change. It refreshes the difference
     * text, month labels, bubble value and position.
     */
    private void onBarSelected(SeekBar seekBar, int i, boolean force) {

        showDifference(i);

        // Index is shifted by one because updateMonthLabels counts from 1.
        updateMonthLabels(i + 1);

        final int seekbarWidth = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        // Thumb center in pixels with integer math, for example width 1000, padding 20 on each
        // side, max 11, progress 5: 20 + 4800/11 = 456, less 1.5 dp.
        final int xOffset = (int) (seekBar.getPaddingLeft() + seekBar.getProgress() * seekbarWidth / seekBar.getMax() - PixelUtils.dpToPix(1.5f));

        fumetto.setText(PfmUtils.formatEuro(series.getY(i).floatValue()));
        // The forced first call reveals the root and fixes lineX; each later call turns off the
        // renderer's highlight instead.
        if (force) {
            rl_root.setVisibility(View.VISIBLE);
            lineX = (int) (seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * seekBar.getProgress() / seekBar.getMax() - PixelUtils.dpToPix(1.5f));
        } else {
            renderer.setHighlighted(false);
        }

        tv_mese.setText(getMonthLabel());
        positionBubble(xOffset, seekBar, i);
    }

    /**
     * Creates three layout parameter sets for the bubble and picks one after the bubble is
     * measured.
     */
    private void positionBubble(final int x, final SeekBar anchor, final int index) {

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        final RelativeLayout.LayoutParams paramsFlipped = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        final RelativeLayout.LayoutParams paramsFlippedFull = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams lineParamsVerticale = new RelativeLayout.LayoutParams(3, graphHeight);
        lineParamsVerticale.setMargins(lineX, 1, 0, 0);

        fumetto.setIncludeFontPadding(false);
        // The bubble's width is only known after its new text is laid out, so placement waits for
        // the next layout pass and removes the listener at once.
        fumetto.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fumetto.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Centers the month label on x horizontally and within the seekbar's height
                // vertically.
                tv_mese.setX(x - (tv_mese.getWidth() / 2));
                tv_mese.setY(anchor.getY() + ((anchor.getHeight() - tv_mese.getHeight()) / 2));

                params.setMargins(x - (fumetto.getMeasuredWidth()), (int) PixelUtils.dpToPix(25), 0, 0);
                paramsFlipped.setMargins(x, (int) PixelUtils.dpToPix(25), 0, 0);
                paramsFlippedFull.setMargins(x - (fumetto.getMeasuredWidth() / 2), AppUtils.dipToPixels(getActivity(), 25), 0, 0);
                // Bubble wider than x: it is anchored with its left edge at x and uses the
                // left-shaped background so it stays on screen.
                if (fumetto.getMeasuredWidth() > x) {
                    fumetto.setLayoutParams(paramsFlipped);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fumetto.setBackground(isEntrate ? bgLeftSelected : bgLeftNormal);
                    } else {
                        fumetto.setBackgroundDrawable(isEntrate ? bgLeftSelected : bgLeftNormal);
                    }
                } else if (StatusBarUtils.getScreenWidth(getActivity()) - x - PixelUtils.dpToPix(50) < fumetto.getMeasuredWidth()) {
                    fumetto.setLayoutParams(params);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fumetto.setBackground(isEntrate ? bgRightSelected : bgRightNormal);
                    } else {
                        fumetto.setBackgroundDrawable(isEntrate ? bgRightSelected : bgRightNormal);
                    }
                } else {
                    fumetto.setLayoutParams(paramsFlippedFull);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fumetto.setBackground(isEntrate ? bgCenterSelected : bgCenterNormal);
                    } else {
                        fumetto.setBackgroundDrawable(isEntrate ? bgCenterSelected : bgCenterNormal);
                    }
                }

            }
        });

        lineaVerticale.setLayoutParams(lineParamsVerticale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            lineaVerticale.setBackground(isEntrate ? ContextCompat.getDrawable(getActivity(), R.drawable.pfm_dotted_green) : ContextCompat.getDrawable(getActivity(), R.drawable.pfm_dotted_blue));
        } else {
            lineaVerticale.setBackgroundDrawable(isEntrate ? ContextCompat.getDrawable(getActivity(), R.drawable.pfm_dotted_green) : ContextCompat.getDrawable(getActivity(), R.drawable.pfm_dotted_blue));
        }

        // Both the real and the fake series get the same index so the renderer can mark the bar
        // and its background, then the plot is redrawn.
        renderer.setSelection(new Pair<Integer, SimpleXYSeries>(index, series));
        renderer.setFakeSelection(new Pair<Integer, SimpleXYSeries>(index, fakeBarsSeries));
        graph.redraw();
    }

    /**
     * Creates series only once. With data already loaded it fills it at once; otherwise it shows a
     * loader and returns the empty series. The callback then fills it and calls setupGraph again
     * if the view still exists.
     */
    public SimpleXYSeries buildSeries(PfmUtils.FlowType andamentoType) {
        if (series == null) {
            this.series = new SimpleXYSeries(andamentoType.name());
            if (PfmDataManager.getInstance().getCategoryTrends() != null && PfmDataManager.getInstance().getCategoryTrends().size() != 0) {
                fillSeriesFromData();
            } else {
                DialogUtils.showLoading(getActivity());
                PfmDataManager.getInstance().loadData(new PfmDataManager.BooleanCallback() {
                    @Override
                    public void onResult(boolean success) {
                        DialogUtils.hideLoading();
                        fillSeriesFromData();
                        if (getView() != null) {
                            setupGraph(DialogAndamentoFragment.this.andamentoType);
                        }
                    }
                });
            }
        }
        // Runs once, the first time data is present, so average and axis max are not recomputed on
        // later calls.
        if (mediaValue == -1 && series.size() > 0) {
            mediaValue = Math.abs(PfmDataManager.getInstance().getCategoryAverage(categoryId));
            maxValue = PfmUtils.computeAxisMax(series, mediaValue);
        }

        // Title follows the current flow type even when the series was reused.
        series.setTitle(String.valueOf(this.andamentoType));

        return series;
    }

    /**
     * Copies the amounts of the matching category into series, oldest first, with x values 0 to
     * monthsCount-1.
     */
    private void fillSeriesFromData() {
        int receivedSeriesIndex = 0;
        int monthsGroupSize = PfmDataManager.getInstance().getCategoryTrends().get(0).getCategories().size();
        // More than 6 months received gives a 12-bar chart; 6 or fewer gives 6 bars.
        if (monthsGroupSize > 6) {
            monthsCount = 12;
        } else {
            monthsCount = 6;
        }
        for (int i = 0; i < PfmDataManager.getInstance().getCategoryTrends().size(); i++) {
            if (PfmDataManager.getInstance().getCategoryTrends().get(i).getCategoryId() == categoryId) {

                int offset;
                // Example: 4 months with monthsCount 6 adds zeros at x 0 and 1, then the data
                // fills x 2 to 5.
                if (monthsGroupSize < monthsCount) {
                    // pad the missing leading months with empty bars
                    for (int j = 0; j < monthsCount - monthsGroupSize; j++) {
                        series.addLast(j, 0);
                    }
                    offset = monthsCount - monthsGroupSize;
                    receivedSeriesIndex = 0;
                } else {
                    // With more months than bars, reading starts later: 15 received with 12 bars
                    // reads entries 3 to 14, the last 12.
                    receivedSeriesIndex = monthsGroupSize - monthsCount;
                    offset = 0;
                }

                // The j bound stops the loop at monthsCount bars whatever the offset.
                for (int j = offset; j < monthsGroupSize + offset && j < monthsCount; j++) {
                    if (categoryId == 12L) {
                        // Category 12 plots income and the others plot spending, both stored as
                        // absolute values.
                        series.addLast(j, Math.abs(PfmDataManager.getInstance().getCategoryTrends().get(i).getCategories().get(receivedSeriesIndex).getEntrate().abs().floatValue()));
                    } else {
                        series.addLast(j, Math.abs(PfmDataManager.getInstance().getCategoryTrends().get(i).getCategories().get(receivedSeriesIndex).getUscite().abs().floatValue()));
                    }
                    receivedSeriesIndex++;
                }

            }
        }
    }

    /**
     * Builds one bar per month, all at maxValue, drawn behind the real bars; it must run after
     * buildSeries has set maxValue.
     */
    public SimpleXYSeries buildFakeBars(int monthsCount) {

        fakeBarsSeries = new SimpleXYSeries("fake_bars");

        for (int i = 0; i < monthsCount; i++) {
            fakeBarsSeries.addLast(i, maxValue);
        }

        return fakeBarsSeries;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // The selected month and flow type come from the arguments set by the caller.
        selectedMonth = (DateTime.Property) getArguments().getSerializable("mese_selezionato");
        int tipoAndamento = getArguments().getInt("tipo_andamento");

        setupGraph(PfmUtils.FlowType.getEnumByInt(tipoAndamento));
    }

    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(TAG, "onDestroyView");
        super.onDestroyView();
    }

    /**
     * Returns false and reads no arguments here.
     */
    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_andamento_tutorial;
    }

    /**
     * Only the month name is used, so the year offset does not matter. With monthsCount 12, index
     * 12 adds 12 months and gives the current month. Index 1 adds 1 month, the same month of year
     * as 11 months ago.
     */
    public void updateMonthLabels(int selectedIndex) {
        DateTime.Property monthProp = DateTime.now().plusMonths(12 - (monthsCount - selectedIndex)).monthOfYear();
        monthName = AppUtils.capitalize(monthProp.getAsText(Locale.ITALIAN));
        monthShortName = monthProp.getAsShortText(Locale.ITALIAN).toUpperCase();
    }

    /**
     * Returns the short upper-case name set by the last updateMonthLabels call, or null before the
     * first one.
     */
    public String getMonthLabel() {
        return monthShortName;
    }

    /**
     * No action: the refresh callback leaves this page as it is.
     */
    @Override
    public void refresh(final Context context, int selectedPosition) {

    }
}

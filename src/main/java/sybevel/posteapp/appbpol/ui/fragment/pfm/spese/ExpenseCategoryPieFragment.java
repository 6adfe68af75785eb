/*
 * Shows a two-slice donut chart comparing one expense category's amount in a selected month with
 * the rest of that month's expenses, and fills the texts around it. onViewCreated reads the month
 * and category id from the arguments and fetches both totals from PfmDataManager. buildSegments
 * then feeds showSegments, which draws the full donut at once, highlights the category slice and
 * calls updateTexts for the amounts, percentages and summary sentence. The animating flag, set by
 * animateSegment and cleared when its alpha animation ends, makes highlightSegment ignore calls
 * while a highlight is still running.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.spese;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.androidplot.pie.PieChart;
import com.androidplot.pie.PieRenderer;
import com.androidplot.pie.SegmentFormatter;
import com.androidplot.util.PixelUtils;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Months;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MySegment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.appbpol.utils.PieSegmentFormatter;
import sybevel.posteapp.appbpol.utils.PieSegmentRenderer;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.StringPair;

/**
 * Pagina del grafico della categoria di spesa selezionata.
 */
public class ExpenseCategoryPieFragment  extends BaseFragment implements UsciteMainFragment.PageLoader {

    private static final String TAG = "c";

    private PieChart pieChart;
    private PieSegmentRenderer segmentRenderer;


    /**
     * Formatter of the slice last highlighted with force; highlightSegment compares against it so
     * re-highlighting the same slice starts no new animation.
     */
    private PieSegmentFormatter selectedFormatter;
    /**
     * Inner-hole size in PieRenderer.DonutMode.PERCENT, computed once in onViewCreated and reused
     * by every animateDonut frame.
     */
    private float donutSize;
    /**
     * True from the start of animateSegment until its alpha animator ends.
     */
    private boolean animating = false;

    private int color;

    private TextView totalAmountView;
    private CustomTextView subtitleView;
    private CustomTextView subSubtitleView;

    private TextView monthTotalView;

    /**
     * Absolute value of all expenses, set in showSegments before updateTexts divides by it.
     */
    private float totalAmount = 0f;
    private float monthTotal = 0f;
    /**
     * Absolute values, so slice sizes and percentages come out positive.
     */
    private float categoryAmount = 0f;
    private float spentAmount = 0f;
    private long categoryId;

    /**
     * Month key read from the arguments and passed to every PfmDataManager lookup.
     */
    DateTime.Property selectedMonth;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        // The base class call comes first because the returned rootView is the base class's field.
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);


        pieChart = new PieChart(getActivity(), "PieChartTutorial");
        totalAmountView = view.findViewById(R.id.tv_total_amount);
        monthTotalView = view.findViewById(R.id.tv_amount_totale_mese);

        pieChart = view.findViewById(R.id.mySimplePieChart);
        subtitleView = view.findViewById(R.id.tv_subtitle);
        subSubtitleView = view.findViewById(R.id.tv_sub_subtitle);

        if (segmentRenderer == null) {
            segmentRenderer = pieChart.getRenderer(PieSegmentRenderer.class);
        }
        // Reduces to chartHeightSmall / (chartWidthSmall - 4 * insetDp); for example, height 100
        // and width 140 with inset 10 give 100 / 100 = 1.0.
        donutSize = PfmUtils.chartHeightSmall * 100f / (PfmUtils.chartWidthSmall - PfmUtils.insetDp * 4) / 100f;
        pieChart.getPie().setPadding(0, 0, 0, 0);

        color = ContextCompat.getColor(getActivity(), R.color.blue_poste);

        // Needs arguments holding "mese_selezionato" as a serialized DateTime.Property and
        // "id_categoria"; a missing id reads as 0.
        selectedMonth = (DateTime.Property) getArguments().getSerializable("mese_selezionato");
        categoryId = getArguments().getLong("id_categoria");

        categoryId = getArguments().getLong("id_categoria");

        AdobeTracker.getInstance().track(AppPages.pfmCategoryChartDetail);
        // Logs a screen-view event tagged with the category's display name.
        AnalyticsTracker.track("PFM/dettaglio_categoria/grafico.app", "grafico categoria", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("DCSext.App_BP_PFM_categoria",PfmUtils.getCategoryName(getContext(),categoryId)),
                new StringPair("WT.cg_n", "PFM"));

        // Both totals must be read before buildSegments, which sizes the slices from them.
        categoryAmount = Math.abs(PfmDataManager.getInstance().getCategoryTotal(categoryId, selectedMonth));
        monthTotal = Math.abs(PfmDataManager.getInstance().getMonthGroup(selectedMonth).getAmount());

        showSegments(buildSegments());
    }


    private void showSegments(final ArrayList<MySegment> segments) {
        // Slices 0 and 1 are read by index below, so fewer than two segments means nothing is
        // drawn; buildSegments always returns exactly two.
        if (segments == null || segments.size() < 2) return;
        pieChart.clear();
        for (int i = 0; i < segments.size(); i++) {
            pieChart.addSegment(segments.get(i),
                    PfmUtils.createSegmentPainter(getActivity(), segments.get(i).getId(), color)
            );

        }

        // false draws the whole 360-degree donut at once instead of sweeping it in.
        animateDonut(false);

        // Series order follows the order segments were added: index 0 is the category, index 1 the
        // remainder.
        MySegment categorySegment = (MySegment) pieChart.getRenderer(PieSegmentRenderer.class).getSeriesList().get(0);
        MySegment remainderSegment = (MySegment) pieChart.getRenderer(PieSegmentRenderer.class).getSeriesList().get(1);
        // Marks the category slice too small below 5% of the month; 40 of 1000 gives 4%, so it is
        // true. With monthTotal 0 and a positive amount the quotient is Infinity and the flag
        // stays false.
        categorySegment.setTooSmall(categoryAmount * 100 / monthTotal < 5);
        remainderSegment.setTooSmall(true);
        // selectedFormatter starts null, so this first forced highlight always runs the 500 ms
        // animation.
        highlightSegment(categorySegment, true);

        totalAmount = Math.abs(PfmDataManager.getInstance().getTotalExpenses());
        updateTexts();
    }

    private void updateTexts() {
        if (pieChart == null) {
            pieChart = new PieChart(getActivity(), "PieChart");
        }
        // Sums the absolute amounts of every month group whose category matches categoryId. The
        // sum replaces the previous value of spentAmount.
        spentAmount = 0f;
        for (int i = 0; i < PfmDataManager.getInstance().getMonthGroups().size(); i++) {
            if (PfmDataManager.getInstance().getMonthGroups().get(i).getCategoryId() == categoryId) {
                for (int j = 0; j < PfmDataManager.getInstance().getMonthGroups().get(i).getCategories().size(); j++) {
                    spentAmount += Math.abs(PfmDataManager.getInstance().getMonthGroups().get(i).getCategories().get(j).getAmount().floatValue());
                }
            }
        }

        // The values are negated so formatSignedAmount prints them as outgoing amounts.
        totalAmountView.setText(PfmUtils.formatSignedAmount(Math.abs(categoryAmount) * -1));
        monthTotalView.setText(PfmUtils.formatSignedAmount(Math.abs(monthTotal) * -1));


        // Category share of the month, e.g. 150 of 600 gives 25.
        String percentageText = (MoneyFormatter.formatFloatAmount(categoryAmount * 100f / monthTotal) + "%");
        String categoryText = PfmUtils.getCategoryName(getActivity(), categoryId);
        // Share of all expenses taken by spentAmount; totalAmount must already be set by
        // showSegments.
        String percentageSpendText = (MoneyFormatter.formatFloatAmount(spentAmount * 100f / totalAmount) + "%");
        String spentAmountText = PfmUtils.formatEuro(spentAmount);
        // Counts whole months from the start of the service-start month to the start of next
        // month, so the current month is included: a start on March 15 viewed in May gives March 1
        // to June 1, which is 3.
        int value = Months.monthsBetween(PfmUtils.startOfMonth(PfmDataManager.getInstance().getServiceStartDate()), PfmUtils.startOfMonth(DateTime.now().plusMonths(1))).getMonths();

        // Builds the sentence from three localized parts, with the month count formatted into the
        // first one.
        String convertedText = getActivity().getString(R.string.pfm_uscite_popup_part1, value) + " " + categoryText + " " + getActivity().getString(R.string.pfm_uscite_popup_part2) + " " +
                percentageSpendText + " " + getActivity().getString(R.string.pfm_uscite_popup_part3) + " " + spentAmountText + ".";

        //sostituisco le parti in grassetto e corsivo
        String categoryArg = categoryText;
        // The two figures are passed as one group of substrings to style, and the category name as
        // the other.
        String[] upperArgs = {String.valueOf(percentageSpendText), String.valueOf(spentAmountText)};
        // The subtitle shows only the month percentage through its format string.
        String category = getResources().getString(R.string.pfm_andamento_popup_uscite_part3,percentageText);

        subtitleView.setText(category);
        subSubtitleView.setText(AppUiUtils.styleSubstringsBoldAndItalic(convertedText,upperArgs,new String[]{categoryArg}, 0));
    }

    private ArrayList<MySegment> buildSegments() {
        ArrayList<MySegment> segments = new ArrayList<>();

        MySegment category = new MySegment(categoryId, PfmUtils.getCategoryName(getActivity(), categoryId), categoryAmount);
        segments.add(category);

        // The remainder slice has id 0 and an empty title, and its size is the month total minus
        // the category, e.g. 600 - 150 = 450.
        segments.add(new MySegment(0L, "", Math.abs(monthTotal - categoryAmount)));
        return  segments;
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(TAG, "onDestroyView");
        super.onDestroyView();
    }

    /**
     * Toggles a slice between two states. An inset of 0 grows to insetDp and any other inset goes
     * to chartWidthLarge, both in pixels. Alpha above 200 drops to fillAlpha and anything lower
     * rises to fullAlpha. Every frame redraws the chart.
     */
    void animateSegment(int currentInset, int currentAlpha, final SegmentFormatter f, boolean newSeries) {
        animating = true;
        ValueAnimator insetAnimator;
        ValueAnimator alphaAnimator;
        insetAnimator = ValueAnimator.ofInt(currentInset, (int) PixelUtils.dpToPix(currentInset == 0 ? PfmUtils.insetDp : PfmUtils.chartWidthLarge));

        alphaAnimator = ValueAnimator.ofInt(currentAlpha, currentAlpha > 200 ? PfmUtils.fillAlpha : PfmUtils.fullAlpha);

        insetAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        insetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                f.setOuterInset((Integer) valueAnimator.getAnimatedValue());
                pieChart.redraw();
            }
        });
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                f.getFillPaint().setAlpha((Integer) valueAnimator.getAnimatedValue());
                pieChart.redraw();
            }
        });

        // With newSeries false both animators take 0 ms and the slice jumps straight to its end
        // state.
        insetAnimator.setDuration(newSeries ? 500 : 0);
        insetAnimator.start();

        alphaAnimator.setDuration(newSeries ? 500 : 0);

        alphaAnimator.start();
        // Only the alpha animator clears the flag, so the inset animation never holds
        // highlightSegment back on its own.
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
    }

    private PieSegmentFormatter getFormatter(final MySegment segment) {
        // Looks up the formatter the chart holds for this segment under PieSegmentRenderer and
        // casts it, which fails if another formatter type was registered.
        return ((PieSegmentFormatter) pieChart.getFormatter(segment, PieSegmentRenderer.class));
    }

    /**
     * Does nothing while an animation runs. force selects the highlighted look (the painter gets
     * !force), animates only when the formatter differs from the selected one, and passes force on
     * to the renderer's selection state.
     */
    private void highlightSegment(MySegment segment, boolean force) {
        if (!animating) {
            PieSegmentFormatter formatter = getFormatter(segment);

            PfmUtils.configureSegmentPainter(getActivity(), segment.getId(), formatter, !force, color);
            if (force) {
                if (selectedFormatter != formatter) {
                    animateSegment((int) formatter.getOuterInset(),
                            formatter.getFillPaint().getAlpha(), formatter, true);
                }
                selectedFormatter = formatter;
            }
            // The renderer is fetched lazily because this can run before onViewCreated's lookup
            // has stored it.
            if (segmentRenderer == null) {
                segmentRenderer = pieChart.getRenderer(PieSegmentRenderer.class);
            }

            segmentRenderer.setSegmentSelected(segment, force);
        }
    }

    /**
     * Animates the chart by sweeping its extent from 0 to 360 degrees.
     *
     * @param enableAnimation if false, progress will be shown immediately
     */
    protected void animateDonut(boolean enableAnimation) {

        if (segmentRenderer == null) {
            segmentRenderer = pieChart.getRenderer(PieSegmentRenderer.class);
        }
        // Every sweep starts from the 90-degree mark.
        segmentRenderer.setStartDegs(90f);

        if (enableAnimation) {
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The fraction runs from 0 to 1 over 1500 ms; at 0.5 the donut covers 180
                    // degrees.
                    float percent = (float) valueAnimator.getAnimatedFraction();
                    segmentRenderer.setExtentDegs(percent * 360);
                    segmentRenderer.setDonutSize(donutSize, PieRenderer
                            .DonutMode.PERCENT);
                    pieChart.redraw();
                }
            });
            animator.setDuration(1500);
            animator.start();
        } else {
            // Draws the full circle in a single redraw.
            segmentRenderer.setExtentDegs(360f);
            segmentRenderer.setDonutSize(donutSize, PieRenderer.DonutMode.PERCENT);
            pieChart.redraw();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_tutorial_pie_graph;
    }

    @Override
    public void load(Context context, int position) {

    }

    @Override
    public boolean handleArguments(Bundle extra) {
        // Returns false for every bundle; arguments are read from getArguments in onViewCreated
        // instead.
        return false;
    }
}

/*
 * Shows one month's outgoing expenses per category as an animated donut chart, with a matching
 * list below it. onViewCreated reads the month from the arguments and either uses data already
 * held by PfmDataManager or loads it behind a loading dialog. buildSegments then turns the month
 * groups into MySegment values, and showSegments fills the chart, the list and the
 * excluded-expenses link, or shows the empty layout instead. A tap on the chart is tested against
 * the donut geometry and the renderer's hit test to select one segment. Selecting animates that
 * segment's formatter, and the shared animating flag blocks further selection changes until the
 * animation ends. The renderer field is only set by animateDonut, so touch handling depends on
 * showSegments having run first.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.spese;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidplot.pie.PieChart;
import com.androidplot.pie.PieRenderer;
import com.androidplot.pie.Segment;
import com.androidplot.pie.SegmentFormatter;
import com.androidplot.pie.SegmentRegistry;
import com.androidplot.util.PixelUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MySegment;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmConfrontaActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmUsciteActivity;
import sybevel.posteapp.appbpol.ui.adapter.SegmentsAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.PieSegmentRenderer;
import sybevel.posteapp.appbpol.utils.PieSegmentFormatter;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;

/**
 * Acts as a page of UsciteMainFragment through PageLoader; when load is called, the current chart
 * selection is cleared.
 */
public class PfmPieGraphFragment extends BaseFragment implements UsciteMainFragment.PageLoader {
    private static final String TAG = "d";
    PieChart pieChart;
    RelativeLayout selectedLayout;
    TextView selectedAmountText, categoryText, totalAmountText;
    /**
     * Ratio of hole to pie handed to the renderer in DonutMode.PERCENT, computed once in
     * onViewCreated.
     */
    float donutPercent;
    /**
     * Center and the two diameters below are in pixels and are used only by isInsideDonut to test
     * whether a touch falls on the ring.
     */
    private PointF center;
    private float outerDiameter;
    private float innerDiameter;
    private PfmUsciteActivity pfmActivity;
    /**
     * True from the start of animateSegment until its alpha animator ends; while it is true,
     * touches are dropped and setSegmentSelected does nothing.
     */
    private boolean animating = false;
    /**
     * Null until animateDonut finds the chart's PieSegmentRenderer; the touch handler and
     * setSegmentSelected both read it.
     */
    private PieSegmentRenderer renderer;
    private SegmentsAdapter adapter;
    /**
     * Formatter of the segment that is currently selected, used to skip re-animating the same
     * segment; clearSelection sets it back to null.
     */
    private PieSegmentFormatter selectedFormatter;
    private ConstraintLayout graphLayout;
    ConstraintLayout rootLayout;
    private ConstraintLayout emptyLayout;
    private RecyclerView recyclerView;
    private TextView averageText;
    private View divider;
    private int blueColor;
    /**
     * Absolute monthly outgoing average, shown when nothing is selected and written back into
     * averageText whenever a segment is deselected.
     */
    private float averageValue = 0;
    private CustomTextView excludedExpensesText;
    private CustomTextView excludedEmptyText;

    /**
     * Month shown by this page; it filters categories in buildSegments and keys the excluded
     * totals and the segments handed to the activity.
     */
    private DateTime.Property selectedMonth;

    public PfmPieGraphFragment() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_pie_graph;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the host is not a PfmUsciteActivity, pfmActivity stays null; the dialogs, intents and
        // adapter below all use it.
        if (context instanceof PfmUsciteActivity) {
            pfmActivity = (PfmUsciteActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        // rootView, which every lookup below reads, is inherited from BaseFragment and is filled
        // by this call.
        super.onCreateView(inflater, container, savedInstanceState);
        pieChart = new PieChart(pfmActivity, "PieChart");
        // The chart inflated from the layout replaces the instance created on the line above, and
        // every later chart call goes to the inflated one.
        pieChart = rootView.findViewById(R.id.mySimplePieChart);
        selectedLayout = rootView.findViewById(R.id.rl_selected);
        selectedAmountText = rootView.findViewById(R.id.tv_amount_selected);
        categoryText = rootView.findViewById(R.id.tv_category);
        totalAmountText = rootView.findViewById(R.id.tv_total_amount);
        averageText = rootView.findViewById(R.id.valoreMedia);
        rootLayout = rootView.findViewById(R.id.root);
        recyclerView = rootView.findViewById(R.id.rv_lista_movimenti);
        divider = rootView.findViewById(R.id.linea);
        excludedExpensesText = rootView.findViewById(R.id.tv_spese_escluse);
        excludedEmptyText = rootView.findViewById(R.id.tv_spese_escluse_empty);
        emptyLayout = rootView.findViewById(R.id.cl_empty);
        graphLayout = rootView.findViewById(R.id.cl_graph);
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(rootView, savedInstanceState);

        pieChart.getPie().setPadding(0, 0, 0, 0);

        // Outer size comes from chartWidthLarge and inner size from chartHeightLarge, both
        // converted from dp to pixels.
        setOuterDiameter(PixelUtils.dpToPix(PfmUtils.chartWidthLarge));
        setInnerDiameter(PixelUtils.dpToPix(PfmUtils.chartHeightLarge));
        // x is half the screen width; y is half the outer diameter plus PfmUtils.insetDp, added as
        // is. For example, an outer diameter of 600 px and an insetDp of 10 give y = 310.
        setCenter(new PointF(StatusBarUtils.getScreenWidth(getActivity()) / 2, (getOuterDiameter() / 2) + PfmUtils.insetDp));

        // Requires arguments carrying "mese_selezionato" as a serialized DateTime.Property;
        // getArguments() returning null would throw here.
        selectedMonth = (DateTime.Property) getArguments().getSerializable("mese_selezionato");

        // This reduces to chartHeightLarge / (chartWidthLarge - 4 * insetDp) in float. For
        // example, a height of 150, a width of 220 and an inset of 10 give 150 / 180 ≈ 0.83.
        donutPercent = (PfmUtils.chartHeightLarge * 100.0F) / (PfmUtils.chartWidthLarge - PfmUtils.insetDp * 4) / 100.0F;

        blueColor = ContextCompat.getColor(getActivity(), R.color.blue_poste);

        // Cached data is used only when the budget is current, the selected month has a group and
        // the group list is non-empty; otherwise everything is reloaded asynchronously.
        if (PfmUtils.isBudgetCurrent()
                && PfmDataManager.getInstance().getMonthGroup(selectedMonth) != null
                && PfmDataManager.getInstance().getMonthGroups() != null
                && PfmDataManager.getInstance().getMonthGroups().size() > 0) {
            // Math.abs keeps the shown average non-negative, whatever sign getOutgoingAverage
            // returns.
            averageValue = Math.abs(PfmDataManager.getInstance().getAverages().getOutgoingAverage());
            averageText.setText(PfmUtils.formatEuro(averageValue));
            showSegments(buildSegments(PfmDataManager.getInstance().getMonthGroups(), selectedMonth));
        } else {

            DialogUtils.showLoading(pfmActivity);
            PfmDataManager.getInstance().loadData(new PfmDataManager.BooleanCallback() {
                @Override
                public void onResult(boolean res) {
                    // The dialog is hidden before branching, so it closes on both success and
                    // failure.
                    DialogUtils.hideLoading();
                    if (res) {
                        averageValue = Math.abs(PfmDataManager.getInstance().getAverages().getOutgoingAverage());
                        averageText.setText(PfmUtils.formatEuro(averageValue));
                        showSegments(buildSegments(PfmDataManager.getInstance().getMonthGroups(), selectedMonth));
                    } else {
                        // On failure nothing is built, and the chart and empty layouts keep their
                        // layout-file visibility.
                        DialogUtils.showConnectionError(getActivity(), null);
                    }
                }
            });
        }
    }

    /**
     * Compares the squared distance from center with the squared radii, so no square root is
     * needed. Points exactly on either circle count as outside. For example, with center (540,
     * 310), outer 600 and inner 300, a point 200 px right of center gives 40000, which is below
     * 90000 and above 22500, so it is on the ring; a point at 100 px gives 10000, which is in the
     * hole, so the result is false.
     */
    boolean isInsideDonut(float x, float y) {
        return (Math.pow(x - getCenter().x, 2) + Math.pow(y - getCenter().y, 2) < Math.pow(getOuterDiameter() / 2, 2) &&
                Math.pow(x - getCenter().x, 2) + Math.pow(y - getCenter().y, 2) > Math.pow(getInnerDiameter() / 2, 2));

    }

    private void showSegments(ArrayList<MySegment> segments) {
        // Exactly one of the empty layout and the graph layout is visible after these two lines.
        emptyLayout.setVisibility(segments.size() == 0 ? View.VISIBLE : View.GONE);
        graphLayout.setVisibility(segments.size() > 0 ? View.VISIBLE : View.GONE);

        // With no segments, only the excluded-expenses link inside the empty layout can appear; it
        // is shown when the excluded totals load and are non-empty, and hidden on failure.
        if (segments.size() == 0) {
            DialogUtils.showLoading(pfmActivity);
            PfmDataManager.getInstance().loadExcludedTotals(selectedMonth, new PfmDataManager.BooleanCallback() {
                @Override
                public void onResult(boolean res) {
                    DialogUtils.hideLoading();
                    if (res) {
                        setExcludedEmptyVisible(PfmDataManager.getInstance().getExcludedTotals(selectedMonth).size() != 0);
                    } else {
                        setExcludedEmptyVisible(false);
                    }
                }
            });
        } else {
            // Sorts in descending order, so the largest category comes first in both the chart and
            // the list.
            Collections.sort(segments, new SegmentValueComparator());
            // Clearing first keeps repeated calls from stacking segments on the chart.
            pieChart.clear();

            for (int i = 0; i < segments.size(); i++) {
                // Zero-value segments are left out of the chart but stay in the list passed to the
                // adapter.
                if (segments.get(i).getValue().floatValue() != 0) {
                    // The formatter registered here for each category is the one
                    // getSegmentFormatter later fetches and animateSegment mutates.
                    pieChart.addSegment(segments.get(i), PfmUtils.createSegmentPainter(pfmActivity, segments.get(i).getId(), blueColor));
                }
            }

            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(llm);
            // The adapter receives the same sorted list instance that is handed to the activity
            // below.
            adapter = new SegmentsAdapter(pfmActivity, segments);
            recyclerView.setAdapter(adapter);

            pfmActivity.putSegments(selectedMonth, segments);

            // Must run after the adapter is created, because it reads and rebinds the adapter's
            // segments.
            refreshAdapterSizes();

            // A list row opens PfmConfrontaActivity for that category, with request code 24 in the
            // from-details flow and 3335 otherwise; both flow extras get the same
            // isFlowFromDetails value.
            adapter.setItemListener(new SegmentsAdapter.OnSegmentClickListener() {
                @Override
                public void onSegmentClick(MySegment segment) {
                    final Intent intent = new Intent(pfmActivity, PfmConfrontaActivity.class);
                    intent.putExtra("id_categoria", segment.getId());
                    intent.putExtra("mese_selezionato", pfmActivity.getSelectedIndex());
                    intent.putExtra("spese_escluse", false);
                    intent.putExtra("EXTRA_PFM_FLOWFROMDETAILS", pfmActivity.isFlowFromDetails());
                    intent.putExtra("EXTRA_PFM_FLOWFROMDETAILSECONFRONTI", pfmActivity.isFlowFromDetails());

                    // When the budget is not current, data is reloaded first, and the activity is
                    // then started whatever the load result was.
                    if (PfmUtils.isBudgetCurrent()) {

                        pfmActivity.startActivityForResult(intent, pfmActivity.isFlowFromDetails() ? 24 : 3335);
                        pfmActivity.overridePendingTransition(R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
                    } else {
                        DialogUtils.showLoading(pfmActivity);
                        PfmDataManager.getInstance().loadData(new PfmDataManager.BooleanCallback() {
                            @Override
                            public void onResult(boolean res) {
                                DialogUtils.hideLoading();
                                pfmActivity.startActivityForResult(intent, pfmActivity.isFlowFromDetails() ? 24 : 3335);
                                pfmActivity.overridePendingTransition(R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
                            }
                        });
                    }
                }
            });

            pieChart.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    // Only ACTION_DOWN is acted on; every other event falls through to return true
                    // and is consumed.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        PointF touchPoint = new PointF(motionEvent.getX(), motionEvent.getY());

                        // ignore touches while a selection animation is running
                        if (animating) {
                            return false;
                        }

                        // Axis values 0 and 1 are MotionEvent.AXIS_X and AXIS_Y, giving the same
                        // coordinates as touchPoint.
                        if (!isInsideDonut(motionEvent.getAxisValue(0), motionEvent.getAxisValue(1))) {
                            resetSelection();
                        } else {
                            // On the ring but outside the chart's own pie bounds, the tap clears
                            // the selection.
                            if (pieChart.getPie().containsPoint(touchPoint)) {
                                MySegment tappedSegment = null;
                                // With several segments the renderer's hit test picks the segment
                                // and falls back to the first series when none contains the point;
                                // with one segment, that segment is always used.
                                if (segments.size() > 1) {
                                    tappedSegment = (MySegment) renderer.getContainingSegment(touchPoint);
                                    if (tappedSegment == null)
                                        tappedSegment = (MySegment) renderer.getSeriesList().get(0);
                                } else {
                                    tappedSegment = (MySegment) renderer.getSeriesList().get(0);
                                }

                                if (tappedSegment != null) {

                                    // Tapping the selected segment again deselects everything;
                                    // tapping another one clears the others first and then selects
                                    // it.
                                    if (tappedSegment.isSelected()) {
                                        resetSelection();
                                    } else {
                                        clearSelection();
                                        setSegmentSelected(tappedSegment, true);
                                    }
                                }
                            } else {
                                resetSelection();
                            }
                        }
                    }
                    return true;
                }
            });

            totalAmountText.setText(PfmUtils.formatEuro(adapter.getTotalValue()));

            // Excluded totals already held for this month are used directly; a null result
            // triggers a load behind the loading dialog.
            if (PfmDataManager.getInstance().getExcludedTotals(selectedMonth) != null) {
                setExcludedVisible(PfmDataManager.getInstance().getExcludedTotals(selectedMonth).size() == 0 ? false : true);
            } else {
                DialogUtils.showLoading(pfmActivity);
                PfmDataManager.getInstance().loadExcludedTotals(selectedMonth, new PfmDataManager.BooleanCallback() {
                    @Override
                    public void onResult(boolean res) {
                        DialogUtils.hideLoading();
                        if (res) {
                            setExcludedVisible(PfmDataManager.getInstance().getExcludedTotals(selectedMonth).size() == 0 ? false : true);
                        } else {
                            setExcludedVisible(false);
                        }
                    }
                });
            }
            // Draws the full ring immediately and sets renderer, which the touch listener above
            // reads, so this must remain after the chart is filled.
            animateDonut(false);
        }
    }

    /**
     * Showing the link also attaches a click that opens the comparison screen in excluded-expenses
     * mode with the fixed category id 13; hiding the link removes that click.
     */
    void setExcludedVisible(boolean visible) {
        if (visible) {
            excludedExpensesText.setVisibility(View.VISIBLE);
            excludedExpensesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(pfmActivity, PfmConfrontaActivity.class);
                    intent.putExtra("id_categoria", 13l);
                    intent.putExtra("spese_escluse", true);
                    intent.putExtra("mese_selezionato", pfmActivity.getSelectedIndex());
                    pfmActivity.startActivityForResult(intent, 3335);
                    pfmActivity.overridePendingTransition(R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
                }
            });
        } else {
            excludedExpensesText.setVisibility(View.GONE);
            excludedExpensesText.setOnClickListener(null);
        }
    }

    /**
     * Same behavior as setExcludedVisible, but for the link inside the empty layout.
     */
    void setExcludedEmptyVisible(boolean visible) {
        if (visible) {
            excludedEmptyText.setVisibility(View.VISIBLE);
            excludedEmptyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(pfmActivity, PfmConfrontaActivity.class);
                    intent.putExtra("id_categoria", 13l);
                    intent.putExtra("spese_escluse", true);
                    intent.putExtra("mese_selezionato", pfmActivity.getSelectedIndex());
                    pfmActivity.startActivityForResult(intent, 3335);
                    pfmActivity.overridePendingTransition(R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
                }
            });
        } else {
            excludedEmptyText.setVisibility(View.GONE);
            excludedEmptyText.setOnClickListener(null);
        }
    }

    /**
     * The null check covers calls from load and setUserVisibleHint that arrive before the chart
     * exists.
     */
    void resetSelection() {
        if (pieChart != null) {
            clearSelection();
            pieChart.redraw();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the parent fragment, so this fragment must be nested;
        // getParentFragment() returning null would throw.
        getParentFragment().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each month group holds per-month entries for one category; only entries in the selected
     * month with a non-zero amount become segments, valued by absolute amount. For example, a
     * group whose category entries are Jan -120 and Feb 0 yields, for January, one segment of 120
     * under that category's id and name, and nothing for February.
     */
    private ArrayList<MySegment> buildSegments(ArrayList<PfmDataManager.MonthGroup> monthGroups, DateTime.Property selectedMonth) {
        ArrayList<MySegment> segments = new ArrayList<>();
        for (int i = 0; i < monthGroups.size(); i++) {
            for (int j = 0; j < monthGroups.get(i).getCategories().size(); j++) {
                if (PfmUtils.isSameMonthAndYear(selectedMonth, monthGroups.get(i).getCategories().get(j).getMonth())) {
                    if (monthGroups.get(i).getCategories().get(j).getAmount().floatValue() != 0) {
                        segments.add(new MySegment(monthGroups.get(i).getCategoryId(),
                                PfmUtils.getCategoryName(pfmActivity, monthGroups.get(i).getCategoryId()),
                                monthGroups.get(i).getCategories().get(j).getAmount().abs().floatValue()));
                    }
                }
            }
        }
        return segments;
    }

    public PointF getCenter() {
        return center;
    }

    public void setCenter(PointF center) {
        this.center = center;
    }

    public void setOuterDiameter(float outerDiameter) {
        this.outerDiameter = outerDiameter;
    }

    public float getOuterDiameter() {
        return outerDiameter;
    }

    public void setInnerDiameter(float innerDiameter) {
        this.innerDiameter = innerDiameter;
    }

    public float getInnerDiameter() {
        return innerDiameter;
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(TAG, "onDestroyView");
        super.onDestroyView();
    }

    /**
     * Animates the segment's outer inset and fill alpha in parallel with equal durations; a
     * duration of 0 applies them at once. The alpha target flips: 255 goes to fillAlpha, while 100
     * goes to fullAlpha.
     */
    void animateSegment(int outerInset, int alpha, SegmentFormatter formatter, boolean animate) {
        animating = true;

        // Toggles the inset: from 0 it grows to insetDp, and from any other value it goes to unselectedInsetDp,
        // both converted to pixels.
        ValueAnimator osAnimation = ValueAnimator.ofInt(outerInset, (int) PixelUtils.dpToPix((outerInset == 0 ? PfmUtils.insetDp : PfmUtils.unselectedInsetDp)));
        ValueAnimator ffAnimation = ValueAnimator.ofInt(alpha, (alpha > 200 ? PfmUtils.fillAlpha : PfmUtils.fullAlpha));
        osAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        ffAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        osAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Every frame writes the value into the shared formatter and redraws, so the chart
                // reflects the inset immediately.
                formatter.setOuterInset(((Integer) valueAnimator.getAnimatedValue()).intValue());
                pieChart.redraw();
            }
        });

        ffAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                formatter.getFillPaint().setAlpha((Integer) valueAnimator.getAnimatedValue());
                pieChart.redraw();
            }
        });

        osAnimation.setDuration(animate ? 500 : 0);
        osAnimation.start();

        ffAnimation.setDuration(animate ? 500 : 0);
        ffAnimation.start();
        // Only the alpha animator clears animating, so the flag's lifetime follows that animator.
        ffAnimation.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
    }

    private PieSegmentFormatter getSegmentFormatter(MySegment segment) {
        // The cast expects the formatter that createSegmentPainter registered for this segment
        // under PieSegmentRenderer.
        return (PieSegmentFormatter) pieChart.getFormatter(segment, PieSegmentRenderer.class);
    }

    // marks segments below 5% of the total as too small
    private void refreshAdapterSizes() {
        // The flag is only ever set to true here, never cleared, and notifyDataSetChanged rebinds
        // every row.
        for (int i = 0; i < adapter.getSegments().size(); i++) {
            if (adapter.getPercentage(adapter.getSegments().get(i).getValue().floatValue()) < 5) {
                adapter.getSegments().get(i).setTooSmall(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Each series goes through setSegmentSelected(false), which also restores the total and
     * average labels. Nulling selectedFormatter makes the next selection animate even if it is the
     * same segment.
     */
    private void clearSelection() {
        for (Segment taggedSegment : ((SegmentRegistry) pieChart.getRegistry()).getSeriesList()) {
            setSegmentSelected((MySegment) taggedSegment, false);
        }
        selectedFormatter = null;
    }

    private void setSegmentSelected(MySegment tappedSegment, boolean selected) {
        // During an animation the whole body is skipped, so selections and deselections made then,
        // including those from clearSelection, are dropped.
        if (!animating) {
            // retrieve the anchored formatter:
            PieSegmentFormatter formatter = null;
            formatter = getSegmentFormatter(tappedSegment);

            // The painter is configured for the unselected look when selected is false, and for
            // the selected look otherwise.
            PfmUtils.configureSegmentPainter(pfmActivity, tappedSegment.getId(), formatter, !selected, blueColor);

            if (selected) {
                selectedLayout.setVisibility(View.VISIBLE);
                totalAmountText.setVisibility(View.GONE);

                // While a segment is selected, this label shows the category's monthly average
                // (the months before this page's one). Deselecting restores averageValue.
                averageText.setText(PfmUtils.formatEuro(
                        PfmDataManager.getInstance().getCategoryAverage(tappedSegment.getId(), selectedMonth)));
                selectedAmountText.setText(PfmUtils.formatEuro(tappedSegment.getValue().floatValue()));
                categoryText.setText(PfmUtils.getCategoryName(pfmActivity, tappedSegment.getId()));

                // Only switching to a different formatter starts an animation, which avoids
                // re-running it for the segment already selected.
                if (selectedFormatter != formatter) {
                    animateSegment((int) formatter.getOuterInset(), formatter.getFillPaint().getAlpha(), formatter, true);
                }
                selectedFormatter = formatter;
            } else {
                averageText.setText(PfmUtils.formatEuro(averageValue));
                selectedLayout.setVisibility(View.GONE);
                totalAmountText.setVisibility(View.VISIBLE);
                totalAmountText.setText(PfmUtils.formatEuro(adapter.getTotalValue()));
            }

            // The renderer keeps its own selected flag per segment, separate from the formatter
            // changes above.
            renderer.setSegmentSelected(tappedSegment, selected);
        }
    }

    protected void animateDonut(boolean animate) {
        // Returns early when the chart has no PieSegmentRenderer, leaving renderer null.
        renderer = pieChart.getRenderer(PieSegmentRenderer.class);

        if (renderer == null) {
            return;
        }
        // Segments start drawing at 90 degrees. In the animated path the sweep grows from 0 to 360
        // degrees over 1500 ms, and the donut size is set again on every frame.
        renderer.setStartDegs(90f);
        if (animate) {
            ValueAnimator anim = ValueAnimator.ofFloat(0F, 1F);

            anim.setInterpolator(new AccelerateDecelerateInterpolator());

            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float animationCompletion = valueAnimator.getAnimatedFraction();

                    renderer.setExtentDegs(360f * animationCompletion);
                    renderer.setDonutSize(donutPercent, PieRenderer.DonutMode.PERCENT);
                    pieChart.redraw();
                }
            });

            anim.setDuration(1500);
            anim.start();
        } else {
            renderer.setExtentDegs(360f);
            renderer.setDonutSize(donutPercent, PieRenderer.DonutMode.PERCENT);
            pieChart.redraw();
        }
    }

    @Override
    public void load(Context context, int page) {
        if (context instanceof PfmUsciteActivity) {
            pfmActivity = (PfmUsciteActivity) context;
        }
        if (pfmActivity != null && pieChart != null) {
            resetSelection();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && pfmActivity != null && pieChart != null) {
            resetSelection();
        }
    }

    /**
     * Orders segments by descending value; for example, 50 and 30 compare as 30 versus 50
     * returning 1, so 50 comes first, and equal values return 0.
     */
    public class SegmentValueComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareByValue((MySegment) o1, (MySegment) o2);
        }

        public int compareByValue(MySegment s, MySegment s2) {
            float value1 = s.getValue().floatValue();
            float value2 = s2.getValue().floatValue();

            if (value2 > value1) return 1;
            else if (value2 < value1) return -1;
            else return 0;
        }
    }
}

/*
 * Shows one expense category's spending as a comparison chart. The bars are the selected month and
 * the previous month, plus the same month a year earlier when data goes back that far, with a
 * horizontal line for the category average. On view creation it reads the category id and month
 * from its arguments and pulls the totals and the average from the shared PfmDataManager
 * singleton. It then builds a series padded with zero points and styles the plot. Line placement,
 * axis labels and amount labels wait for a global layout pass because they need measured view
 * sizes, and only then is the loading spinner swapped for the content.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.spese;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidplot.util.PixelUtils;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmConfrontaCategorieActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.ComparisonBarRenderer;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class ConfrontoCategoriaDetailFragment extends BaseFragment implements ConfrontoCategoriaMainFragment.PageUpdateListener {

    private static final String TAG = ConfrontoCategoriaDetailFragment.class.getSimpleName();

    @BindView(R.id.rl_root)
    RelativeLayout rl_root;

    @BindView(R.id.tv_max_euro)
    TextView tv_max;

    @BindView(R.id.tv_min_euro)
    TextView tv_min;

    @BindView(R.id.linea)
    View linea;

    @BindView(R.id.lineaTop)
    View lineaTop;

    @BindView(R.id.lineaMiddle)
    View lineaMiddle;

    @BindView(R.id.lineaBottom)
    View lineaBottom;

    @BindView(R.id.texta)
    TextView textMedia;

    @BindView(R.id.graph)
    XYPlot graph;

    @BindView(R.id.spazio_sopra)
    ConstraintLayout spazio_sopra;

    @BindView(R.id.spazio_sotto)
    ConstraintLayout spazio_sotto;

    @BindView(R.id.cc_due)
    ConstraintLayout cc_due;

    @BindView(R.id.cc_tre)
    ConstraintLayout cc_tre;

    @BindView(R.id.cc_up)
    ConstraintLayout cc_up;

    @BindView(R.id.tv_1)
    TextView tv_1;

    @BindView(R.id.tv_2)
    TextView tv_2;

    @BindView(R.id.tv_11)
    TextView tv_11;

    @BindView(R.id.tv_22)
    TextView tv_22;

    @BindView(R.id.tv_33)
    TextView tv_33;

    @BindView(R.id.cc_due_low)
    ConstraintLayout cc_due_low;

    @BindView(R.id.cc_tre_low)
    ConstraintLayout cc_tre_low;

    @BindView(R.id.tv_1_low)
    TextView tv_1_low;

    @BindView(R.id.tv_2_low)
    TextView tv_2_low;

    @BindView(R.id.tv_11_low)
    TextView tv_11_low;

    @BindView(R.id.tv_22_low)
    TextView tv_22_low;

    @BindView(R.id.tv_33_low)
    TextView tv_33_low;

    @BindView(R.id.im_icona_cat)
    ImageView im_icona_cat;

    @BindView(R.id.tv_titolo_cat)
    TextView tv_titolo_cat;

    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;

    private SimpleXYSeries series;
    private PfmConfrontaCategorieActivity activity;
    /**
     * Top of the y axis in euros, set by computeGraphMax to a multiple of 100 that is at least
     * every amount and the average; the layout listener divides by it.
     */
    private int maxValue;

    /**
     * Absolute category average for the month; stays -1 until loadCategoryData runs.
     */
    private float media = -1;

    int barCount = 2;

    private ComparisonBarRenderer renderer;

    private PfmUtils.FlowType flowType = PfmUtils.FlowType.USCITE;

    /**
     * Amounts in bar order: the year-ago month (optional), the previous month, then the selected
     * month, so it holds two or three entries once loaded; fillAmountLabels and
     * updateContentDescription both read it.
     */
    ArrayList<PfmDataManager.MonthlyAmount> amounts;

    private boolean initialized = true;

    private int barWidthDp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    /**
     * Gap passed to the plot styling: the narrower value when three bars must fit, the wider one
     * when there are only two; barSpacingFor chooses between them.
     */
    private int compactSpacing = 40;
    private int wideSpacing = 94;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_confronta_cat_detail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // Starts with the spinner visible and the chart content hidden; see showLoading for the
        // inverted flag.
        showLoading(false);

        return rootView;
    }

    /**
     * Needs the arguments "id_categoria" (long) and "mese" (a serialized DateTime.Property), the
     * attached activity for the name lookup and plot styling, and cached data in PfmDataManager,
     * which onViewCreated checks before calling.
     */
    private void loadCategoryData() {

        flowType = PfmUtils.FlowType.USCITE;
        barWidthDp = 12;

        im_icona_cat.setImageDrawable(getResources().getDrawable(PfmUtils.getCategoryIconRes(getArguments().getLong("id_categoria"), 0)));
        tv_titolo_cat.setText(PfmUtils.getCategoryName(activity, getArguments().getLong("id_categoria")));

        long id_categorie = getArguments().getLong("id_categoria");
        DateTime.Property selectedMonth = (DateTime.Property) getArguments().getSerializable("mese");

        if (selectedMonth == null) {
            getActivity().onBackPressed();
        }

        amounts = new ArrayList<PfmDataManager.MonthlyAmount>();

        // The same month of the previous year is shown only if data reaches back that far
        if (!PfmDataManager.getInstance().getServiceStartDate().isAfter(PfmUtils.startOfMonth(selectedMonth.getDateTime().minusMonths(12))))
            amounts.add(new PfmDataManager.MonthlyAmount(id_categorie, selectedMonth.getDateTime().minusMonths(12).monthOfYear(), Math.abs(PfmDataManager.getInstance().getCategoryTotal(id_categorie, selectedMonth.getDateTime().minusMonths(12).monthOfYear()))));

        // The previous month is always added, so the chart has at least two bars.
        amounts.add(new PfmDataManager.MonthlyAmount(id_categorie, selectedMonth.getDateTime().minusMonths(1).monthOfYear(), Math.abs(PfmDataManager.getInstance().getCategoryTotal(id_categorie, selectedMonth.getDateTime().minusMonths(1).monthOfYear()))));

        amounts.add(new PfmDataManager.MonthlyAmount(id_categorie, selectedMonth, Math.abs(PfmDataManager.getInstance().getCategoryTotal(id_categorie, selectedMonth))));

        // Taken as an absolute value like the totals, so the average line is drawn on the same
        // positive scale as the bars.
        media = Math.abs(PfmDataManager.getInstance().getCategoryAverage(getArguments().getLong("id_categoria"), selectedMonth));

        series = buildSeries(amounts);

        // The average feeds into the maximum as well, so the average line is never placed above
        // the top of the plot.
        maxValue = computeGraphMax(media, series);


        // The bar count drives spacing: three bars use compact spacing, two use wide spacing.
        barCount = amounts.size();
        graph = PfmUtils.styleSingleSeriesPlot(activity, graph, series, maxValue, barCount, barSpacingFor(barCount), barWidthDp);

        ComparisonBarRenderer renderer = (ComparisonBarRenderer) graph.getRenderer(ComparisonBarRenderer.class);
        // Fixes each bar group to barWidthDp converted to pixels, so bar width does not depend on
        // the plot width.
        renderer.setBarGroupWidth(BarRenderer.BarGroupWidthMode.FIXED_WIDTH, PixelUtils.dpToPix(barWidthDp));

        this.renderer = new ComparisonBarRenderer(getActivity(), graph);

        // Heights and widths read below are zero before layout, so all measured positioning runs
        // in this listener, which removes itself after the first pass.
        graph.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Pixel offset of the average line from the graph top: the full height minus the
                // share of it the average takes. Example: height 400, average 150 and max 300 give
                // 400 - 200 = 200.
                int altezzaBarra = (int) (graph.getHeight() - Math.abs(media) * graph.getHeight() / maxValue);

                FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(

                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        2);
                lineParams.setMargins(0, altezzaBarra, 0, 0);
                linea.setLayoutParams(lineParams);

                RelativeLayout.LayoutParams averageLabelParams = new RelativeLayout.LayoutParams(

                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // The label sits in the root RelativeLayout, so the space above the graph is added
                // and the label's own height subtracted, which rests it just above the line.
                averageLabelParams.setMargins(0, Math.round(spazio_sopra.getHeight() + altezzaBarra - textMedia.getHeight()), 0, 0);
                textMedia.setLayoutParams(averageLabelParams);

                AppLog.debug(TAG, "graph.getHeight() = " + graph.getHeight() + "  - altezzaBarra = " + altezzaBarra + " - altezza " + altezzaBarra);

                textMedia.setText("media " + formatSignedAmount(media));
                textMedia.setBackgroundColor(PfmUtils.getBarColor(getActivity(), PfmUtils.BarColorKind.MEDIA, false));
                linea.setBackgroundColor(PfmUtils.getBarColor(getActivity(), PfmUtils.BarColorKind.MEDIA, false));

                tv_max.setText("€" + maxValue);
                tv_min.setText("€0");


                // removeOnGlobalLayoutListener exists from API 16; older devices use the
                // earlier-named method.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                    graph.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    graph.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Runs here rather than earlier because the two-bar branch pads labels by half
                // their measured width.
                fillAmountLabels(amounts);

                // Passing true hides the progress bar and shows the content container.
                showLoading(true);
            }

        });

    }

    /**
     * The flag works against its name: false shows the spinner and hides cc_up (INVISIBLE, so it
     * keeps its space), and true does the reverse.
     */
    private void showLoading(boolean show) {

        progressBar1.setVisibility(show ? View.GONE : View.VISIBLE);
        cc_up.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * Rounds each bar amount up to the next multiple of 100 and keeps the largest, then does the
     * same for the average if the average is not smaller. Example: bars 245.3 and 80 give ceil
     * 246, (246+99)/100 = 3.45, floor 3, max 300. An average of 320 is not below 300, so
     * (320+99)/100 = 4.19 floors to 4 and the result is 400. The zero padding points never raise
     * it.
     */
    private int computeGraphMax(float media, SimpleXYSeries series) {
        double max = 0;
        for (int i = 0; i < series.size(); i++) {
            // Compared against the already rounded maximum, so a later amount below that multiple
            // of 100 leaves it unchanged.
            if (Math.abs(series.getY(i).floatValue()) > max) {
                max = Math.floor((Math.ceil(series.getY(i).floatValue()) + 99) / 100);
                max = max * 100;
            }
        }
        if (max > media)
            return (int) max;
        else
            return (int) Math.floor((Math.ceil(media) + 99) / 100) * 100;
    }

    private String formatSignedAmount(float amount) {
        // Any amount above zero gets a leading minus sign, marking it as spending; zero and
        // negatives get none.
        String sign = (amount > 0.0 ? "- " : "");
        return sign + PfmUtils.formatEuro(amount);
    }

    /**
     * Shows the three-column label rows when there are more than two amounts and the two-column
     * rows otherwise. With fewer than two amounts no text is set, but the accessibility
     * description is still rebuilt.
     */
    private void fillAmountLabels(ArrayList<PfmDataManager.MonthlyAmount> amounts) {

        cc_due.setVisibility(amounts.size() > 2 ? View.GONE : View.VISIBLE);
        cc_due_low.setVisibility(amounts.size() > 2 ? View.GONE : View.VISIBLE);

        cc_tre.setVisibility(amounts.size() > 2 ? View.VISIBLE : View.GONE);
        cc_tre_low.setVisibility(amounts.size() > 2 ? View.VISIBLE : View.GONE);

        if (amounts.size() > 2) {
            tv_11.setText(formatSignedAmount(amounts.get(0).getAmount()));
            tv_22.setText(formatSignedAmount(amounts.get(1).getAmount()));
            tv_22.setPadding(6, 0, 0, 0);
            tv_33.setText(formatSignedAmount(amounts.get(2).getAmount()));

            tv_11_low.setText(formatMonth(amounts.get(0).getMonth().getDateTime()));
            tv_22_low.setText(formatMonth(amounts.get(1).getMonth().getDateTime()));
            tv_33_low.setText(formatMonth(amounts.get(2).getMonth().getDateTime()));
            tv_22_low.setPadding(6, 0, 0, 0);

        } else if (amounts.size() > 1) {
            tv_1.setText(formatSignedAmount(amounts.get(0).getAmount()));
            // Pads on the side facing the other column by half the label's measured width, which
            // is why this runs after layout.
            tv_1.setPadding(0, 0, tv_1.getWidth() / 2, 0);
            tv_2.setText(formatSignedAmount(amounts.get(1).getAmount()));
            tv_2.setPadding(tv_2.getWidth() / 2, 0, 0, 0);

            tv_1_low.setText(formatMonth(amounts.get(0).getMonth().getDateTime()));
            tv_1_low.setPadding(0, 0, tv_1_low.getWidth() / 2, 0);
            tv_2_low.setText(formatMonth(amounts.get(1).getMonth().getDateTime()));
            tv_2_low.setPadding(tv_2_low.getWidth() / 2, 0, 0, 0);
        }

        updateContentDescription();
    }

    /**
     * Builds the Italian spoken description from the amounts field and the average, one sentence
     * per month, and sets it on the root so screen readers announce the chart as text.
     */
    private void updateContentDescription() {

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < amounts.size(); i++) {
            builder.append("Spesa ").append(amounts.get(i).getMonth().getAsText(Locale.ITALIAN)).append(", importo ").append(PfmUtils.formatEuro(amounts.get(i).getAmount()) + ". ");
        }
        builder.append("In media spendi ").append(PfmUtils.formatEuro(media));

        rl_root.setContentDescription(builder.toString());
    }

    /**
     * Abbreviated Italian month name and four-digit year, uppercased; a new formatter is created
     * on each call.
     */
    private String formatMonth(DateTime dateTime) {
        Date date = new Date(dateTime.getMillis());
        DateFormat dateFormat = new SimpleDateFormat("MMM yyyy", Locale.ITALIAN);
        return dateFormat.format(date).toUpperCase();
    }

    /**
     * Places the amounts at x = 1..n in list order, then adds zero points at x = 0 and x = n + 1.
     * Example: two amounts a and b give (0,0), (1,a), (2,b), (3,0). It also replaces the series
     * field before returning it.
     */
    public SimpleXYSeries buildSeries(ArrayList<PfmDataManager.MonthlyAmount> amounts) {

        series = new SimpleXYSeries(PfmUtils.FlowType.USCITE.name());

        Integer baseIndex = 1;
        for (int i = 0; i < amounts.size(); i++, baseIndex++) {
            series.addLast(baseIndex, amounts.get(i).getAmount());
        }

        // Zero points on both ends keep the bars away from the plot edges
        series.addFirst(0, 0);
        series.addLast(amounts.size() + 1, 0);

        series.setTitle(flowType + "");

        return series;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null unless the host is PfmConfrontaCategorieActivity.
        if (context instanceof PfmConfrontaCategorieActivity) {
            activity = (PfmConfrontaCategorieActivity) context;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Without cached data there is nothing to chart, so the host activity is closed instead.
        if (PfmDataManager.getInstance().getCachedData() != null) {
            loadCategoryData();
        } else {
            activity.finish();
        }
    }

    @Override
    public void updatePage(Context context, int page) {
        // Nothing to refresh when this page becomes visible
    }

    @Override
    public boolean handleArguments(Bundle args) {
        return false;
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
     * Example: 3 bars give 40, 2 bars give 94.
     */
    public int barSpacingFor(int barCount) {
        return barCount > 2 ? compactSpacing : wideSpacing;
    }
}

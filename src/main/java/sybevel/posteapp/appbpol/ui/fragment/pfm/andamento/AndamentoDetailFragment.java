/*
 * Shows one page of a monthly trend chart for expenses, income or the net difference, chosen by
 * the "tipo_andamento" argument, with a seekbar that selects one bar. onViewCreated copies the bar
 * count, average, maximum and series from the hosting AndamentoActivity and, when the series has
 * data, calls prepareGraph, which styles the plot and defers all pixel placement to a one-shot
 * layout listener. That listener draws the average line and its label, moves the seekbar to the
 * selected month and runs updateSeekBar once; each later seekbar change runs it again.
 * updateSeekBar refreshes the texts through setPageValues and updateMonth, then placeBubble moves
 * the value bubble, month label and dotted lines to the thumb and marks the bar in the renderer.
 * Fields such as series, average, maxValue and graphHeight are written during setup and read by
 * every later update.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.andamento;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidplot.util.PixelUtils;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;

import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Months;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.AndamentoActivity;
import sybevel.posteapp.appbpol.ui.view.AndamentoPageAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.appbpol.utils.SelectableBarRenderer;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomFitTextView;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class AndamentoDetailFragment extends BaseFragment implements AndamentoMainFragment.PageRefreshListener
{
  private static final String TAG = AndamentoDetailFragment.class.getSimpleName();
  /**
   * maxValue is the top of the value scale used to turn amounts into pixels; graphHeight is the
   * pixel height that scale maps onto, half the plot height in difference mode.
   */
  private int maxValue, graphHeight;
  /**
   * Overwritten in onViewCreated before any drawing; in difference mode its sign picks the side of
   * the average line and its colour.
   */
  private float average = -1;
  private SimpleXYSeries series;
  private SelectableBarRenderer plotRenderer;
  /**
   * Default only; onViewCreated replaces it with the value from the fragment arguments.
   */
  private PfmUtils.FlowType period = PfmUtils.FlowType.USCITE;
  private int selectedIndex = 0;
  private String monthName, monthLabel;
  private AndamentoActivity      activity;
  /**
   * expenseValue and incomeValue hold the selected bar's value minus the average; valueOffset is
   * the average's pixel distance from the baseline.
   */
  private float                  expenseValue, incomeValue, valueOffset;
  private DateTime selectedDate;
  /**
   * Six bubble backgrounds, built in prepareGraph: left, middle and right variants, each in two
   * colours, chosen by placeBubble.
   */
  private AndamentoPageAdapter bubbleLeftUp, bubbleLeftDown, bubbleMidUp, bubbleMidDown, bubbleRightUp, bubbleRightDown;
  /**
   * pointCount is the number of bars and months shown; graphTopOffset is set in the layout
   * listener from the measured header views.
   */
  int pointCount, graphTopOffset;

  @BindView(R.id.tv_title)
  CustomFitTextView mTvSubtitle, mTvSubtitle2, mTvSubtitle3, mTvTitle;
  @BindView(R.id.tokmaster)
  ConstraintLayout  mTokmaster;
  @BindView(R.id.fumetto)
  TextView          tv_mid, tv_min, tv_max, textMedia, tv_mese, fumetto;
  @BindView(R.id.lineaVerticaleNegativa)
  View              linea, lineaVerticale, lineaVerticalenegativa;
  @BindView(R.id.graph)
  XYPlot            graph;
  @BindView(R.id.seekbar)
  SeekBar           seekbar;

  @BindView(R.id.rl_root)
  RelativeLayout rl_root;

  @BindView(R.id.spazio_fumetto)
  RelativeLayout spazio_fumetto;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    AppLog.verbose(TAG, "onCreate");
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    AppLog.verbose(TAG, "onCreateView");
    super.onCreateView(inflater, container, savedInstanceState);
    ButterKnife.bind(this, rootView);
    // Kept hidden until the first updateSeekBar call has placed everything, so the user never sees
    // unpositioned views; it stays hidden when there is no series.
    rl_root.setVisibility(View.INVISIBLE);

    return rootView;
  }

  private void prepareGraph()
  {
    AppLog.verbose(TAG, "preparaGrafico");
    final boolean       discrete;
    final boolean       isIn;
    final boolean       isDiff;
    DateTime.Property meseCorrente = activity.getSelectedMonth();
    ArrayList<DateTime.Property> mesi = PfmUtils.getLastMonths(pointCount);
    // Starts at the first bar; if no month from index 1 on matches the activity's selected month,
    // the first bar stays selected.
    selectedIndex = 0;
    if (meseCorrente != null)
    {
      // Index 0 is never checked and a match at index m selects bar m - 1, e.g. a match at m = 3
      // gives selectedIndex 2; with several matches the last one wins.
      for (int m = 1; m < mesi.size(); m++)
      {
        if (PfmUtils.isSameMonthAndYear(mesi.get(m), meseCorrente))
        {
          selectedIndex = m - 1;
        }
      }
    }
    // One seekbar step per bar, so progress runs from 0 to pointCount - 1 and equals the bar
    // index.
    seekbar.setMax(pointCount - 1);
    // More than six bars take the general track background, six or fewer take the six-step one.
    int drawable = pointCount > 6 ? R.drawable.pfm_inset_seekbar_background : R.drawable.pfm_inset_seekbar_background_6;
    seekbar.setProgressDrawable(ContextCompat.getDrawable(activity, drawable));

    // ENTRATE: continuous, income-signed; DIFFERENZA: discrete with both signs; every other type,
    // USCITE included, is continuous and expense-signed.
    switch (period)
    {
      case ENTRATE:
        discrete = false;
        isIn = true;
        isDiff = false;
        break;
      case DIFFERENZA:
        discrete = true;
        isIn = true;
        isDiff = true;
        break;
      default:
        discrete = false;
        isIn = false;
        isDiff = false;
        break;
    }
    // The difference chart is taller, 250dp against 172dp, to make room for bars on both sides.
    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dipToPixels(isDiff ? getActivity() : getActivity(), isDiff ? 250 : 172));
    final RelativeLayout.LayoutParams layoutSeek = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    final RelativeLayout.LayoutParams lineaParametri = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 2);
    final RelativeLayout.LayoutParams paramsTextMedia = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(0, 0, 0, 0);
    graph.setLayoutParams(params);
    // The plot reference is replaced by the returned one, and the renderer is fetched from it
    // right after, so both refer to the same plot.
    graph = PfmUtils.styleComparisonPlot(activity, graph, series, null, discrete, maxValue, selectedIndex);
    plotRenderer = graph.getRenderer(SelectableBarRenderer.class);
    // The lower dotted line and the middle label exist only in the discrete, difference layout.
    lineaVerticalenegativa.setVisibility(discrete ? View.VISIBLE : View.GONE);
    tv_mid.setVisibility(discrete ? View.VISIBLE : View.GONE);
    bubbleLeftUp = new AndamentoPageAdapter(0, PfmUtils.getBarColor(activity, PfmUtils.BarColorKind.BAR_SELECTED, true), 70);
    bubbleLeftDown = new AndamentoPageAdapter(0, PfmUtils.getBarColor(activity, PfmUtils.BarColorKind.BAR_SELECTED, false), 70);
    bubbleMidUp = new AndamentoPageAdapter(1, PfmUtils.getBarColor(activity, PfmUtils.BarColorKind.BAR_SELECTED, true), 70);
    bubbleMidDown = new AndamentoPageAdapter(1, PfmUtils.getBarColor(activity, PfmUtils.BarColorKind.BAR_SELECTED, false), 70);
    bubbleRightUp = new AndamentoPageAdapter(2, PfmUtils.getBarColor(activity, PfmUtils.BarColorKind.BAR_SELECTED, true), 70);
    bubbleRightDown = new AndamentoPageAdapter(2, PfmUtils.getBarColor(activity, PfmUtils.BarColorKind.BAR_SELECTED, false), 70);

    // Pixel work needs measured sizes, so it runs on the first layout pass after the views are
    // attached.
    graph.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @Override
      public void onGlobalLayout()
      {
        AppLog.verbose(TAG, " graph.getViewTreeObserver()");
        // position the average line, its label and the seekbar once the graph is measured
        graphHeight = isDiff ? graph.getHeight() / 2 : graph.getHeight();
        // Reduces to the header height plus half the bubble space height.
        graphTopOffset = spazio_fumetto.getMeasuredHeight() + mTokmaster.getMeasuredHeight() - spazio_fumetto.getMeasuredHeight() / 2;
        // Worked example: graphHeight 400, average 150, maxValue 600 gives valueOffset 100.
        valueOffset = graphHeight * Math.abs(average) / maxValue;
        // Offset is measured from the top: with the numbers above it is 400 - 100 = 300, while a
        // negative average in difference mode gives 400 + 100 = 500, below the middle.
        int offset = (average > 0 || !isDiff) ? Math.round(graphHeight - valueOffset) : Math.round(graphHeight + valueOffset);
        // Subtracting the line's own height makes its bottom edge sit on the average position.
        lineaParametri.setMargins(0, offset - linea.getHeight(), 0, 0);
        linea.setLayoutParams(lineaParametri);
        layoutSeek.setMargins(graph.getPaddingLeft(), AppUtils.dipToPixels(activity, 17), graph.getPaddingRight(), AppUtils.dipToPixels(activity, 17));
        layoutSeek.addRule(RelativeLayout.BELOW, R.id.graph_container);
        // When there is less room above the average than the label is tall, the label starts at
        // the line instead of sitting above it, so it is not pushed past the top.
        if (graphHeight - valueOffset < textMedia.getHeight())
        {
          paramsTextMedia.setMargins(0, Math.round(offset) - linea.getHeight(), 0, 0);
        }
        else
        {
          paramsTextMedia.setMargins(0, Math.round(offset - textMedia.getHeight() - linea.getHeight()), 0, 0);
        }
        textMedia.setLayoutParams(paramsTextMedia);
        if (isDiff)
        {
          // Difference mode shows the signed average and colours the label and line by that sign.
          textMedia.setText(getResources().getString(R.string.pfm_andamento_media, PfmUtils.formatSignedAmount(average)));
          textMedia.setBackgroundColor(PfmUtils.getBarColor(getActivity(), PfmUtils.BarColorKind.MEDIA, average > 0));
          linea.setBackgroundColor(PfmUtils.getBarColor(getActivity(), PfmUtils.BarColorKind.MEDIA, average > 0));
          tv_mid.setPadding(tv_mid.getPaddingLeft(), graphHeight, 0, 0);
        }
        else
        {
          // Other modes show the average's magnitude, positive for income and negative for
          // expenses, coloured by flow type.
          textMedia.setText(getResources().getString(R.string.pfm_andamento_media, PfmUtils.formatSignedAmount(Math.abs(average) * (isIn ? 1 : -1))));
          textMedia.setBackgroundColor(PfmUtils.getBarColor(getActivity(), PfmUtils.BarColorKind.MEDIA, isIn));
          linea.setBackgroundColor(PfmUtils.getBarColor(getActivity(), PfmUtils.BarColorKind.MEDIA, isIn));
        }

        // isIn is true in difference mode too, so the top label is positive there; the bottom
        // label is the negated maximum only in that mode, otherwise zero.
        tv_max.setText(PfmUtils.formatSignedEuro(Math.abs(maxValue) * (isIn ? 1 : -1)));
        tv_min.setText(discrete ? PfmUtils.formatSignedEuro(Math.abs(maxValue) * -1) : "€0");

        seekbar.setLayoutParams(layoutSeek);
        // Animated progress exists only from API 24; older devices jump straight to the value.
        if (Build.VERSION.SDK_INT >= 24) {
          seekbar.setProgress(selectedIndex, true);
        } else {
          seekbar.setProgress(selectedIndex);
        }
        // Called directly because the change listener is attached only afterwards, so this initial
        // setProgress fires no callback; first = true also makes rl_root visible.
        updateSeekBar(seekbar, selectedIndex, true, isDiff, isIn);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
          {
            // progress equals the bar index, so every move re-renders texts, bubble and highlight
            // for that bar.
            updateSeekBar(seekBar, progress, false, isDiff, isIn);
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar)
          {
          }

          @Override
          public void onStopTrackingTouch(SeekBar seekBar)
          {
          }
        });

        // Removed after the first run; otherwise every later layout pass would reset the progress,
        // reposition everything and attach another seekbar listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
          graph.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        else
        {
          //noinspection deprecation
          graph.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        AppLog.verbose(TAG, " graph.getViewTreeObserver() - FINE");
      }
    });
    AppLog.verbose(TAG, "preparaGrafico - FINE");
  }

  /**
   * Fills the title and subtitle views for the bar at index under the given flow type; updateMonth
   * must run first because the branches read selectedDate and monthName.
   */
  void setPageValues(PfmUtils.FlowType period, int index)
  {
    AppLog.verbose(TAG, "impostaValoriPagina");
    updateMonth(index + 1);
    // Both fields hold the difference from the average, e.g. value -300 with average -250 gives
    // -50, which getExpenseText labels " in meno"; adding average back in the checks below tests
    // whether the raw value is zero.
    setExpenseValue(series.getY(index).floatValue() - average);
    setIncomeValue(series.getY(index).floatValue() - average);
      String title = null,
      hint,
      value = null,
      netValue = "";
      boolean visible = true;

      switch (period)
      {
        case USCITE:
          // Months whose last instant is not after the service start show when the service began
          // instead of an amount.
          if (selectedDate.isAfter(PfmDataManager.getInstance().getServiceStartDate())) {
            if (expenseValue + average != 0) {
              title = getResources().getString(R.string.pfm_andamento_sub_media);
              // "Ad" is used before a month name starting with a vowel, "A" otherwise, followed by
              // the lowercased name.
              hint = (AppUtils.startsWithVowel(this.getMonthName()) ? "Ad " : "A ") + this.getMonthName().toLowerCase() + " hai speso";
              value = getExpenseText();
            } else {
              title = getResources().getString(R.string.pfm_andamento_sub_media);
              hint = (AppUtils.startsWithVowel(this.getMonthName()) ? "Ad " : "A ") + this.getMonthName().toLowerCase();
              value = "non ci sono spese";
            }
          }else{
            title = getResources().getString(R.string.pfm_andamento_sub_servizio);
            hint = getString(R.string.pfm_andamento_mostra);
            // The start date is printed in Italian with its day zero-stripped, so a day written 05
            // becomes 5.
            value = "da " + (PfmDataManager.getInstance().getServiceStartDate().toString("dd MMMM yyyy", Locale.ITALIAN).startsWith("0") ? PfmDataManager.getInstance().getServiceStartDate().toString("dd MMMM yyyy", Locale.ITALIAN).substring(1) : PfmDataManager.getInstance().getServiceStartDate().toString("dd MMMM yyyy", Locale.ITALIAN));
          }
          break;
        case ENTRATE:
          if (selectedDate.isAfter(PfmDataManager.getInstance().getServiceStartDate())) {

            if (incomeValue + average != 0) {
              title = getResources().getString(R.string.pfm_andamento_sub_media);
              hint = (AppUtils.startsWithVowel(this.getMonthName()) ? "Ad " : "A ") + this.getMonthName().toLowerCase() + " hai ricevuto";
              value = getIncomeText();
            } else {
              title = getResources().getString(R.string.pfm_andamento_sub_media);
              hint = (AppUtils.startsWithVowel(this.getMonthName()) ? "Ad " : "A ") + this.getMonthName().toLowerCase();
              value = "non ci sono entrate";
            }
          }else{
            title = getResources().getString(R.string.pfm_andamento_sub_servizio);
            hint = getString(R.string.pfm_andamento_mostra);
            value = "da " + (PfmDataManager.getInstance().getServiceStartDate().toString("dd MMMM yyyy", Locale.ITALIAN).startsWith("0") ? PfmDataManager.getInstance().getServiceStartDate().toString("dd MMMM yyyy", Locale.ITALIAN).substring(1) : PfmDataManager.getInstance().getServiceStartDate().toString("dd MMMM yyyy", Locale.ITALIAN));
          }
          break;
        case DIFFERENZA:
          // The net page hides the two subtitle views and shows only the third one, holding the
          // net total.
          visible = false;
          // Counts months from the start of the service-start month to the start of next month, so
          // a service started this month gives 1, which takes the singular title; two months
          // earlier gives 3.
          int months = Months.monthsBetween(PfmUtils.startOfMonth(PfmDataManager.getInstance().getServiceStartDate()), PfmUtils.startOfMonth(DateTime.now().plusMonths(1))).getMonths();
          if(months != 1)
            title = getResources().getString(R.string.pfm_andamento_sub_netto, months);
          else
            title = getResources().getString(R.string.pfm_andamento_sub_netto_alt);
          netValue = PfmUtils.formatSignedAmount(PfmDataManager.getInstance().getNetTotal());
          hint = "";
          value = "";
          break;
        default:
          // An unknown type clears all texts, since title also stays null.
          hint = null;
          value = null;
          netValue = null;
          break;
      }
      mTvSubtitle.setVisibility(visible ? View.VISIBLE : View.GONE);
      mTvSubtitle2.setVisibility(visible ? View.VISIBLE : View.GONE);
      mTvSubtitle3.setVisibility(visible ? View.GONE : View.VISIBLE);
      mTvTitle.setText(title);
      mTvSubtitle.setText(hint);
      mTvSubtitle2.setText(value);
      mTvSubtitle3.setText(netValue);
    }

  /**
   * Shared by the initial setup (first = true) and every seekbar change; it updates the texts,
   * then positions the overlays at the thumb.
   */
  private void updateSeekBar(final SeekBar seekBar, final int progress, final boolean first, final boolean isDiff, final boolean isIn)
  {
    setPageValues(period, progress);
    // Despite its name, h is the usable track width.
    int h = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
    // Thumb centre in pixels, e.g. width 1000 with 50 padding each side gives a track of 900, and
    // progress 2 of max 5 gives 50 + 900 * 2 / 5 = 410 (integer division) minus 1.5dp so the
    // 3-pixel line is centred.
    final int x = (int) (seekBar.getPaddingLeft() + h * seekBar.getProgress() / seekBar.getMax() - PixelUtils.dpToPix(1.5f));
    if (first)
    {
      rl_root.setVisibility(View.VISIBLE);
    }
    else
    {
      // reset old highlights
      plotRenderer.setHighlighted(false);
    }

    tv_mese.setText(getMonthLabel());
    placeBubble(x, seekBar, progress, isDiff, isIn);
  }

  /**
   * Places the value bubble, month label and dotted vertical lines at pixel x for the bar at
   * progress, then selects that bar in the renderer and redraws.
   */
  private void placeBubble(final int x, final SeekBar seekBar, final int progress, final boolean isDiff, final boolean isIn)
  {
    final RelativeLayout.LayoutParams rightAlignedParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    final RelativeLayout.LayoutParams leftAlignedParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    final RelativeLayout.LayoutParams centredParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Both dotted lines are 3 pixels wide and graphHeight tall, so in difference mode the lower
    // one covers the bottom half.
    final RelativeLayout.LayoutParams linea_gialla = new RelativeLayout.LayoutParams(3, graphHeight);
    final RelativeLayout.LayoutParams linea_blu_neg = new RelativeLayout.LayoutParams(3, graphHeight);

    linea_gialla.setMargins(x, 0, 0, 0);
    // A zero value is shown unsigned; otherwise difference mode shows the raw sign and other modes
    // force the flow sign, as for the average label.
    if (this.series.getY(progress).floatValue() == 0)
    {
      fumetto.setText(PfmUtils.formatEuro(this.series.getY(progress).floatValue()));
    }
    else
    {
      fumetto.setText(isDiff ? PfmUtils.formatSignedAmount(this.series.getY(progress).floatValue()) :
          PfmUtils.formatSignedAmount(Math.abs(this.series.getY(progress).floatValue()) * (isIn ? 1 : -1)));
    }

    fumetto.setIncludeFontPadding(false);

    // The bubble's width changes with the new text, so its placement waits for the next layout
    // pass; the listener removes itself so it runs once per call.
    fumetto.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @Override
      public void onGlobalLayout()
      {
        fumetto.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // The month label is centred on x horizontally and on the seekbar vertically.
        tv_mese.setX(x - tv_mese.getWidth() / 2);
        tv_mese.setY(seekBar.getY() + (seekBar.getHeight() - tv_mese.getHeight()) / 2);
        // Right-aligned ends the bubble at x, left-aligned starts it at x, centred puts its middle
        // at x; all sit 25dp from the top.
        rightAlignedParams.setMargins(x - fumetto.getMeasuredWidth(), AppUtils.dipToPixels(activity, 25), 0, 0);
        leftAlignedParams.setMargins(x, AppUtils.dipToPixels(activity, 25), 0, 0);
        centredParams.setMargins(x - fumetto.getMeasuredWidth() / 2, AppUtils.dipToPixels(activity, 25), 0, 0);


        // In difference mode the bubble colour follows the bar's sign; otherwise it follows the
        // flow type.
        boolean isPositive = isDiff ? series.getY(progress).floatValue() > 0 : isIn;
        // pick the bubble variant that keeps it inside the screen
        if (fumetto.getMeasuredWidth() > x)
        {
          fumetto.setLayoutParams(leftAlignedParams);
          if (Build.VERSION.SDK_INT >= 16)
          {
            fumetto.setBackground(isPositive ? bubbleLeftUp : bubbleLeftDown);
          }
          else
          {
            fumetto.setBackgroundDrawable(isPositive ? bubbleLeftUp : bubbleLeftDown);
          }
        }
        else if ((StatusBarUtils.getScreenWidth(activity) - x) < fumetto.getMeasuredWidth())
        {
          fumetto.setLayoutParams(rightAlignedParams);
          if (Build.VERSION.SDK_INT >= 16)
          {
            fumetto.setBackground(isPositive ? bubbleRightUp : bubbleRightDown);
          }
          else
          {
            fumetto.setBackgroundDrawable(isPositive ? bubbleRightUp : bubbleRightDown);
          }
        }
        else
        {
          fumetto.setLayoutParams(centredParams);
          if (Build.VERSION.SDK_INT >= 16)
          {
            fumetto.setBackground(isPositive ? bubbleMidUp : bubbleMidDown);
          }
          else
          {
            fumetto.setBackgroundDrawable(isPositive ? bubbleMidUp : bubbleMidDown);
          }
        }
        AppLog.debug("fumettopadding", fumetto.getPaddingLeft() + " " + fumetto.getPaddingTop() + " " + fumetto.getPaddingRight() + " " + fumetto.getPaddingBottom() + " ");
      }
    });
    lineaVerticale.setLayoutParams(linea_gialla);
    if (isDiff)
    {
      // The lower line starts at the middle of the plot, where graphHeight ends.
      linea_blu_neg.setMargins(x, graphHeight, 0, 0);
      lineaVerticalenegativa.setLayoutParams(linea_blu_neg);
      if (Build.VERSION.SDK_INT >= 16)
      {
        lineaVerticalenegativa.setBackground(ContextCompat.getDrawable(activity, R.drawable.pfm_dotted_blue));
        lineaVerticale.setBackground(ContextCompat.getDrawable(activity, R.drawable.pfm_dotted_green));
      }
      else
      {
        lineaVerticalenegativa.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.pfm_dotted_blue));
        lineaVerticale.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.pfm_dotted_green));
      }
    }
    else
    {
      if (Build.VERSION.SDK_INT >= 16)
      {
        // Outside difference mode a single line is drawn, green for income and blue for other
        // types.
        Drawable colore =
            isIn ? ContextCompat.getDrawable(activity, R.drawable.pfm_dotted_green) : ContextCompat.getDrawable(activity, R.drawable.pfm_dotted_blue);
        lineaVerticale.setBackground(colore);
      }
      else
      {
        Drawable colore =
            isIn ? ContextCompat.getDrawable(activity, R.drawable.pfm_dotted_green) : ContextCompat.getDrawable(activity, R.drawable.pfm_dotted_blue);
        lineaVerticale.setBackgroundDrawable(colore);
      }
    }
    // The renderer receives the selected bar index paired with the series, and redraw applies it.
    this.plotRenderer.setSelection(new Pair<>(progress, series));
    this.graph.redraw();
  }

  @Override
  public boolean handleArguments(Bundle arguments)
  {
    // No arguments are handled here; the flow type is read from the arguments in onViewCreated.
    return false;
  }

  @Override
  protected int getLayoutResId()
  {
    return R.layout.fragment_pfm_andamento_detail;
  }

  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
    // The activity field is set only for AndamentoActivity hosts, and onViewCreated and the
    // drawing code dereference it.
    if (context instanceof AndamentoActivity)
      this.activity = (AndamentoActivity) context;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // The flow type must be set before the activity is asked for the per-type average, maximum and
    // series below.
    period = PfmUtils.FlowType.getEnumByInt(getArguments().getInt("tipo_andamento"));
    pointCount = activity.getBarCount();
    average = activity.getAverage(period);
    maxValue = activity.getMaxValue(period);

    // With a null or empty series no graph is prepared and the content stays invisible.
    if ((activity.getSeriesByType(period) != null) && (activity.getSeriesByType(period).size() > 0))
    {
      series = activity.getSeriesByType(period);
      prepareGraph();
    }
  }

  @Override
  public void onResume()
  {
    AppLog.verbose(TAG, "onResume");
    super.onResume();
  }

  @Override
  public void onDestroyView()
  {
    AppLog.verbose(TAG, "onDestroyView");
    super.onDestroyView();
  }

  @Override
  public void refresh(Context context, int pageNumber)
  {
    // Pages 0, 1 and 2 send screen views for the expense, income and net trends to both trackers;
    // any other page number sends nothing.
    switch (pageNumber)
    {
      case 0:
        // uscite - pag 1
        AdobeTracker.getInstance().track(AppPages.pfmSpendingTrend);
        AnalyticsTracker.track("PFM/andamento_uscite.app", "andamento uscite", AnalyticsTracker.EventType.SCREEN_VIEW, new
            StringPair
                ("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "PFM"));
        break;
      case 1:
        // entrate - pag 2
        AdobeTracker.getInstance().track(AppPages.pfmIncomeTrend);
        AnalyticsTracker.track("PFM/andamento_entrate.app", "andamento entrate", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair
            ("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "PFM"));
        break;
      case 2:
        // differenza - pag 3
        AdobeTracker.getInstance().track(AppPages.pfmNetTrend);
        AnalyticsTracker.track("PFM/andamento_netto.app", "andamento netto", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair
            ("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "PFM"));
        break;
    }
  }

  public String getExpenseText()
  {
    // The amount is followed by " in meno" when negative and " in più" otherwise, zero included.
    return String.format("%s%s", PfmUtils.formatEuro(expenseValue), expenseValue < 0 ? " in meno" : " in più");
  }

  public String getIncomeText()
  {
    return String.format("%s%s", PfmUtils.formatEuro(incomeValue), incomeValue < 0 ? " in meno" : " in più");
  }

  public void setExpenseValue(float expenseValue)
  {
    this.expenseValue = expenseValue;
  }

  public void setIncomeValue(float incomeValue)
  {
    this.incomeValue = incomeValue;
  }

  public String getMonthName()
  {
    return monthName;
  }

  public String getMonthLabel()
  {
    return monthLabel;
  }

  /**
   * index is one-based from the oldest bar: the month is pointCount - index months before now,
   * e.g. with pointCount 6, index 6 is the current month and index 1 is five months back.
   */
  public void updateMonth(int index)
  {
    DateTime.Property property = DateTime.now().minusMonths(pointCount - index).monthOfYear();
    // selectedDate is the end of that month and is compared with the service start in
    // setPageValues.
    this.selectedDate = PfmUtils.endOfMonth(property.getDateTime());
    monthName = AppUtils.capitalize(property.getAsText(Locale.ITALIAN));
    // monthName is the capitalised full Italian name, used in sentences; monthLabel is the
    // uppercase short name shown on the seekbar.
    monthLabel = property.getAsShortText(Locale.ITALIAN).toUpperCase();
  }
}

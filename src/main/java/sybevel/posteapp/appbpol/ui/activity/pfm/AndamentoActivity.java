/*
 * Builds three chart series (outgoing, incoming, difference) from the monthly totals held by
 * PfmDataManager and hosts AndamentoMainFragment. Other code reads the results through public
 * getters for series, averages, bar count, maximum range and selected month. onCreate fixes the
 * bar count at 6 or 12, then loadChartData fills the series and picks the month before it adds the
 * fragment. The toolbar's settings icon opens a filter sheet whose confirm callback exports the
 * series to CSV. Writing needs external storage permission, asked for with request code 14, which
 * onRequestPermissionsResult matches to resume the export.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.androidplot.xy.SimpleXYSeries;

import java.io.IOException;
import java.util.ArrayList;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.pfm.FiltriBottomSheetDialogFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.andamento.AndamentoMainFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.appbpol.utils.PfmUtils.FlowType;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class AndamentoActivity extends BaseActivity {

    private static final String logTag = AndamentoActivity.class.getSimpleName();

    /**
     * Filled once in onCreate with x values 0 to barCount-1; the CSV export reads these same
     * instances.
     */
    private SimpleXYSeries outgoingSeries;
    private SimpleXYSeries incomingSeries;
    private SimpleXYSeries differenceSeries;

    /**
     * The initial 12 is overwritten in onCreate before loadChartData reads it.
     */
    private int barCount = 12;

    /**
     * Set in loadChartData from the mese_selezionato extra, or to the current month of year.
     */
    private DateTime.Property selectedMonth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restarts the app when the application holds no instruments.
        if (BancoPostaApplication.getInstance().getInstruments() == null) {
            BancoPostaApplication.getInstance().restartApp();
        }

        // one series for each flow type
        outgoingSeries = new SimpleXYSeries(FlowType.USCITE.name());
        incomingSeries = new SimpleXYSeries(FlowType.ENTRATE.name());
        differenceSeries = new SimpleXYSeries(FlowType.DIFFERENZA.name());

        outgoingSeries.setTitle(FlowType.USCITE.name());
        incomingSeries.setTitle(FlowType.ENTRATE.name());
        differenceSeries.setTitle(FlowType.DIFFERENZA.name());
        // More than six monthly totals select 12 bars, otherwise 6: 7 totals give 12 bars, 6
        // totals give 6. This must run before loadChartData, which sizes the series from barCount.
        setBarCount(PfmDataManager.getInstance().getMonthlyTotals().size() > 6 ? 12 : 6);
        loadChartData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the series with the last barCount monthly totals, right-aligned so the newest month is
     * the last bar. It then sets the selected month and adds the main fragment with the launch
     * extras as arguments.
     */
    private void loadChartData() {

        int startingIndex = 0;
        int startingChartIndex = 0;

        // With enough months the oldest are skipped: 15 totals and 12 bars start reading at index
        // 3.
        if (PfmDataManager.getInstance().getMonthlyTotals().size() >= barCount) {
            startingIndex = PfmDataManager.getInstance().getMonthlyTotals().size() - barCount;
        } else {
            // pad the missing leading bars with zero values
            startingChartIndex = barCount - PfmDataManager.getInstance().getMonthlyTotals().size();
            // With 4 totals and 6 bars, zero points go at x 0 and 1 and real data starts at x 2.
            // With no totals, barCount is 6, all six bars are zero and the loop below never runs.
            for (int hole = 0; hole < barCount - PfmDataManager.getInstance().getMonthlyTotals().size(); hole++) {
                outgoingSeries.addLast(hole, 0);
                incomingSeries.addLast(hole, 0);
                differenceSeries.addLast(hole, 0);
            }
        }

        // x and startingIndex advance together; the getBarCount bound stops at the last bar.
        // Example: 15 totals and 12 bars plot x 0 to 11 from totals 3 to 14.
        for (int i = startingChartIndex; i < PfmDataManager.getInstance().getMonthlyTotals().size() + startingChartIndex
                && i < getBarCount(); i++, startingIndex++) {
            // Outgoing amounts are plotted as absolute values; incoming and difference are added
            // as stored.
            outgoingSeries.addLast(i, Math.abs(PfmDataManager.getInstance().getMonthlyTotals().get(startingIndex).getOutgoing()));
            incomingSeries.addLast(i, PfmDataManager.getInstance().getMonthlyTotals().get(startingIndex).getIncoming());
            differenceSeries.addLast(i, PfmDataManager.getInstance().getMonthlyTotals().get(startingIndex).getDifference());
        }

        Bundle args = new Bundle();

        // Every launch extra is forwarded, so the fragment sees the same keys the activity was
        // started with.
        if (getIntent() != null && getIntent().getExtras() != null) {
            args.putAll(getIntent().getExtras());
        }

        // A serialized DateTime.Property under mese_selezionato chooses the month; without it the
        // current month of year is used.
        if (getIntent().getSerializableExtra("mese_selezionato") != null) {
            setSelectedMonth((DateTime.Property) getIntent().getSerializableExtra("mese_selezionato"));
        } else {
            setSelectedMonth(DateTime.now().monthOfYear());
        }

        AndamentoMainFragment fragment = new AndamentoMainFragment();
        fragment.setArguments(args);

        FragmentNavigator.addOrReplaceFragment(this, R.id.container,
                AndamentoMainFragment.class.getName(), fragment, false, false);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    public void onBackPressed() {

        // The fragment in the container gets first chance: if it is a BaseFragment and
        // handleArguments(null) returns true, the back press is consumed; otherwise the default
        // back handling runs.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null
                && getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment
                && ((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).handleArguments(null)) {

            // do nothing
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Sets the title in the primary colour on a white background. The back arrow goes through
     * onBackPressed, so the fragment can still intercept it, and the settings icon opens the
     * filter sheet.
     */
    public void setupToolbar() {
        getPosteToolbar().setTitleResWithColor(R.string.pfm_andamento_title, ContextCompat.getColor(this, R.color.primary));
        getPosteToolbar().setBackgroundColor(R.color.white);
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);

        getPosteToolbar().setRightIconAction(R.drawable.ic_pfm_settings, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is shown with an empty argument bundle; its confirm callback is the
                // only path to the export.
                FiltriBottomSheetDialogFragment numberPickerDialog = new FiltriBottomSheetDialogFragment();

                Bundle args = new Bundle();

                numberPickerDialog.setListener(new FiltriBottomSheetDialogFragment.OnEsportaListener() {
                    @Override
                    public void onConfirm() {
                        // With write permission already granted the export runs at once; otherwise
                        // permission is requested with code 14 and the export continues in
                        // onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(AndamentoActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            exportAndamento();
                        } else {
                            ActivityCompat.requestPermissions(AndamentoActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    14);
                        }
                    }
                });

                numberPickerDialog.setArguments(args);
                numberPickerDialog.show(getSupportFragmentManager(), "MoreBottomSheetDialogFragment");

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 14 is handled. The export runs only if the first result is a grant, so a
        // denial or an empty result array does nothing.
        if (requestCode == 14) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                exportAndamento();
            }
        }
    }

    /**
     * Builds the CSV rows in fixed order: an average row built from the outgoing series, then one
     * row each for the outgoing, incoming and difference series. Each series row carries its
     * formatted average: outgoing gets a minus sign, incoming a plus sign, and difference gets its
     * sign from formatSignedAmount.
     */
    private void exportAndamento() {
        ArrayList<String[]> dataToExport = new ArrayList<>();

        dataToExport.add(PfmUtils.buildAverageRow(getSeriesByType(FlowType.USCITE)));
        dataToExport.add(PfmUtils.buildSeriesRow(getSeriesByType(FlowType.USCITE),
                "-" + PfmUtils.formatEuro(getAverage(FlowType.USCITE)),
                FlowType.USCITE));

        dataToExport.add(PfmUtils.buildSeriesRow(getSeriesByType(FlowType.ENTRATE),
                "+" + PfmUtils.formatEuro(getAverage(FlowType.ENTRATE)),
                FlowType.ENTRATE));

        dataToExport.add(PfmUtils.buildSeriesRow(getSeriesByType(FlowType.DIFFERENZA),
                PfmUtils.formatSignedAmount(getAverage(FlowType.DIFFERENZA)),
                FlowType.DIFFERENZA));
        // An IOException while writing is logged and the method returns normally.
        try {
            AppUiUtils.exportCsvWithDateSuffix(this, getString(R.string.pfm_andamento_title), dataToExport, true);
        } catch (IOException e) {
            AppLog.errorWithThrowable(logTag, "IOException", e);
        }
    }

    /**
     * Any type other than the three handled falls back to the outgoing series.
     */
    public SimpleXYSeries getSeriesByType(FlowType flowType) {
        switch (flowType) {
            case USCITE:
                return outgoingSeries;
            case DIFFERENZA:
                return differenceSeries;
            case ENTRATE:
                return incomingSeries;
            default:
                return outgoingSeries;
        }
    }

    public void setBarCount(int barCount) {
        this.barCount = barCount;
    }

    public int getBarCount() {
        AppLog.debug(logTag, "getNumeroBarre");
        return barCount;
    }

    /**
     * Outgoing and incoming averages are returned as absolute values and the difference average
     * keeps its sign; any other type gives 0.
     */
    public float getAverage(FlowType flowType) {
        AppLog.debug(logTag, "getMedia");
        switch (flowType) {
            case USCITE:
                return Math.abs(PfmDataManager.getInstance().getAverages().getOutgoingAverage());
            case DIFFERENZA:
                return PfmDataManager.getInstance().getAverages().getDifferenceAverage();
            case ENTRATE:
                return Math.abs(PfmDataManager.getInstance().getAverages().getIncomingAverage());
            default:
                return 0f;

        }
    }

    /**
     * The range is computed from all monthly totals, not only the bars shown, together with the
     * same average that getAverage returns.
     */
    public int getMaxValue(FlowType flowType) {
        AppLog.debug(logTag, "getValoreMassimo");
        return PfmUtils.computeMaxRange(PfmDataManager.getInstance().getMonthlyTotals(), flowType, getAverage(flowType));
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    public void setSelectedMonth(DateTime.Property selectedMonth) {
        this.selectedMonth = selectedMonth;
    }

    public DateTime.Property getSelectedMonth() {
        return selectedMonth;
    }

}

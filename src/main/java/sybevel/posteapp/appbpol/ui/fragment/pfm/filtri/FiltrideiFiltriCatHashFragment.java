/*
 * Lets the user pick a period filter, either one of three preset radio buttons or a custom start
 * and end date from date pickers, and hands it back to the hosting activity. Incoming filters
 * arrive as a serializable list in the arguments and are applied to the widgets in onViewCreated.
 * Every later choice changes the single shared periodFilter, plus the fromDate and toDate fields
 * that bound the custom pickers. The toolbar confirm action puts periodFilter into the activity's
 * intent as the result and finishes the activity.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.filtri;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.filter.Filter;
import sybevel.posteapp.appbpol.model.filter.PeriodFilter;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.DateUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class FiltrideiFiltriCatHashFragment extends BaseFragment implements Validator.ValidationListener {
    /**
     * Parses the yyyyMMdd strings that PeriodFilter holds; it is created in onViewCreated before
     * any filter is applied because the preset handlers and selectLastMonth parse with it.
     */
    DateTimeFormatter dateFormatter;
    private DatePickerDialog startDatePicker;
    private DatePickerDialog endDatePicker;
    private List<Filter> filters;
    Validator validator;
    /**
     * The one filter this screen edits and returns; null means no period chosen, and then
     * returnFilters sends an empty list. Handlers create it lazily with the value of their
     * control: 4, 2 and 5 for the three radio buttons, 3 for custom dates.
     */
    PeriodFilter periodFilter = null;
    int activityInitCount = 0;

    DatePickerDialog.OnDateSetListener startDateListener;
    DatePickerDialog.OnDateSetListener endDateListener;

    /**
     * Current bounds of the custom range, used as the pickers' initial dates and as the limits
     * each picker listener checks the new date against.
     */
    DateTime fromDate;
    DateTime toDate;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_filtri_movimenti;
    }

    @BindView(R.id.period_switch)
    SegmentedGroup mSwitchPeriodo;

    @BindView(R.id.last_month)
    RadioButton mRLastMonth;
    @BindView(R.id.last_trimester)
    RadioButton mRLastTrimester;
    @BindView(R.id.last_year)
    RadioButton mRLastYear;

    @BindView(R.id.et_filtro_data_dal)
    CustomEditText mEtFiltroDataDal;
    @BindView(R.id.et_filtro_data_al)
    CustomEditText mEtFiltroDataAl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding here, before onViewCreated, makes the views and their checked-change handlers
        // live by the time applyFilters checks radio buttons.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEtFiltroDataDal.setFocusable(false);
        mEtFiltroDataAl.setFocusableInTouchMode(false);

        dateFormatter = DateTimeFormat.forPattern("yyyyMMdd");
        validator = new Validator(this);
        validator.setValidationListener(this);

        // Both bounds start at now, so the pickers have an initial date and the range checks have
        // limits before any filter sets them.
        fromDate = DateTime.now();
        toDate = DateTime.now();

        mEtFiltroDataDal.setText("");
        mEtFiltroDataAl.setText("");

        // Arguments may carry a serializable list under "filters"; with no arguments or no list,
        // the fields stay empty and periodFilter stays null.
        if (getArguments() != null) {
            filters = (List<Filter>) getArguments().getSerializable("filters");
            if (filters != null) {
                applyFilters();
            }
        }

        startDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // First custom date with no filter yet: start a value-3 filter whose end is the
                // PeriodFilter default, and blank the end field.
                if (periodFilter == null) {
                    periodFilter = new PeriodFilter(3);
                    periodFilter.setToDate(PeriodFilter.DefaultTo);
                    mEtFiltroDataAl.setText("");
                }

                // The start date may be neither in the future nor after the end date
                DateTime newDate = new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0, 0, 0);
                DateTime endDate = new DateTime(toDate).withTimeAtStartOfDay();
                if (newDate.isAfter(new DateTime().withTimeAtStartOfDay()) || newDate.isAfter(endDate)) {
                    showInvalidPeriodDialog();
                    return;
                }

                // Setting value 3 also moves an existing preset filter to custom mode, keeping
                // whatever end date it already held.
                periodFilter.setValue(3);
                periodFilter.setFromDate(newDate.toString("yyyyMMdd", Locale.ITALIAN));
                mEtFiltroDataDal.setText(newDate.toString("dd MMM yyy", Locale.ITALIAN));
                fromDate = newDate;
                startDatePicker.updateDate(fromDate.getYear(), fromDate.minusMonths(1).getMonthOfYear(), toDate.getDayOfMonth());
            }
        };

        endDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (periodFilter == null) {
                    periodFilter = new PeriodFilter(3);
                    periodFilter.setFromDate(PeriodFilter.DefaultFrom);
                    mEtFiltroDataDal.setText("");
                }

                // The end date may be neither in the future nor before the start date
                DateTime startDate = new DateTime(FiltrideiFiltriCatHashFragment.this.fromDate).withTimeAtStartOfDay();
                DateTime newDate = new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0, 0, 0);
                if (newDate.isAfter(new DateTime().withTimeAtStartOfDay()) || newDate.isBefore(startDate)) {
                    showInvalidPeriodDialog();
                    return;
                }

                periodFilter.setValue(3);
                periodFilter.setToDate(newDate.toString("yyyyMMdd", Locale.ITALIAN));
                mEtFiltroDataAl.setText(newDate.toString("dd MMM yyy", Locale.ITALIAN));
                toDate = newDate;

                endDatePicker.updateDate(toDate.getYear(), toDate.minusMonths(1).getMonthOfYear(), toDate.getDayOfMonth());
            }
        };

        // Confirm is the only path in this fragment that returns a result; the presets and pickers
        // only change local state.
        getToolbar().setRightTextActionWithColor(R.string.conferma, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnFilters();
            }
        }, ContextCompat.getColor(getActivity(), R.color.blue_poste));

        AdobeTracker.getInstance().track(AppPages.pfmSubcategoryPeriod);

        AnalyticsTracker.track("PFM/dettaglio_subcategoria/seleziona_periodo.app", "dettaglio subcategoria-seleziona periodo", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "PFM"));

    }

    /**
     * Unchecking (checked false, from clearCheck or from another button in the group being
     * selected) returns at once, so only the newly selected button rewrites the filter. It sets
     * value 4, then parses the strings the filter now reports into fromDate and toDate, so the
     * custom pickers open on the preset's range.
     */
    @OnCheckedChanged(R.id.last_month)
    void checkUltimoMese(boolean checked) {
        if (!checked) return;

        if (periodFilter == null) periodFilter = new PeriodFilter(4);
        periodFilter.setValue(4);
        toDate = DateTime.parse(periodFilter.getToDate(), dateFormatter);
        mEtFiltroDataDal.setText(AppUtils.formatDateWith(periodFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")).toUpperCase());
        fromDate = DateTime.parse(periodFilter.getFromDate(), dateFormatter);
        toDate = DateTime.parse(periodFilter.getToDate(), dateFormatter);
        updateEndDateText();
    }

    /**
     * Same flow as checkUltimoMese, with value 2.
     */
    @OnCheckedChanged(R.id.last_trimester)
    void checkUltimoTrimestre(boolean checked) {
        if (!checked) return;

        if (periodFilter == null) periodFilter = new PeriodFilter(2);
        periodFilter.setValue(2);
        toDate = DateTime.parse(periodFilter.getToDate(), dateFormatter);
        mEtFiltroDataDal.setText(AppUtils.formatDateWith(periodFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")).toUpperCase());
        fromDate = DateTime.parse(periodFilter.getFromDate(), dateFormatter);
        toDate = DateTime.parse(periodFilter.getToDate(), dateFormatter);
        updateEndDateText();
    }

    /**
     * Same flow as checkUltimoMese, with value 5.
     */
    @OnCheckedChanged(R.id.last_year)
    void checkUltimoAnno(boolean checked) {
        if (!checked) return;

        if (periodFilter == null) periodFilter = new PeriodFilter(5);
        periodFilter.setValue(5);
        toDate = DateTime.parse(periodFilter.getToDate(), dateFormatter);
        mEtFiltroDataDal.setText(AppUtils.formatDateWith(periodFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")).toUpperCase());
        fromDate = DateTime.parse(periodFilter.getFromDate(), dateFormatter);
        toDate = DateTime.parse(periodFilter.getToDate(), dateFormatter);
        updateEndDateText();
    }

    /**
     * Shows the "oggi" string when the filter's end string equals toDate formatted as yyyyMMdd,
     * otherwise the filter's end date formatted and upper-cased. Callers set toDate before
     * calling, because the comparison reads it.
     */
    private void updateEndDateText() {
        if (periodFilter == null || toDate == null) return;
        if (periodFilter.getToDate().contentEquals(toDate.toString("yyyyMMdd"))) {
            mEtFiltroDataAl.setText(R.string.oggi);
        } else {
            mEtFiltroDataAl.setText(AppUtils.formatDateWith(periodFilter.getToDate(), new SimpleDateFormat("yyyyMMdd")).toUpperCase());
        }
    }

    /**
     * clearCheck unchecks the presets, and their handlers return early on false. Dropping
     * periodFilter makes selectLastMonth build a fresh value-4 filter instead of reusing a custom
     * one.
     */
    @OnClick(R.id.tv_cancella)
    void clickCancellaFiltri(View v) {
        mSwitchPeriodo.clearCheck();
        periodFilter = null;
        mEtFiltroDataDal.setText("");
        mEtFiltroDataAl.setText("");
        selectLastMonth();
    }

    @OnClick(R.id.et_filtro_data_dal)
    void clickFiltroDataDal(View v) {
        // A new picker is built on each click so it opens on the current fromDate. It is kept in
        // the field because startDateListener calls updateDate on it after a valid choice.
        startDatePicker =
                new DateUtils.DatePickerBuilder(getActivity())
                        .withInitialDate(fromDate)
                        .withListener(startDateListener)
                        .build();

        startDatePicker.show();
    }

    @OnClick(R.id.et_filtro_data_al)
    void clickFiltroDataAl(View v) {
        // Same pattern for the end date, opening on toDate; endDateListener updates this stored
        // picker.
        endDatePicker =
                new DateUtils.DatePickerBuilder(getActivity())
                        .withInitialDate(toDate)
                        .withListener(endDateListener)
                        .build();

        endDatePicker.show();
    }

    @Override
    public void onValidationSucceeded() {

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
    }

    /**
     * Builds a new list holding just periodFilter, or an empty list when it is null. It is
     * returned through the activity's own intent under "filters", the same key read from the
     * arguments.
     */
    private void returnFilters() {
        filters = new ArrayList<>();
        if (periodFilter != null) filters.add(periodFilter);
        Intent intent = getActivity().getIntent();
        intent.putExtra("filters", (Serializable) filters);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityInitCount = 0;
    }

    /**
     * An empty list falls back to last month. Otherwise each PeriodFilter entry is applied in list
     * order, so later ones overwrite what earlier ones set on the widgets.
     */
    private void applyFilters() {
        if(filters.size() == 0) {
            selectLastMonth();
        }

        for (Filter filter : filters) {
            if (filter instanceof PeriodFilter)
                applyFilter(filter);
        }
    }

    /**
     * Reuses an existing periodFilter, switching it to value 4. setChecked runs checkUltimoMese
     * only when the button was not already checked, and that handler also loads fromDate. The
     * lines after it update toDate and the texts, so these happen even when the button was already
     * checked.
     */
    private void selectLastMonth() {
        if (periodFilter == null)
            periodFilter = new PeriodFilter(4);
        periodFilter.setValue(4);
        mRLastMonth.setChecked(true);
        toDate = DateTime.parse(periodFilter.getToDate(), dateFormatter);

        mEtFiltroDataDal.setText(AppUtils.formatDateWith(periodFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")).toUpperCase());

        updateEndDateText();
    }

    /**
     * The local periodFilter shadows the field: it is the incoming filter, while this.periodFilter
     * is the one this screen edits. Inactive filters are skipped.
     */
    private void applyFilter(Filter filter) {
        if (!filter.isActive()) return;

        final PeriodFilter periodFilter = (PeriodFilter) filter;
        switch (periodFilter.getValue()) {
            // For each preset, checking the button runs its handler, which creates or updates
            // this.periodFilter. The start text is then taken from the incoming filter's own from
            // date.
            case 4:
                mRLastMonth.setChecked(true);
                mEtFiltroDataDal.setText(AppUtils.formatDateWith(periodFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")).toUpperCase());
                updateEndDateText();
                break;
            case 2:
                mRLastTrimester.setChecked(true);
                mEtFiltroDataDal.setText(AppUtils.formatDateWith(periodFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")).toUpperCase());
                updateEndDateText();
                break;
            case 5:
                mRLastYear.setChecked(true);
                mEtFiltroDataDal.setText(AppUtils.formatDateWith(periodFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")).toUpperCase());
                updateEndDateText();
                break;
            // Custom range: copies each bound from the incoming filter. An empty bound gets the
            // PeriodFilter default and a blank field. Both bounds are then parsed into fromDate
            // and toDate for the pickers. No radio button is checked in this case.
            case 3:
                if (this.periodFilter == null)
                    this.periodFilter = new PeriodFilter(3);
                if (periodFilter.isToEmpty()) {
                    mEtFiltroDataAl.setText("");
                    this.periodFilter.setToDate(PeriodFilter.DefaultTo);
                } else {
                    mEtFiltroDataAl.setText(AppUtils.formatDateWith(periodFilter.getToDate(), new SimpleDateFormat("yyyyMMdd")));
                    this.periodFilter.setToDate(periodFilter.getToDate());
                }

                if (periodFilter.isFromEmpty()) {
                    mEtFiltroDataDal.setText("");
                    this.periodFilter.setFromDate(PeriodFilter.DefaultFrom);
                } else {
                    mEtFiltroDataDal.setText(AppUtils.formatDateWith(periodFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
                    this.periodFilter.setFromDate(periodFilter.getFromDate());
                }

                fromDate = DateTime.parse(this.periodFilter.getFromDate(), dateFormatter);
                toDate = DateTime.parse(this.periodFilter.getToDate(), dateFormatter);
                break;

            // Any other value leaves the widgets and periodFilter untouched.
            default:
                break;
        }
    }

    /**
     * Non-cancelable dialog shown when a picked date breaks the range rules; it also records the
     * invalid-period page through AdobeTracker.
     */
    private void showInvalidPeriodDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.filtri_movimenti_dialog_periodo_ko_title)
                .content(R.string.filtri_movimenti_dialog_periodo_ko_desc)
                .positiveText(R.string.ok)
                .cancelable(false)
                .show();


        AdobeTracker.getInstance().track(AppPages.movementsFilterInvalidPeriod);
    }

    @Override
    public boolean handleArguments(Bundle extras) {
        return false;
    }
}

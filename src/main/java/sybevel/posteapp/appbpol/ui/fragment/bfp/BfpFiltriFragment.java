/*
 * Shows a filter form with two date ranges (each set by preset radio buttons or by date pickers),
 * an amount range and two single-choice lists, and returns the chosen filters to the hosting
 * activity. Incoming filters and the two choice lists arrive as serializable fragment arguments in
 * onCreate. onViewCreated sets default date bounds and then replays any incoming filters onto the
 * widgets. Widget handlers update shared state: the two PeriodFilter fields, the four DateTime
 * bounds, the amount strings and the two selected strings. On confirm, buildFilters turns that
 * state into a fresh list, which is written back into the activity intent under the key it was
 * read from.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.filter.Filter;
import sybevel.posteapp.appbpol.model.filter.ObjectFilter;
import sybevel.posteapp.appbpol.model.filter.PeriodFilter;
import sybevel.posteapp.appbpol.model.filter.RangeFilter;
import sybevel.posteapp.appbpol.ui.view.choice.SingleChoiceDialogFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.DateUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CurrencyNoDecimalEditText;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

/**
 * BaseFragment inflates the layout from getLayoutResId into rootView during super.onCreateView and
 * supplies the toolbar that setupToolbar configures.
 */
public class BfpFiltriFragment extends BaseFragment implements Validator.ValidationListener {

    private final static String TAG = "BfpFiltriFragment";

    private Validator validator;

    /**
     * Holds the subscription-period preset buttons; the date listeners call clearCheck on it so no
     * preset stays selected after a manual date is accepted.
     */
    @BindView(R.id.period_switch)
    SegmentedGroup mGruppoPeriodo;

    /**
     * Expiry-period counterpart of mGruppoPeriodo, cleared by the two expiry date listeners.
     */
    @BindView(R.id.period_scadenza_switch)
    SegmentedGroup mGruppoPeriodoScadenza;

    @BindView(R.id.last_mounth)
    RadioButton mUltimoMese;
    @BindView(R.id.last_three_mounths)
    RadioButton mUltimiTreMesi;
    @BindView(R.id.last_year)
    RadioButton mUltimoAnno;

    @BindView(R.id.tv_cancella_filtri)
    CustomTextView mTvCancellaFiltri;

    /**
     * These date fields only display text; onViewCreated makes them non-focusable so a tap reaches
     * the click handler that opens the picker.
     */
    @BindView(R.id.et_perido_da)
    CustomEditText mEtPeridoDa;
    @BindView(R.id.et_perido_al)
    CustomEditText mEtPeridoAl;
    /**
     * Amount fields whose text changes feed importoDaValue and importoAValue through the
     * OnTextChanged handlers.
     */
    @BindView(R.id.et_importo_da)
    CurrencyNoDecimalEditText mEtImportoDa;
    @BindView(R.id.ti_filtro_da)
    TextInputLayout mTiImportoDa;
    @BindView(R.id.ti_filtro_a)
    TextInputLayout mTiImportoA;
    @BindView(R.id.et_importo_a)
    CurrencyNoDecimalEditText mEtImportoA;
    @BindView(R.id.et_tipologia)
    CustomEditText mEtTipologia;
    @BindView(R.id.et_contoregolamento)
    CustomEditText mEtContoRegolamento;

    @BindString(R.string.dal)
    String mStringDataDal;
    @BindString(R.string.al)
    String mStringDataAl;
    /**
     * Error text placed on whichever amount field breaks the rule that Da must not exceed A.
     */
    @BindString(R.string.bfp_error_importo_dal)
    String mStringImportoError;
    @BindView(R.id.rb_meno1anno)
    RadioButton mRbMeno1Anno;

    @BindView(R.id.rb_piu3anni)
    RadioButton mRbPiu3Anni;

    @BindView(R.id.rb_da1a3anni)
    RadioButton mRbDa1A3Anni;

    @BindView(R.id.et_perido_scadenza_da)
    CustomEditText mEtPeridoScadenzaDa;

    @BindView(R.id.et_perido_scadenza_al)
    CustomEditText mEtPeridoScadenzaAl;

    /**
     * Last accepted start of the subscription range. It starts at the default bound and serves
     * both as the picker's initial date and as the limit that toDateListener checks against.
     */
    private DateTime periodoDa;

    /**
     * Last accepted end of the subscription range, used as the upper limit by fromDateListener.
     */
    private DateTime periodoAl;

    /**
     * Start of the expiry range, used the same way by the expiry listeners.
     */
    private DateTime scadenzaDa;

    private DateTime scadenzaAl;

    /**
     * Stays null until a preset, a picked date or a restored filter creates it; while null,
     * buildFilters adds no subscription period. The date pickers set value 3 on it.
     */
    private PeriodFilter periodoFilter = null;

    /**
     * Expiry counterpart of periodoFilter, also reset to null by clickCancellaFiltri.
     */
    private PeriodFilter scadenzaFilter = null;

    /**
     * Raw text of the amount fields, kept current by the text handlers; null or empty means no
     * bound was typed.
     */
    private String importoDaValue;

    private String importoAValue;

    /**
     * Choice list from the arguments; indexOf on it gives the preselected row in the dialog.
     */
    private List<String> tipologie;

    private String selectedTipologia;

    private List<String> contiRegolamento;

    private String selectedContoRegolamento;

    /**
     * Holds the filters received in the arguments until buildFilters replaces it with the list it
     * returns.
     */
    private List<Filter> filters;

    /**
     * Each dialog is kept in a field so its own listener can move it to the date it just accepted.
     */
    private DatePickerDialog periodoDaDialog;

    private DatePickerDialog periodoAlDialog;

    private DatePickerDialog scadenzaDaDialog;

    private DatePickerDialog scadenzaAlDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.bfp_filtri_fragment;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The casts are unchecked. The filter key is the same one the confirm action writes
            // back, so a reopened form receives its previous result.
            filters = (List<Filter>) getArguments().getSerializable("EXTRA_BACHECA_FILTER_ITEMS");
            tipologie = (List<String>) getArguments().getSerializable("EXTRA_BFP_LISTATIPO");
            contiRegolamento = (List<String>) getArguments().getSerializable("EXTRA_BFP_LISTACONTOREGOLAMENTO");
            // Missing choice lists are only logged through the catch below; the fragment carries
            // on with whichever fields were already read.
            if (tipologie == null || contiRegolamento == null) {
                throw new Exception("Bundle null!!!");
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to happen here, after the base class has set rootView, because onViewCreated
        // and every handler use the bound views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar();

        // Without focus the fields bring up no keyboard, and taps go to the OnClick handlers that
        // open pickers and choice dialogs.
        mEtPeridoDa.setFocusable(false);
        mEtPeridoAl.setFocusable(false);

        mEtPeridoScadenzaDa.setFocusable(false);
        mEtPeridoScadenzaAl.setFocusable(false);

        mEtTipologia.setFocusable(false);
        mEtContoRegolamento.setFocusable(false);

        // Defaults are set before applyFilters so that restored bounds overwrite them.
        initDefaultDates();

        validator = new Validator(this);
        validator.setValidationListener(this);

        //Se ho preselezioni le applico
        if(filters!= null){
            // Restoring calls setChecked on preset buttons, which fires their OnCheckedChanged
            // handlers, so periodoFilter and scadenzaFilter are rebuilt as a side effect.
            applyFilters();
        }

    }

    @OnClick(R.id.et_perido_da)
    public void onClickPeriodoDa(View v) {
        // The picker opens on the current start bound, which is the default bound until a date or
        // preset replaces it.
        periodoDaDialog = new DateUtils.DatePickerBuilder(getActivity())
                .withInitialDate(periodoDa)
                .withListener(fromDateListener)
                .build();

        periodoDaDialog.show();
    }

    @OnClick(R.id.et_perido_al)
    public void onClickPeriodoAl(View v) {
        periodoAlDialog = new DateUtils.DatePickerBuilder(getActivity())
                .withInitialDate(periodoAl)
                .withListener(toDateListener)
                .build();

        periodoAlDialog.show();
    }

    @OnClick(R.id.et_perido_scadenza_da)
    public void onClickPeriodoScadenzaDa(View v) {
        scadenzaDaDialog = new DateUtils.DatePickerBuilder(getActivity())
                .withInitialDate(scadenzaDa)
                .withListener(scadenzaFromDateListener)
                .build();

        scadenzaDaDialog.show();
    }

    @OnClick(R.id.et_perido_scadenza_al)
    public void onClickPeriodoScadenzaAl(View v) {

        scadenzaAlDialog = new DateUtils.DatePickerBuilder(getActivity())
                .withInitialDate(scadenzaAl)
                .withListener(scadenzaToDateListener)
                .build();

        scadenzaAlDialog.show();
    }

    /**
     * Handles a picked subscription start date. With no filter yet, it creates a custom one (value
     * 3) whose end is the default bound and empties the end field, which allows a one-sided range.
     * The date is rejected if it lies after today or after periodoAl. Otherwise it is stored in
     * the filter as yyyyMMdd, shown as day, short month and year, and becomes periodoDa.
     */
    DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int year, int month, int day) {
            if (periodoFilter == null) {
                periodoFilter = new PeriodFilter(3);
                periodoFilter.setTag("TAG_PERIOD_SOTTOSCRIZIONE");
                periodoFilter.setToDate(PeriodFilter.DefaultTo);
                mEtPeridoAl.setText("");
            }



            // Android passes a zero-based month, so +1 converts it to Joda's 1 to 12; a picker
            // month of 2 becomes month 3.
            DateTime selectedDate = new DateTime(year, month + 1, day, 0, 0, 0, 0);
            DateTime today = new DateTime().withTimeAtStartOfDay();
            // Both sides are at start of day, so a date equal to the end bound is not after it and
            // is accepted.
            DateTime toDate = new DateTime(periodoAl).withTimeAtStartOfDay();
            //Controllo che la data inserita non sia superiore alla data attuale e che sia più piccola della data al
            if (selectedDate.isAfter(today) || selectedDate.isAfter(toDate)){
                showPeriodError();
                // On rejection the filter, the text and the bounds keep their previous values;
                // only the error dialog appears.
                return;
            }

            // A filter first created by a preset is switched to value 3 here as well.
            periodoFilter.setValue(3);
            periodoFilter.setFromDate(selectedDate.toString("yyyyMMdd", Locale.ITALIAN));

            mEtPeridoDa.setText(selectedDate.toString("dd MMM yyy", Locale.ITALIAN));
            periodoDa = selectedDate;
            // clearCheck fires the preset handlers with isChecked false, which do nothing, so
            // value 3 set above stays.
            mGruppoPeriodo.clearCheck();
            periodoDaDialog.updateDate(periodoDa.getYear(), periodoDa.minusMonths(1).getMonthOfYear(), periodoDa.getDayOfMonth());
        }
    };

    /**
     * Mirror of fromDateListener for the end date. A new filter gets the default start bound and
     * an emptied start field, and the stored value becomes periodoAl.
     */
    DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int year, int month, int day) {
            if (periodoFilter == null) {
                periodoFilter = new PeriodFilter(3);
                periodoFilter.setTag("TAG_PERIOD_SOTTOSCRIZIONE");
                periodoFilter.setFromDate(PeriodFilter.DefaultFrom);
                mEtPeridoDa.setText("");
            }

            DateTime fromDate = new DateTime(periodoDa).withTimeAtStartOfDay();
            DateTime selectedDate = new DateTime(year, month + 1, day, 0, 0, 0, 0);
            DateTime today = new DateTime().withTimeAtStartOfDay();

            //Controllo che la data selezionata non sia superiore alla data di oggi
            if (selectedDate.isAfter(today) || selectedDate.isBefore(fromDate)){
                showPeriodError();
                return;
            }

            periodoFilter.setValue(3);
            periodoFilter.setToDate(selectedDate.toString("yyyyMMdd", Locale.ITALIAN));

            mEtPeridoAl.setText(selectedDate.toString("dd MMM yyy", Locale.ITALIAN));
            periodoAl = selectedDate;
            mGruppoPeriodo.clearCheck();
            periodoAlDialog.updateDate(periodoAl.getYear(), periodoAl.minusMonths(1).getMonthOfYear(), periodoAl.getDayOfMonth());
        }
    };


    /**
     * The same flow applied to the expiry range, with the allowed side of today reversed: the
     * start must be today or later, and not after scadenzaAl.
     */
    DatePickerDialog.OnDateSetListener scadenzaFromDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int year, int month, int day) {
            if (scadenzaFilter == null) {
                scadenzaFilter = new PeriodFilter(3);
                scadenzaFilter.setTag("TAG_PERIOD_SCADENZA");
                scadenzaFilter.setToDate(PeriodFilter.DefaultTo);
                mEtPeridoScadenzaAl.setText("");
            }

            DateTime selectedDate = new DateTime(year, month + 1, day, 0, 0, 0, 0);
            DateTime toDate = new DateTime(scadenzaAl).withTimeAtStartOfDay();
            DateTime today = new DateTime().withTimeAtStartOfDay();

            //Controllo che la data selezionata non sia inferiore alla data di oggi, e che sia inferiore alla data Al
            if (selectedDate.isBefore(today) || selectedDate.isAfter(toDate)){
                showPeriodError();
                return;
            }

            scadenzaFilter.setValue(3);
            scadenzaFilter.setFromDate(selectedDate.toString("yyyyMMdd", Locale.ITALIAN));

            mEtPeridoScadenzaDa.setText(selectedDate.toString("dd MMM yyy", Locale.ITALIAN));
            scadenzaDa = selectedDate;
            mGruppoPeriodoScadenza.clearCheck();
            scadenzaDaDialog.updateDate(scadenzaDa.getYear(), scadenzaDa.minusMonths(1).getMonthOfYear(), scadenzaDa.getDayOfMonth());
        }
    };

    /**
     * End of the expiry range: it must be today or later and not before scadenzaDa. A newly
     * created filter gets the default start bound.
     */
    DatePickerDialog.OnDateSetListener scadenzaToDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int year, int month, int day) {
            if (scadenzaFilter == null) {
                scadenzaFilter = new PeriodFilter(3);
                scadenzaFilter.setTag("TAG_PERIOD_SCADENZA");
                scadenzaFilter.setFromDate(PeriodFilter.DefaultFrom);
                mEtPeridoScadenzaDa.setText("");
            }

            DateTime fromDate = new DateTime(scadenzaDa).withTimeAtStartOfDay();
            DateTime selectedDate = new DateTime(year, month + 1, day, 0, 0, 0, 0);
            DateTime today = new DateTime().withTimeAtStartOfDay();

            //Controllo che la data selezionata non sia inferiore alla data di oggi, e che sia superiore alla data Da
            if (selectedDate.isBefore(today) || selectedDate.isBefore(fromDate)){
                showPeriodError();
                return;
            }

            scadenzaFilter.setValue(3);
            scadenzaFilter.setToDate(selectedDate.toString("yyyyMMdd", Locale.ITALIAN));

            mEtPeridoScadenzaAl.setText(selectedDate.toString("dd MMM yyy", Locale.ITALIAN));
            scadenzaAl = selectedDate;
            mGruppoPeriodoScadenza.clearCheck();
            scadenzaAlDialog.updateDate(scadenzaAl.getYear(), scadenzaAl.minusMonths(1).getMonthOfYear(), scadenzaAl.getDayOfMonth());
        }
    };




    /**
     * Stores the typed lower amount and compares it as a long against the upper amount, but only
     * when one exists. For example, with A at 500, typing 800 marks the Da field; changing it to
     * 300, or clearing it, removes the error from both fields. Non-numeric text is logged and
     * leaves the errors as they were.
     */
    @OnTextChanged(R.id.et_importo_da)
    void onTextChangedImportoDa(CharSequence s, int start, int before, int count) {
        importoDaValue = s.toString();

        if (TextUtils.isEmpty(importoAValue)) {
            // With no upper amount there is nothing to compare, so any earlier error text stays.
            return;
        }

        try {
            if (!TextUtils.isEmpty(s.toString()) && Long.valueOf(s.toString()) > Long.valueOf(importoAValue)) {
                mTiImportoDa.setError(mStringImportoError);
            }
            else {
                mTiImportoDa.setError("");
                mTiImportoA.setError("");
            }
        } catch (NumberFormatException e) {
            AppLog.errorWithThrowable(TAG, "NumberFormatException", e);
        }
    }

    /**
     * Counterpart for the upper amount: the error goes on the A field when its value is below Da,
     * and equal values are accepted.
     */
    @OnTextChanged(R.id.et_importo_a)
    void onTextChangedImportoA(CharSequence s, int start, int before, int count) {
        importoAValue = s.toString();

        if (TextUtils.isEmpty(importoDaValue)) {
            return;
        }

        try {
            if (!TextUtils.isEmpty(s.toString()) && Long.valueOf(s.toString()) < Long.valueOf(importoDaValue)) {
                mTiImportoA.setError(mStringImportoError);
            }
            else {
                mTiImportoDa.setError("");
                mTiImportoA.setError("");
            }
        } catch (NumberFormatException e) {
            AppLog.errorWithThrowable(TAG, "NumberFormatException", e);
        }
    }

    /**
     * Opens a single-choice dialog with the current choice preselected by its index. The index is
     * -1 when the current choice is not in the list, as after clearing.
     */
    @OnClick(R.id.et_tipologia)
    void onClickTipologia(View v) {
        AppUiUtils.showSingleChoiceDialog(getActivity(), "DialogTipologiaBuoni", tipologie.indexOf(selectedTipologia), tipologie, new SingleChoiceDialogFragment.ResultListener() {
            @Override
            public void onResult(int option) {
                AppUtils.hideKeyboard(getActivity(), null);
                // The option is an index into the same list given to the dialog, and the chosen
                // string is sent unchanged by buildFilters.
                selectedTipologia = tipologie.get(option);
                mEtTipologia.setText(selectedTipologia);
            }
        });
    }

    @OnClick(R.id.et_contoregolamento)
    void onClickContoRegolamento(View v) {
        // Same dialog for contiRegolamento. The full entry text is stored here, and buildFilters
        // shortens it when building the filter.
        AppUiUtils.showSingleChoiceDialog(getActivity(), "DialogContoRegolamento", contiRegolamento.indexOf(selectedContoRegolamento), contiRegolamento, new SingleChoiceDialogFragment.ResultListener() {
            @Override
            public void onResult(int option) {
                AppUtils.hideKeyboard(getActivity(), null);
                selectedContoRegolamento = contiRegolamento.get(option);
                mEtContoRegolamento.setText(selectedContoRegolamento);
            }
        });
    }

    @Override
    public void onValidationSucceeded() {

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

    }

    /**
     * Preset handler. On check it reuses or creates the subscription filter with value 1, then
     * copies the filter's own from and to dates (yyyyMMdd strings) into the text fields and into
     * periodoDa and periodoAl, so later picker checks start from the preset range. Unchecking does
     * nothing.
     */
    @OnCheckedChanged(R.id.last_mounth)
    void checkUltimoMese(boolean isChecked) {
        if (isChecked) {
            if (periodoFilter == null) {
                periodoFilter = new PeriodFilter(1);
            }
            // restorePeriodFilter reads this tag to tell the subscription range from the expiry
            // range when value is 3.
            periodoFilter.setTag("TAG_PERIOD_SOTTOSCRIZIONE");
            periodoFilter.setValue(1);
            mEtPeridoDa.setText(AppUtils.formatDateWith(periodoFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
            periodoDa =  new DateTime(periodoFilter.getFromDateDate());

            mEtPeridoAl.setText(AppUtils.formatDateWith(periodoFilter.getToDate(), new SimpleDateFormat("yyyyMMdd")));
            periodoAl =  new DateTime(periodoFilter.getToDateDate());
        }
    }

    /**
     * Same steps as checkUltimoMese, using value 2.
     */
    @OnCheckedChanged(R.id.last_three_mounths)
    void checkUltimiTreMesi(boolean isChecked) {
        if (isChecked) {
            if (periodoFilter == null) {
                periodoFilter = new PeriodFilter(2);
            }
            periodoFilter.setTag("TAG_PERIOD_SOTTOSCRIZIONE");
            periodoFilter.setValue(2);
            mEtPeridoDa.setText(AppUtils.formatDateWith(periodoFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
            periodoDa =  new DateTime(periodoFilter.getFromDateDate());

            mEtPeridoAl.setText(AppUtils.formatDateWith(periodoFilter.getToDate(), new SimpleDateFormat("yyyyMMdd")));
            periodoAl =  new DateTime(periodoFilter.getToDateDate());

        }
    }

    /**
     * Same steps as checkUltimoMese, using value 5.
     */
    @OnCheckedChanged(R.id.last_year)
    void checkUltimoAnno(boolean isChecked) {
        if (isChecked) {
            if (periodoFilter == null) {
                periodoFilter = new PeriodFilter(5);
            }
            periodoFilter.setTag("TAG_PERIOD_SOTTOSCRIZIONE");
            periodoFilter.setValue(5);
            mEtPeridoDa.setText(AppUtils.formatDateWith(periodoFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
            periodoDa =  new DateTime(periodoFilter.getFromDateDate());

            mEtPeridoAl.setText(AppUtils.formatDateWith(periodoFilter.getToDate(), new SimpleDateFormat("yyyyMMdd")));
            periodoAl =  new DateTime(periodoFilter.getToDateDate());

        }
    }

    /**
     * Expiry preset with value 6. It fills scadenzaFilter, the expiry fields, scadenzaDa and
     * scadenzaAl the same way the subscription presets do.
     */
    @OnCheckedChanged(R.id.rb_meno1anno)
    void checkRbMeno1Anno(boolean isChecked) {
        if (isChecked) {
            if (scadenzaFilter == null) {
                scadenzaFilter = new PeriodFilter(6);
            }

            scadenzaFilter.setTag("TAG_PERIOD_SCADENZA");
            scadenzaFilter.setValue(6);
            mEtPeridoScadenzaDa.setText(AppUtils.formatDateWith(scadenzaFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
            scadenzaDa =  new DateTime(scadenzaFilter.getFromDateDate());

            mEtPeridoScadenzaAl.setText(AppUtils.formatDateWith(scadenzaFilter.getToDate(), new SimpleDateFormat("yyyyMMdd")));
            scadenzaAl =  new DateTime(scadenzaFilter.getToDateDate());

        }
    }

    /**
     * Expiry preset with value 8, following the same steps as checkRbMeno1Anno.
     */
    @OnCheckedChanged(R.id.rb_da1a3anni)
    void checkRbDa1a3Anni(boolean isChecked) {
        if (isChecked) {
            if (scadenzaFilter == null) {
                scadenzaFilter = new PeriodFilter(8);
            }
            scadenzaFilter.setTag("TAG_PERIOD_SCADENZA");
            scadenzaFilter.setValue(8);
            mEtPeridoScadenzaDa.setText(AppUtils.formatDateWith(scadenzaFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
            scadenzaDa =  new DateTime(scadenzaFilter.getFromDateDate());

            mEtPeridoScadenzaAl.setText(AppUtils.formatDateWith(scadenzaFilter.getToDate(), new SimpleDateFormat("yyyyMMdd")));
            scadenzaAl =  new DateTime(scadenzaFilter.getToDateDate());
        }
    }

    /**
     * Expiry preset with value 7, following the same steps as checkRbMeno1Anno.
     */
    @OnCheckedChanged(R.id.rb_piu3anni)
    void checkRbPiu3Anni(boolean isChecked) {
        if (isChecked) {
            if (scadenzaFilter == null) {
                scadenzaFilter = new PeriodFilter(7);
            }
            scadenzaFilter.setTag("TAG_PERIOD_SCADENZA");
            scadenzaFilter.setValue(7);
            mEtPeridoScadenzaDa.setText(AppUtils.formatDateWith(scadenzaFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
            scadenzaDa =  new DateTime(scadenzaFilter.getFromDateDate());

            mEtPeridoScadenzaAl.setText(AppUtils.formatDateWith(scadenzaFilter.getToDate(), new SimpleDateFormat("yyyyMMdd")));
            scadenzaAl =  new DateTime(scadenzaFilter.getToDateDate());
        }
    }

    /**
     * Parses the default bounds (yyyyMMdd strings from PeriodFilter) in the device time zone. The
     * pickers open on these bounds, and the range checks compare against them until a date or
     * preset replaces them. Runs when the view is created and again after clearing.
     */
    private void initDefaultDates() {
        periodoDa = new DateTime(AppUtils.parseDate(PeriodFilter.DefaultFrom, new SimpleDateFormat("yyyyMMdd", Locale.ITALIAN)), DateTimeZone.forTimeZone(TimeZone.getDefault()));
        periodoAl = new DateTime(AppUtils.parseDate(PeriodFilter.DefaultTo, new SimpleDateFormat("yyyyMMdd", Locale.ITALIAN)), DateTimeZone.forTimeZone(TimeZone.getDefault()));

        scadenzaDa = new DateTime(AppUtils.parseDate(PeriodFilter.DefaultFrom, new SimpleDateFormat("yyyyMMdd", Locale.ITALIAN)), DateTimeZone.forTimeZone(TimeZone.getDefault()));
        scadenzaAl = new DateTime(AppUtils.parseDate(PeriodFilter.DefaultTo, new SimpleDateFormat("yyyyMMdd", Locale.ITALIAN)), DateTimeZone.forTimeZone(TimeZone.getDefault()));
    }

    /**
     * Returns the form to its empty state, so the next confirm produces an empty list. Emptying
     * the amount texts also fires the text handlers; the explicit assignments leave the values
     * empty in either case.
     */
    @OnClick(R.id.tv_cancella_filtri)
    void clickCancellaFiltri(View v) {
        periodoFilter = null;
        scadenzaFilter = null;
        // The filters are already null when clearCheck runs, and unchecking runs no preset logic,
        // so nothing gets recreated.
        mGruppoPeriodo.clearCheck();
        mGruppoPeriodoScadenza.clearCheck();

        mEtPeridoDa.setText("");
        mEtPeridoAl.setText("");

        mEtPeridoScadenzaDa.setText("");
        mEtPeridoScadenzaAl.setText("");

        mEtImportoDa.setText("");
        importoDaValue = "";

        mEtImportoA.setText("");
        importoAValue = "";

        mEtTipologia.setText("");
        selectedTipologia = "";

        mEtContoRegolamento.setText("");
        selectedContoRegolamento = "";

        initDefaultDates();
    }

    /**
     * Without a toolbar the fragment shows no confirm or cancel action.
     */
    private void setupToolbar() {
        if (getToolbar() == null) {
            return;
        }

        getToolbar().setBackgroundColor(R.color.white);
        getToolbar().setTitleText(R.string.bfp_filter_toolbar_title);

        // Cancel closes the activity and sets no result here.
        getToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks that arrive after the fragment has been detached from its
                // activity.
                if (!isAdded() || getActivity() == null) {
                    return;
                }

                getActivity().finish();
            }
        });
        // Confirm writes the built list into the activity's own intent under the key onCreate
        // reads, sets RESULT_OK and leaves through onBackPressed.
        getToolbar().setRightTextActionWithColor(R.string.conferma, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }

                Intent resultIntent = getActivity().getIntent();
                // The cast holds because buildFilters returns an ArrayList, which is Serializable.
                resultIntent.putExtra("EXTRA_BACHECA_FILTER_ITEMS", (Serializable) buildFilters());
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().onBackPressed();
            }
        }, ContextCompat.getColor(getActivity(), R.color.blue_poste));
    }

    /**
     * Builds a new list from the current state in a fixed order: subscription period, expiry
     * period, amount range, type choice, then the contiRegolamento choice. Each entry is added
     * only when set, so an untouched form yields an empty list. The result also replaces the
     * filters field.
     */
    private List<Filter> buildFilters() {
        filters = new ArrayList<>();

        if (periodoFilter != null) {
            filters.add(periodoFilter);
        }

        if(scadenzaFilter != null){
            filters.add(scadenzaFilter);
        }

        if (!TextUtils.isEmpty(importoDaValue) || !TextUtils.isEmpty(importoAValue)) {
            // A missing bound falls back to 0 or 99999900, and restoreRangeFilter turns these two
            // values back into empty fields. For example, Da 100 with A empty gives a range from
            // 100 to 99999900.
            int importoDa = 0;
            int importoA = 99999900;
            try {
                // A null or empty string makes Integer.valueOf throw NumberFormatException, which
                // is logged and leaves the fallback in place.
                importoDa = Integer.valueOf(importoDaValue);
            } catch (NumberFormatException e) {
                AppLog.errorWithThrowable(TAG, "NumberFormatException", e);
            }
            try {
                importoA = Integer.valueOf(importoAValue);
            } catch (NumberFormatException e) {
                AppLog.errorWithThrowable(TAG, "NumberFormatException", e);
            }
            // Value 1 is the only range value that restoreRangeFilter reads back.
            RangeFilter range = new RangeFilter(1, importoDa, importoA);
            filters.add(range);
        }

        if (!TextUtils.isEmpty(selectedTipologia)) {
            ObjectFilter object = new ObjectFilter<>(selectedTipologia);
            object.setTag("TAG_OBJECTFILTER_TIPOBUONO");
            filters.add(object);
        }

        if(!TextUtils.isEmpty(selectedContoRegolamento)) {
            ObjectFilter object ;

            // That exact entry is sent whole. Any other entry must be at least 12 characters long,
            // or substring throws.
            if(!selectedContoRegolamento.contentEquals("Buoni cartacei dal 01/01/09")) {
                // Only the last 12 characters (the account number) are used as the filter value
                object = new ObjectFilter<>(selectedContoRegolamento.substring(selectedContoRegolamento.length() - 12, selectedContoRegolamento.length()));
            } else {
                object = new ObjectFilter<>(selectedContoRegolamento);
            }

            // applyFilters uses this tag to match the value back to a full list entry.
            object.setTag("TAG_OBJECTFILTER_CONTOREGOLAMENTO");
            filters.add(object);
        }

        return filters;
    }

    /**
     * Shows a non-cancelable error dialog and records a tracking event; callers return right
     * after, leaving their state unchanged.
     */
    private void showPeriodError() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.filtri_movimenti_dialog_periodo_ko_title)
                .content(R.string.filtri_movimenti_dialog_periodo_ko_desc)
                .positiveText(R.string.ok)
                .cancelable(false)
                .show();
        AdobeTracker.getInstance().track(AppPages.movementsFilterInvalidPeriod);
    }

    /**
     * Replays the incoming filters onto the widgets in list order: period and range filters go to
     * their restore methods, and object filters are told apart by tag. A stored contiRegolamento
     * value is the shortened form, so it is matched to entries that contain it, and the last match
     * wins. With no match, the stored text is shown as it is.
     */
    private void applyFilters() {
        for (Filter filter: filters) {
            if (filter instanceof PeriodFilter) {
                restorePeriodFilter(filter);
            }
            if (filter instanceof RangeFilter) {
                restoreRangeFilter(filter);
            }
            if (filter instanceof ObjectFilter) {
                if(filter.getTag().equals("TAG_OBJECTFILTER_TIPOBUONO")) {
                    selectedTipologia = ((ObjectFilter) filter).getObject().toString();
                    mEtTipologia.setText(selectedTipologia);
                }
                else if (filter.getTag().equals("TAG_OBJECTFILTER_CONTOREGOLAMENTO")) {
                    selectedContoRegolamento = ((ObjectFilter) filter).getObject().toString();
                    for (String conto : contiRegolamento) {
                        if(conto.contains(selectedContoRegolamento)) {
                            selectedContoRegolamento = conto;
                        }
                    }
                    mEtContoRegolamento.setText(selectedContoRegolamento);
                }
            }
        }
    }

    /**
     * Skips inactive filters. For a preset value it checks the radio button, which runs that
     * button's handler and rebuilds periodoFilter or scadenzaFilter, then rewrites the text fields
     * with this filter's dates. Value 3 has no button, so the custom filter is rebuilt here by
     * tag. Any other value is ignored.
     */
    private void restorePeriodFilter(Filter filter) {
        if (!filter.isActive()) {
            return;
        }
        PeriodFilter period = (PeriodFilter) filter;

        switch (period.getValue()) {
            case 1:
                mUltimoMese.setChecked(true);
                mEtPeridoDa.setText(AppUtils.formatDateWith(period.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
                mEtPeridoAl.setText(AppUtils.formatDateWith(period.getToDate(), new SimpleDateFormat("yyyyMMdd")));

                break;
            case 2:
                mUltimiTreMesi.setChecked(true);
                mEtPeridoDa.setText(AppUtils.formatDateWith(period.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
                mEtPeridoAl.setText(AppUtils.formatDateWith(period.getToDate(), new SimpleDateFormat("yyyyMMdd")));
                break;
            case 5:
                mUltimoAnno.setChecked(true);
                mEtPeridoDa.setText(AppUtils.formatDateWith(period.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
                mEtPeridoAl.setText(AppUtils.formatDateWith(period.getToDate(), new SimpleDateFormat("yyyyMMdd")));
                break;

            case 6:
                mRbMeno1Anno.setChecked(true);
                mEtPeridoScadenzaDa.setText(AppUtils.formatDateWith(period.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
                mEtPeridoScadenzaAl.setText(AppUtils.formatDateWith(period.getToDate(), new SimpleDateFormat("yyyyMMdd")));
                break;

            case 8:
                mRbDa1A3Anni.setChecked(true);
                mEtPeridoScadenzaDa.setText(AppUtils.formatDateWith(period.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
                mEtPeridoScadenzaAl.setText(AppUtils.formatDateWith(period.getToDate(), new SimpleDateFormat("yyyyMMdd")));
                break;

            case 7:
                mRbPiu3Anni.setChecked(true);
                mEtPeridoScadenzaDa.setText(AppUtils.formatDateWith(period.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
                mEtPeridoScadenzaAl.setText(AppUtils.formatDateWith(period.getToDate(), new SimpleDateFormat("yyyyMMdd")));
                break;

            case 3:
                if(period.getTag().equals("TAG_PERIOD_SOTTOSCRIZIONE")){
                    if (periodoFilter == null) {
                        periodoFilter = new PeriodFilter(3);
                        periodoFilter.setTag("TAG_PERIOD_SOTTOSCRIZIONE");
                    }

                    // An empty end is restored as the default bound with an empty field, the same
                    // state the date listeners create for a one-sided range.
                    if (period.isToEmpty()) {
                        mEtPeridoAl.setText("");
                        periodoFilter.setToDate(PeriodFilter.DefaultTo);
                    }
                    else {
                        mEtPeridoAl.setText(AppUtils.formatDateWith(period.getToDate(), new SimpleDateFormat("yyyyMMdd")));
                        periodoFilter.setToDate(period.getToDate());
                    }
                    // The bounds are rebuilt so that later picker checks compare against the
                    // restored range.
                    periodoAl = new DateTime(period.getToDateDate());

                    if (period.isFromEmpty()) {
                        mEtPeridoDa.setText("");
                        periodoFilter.setFromDate(PeriodFilter.DefaultFrom);
                    }
                    else {
                        mEtPeridoDa.setText(AppUtils.formatDateWith(period.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
                        periodoFilter.setFromDate(period.getFromDate());
                    }
                    periodoDa = new DateTime(period.getFromDateDate());
                }
                else if(period.getTag().equalsIgnoreCase("TAG_PERIOD_SCADENZA")) {
                    if (scadenzaFilter == null) {
                        scadenzaFilter = new PeriodFilter(3);
                        scadenzaFilter.setTag("TAG_PERIOD_SCADENZA");
                    }

                    if (period.isToEmpty()) {
                        mEtPeridoScadenzaAl.setText("");
                        scadenzaFilter.setToDate(PeriodFilter.DefaultTo);
                    }
                    else {
                        mEtPeridoScadenzaAl.setText(AppUtils.formatDateWith(period.getToDate(), new SimpleDateFormat("yyyyMMdd")));
                        scadenzaFilter.setToDate(period.getToDate());
                    }
                    // The expiry bounds are built in the Europe/Rome zone, while the subscription
                    // bounds above use the default zone.
                    scadenzaAl = new DateTime(period.getToDateDate(), DateTimeZone.forTimeZone(TimeZone.getTimeZone("Europe/Rome")));

                    if (period.isFromEmpty()) {
                        mEtPeridoScadenzaDa.setText("");
                        scadenzaFilter.setFromDate(PeriodFilter.DefaultFrom);
                    }
                    else {
                        mEtPeridoScadenzaDa.setText(AppUtils.formatDateWith(period.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
                        scadenzaFilter.setFromDate(period.getFromDate());
                    }
                    scadenzaDa = new DateTime(period.getFromDateDate(), DateTimeZone.forTimeZone(TimeZone.getTimeZone("Europe/Rome")));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Restores range value 1 only. The fallback bounds 0 and 99999900 from buildFilters become
     * empty fields, and setting the text fires the text handlers, which refill importoDaValue and
     * importoAValue.
     */
    private void restoreRangeFilter(Filter filter) {
        if (!filter.isActive()) {
            return;
        }

        RangeFilter range = (RangeFilter) filter;
        if (range.getValue() == 1) {
            mEtImportoDa.setText(range.getMin() == 0 ? "" : "" + range.getMin());
            mEtImportoA.setText(range.getMax() == 99999900 ? "" : "" + range.getMax());
        }
    }
}

/*
 * Lets the user build a list of movement filters and hands it back to the hosting activity: a
 * period from three preset buttons or from two date pickers, plus a type (inbound or outbound)
 * with an amount range. onViewCreated restores any list passed in the "filters" argument through
 * applyFilters, which checks the matching buttons so their handlers rebuild the fragment state.
 * The preset handlers, the date picker listeners and the clear action all write the shared
 * periodFilter field and the fromDate/toDate pair. The pickers use that pair as their starting
 * dates and as bounds for each other. The toolbar confirm action runs submitFilters, which
 * validates the amounts, builds the list with buildFilters and finishes the activity with
 * RESULT_OK and the list in the "filters" extra.
 */
package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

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
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.filter.Filter;
import sybevel.posteapp.appbpol.model.filter.PeriodFilter;
import sybevel.posteapp.appbpol.model.filter.RangeFilter;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.DateUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CurrencyEditText;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class FiltriMovimentiFragment extends BaseFragment implements Validator.ValidationListener {



    /**
     * Component Bind
     */

    @BindView(R.id.et_filtro_data_dal)
    CustomEditText mEtFiltroDataDal;

    @BindView(R.id.et_filtro_data_al)
    CustomEditText mEtFiltroDataAl;

    @BindView(R.id.period_switch)
    SegmentedGroup mSwitchPeriodo;

    @BindView(R.id.type_filter_switch)
    SegmentedGroup mSwitchTipo;

    @BindView(R.id.range_importo_container)
    LinearLayout rangeImportoContainer;

    @BindView(R.id.tv_cancella)
    CustomTextView mTvCancellaFiltri;

    @BindView(R.id.inbound_filter)
    RadioButton mRbEntrate;

    @BindView(R.id.outbound_filter)
    RadioButton mRbUscite;

    @BindView(R.id.et_filtro_importo_a)
    CurrencyEditText mEtFiltroImportoA;

    @BindView(R.id.et_filtro_importo_da)
    CurrencyEditText mEtFiltroImportoDa;

    @BindView(R.id.last_seven_days)
    RadioButton mRbUltimiSetteGiorni;

    @BindView(R.id.last_three_mounths)
    RadioButton mRbUltimiTreMesi;

    @BindView(R.id.last_mounth)
    RadioButton mRblUltimoMese;

    @BindView(R.id.rl_filtro_importo)
    RelativeLayout relativeLayoutFiltroImporto;

    Validator validator;



    private boolean isLibretti;


    /**
     * Period currently selected; null means no period, and buildFilters then adds none. The preset
     * handlers or the picker listeners create it on first use, and the clear action resets it to
     * null.
     */
    PeriodFilter periodFilter = null;

    // attributo "temporaneo" per la data dal nel periodod
    DateTime fromDate;

	TextWatcher amountWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			mEtFiltroImportoDa.setText("-" + mEtFiltroImportoA.getText());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * Kept so each date set listener can move its own dialog to the accepted date. They are
	 * assigned in the click handlers, so a listener only runs after its dialog has been built
	 * there.
	 */
	private DatePickerDialog fromDatePickerDialog;
	private DatePickerDialog toDatePickerDialog;
	/**
	 * Both listeners are created at the end of onViewCreated and handed to the dialogs built in
	 * the date field click handlers.
	 */
	DatePickerDialog.OnDateSetListener fromDateSetListener;
	DatePickerDialog.OnDateSetListener toDateSetListener;
	/**
	 * End date the to picker opens on and the upper bound the from picker checks against. Like
	 * fromDate, it starts at the parsed PeriodFilter.DefaultTo.
	 */
	DateTime toDate;
	/**
	 * Copies the preset's computed start and end into fromDate and toDate, so the pickers open on
	 * the preset range and check new picks against it.
	 */
	private void syncDatesFromPeriod() {
		fromDate = new DateTime(periodFilter.getFromDateDate().getTime());
		toDate =new DateTime(periodFilter.getToDateDate().getTime());
	}
	/**
	 * Preset value 0 is bound to the last seven days button. The filter is created on first use
	 * and otherwise only has its value changed, so an earlier custom range turns into this preset.
	 * Both fields are refilled from the filter using the yyyyMMdd pattern, the same form the
	 * picker listeners store through setFromDate and setToDate.
	 */
	@OnCheckedChanged(R.id.last_seven_days)
	void checkUltimiSetteGiorni(boolean isChecked) {
		if (isChecked) {
			if(periodFilter==null)periodFilter = new PeriodFilter(0);
			periodFilter.setValue(0);
			mEtFiltroDataDal.setText(AppUtils.formatDateWith(periodFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
			mEtFiltroDataAl.setText(AppUtils.formatDateWith(periodFilter.getToDate(),  new SimpleDateFormat("yyyyMMdd")));
			syncDatesFromPeriod();
		}
	}
	/**
	 * Same steps as the seven day handler, with preset value 1.
	 */
	@OnCheckedChanged(R.id.last_mounth)
	void checkUltimoMese(boolean isChecked) {
		if (isChecked) {
			if(periodFilter==null)periodFilter = new PeriodFilter(1);
			periodFilter.setValue(1);
			mEtFiltroDataDal.setText(AppUtils.formatDateWith(periodFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
			mEtFiltroDataAl.setText(AppUtils.formatDateWith(periodFilter.getToDate(),  new SimpleDateFormat("yyyyMMdd")));
			syncDatesFromPeriod();
		}
	}
	/**
	 * Same steps again, with preset value 2.
	 */
	@OnCheckedChanged(R.id.last_three_mounths)
	void checkUltimiTreMesi(boolean isChecked) {
		if (isChecked) {
			if(periodFilter==null)periodFilter = new PeriodFilter(2);
			periodFilter.setValue(2);
			mEtFiltroDataDal.setText(AppUtils.formatDateWith(periodFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
			mEtFiltroDataAl.setText(AppUtils.formatDateWith(periodFilter.getToDate(),  new SimpleDateFormat("yyyyMMdd")));
			syncDatesFromPeriod();
		}
	}
	/**
	 * Selecting a type shows the amount row and re-enables the from amount field. Only the checked
	 * callback acts; the unchecked callback of the other button does nothing.
	 */
	@OnCheckedChanged(R.id.inbound_filter)
	void checkEntrate(boolean isChecked) {
		if (isChecked) {
			relativeLayoutFiltroImporto.setVisibility(View.VISIBLE);
			mEtFiltroImportoA.removeTextChangedListener(amountWatcher);
			mEtFiltroImportoA.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			mEtFiltroImportoDa.setEnabled(true);
			mEtFiltroImportoDa.setAlpha(1.0f);
		}
	}
	/**
	 * Mirror of checkEntrate for the outbound button. The type itself is not stored here;
	 * buildFilters reads it back from the group's checked id.
	 */
	@OnCheckedChanged(R.id.outbound_filter)
	void checkUscite(boolean isChecked) {
		if (isChecked) {
			relativeLayoutFiltroImporto.setVisibility(View.VISIBLE);
			mEtFiltroImportoA.removeTextChangedListener(amountWatcher);
			mEtFiltroImportoA.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			mEtFiltroImportoDa.setEnabled(true);
			mEtFiltroImportoDa.setAlpha(1.0f);
		}
	}
	/**
	 * Resets every control and drops periodFilter, so a following submit returns neither a period
	 * nor a range. fromDate and toDate go back to the same defaults set in onViewCreated, parsed
	 * as yyyyMMdd in the device time zone. Clearing the type group fires its listener, which makes
	 * the amount fields non-focusable again. Clearing the period group has no effect on the preset
	 * handlers, since they only act on a checked state.
	 */
	@OnClick(R.id.tv_cancella)
	void clickCancellaFiltri(View v) {
		relativeLayoutFiltroImporto.setVisibility(View.GONE);
		mSwitchPeriodo.clearCheck();
		mSwitchTipo.clearCheck();
		periodFilter = null;
		mEtFiltroDataDal.setText("");
		mEtFiltroDataAl.setText("");
		mEtFiltroImportoDa.setText("");
		mEtFiltroImportoA.setText("");

		fromDate = new DateTime( AppUtils.parseDate(PeriodFilter.DefaultFrom, new SimpleDateFormat( "yyyyMMdd", Locale.ITALIAN)), DateTimeZone.forTimeZone(TimeZone.getDefault()));
		toDate = new DateTime( AppUtils.parseDate(PeriodFilter.DefaultTo, new SimpleDateFormat( "yyyyMMdd", Locale.ITALIAN)), DateTimeZone.forTimeZone(TimeZone.getDefault()));
	}



	/**
	 * Holds the list restored from arguments or the last one built by buildFilters; each build
	 * replaces it with a fresh list.
	 */
	private List<Filter> filters;

	/**
	 * ////////////////////////////////////////////////////////////////////
	 * ////////////////////////////////////////////////////////////////////
	 * LIFECICLE METHODS
	 * ////////////////////////////////////////////////////////////////////
	 * ////////////////////////////////////////////////////////////////////
	 */

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_filtri_movimenti;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Binds the annotated views and handlers to rootView; the bound fields are used from
		// onViewCreated on.
		ButterKnife.bind(this,rootView);

		return rootView;
	}

	@Override
	public boolean handleArguments(Bundle args) {
		return false;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// When the LIBRETTI flag is true, the amount range container is hidden.
		isLibretti = getArguments().getBoolean("LIBRETTI", false);
		if (isLibretti) {
			rangeImportoContainer.setVisibility(View.GONE);
		}

		// Changes the process-wide default locale, which the SimpleDateFormat instances built
		// without a locale in this class then use.
		Locale.setDefault(Locale.ITALIAN);

		// Amount fields accept focus only while a type is checked; a checked id of -1 means the
		// group has none.
		mSwitchTipo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
				if (radioGroup.getCheckedRadioButtonId() == -1) {
					mEtFiltroImportoDa.setFocusable(false);
					mEtFiltroImportoDa.setFocusableInTouchMode(false);
					mEtFiltroImportoA.setFocusable(false);
					mEtFiltroImportoA.setFocusableInTouchMode(false);

				} else {
					mEtFiltroImportoDa.setFocusable(true);
					mEtFiltroImportoDa.setFocusableInTouchMode(true);
					mEtFiltroImportoA.setFocusable(true);
					mEtFiltroImportoA.setFocusableInTouchMode(true);
				}
			}
		});
		// This initial state matches the unchecked group. If restored filters later check a type,
		// the listener above turns focus back on.
		mEtFiltroImportoDa.setFocusable(false);
		mEtFiltroImportoDa.setFocusableInTouchMode(false);
		mEtFiltroImportoA.setFocusable(false);
		mEtFiltroImportoA.setFocusableInTouchMode(false);

		mEtFiltroImportoDa.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		mEtFiltroImportoDa.setDecimalInput(5,2);
		mEtFiltroImportoA.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		mEtFiltroImportoA.setDecimalInput(5,2);

		mEtFiltroDataDal.setFocusable(false);
		mEtFiltroDataAl.setFocusableInTouchMode(false);

		// These defaults serve as picker start dates and bounds until a preset, a pick or a
		// restored filter replaces them.
		fromDate = new DateTime( AppUtils.parseDate(PeriodFilter.DefaultFrom, new SimpleDateFormat("yyyyMMdd", Locale.ITALIAN)), DateTimeZone.forTimeZone(TimeZone.getDefault()));
		toDate = new DateTime( AppUtils.parseDate(PeriodFilter.DefaultTo, new SimpleDateFormat("yyyyMMdd", Locale.ITALIAN)), DateTimeZone.forTimeZone(TimeZone.getDefault()));

		validator = new Validator(this);
		validator.setValidationListener(this);

		// Restoring must follow the default date setup above, because restoring a period
		// overwrites fromDate and toDate.
		if (getArguments()!=null) {
			this.filters = (List<Filter>) getArguments().getSerializable("filters");
			if (this.filters!=null) {
				applyFilters();

			}

		}

		/* configuro azioni per conferma in toolbar */

		getToolbar().setRightTextActionWithColor(R.string.conferma, new View.OnClickListener() {
			@Override
			public void onClick(
					View v) {

				// The confirm action is the only caller of submitFilters.
				submitFilters();
			}
		}, ContextCompat.getColor(getActivity(), R.color.blue_poste));

		AdobeTracker.getInstance().track(AppPages.movementsFilter);
		AnalyticsTracker.track("home/lista_movimenti/Filtra_movimenti.app", "Filtra movimenti", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "13.5.7"), new StringPair("WT.cg_n", "Filtro lista movimenti"));

		// Handles a start date pick. It validates the date, turns periodFilter into a custom
		// period (value 3), writes the yyyyMMdd form into the filter and a dd MMM yyy form into
		// the field, and clears any preset button.
		fromDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

				// Picker months are zero-based, hence monthOfYear+1: picking 5 March gives
				// monthOfYear 2, which builds month 3, day 5, at midnight.
				DateTime pickedDate = new DateTime(year, monthOfYear+1, dayOfMonth, 0,0,0,0);

				DateTime toDateCompare = new DateTime(toDate).withTimeAtStartOfDay();
				// A pick after today or after the current end date shows the error and changes
				// nothing. With toDate on the 10th, picking the 11th is rejected, while the 10th
				// passes because isAfter is strict.
				if(pickedDate.isAfter(new DateTime().withTimeAtStartOfDay()) || pickedDate.isAfter(toDateCompare)){
					showPeriodError();
					return;
				}

				// With no period yet, the new custom filter gets DefaultTo as its end and the end
				// field stays blank, so only the start shows as chosen.
				if(periodFilter==null){
					periodFilter = new PeriodFilter(3);
					periodFilter.setToDate(PeriodFilter.DefaultTo);
					mEtFiltroDataAl.setText("");
				}

				periodFilter.setValue(3);
				periodFilter.setFromDate(pickedDate.toString("yyyyMMdd",Locale.ITALIAN));
				mEtFiltroDataDal.setText(pickedDate.toString("dd MMM yyy",Locale.ITALIAN));

				fromDate = pickedDate;
				// Clearing the preset group does not undo the custom value, because the preset
				// handlers only act on a checked state.
				mSwitchPeriodo.clearCheck();
				// DatePicker months are zero-based
				fromDatePickerDialog.updateDate(fromDate.getYear(), fromDate.getMonthOfYear() - 1, fromDate.getDayOfMonth());
			}
		};

		// End date counterpart: rejects picks after today or before the current start, so a pick
		// on the same day as fromDate is allowed.
		toDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

				DateTime fromDateCompare = new DateTime(fromDate).withTimeAtStartOfDay();
				DateTime pickedDate = new DateTime(year, monthOfYear+1, dayOfMonth, 0,0,0,0);

				if(pickedDate.isAfter(new DateTime().withTimeAtStartOfDay()) || pickedDate.isBefore(fromDateCompare)){
					showPeriodError();
					return;
				}

				// Mirror case: a new custom filter gets DefaultFrom as its start, and the start
				// field stays blank.
				if(periodFilter==null){
					periodFilter = new PeriodFilter(3);
					periodFilter.setFromDate(PeriodFilter.DefaultFrom);
					mEtFiltroDataDal.setText("");
				}

				periodFilter.setValue(3);
				periodFilter.setToDate(pickedDate.toString("yyyyMMdd",Locale.ITALIAN));
				mEtFiltroDataAl.setText(pickedDate.toString("dd MMM yyy",Locale.ITALIAN));

				toDate = pickedDate;
				mSwitchPeriodo.clearCheck();
				// DatePicker months are zero-based
				toDatePickerDialog.updateDate(toDate.getYear(), toDate.getMonthOfYear() - 1, toDate.getDayOfMonth());
			}
		};
	}
	/**
	 * Builds a new dialog on every click, starting on fromDate, and keeps it so the listener can
	 * move it to the accepted date.
	 */
	@OnClick(R.id.et_filtro_data_dal)
	void clickFiltroDataDal(View v) {

		fromDatePickerDialog = new DateUtils.DatePickerBuilder(getActivity()).withInitialDate(fromDate).withListener(fromDateSetListener).build();

		fromDatePickerDialog.show();
	}
	@OnClick(R.id.et_filtro_data_al)
	void clickFiltroDataAl(View v) {

		toDatePickerDialog = new DateUtils.DatePickerBuilder(getActivity()).withInitialDate(toDate).withListener(toDateSetListener).build();

		toDatePickerDialog.show();
	}
	/**
	 * Checks run in order. An amount above 99999900 in raw value aborts with a dialog. Then a from
	 * amount greater than a non-zero to amount shows a dialog and keeps the screen open. A to
	 * amount of 0 counts as no upper bound: from 500 with to 0 passes, while from 500 with to 200
	 * fails. Otherwise the activity's own intent carries the built list back with RESULT_OK, and
	 * the activity finishes.
	 */
	private void submitFilters() {

		if (mEtFiltroImportoDa.getRaw() > 99999900 || mEtFiltroImportoA.getRaw() > 99999900) {
			new MaterialDialog.Builder(getActivity())
					.title(getString(R.string.filtri_movimenti_dialog_importo_ko_title))
					.content(getString(R.string.filtri_movimenti_dialog_importo_ko_desc))
					.positiveText(android.R.string.ok)
					.show();
			return;
		}

		if (mEtFiltroImportoDa.getRaw() > mEtFiltroImportoA.getRaw() && mEtFiltroImportoA.getRaw()!=0) {
			new MaterialDialog.Builder(getActivity())
					.title(getString(R.string.filtri_movimenti_dialog_importo_ko_title))
					.content(R.string.filtri_movimenti_importo_a_non_valido)
					.positiveText(android.R.string.ok)
					.show();
		} else {

			Intent intent = getActivity().getIntent();
			intent.putExtra("filters", (Serializable) buildFilters());
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}

	/**
	 * Builds a fresh list: the period first when one is set, then at most one RangeFilter, with
	 * value 1 for inbound and 2 for outbound. A to amount of 0 becomes the 99999900 ceiling, so
	 * the range stays open-ended. No range is added when no type is checked.
	 */
	private List<Filter> buildFilters() {

		filters = new ArrayList<>();

		/* Filtro data */
		if (periodFilter != null) {
			filters.add(periodFilter);
		}

		/* Filtri ranges importo */

		if(mSwitchTipo.getCheckedRadioButtonId()>-1) {
			switch (mSwitchTipo.getCheckedRadioButtonId()) {

				case R.id.inbound_filter: {

					RangeFilter inboundFilter = mEtFiltroImportoA.getRaw()!=0 ? new RangeFilter(1, mEtFiltroImportoDa.getRaw(), mEtFiltroImportoA.getRaw()) : new RangeFilter(1, mEtFiltroImportoDa.getRaw(), 99999900);
					filters.add(inboundFilter);
					break;
				}
				case R.id.outbound_filter: {

					RangeFilter outboundFilter = mEtFiltroImportoA.getRaw()!=0 ? new RangeFilter(2, mEtFiltroImportoDa.getRaw(), mEtFiltroImportoA.getRaw()) : new RangeFilter(2, mEtFiltroImportoDa.getRaw(), 99999900);
					filters.add(outboundFilter);
					break;
				}
			}
		}


		return filters;
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		savedState = 0;
	}

	int savedState = 0;

	/**
	 * Applies each restored filter in list order, dispatching by class; the apply methods skip
	 * inactive filters.
	 */
	private void applyFilters() {


		for(Filter filter : filters)  {

			if(filter instanceof PeriodFilter) {
				applyPeriodFilter(filter);
			}

			if(filter instanceof RangeFilter){

				applyRangeFilter(filter);
			}
		}

	}

	/**
	 * Values 1 and 2 check the inbound or outbound button, whose handlers show the amount row and
	 * re-enable focus. The from amount is written only when the range differs from the default 0
	 * to 99999900, so the field stays empty for a type-only filter; the to amount is always
	 * written. Value 0 fills both amounts with no type checked.
	 */
	private void applyRangeFilter(Filter filter) {

		if (!filter.isActive())
			return;
		RangeFilter rangeFilter = (RangeFilter) filter;

		switch (rangeFilter.getValue()) {

			case 0: {
				mSwitchTipo.clearCheck();
				boolean segnoDaPositive = rangeFilter.getSegnoDa().contains("-")?false:true;
				boolean segnoAPositive = rangeFilter.getSegnoA().contains("-")?false:true;

				mEtFiltroImportoDa.setAmount("",rangeFilter.getMin());
				mEtFiltroImportoA.setAmount("",rangeFilter.getMax());
				break;
			}
			case 1: {
				// Clearing first makes the setChecked below a real change even when the same
				// button was already checked, so its handlers run.
				mSwitchTipo.clearCheck();
				mRbEntrate.setChecked(true);

				if (rangeFilter.getMin()!= 0 ||rangeFilter.getMax()!=99999900) {
					mEtFiltroImportoDa.setAmount("",rangeFilter.getMin());
				}
				mEtFiltroImportoA.setAmount("",rangeFilter.getMax());
				break;
			}
			case 2: {
				mSwitchTipo.clearCheck();
				mRbUscite.setChecked(true);
				if(rangeFilter.getMin()!= 0 ||rangeFilter.getMax()!=99999900){
					mEtFiltroImportoDa.setAmount("",rangeFilter.getMin());
				}
				mEtFiltroImportoA.setAmount("",rangeFilter.getMax());
				break;
			}
		}
	}

	/**
	 * The parameter shadows the field. For a preset value, the button's handler rebuilds
	 * this.periodFilter from the preset and syncs fromDate and toDate. The fields are then
	 * refilled from the incoming filter's own dates.
	 */
	private void applyPeriodFilter(Filter filter) {
		if (!filter.isActive())
			return;
		PeriodFilter periodFilter = (PeriodFilter) filter;

		switch (periodFilter.getValue()) {

			case 0: {
				mRbUltimiSetteGiorni.setChecked(true);
				mEtFiltroDataDal.setText(AppUtils.formatDateWith(periodFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
				mEtFiltroDataAl.setText(AppUtils.formatDateWith(periodFilter.getToDate(),  new SimpleDateFormat("yyyyMMdd")));
				break;
			}
			case 1: {
				mRblUltimoMese.setChecked(true);
				mEtFiltroDataDal.setText(AppUtils.formatDateWith(periodFilter.getFromDate(),  new SimpleDateFormat("yyyyMMdd")));
				mEtFiltroDataAl.setText(AppUtils.formatDateWith(periodFilter.getToDate(),  new SimpleDateFormat("yyyyMMdd")));
				break;
			}
			case 2: {

				mRbUltimiTreMesi.setChecked(true);
				mEtFiltroDataDal.setText(AppUtils.formatDateWith(periodFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
				mEtFiltroDataAl.setText(AppUtils.formatDateWith(periodFilter.getToDate(),  new SimpleDateFormat("yyyyMMdd")));
				break;
			}
			case 3: {

				// Custom period: copies each end into both the field and this.periodFilter. An
				// empty end gets the default date and a blank field, so the text only shows ends
				// the user set.
				if(this.periodFilter==null)this.periodFilter = new PeriodFilter(3);

				if (periodFilter.isToEmpty()) {
					mEtFiltroDataAl.setText("");
					this.periodFilter.setToDate(PeriodFilter.DefaultTo);
				} else {
					mEtFiltroDataAl.setText(AppUtils.formatDateWith(periodFilter.getToDate(),  new SimpleDateFormat("yyyyMMdd")));
					this.periodFilter.setToDate(periodFilter.getToDate());
				}

				if (periodFilter.isFromEmpty()) {
					mEtFiltroDataDal.setText("");
					this.periodFilter.setFromDate(PeriodFilter.DefaultFrom);
				} else {
					mEtFiltroDataDal.setText(AppUtils.formatDateWith(periodFilter.getFromDate(),  new SimpleDateFormat("yyyyMMdd")));
					this.periodFilter.setFromDate(periodFilter.getFromDate());
				}
				// Rebuilds the picker dates in the Europe/Rome zone, unlike the device zone used
				// in onViewCreated and the clear action.
				fromDate = new DateTime(this.periodFilter.getFromDateDate(), DateTimeZone.forTimeZone(TimeZone.getTimeZone("Europe/Rome")));
				toDate = new DateTime(this.periodFilter.getToDateDate(), DateTimeZone.forTimeZone(TimeZone.getTimeZone("Europe/Rome")));
			}
		}

	}

	@Override
	public void onValidationSucceeded() {

	}

	@Override
	public void onValidationFailed(List<ValidationError> errors) {

	}

	/**
	 * Non-cancelable error shown by both picker listeners, which then return without changing
	 * state. It also records the invalid period page with AdobeTracker.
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
}

/*
 * Lets the user pick a date range, a service and a category for the message board list, and hands
 * the chosen filters back to the calling activity. On view creation both date bounds start at the
 * PeriodFilter defaults. Any filters the launching intent carried under EXTRA_BACHECA_FILTER_ITEMS
 * are then restored into the fields and the selection state. The two date listeners share one
 * PeriodFilter, which is created by whichever date is set first. Service and category lists are
 * fetched from the network on each tap and chosen in a single-choice dialog. Confirm returns
 * buildFilters() as the activity result, while cancel finishes the activity without setting a
 * result.
 */
package sybevel.posteapp.appbpol.ui.fragment.bacheca;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;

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
import sybevel.posteapp.appbpol.model.ws.bacheca.CategoriesResponse;
import sybevel.posteapp.appbpol.model.ws.bacheca.CategoryItem;
import sybevel.posteapp.appbpol.model.ws.bacheca.ServiceItem;
import sybevel.posteapp.appbpol.model.ws.bacheca.ServicesResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.view.choice.SingleChoiceDialogFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.DateUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BachecaFilterFragment extends BaseFragment {

	private static final String TAG = "BachecaFilterFragment";

	private Unbinder unbinder;

	/**
	 * Holds the list read from the intent until buildFilters() replaces it with a fresh list on
	 * each call.
	 */
	private List<Filter> filters;
	@BindView(R.id.tv_from_date)
	protected CustomEditText mEtFiltroDataDal;
	@BindView(R.id.tv_to_date)
	protected CustomEditText mEtFiltroDataAl;
	@BindView(R.id.tv_service)
	protected CustomEditText mService;
	@BindView(R.id.tv_category)
	protected CustomEditText mCategory;

	/**
	 * These are the current range bounds, used as the pickers' initial dates and in the order
	 * checks. They start at the PeriodFilter defaults and change only when a picked date passes
	 * validation.
	 */
	private DateTime fromDate, toDate;

	/**
	 * Each picker is rebuilt on every tap of its field and assigned before show(), so its listener
	 * can call updateDate on it.
	 */
	private DatePickerDialog fromDatePicker;
	private DatePickerDialog toDatePicker;

	/**
	 * Each stays null until chosen or restored, and buildFilters() adds an ObjectFilter only for
	 * the ones that are not null.
	 */
	private CategoryItem selectedCategory;
	private ServiceItem selectedService;

	DatePickerDialog.OnDateSetListener fromDateListener;
	DatePickerDialog.OnDateSetListener toDateListener;

	/**
	 * Null means no period has been chosen, and buildFilters() then sends no period filter.
	 */
	PeriodFilter periodFilter = null;

	private int selectedIndex = 0;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_bacheca_filter;
	}

	@Override
	public boolean handleArguments(Bundle arguments) {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Binds the annotated fields and click handlers to rootView; onDestroyView releases the
		// returned Unbinder.
		this.unbinder = ButterKnife.bind(this, this.rootView);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getToolbar().setBackgroundColor(R.color.white);
		getToolbar().setTitleText(R.string.bacheca_messaggi_filtra_title);

		getToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		// Puts the freshly built list back on the intent that launched the activity and returns it
		// with RESULT_OK. With nothing selected the list is sent empty.
		getToolbar().setRightTextActionWithColor(R.string.conferma, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = getActivity().getIntent();
				intent.putExtra("EXTRA_BACHECA_FILTER_ITEMS", (Serializable) buildFilters());
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().onBackPressed();
			}
		}, ContextCompat.getColor(getActivity(), R.color.blue_poste));

		// Locale.setDefault changes the default locale for the whole process, not just for this
		// screen.
		Locale.setDefault(Locale.ITALIAN);
		// Parses the default bound strings as yyyyMMdd in the device's default time zone.
		// resetFilters repeats this parsing.
		fromDate = new DateTime(AppUtils.parseDate(PeriodFilter.DefaultFrom, new SimpleDateFormat("yyyyMMdd", Locale.ITALIAN)), DateTimeZone.forTimeZone(TimeZone.getDefault()));
		toDate = new DateTime(AppUtils.parseDate(PeriodFilter.DefaultTo, new SimpleDateFormat("yyyyMMdd", Locale.ITALIAN)), DateTimeZone.forTimeZone(TimeZone.getDefault()));

		// The fields stay blank, so the default bounds are never shown as if the user had chosen
		// them.
		mEtFiltroDataDal.setText("");
		mEtFiltroDataAl.setText("");

		// This is an unchecked cast of the extra that the confirm action writes under the same
		// key. When the extra is absent, every field keeps its default.
		filters = (List<Filter>) getActivity().getIntent().getSerializableExtra("EXTRA_BACHECA_FILTER_ITEMS");
		if (filters != null) {
			this.restoreFilters();
		}

		AdobeTracker.getInstance().track(AppPages.inboxMessageFilter);
		AnalyticsTracker.track("Bacheca/lista_messaggi/filtra_messaggi.app", "Bacheca-lista messaggi-filtra messaggi",
				AnalyticsTracker.EventType.SCREEN_VIEW,
				new StringPair("DCSext.appversion", "1.0"),
				new StringPair("WT.cg_n", "Bacheca")
		);

		fromDateListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {

				// The first date set on either side creates the shared filter with value 3 and the
				// opposite bound at its default, and blanks that side's text.
				if (periodFilter == null) {
					periodFilter = new PeriodFilter(3);
					periodFilter.setToDate(PeriodFilter.DefaultTo);
					mEtFiltroDataAl.setText("");
				}

				// DatePicker months are zero-based, hence month + 1; the date is built at midnight
				// in the default zone.
				DateTime dt = new DateTime(year, month + 1, day, 0, 0, 0, 0);

				DateTime curr = new DateTime(toDate).withTimeAtStartOfDay();

				// The from date must not be after today and must be at least one day before
				// toDate. With toDate on 10 March, picking 10 March fails because 10 March is
				// before 11 March, while picking 9 March passes.
				if (dt.isAfter(new DateTime().withTimeAtStartOfDay()) || dt.isAfter(curr.plusDays(1)) || curr.isBefore(dt.plusDays(1))) {
					showInvalidPeriodDialog();
				} else {
					// Both listeners store the custom range as value 3, the same value
					// restorePeriodFilter accepts.
					periodFilter.setValue(3);
					periodFilter.setFromDate(dt.toString("yyyyMMdd", Locale.ITALIAN));
					mEtFiltroDataDal.setText(dt.toString("dd MMM yyy", Locale.ITALIAN));

					fromDate = dt;
					fromDatePicker.updateDate(fromDate.getYear(), fromDate.minusMonths(1).getMonthOfYear(), toDate.getDayOfMonth());
				}
			}
		};
		toDateListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				// This is the mirror of the from listener: it creates the filter with a default
				// from date if none exists yet.
				if (periodFilter == null) {
					periodFilter = new PeriodFilter(3);
					periodFilter.setFromDate(PeriodFilter.DefaultFrom);
					mEtFiltroDataDal.setText("");
				}

				DateTime startDate = new DateTime(fromDate).withTimeAtStartOfDay();
				DateTime chosenDate = new DateTime(year, month + 1, day, 0, 0, 0, 0);

				// The to date must not be after today and must be at least one day after fromDate.
				// With fromDate on 10 March, picking 10 March fails and picking 11 March passes.
				if (chosenDate.isAfter(new DateTime().withTimeAtStartOfDay()) || chosenDate.isBefore(startDate.plusDays(1))) {
					showInvalidPeriodDialog();
				} else {
					periodFilter.setValue(3);
					periodFilter.setToDate(chosenDate.toString("yyyyMMdd", Locale.ITALIAN));
					mEtFiltroDataAl.setText(chosenDate.toString("dd MMM yyy", Locale.ITALIAN));

					toDate = chosenDate;
					toDatePicker.updateDate(toDate.getYear(), toDate.minusMonths(1).getMonthOfYear(), toDate.getDayOfMonth());
				}
			}
		};

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		unbinder.unbind();
	}

	@OnClick(R.id.bt_reset)
	protected void onClickReset() {
		resetFilters();
	}

	@OnClick(R.id.tv_from_date)
	void clickFiltroDataDal(View v) {
		fromDatePicker = new DateUtils.DatePickerBuilder(getActivity())
				.withInitialDate(fromDate)
				.withListener(fromDateListener)
				.build();
		fromDatePicker.show();
	}

	@OnClick(R.id.tv_to_date)
	void clickFiltroDataAl(View v) {
		toDatePicker = new DateUtils.DatePickerBuilder(getActivity())
				.withInitialDate(toDate)
				.withListener(toDateListener)
				.build();
		toDatePicker.show();
	}

	@OnClick(R.id.tv_service)
	public void onServiceClick() {
		loadServices();
	}

	@OnClick(R.id.tv_category)
	public void onCategoryClick() {
		loadCategories();
	}

	/**
	 * Clears every field and selection and nulls periodFilter, so buildFilters() would send no
	 * period. Both bounds return to their defaults. Nothing reaches the caller until confirm.
	 */
	private void resetFilters() {
		mEtFiltroDataDal.setText("");
		mEtFiltroDataAl.setText("");
		mService.setText("");
		selectedService = null;
		mCategory.setText("");
		selectedCategory = null;
		periodFilter = null;

		fromDate = new DateTime(AppUtils.parseDate(PeriodFilter.DefaultFrom, new SimpleDateFormat("yyyyMMdd", Locale.ITALIAN)), DateTimeZone.forTimeZone(TimeZone.getDefault()));
		toDate = new DateTime(AppUtils.parseDate(PeriodFilter.DefaultTo, new SimpleDateFormat("yyyyMMdd", Locale.ITALIAN)), DateTimeZone.forTimeZone(TimeZone.getDefault()));
	}

	/**
	 * Each PeriodFilter goes to restorePeriodFilter. Any ObjectFilter whose object is not a
	 * CategoryItem is cast to ServiceItem. If a list holds several filters of one kind, the last
	 * one wins.
	 */
	private void restoreFilters() {
		for (Filter filter : this.filters) {
			if (filter instanceof PeriodFilter) {
				this.restorePeriodFilter(filter);
			}

			if (filter instanceof ObjectFilter) {
				if (((ObjectFilter) filter).getObject() instanceof CategoryItem) {
					CategoryItem item = (CategoryItem) ((ObjectFilter) filter).getObject();
					mCategory.setText(item.getCodice());
					this.selectedCategory = item;
				} else {
					ServiceItem item = (ServiceItem) ((ObjectFilter) filter).getObject();
					mService.setText(item.getCodice());
					this.selectedService = item;
				}
			}
		}
	}

	/**
	 * Only an active filter with value 3 is restored; any other value leaves the range untouched.
	 * Its bounds are copied into this fragment's own PeriodFilter, and an empty bound gets the
	 * default value and a blank field.
	 */
	private void restorePeriodFilter(Filter filter) {
		if (!filter.isActive()) return;
		PeriodFilter periodFilter = (PeriodFilter) filter;
		if (periodFilter.getValue() == 3) {

			if (this.periodFilter == null) {
				this.periodFilter = new PeriodFilter(3);
			}

			if (periodFilter.isToEmpty()) {
				this.mEtFiltroDataAl.setText("");
				this.periodFilter.setToDate(PeriodFilter.DefaultTo);
			} else {
				this.mEtFiltroDataAl.setText(AppUtils.formatDateWith(periodFilter.getToDate(), new SimpleDateFormat("yyyyMMdd")));
				this.periodFilter.setToDate(periodFilter.getToDate());
			}

			if (periodFilter.isFromEmpty()) {
				this.mEtFiltroDataDal.setText("");
				this.periodFilter.setFromDate(PeriodFilter.DefaultFrom);
			} else {
				this.mEtFiltroDataDal.setText(AppUtils.formatDateWith(periodFilter.getFromDate(), new SimpleDateFormat("yyyyMMdd")));
				this.periodFilter.setFromDate(periodFilter.getFromDate());
			}

			// The bounds are rebuilt from the incoming filter's dates in Europe/Rome time, so the
			// pickers open on the restored range.
			this.toDate = new DateTime(periodFilter.getToDateDate(), DateTimeZone.forTimeZone(
					TimeZone.getTimeZone("Europe/Rome")
			));
			this.fromDate = new DateTime(periodFilter.getFromDateDate(), DateTimeZone.forTimeZone(
					TimeZone.getTimeZone("Europe/Rome")
			));
		}
	}

	/**
	 * This dialog cannot be cancelled, so only OK closes it. The rejected date leaves the fields,
	 * the bounds and periodFilter unchanged.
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

	/**
	 * The picker opens only on HTTP 200 with a non-null body that reports valid. Any other status,
	 * an invalid body or a transport failure hides the loader and shows a connection error. The
	 * list is fetched again on every tap.
	 */
	private void loadServices() {
		DialogUtils.showLoading(getActivity());
		ServiceRequests.fetchServices(getContext(), new Callback<ServicesResponse>() {
			@Override
			public void onResponse(Call<ServicesResponse> call, Response<ServicesResponse> response) {
				DialogUtils.hideLoading();
				if (response.code() == 200) {
					if (response.body() != null && response.body().getValid()) {
						showServicePicker(response.body().getReturnedObject());
					} else {
						DialogUtils.showConnectionError(getActivity(), null);
					}
				} else {
					DialogUtils.showConnectionError(getActivity(), null);
				}
			}

			@Override
			public void onFailure(Call<ServicesResponse> call, Throwable t) {
				DialogUtils.hideLoading();
				AppLog.errorWithThrowable(TAG, t.getLocalizedMessage(), t);
				DialogUtils.showConnectionError(getActivity(), null);
			}
		});
	}

	/**
	 * Follows the same response rules as loadServices, but for categories.
	 */
	private void loadCategories() {
		DialogUtils.showLoading(getActivity());
		ServiceRequests.fetchCategories(getContext(), new Callback<CategoriesResponse>() {
			@Override
			public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {
				DialogUtils.hideLoading();
				if (response.code() == 200) {
					if (response.body() != null && response.body().getValid()) {
						showCategoryPicker(response.body().getReturnedObject());
					} else {
						DialogUtils.showConnectionError(getActivity(), null);
					}
				} else {
					DialogUtils.showConnectionError(getActivity(), null);
				}
			}

			@Override
			public void onFailure(Call<CategoriesResponse> call, Throwable t) {
				DialogUtils.hideLoading();
				AppLog.errorWithThrowable(TAG, t.getLocalizedMessage(), t);
				DialogUtils.showConnectionError(getActivity(), null);
			}
		});
	}

	/**
	 * Labels longer than 22 characters are cut and given "...", so a 30-character code shows as 25
	 * characters. The preselected row is the one whose full code equals the field text, since the
	 * field stores full codes; it is the last match, or row 0 if none matches. The result index
	 * maps straight back into categories because labels keep the list's order.
	 */
	private void showCategoryPicker(final List<CategoryItem> categories) {

		List<String> labels = new ArrayList<>();
		int index = 0;
		int selectedIndex = 0;

		String currentCode = mCategory.getText().toString();

		for (CategoryItem c : categories) {
			labels.add(c.getCodice().length() > 22 ? (c.getCodice().substring(0, 22) + "...") : c.getCodice());

			if (currentCode.equals(c.getCodice())) {
				selectedIndex = index;
			}

			index++;
		}

		AppUiUtils.showSingleChoiceDialog((AppCompatActivity) this.context, "DialogServizi", selectedIndex,
				labels, new SingleChoiceDialogFragment.ResultListener() {
					@Override
					public void onResult(int index) {
						AppUtils.hideKeyboard(getActivity(), null);
						mCategory.setText(categories.get(index).getCodice());
						selectedCategory = categories.get(index);
					}
				});
	}

	/**
	 * Works like showCategoryPicker, except that service labels are shown untruncated.
	 */
	private void showServicePicker(final List<ServiceItem> services) {

		List<String> labels = new ArrayList<>();
		int index = 0;
		int selectedIndex = 0;

		String currentCode = mService.getText().toString();

		for (ServiceItem c : services) {
			labels.add(c.getCodice());

			if (currentCode.equals(c.getCodice())) {
				selectedIndex = index;
			}

			index++;
		}

		AppUiUtils.showSingleChoiceDialog((AppCompatActivity) this.context, "DialogServizi", selectedIndex,
				labels, new SingleChoiceDialogFragment.ResultListener() {
					@Override
					public void onResult(int index) {
						AppUtils.hideKeyboard(getActivity(), null);
						mService.setText(services.get(index).getCodice());
						selectedService = services.get(index);
					}
				});
	}

	/**
	 * Adds filters in a fixed order: period, then category, then service. The PeriodFilter
	 * instance itself is added, not a copy.
	 */
	public List<Filter> buildFilters() {

		this.filters = new ArrayList<>();

		if (periodFilter != null) {
			filters.add(periodFilter);
		}

		if (selectedCategory != null) {
			filters.add(new ObjectFilter(selectedCategory));
		}

		if (selectedService != null) {
			filters.add(new ObjectFilter(selectedService));
		}

		return filters;
	}
}

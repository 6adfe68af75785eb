/*
 * Shared SimpleDateFormat instances, helpers that convert date strings between them and build
 * date-time labels, and a builder for a DatePickerDialog. convertDateFormat does the work; the
 * string helpers only choose its input and output formats. The builder starts at now, may take an
 * initial date, and on build returns to now when that date equals a PeriodFilter default.
 */
package sybevel.posteapp.appbpol.utils;

import android.app.DatePickerDialog;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.model.filter.PeriodFilter;
import sybevel.posteapp.melvetor.utils.AppUtils;

public class DateUtils {

	private  static final String logTag = "sybevel.posteapp.appbpol.utils.h";

	/**
	 * Formats built without a Locale follow the device default, so MMM month names change with it;
	 * the compact ones give eight digits, day first or year first.
	 */
	public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("ddMMyyyy");
	public static final SimpleDateFormat compactDateFormatIso = new SimpleDateFormat("yyyyMMdd");
	public static final SimpleDateFormat slashDateFormat = new SimpleDateFormat("dd/MM/yyyy");
	public static final SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd MMM yyyy");

	public static final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy");
	
	public static final SimpleDateFormat timeOfDayFormat = new SimpleDateFormat("HH:mm");

	public static class DatePickerBuilder {

		private FragmentActivity activity;
		private Calendar calendar;
		private DatePickerDialog.OnDateSetListener dateSetListener;

		public DatePickerBuilder(FragmentActivity activity) {
			this.activity = activity;
			this.calendar = Calendar.getInstance();
		}

		public DatePickerBuilder withListener(DatePickerDialog.OnDateSetListener listener) {
			this.dateSetListener = listener;
			return this;
		}

		public DatePickerBuilder withInitialDate(DateTime date) {

			// A null date keeps the current time set in the constructor.
			if (date != null) {
				this.calendar.setTimeInMillis(date.getMillis());
			}
			return this;

		}

		public DatePickerDialog build() {
			// Must run before the fields are read so that a default filter bound opens the picker
			// on today; the 0-based Calendar month is what DatePickerDialog expects.
			resetIfDefault();

			return new DatePickerDialog(activity,
					dateSetListener,
					this.calendar.get(Calendar.YEAR),
					this.calendar.get(Calendar.MONTH),
					this.calendar.get(Calendar.DAY_OF_MONTH));
		}

		/**
		 * Riporta il calendario ad oggi se contiene una delle date di default del filtro periodo
		 */
		private void resetIfDefault() {
			// Compares exact milliseconds against each default parsed as yyyyMMdd at local
			// midnight, so only a date at that very midnight is reset.
			if (this.calendar != null &&
					(this.calendar.getTimeInMillis() ==
							AppUtils.parseDate(PeriodFilter.DefaultTo, new SimpleDateFormat("yyyyMMdd", Locale.ITALIAN)).getTime() ||
							this.calendar.getTimeInMillis() ==
									AppUtils.parseDate(PeriodFilter.DefaultFrom, new SimpleDateFormat("yyyyMMdd", Locale.ITALIAN)).getTime()
					)) {
				this.calendar = Calendar.getInstance();
			}
		}

	}
	
	/**
	 * On a ParseException it logs and returns a fixed message in place of a date, so callers get
	 * text, not an exception.
	 */
	public static String convertDateFormat(String startDate, DateFormat dfIn, DateFormat dfOut){
		String convertedStartDate = "";
		try {
			convertedStartDate = dfOut.format(dfIn.parse(startDate));
		} catch (ParseException e) {
			Log.e(logTag, "impossibile leggere la data");
			convertedStartDate = "Impossibile leggere data";
		}
		return convertedStartDate;
	}

	/**
	 * Trasforma una data nel formato "dd/MM/yyyy" in "dd Mon yyyy"
	 *
	 */
	public static String slashDateToLongDate(String slashDate) {
		return convertDateFormat(slashDate, DateUtils.slashDateFormat, DateUtils.dayMonthYearFormat);
	}

	/**
	 * Trasforma una data nel formato "dd/MM/yyyy" in "dd/MM/yyyy"
	 *
	 */
	public static String normalizeSlashDate(String slashDate) {
		// Single-digit days and months gain a leading zero, and with default lenient parsing an
		// out-of-range day such as 32 rolls into the next month.
		return convertDateFormat(slashDate, DateUtils.slashDateFormat, DateUtils.slashDateFormat);
	}

    public static String formatDateTimeLabel(Date date) {

		StringBuilder sb = new StringBuilder();

		// A null date gives an empty string; otherwise a time of 14:30 ends the label with alle
		// 14:30.
		if (date != null) {

			sb.append(displayDateFormat.format(date));
			sb.append(" alle ");
			sb.append(timeOfDayFormat.format(date));
		}

        return sb.toString();
    }
}

/*
 * Turns money amounts into text with '.' grouping thousands and ',' before the cents, and parses
 * typed amounts back into cents. Most methods take whole cents, divide by 100, pass the result to
 * formatAmount, then add a sign, a euro symbol, a string resource or size spans;
 * formatTransactionAmount and formatFloatAmount take units instead. Exceptions caught in the
 * formatting steps are logged through AppLogger and replaced by an empty string, "0,00" or 0.
 */
package sybevel.posteapp.melvetor.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MoneyFormatter
{
	public static final String logTag = "sybevel.posteapp.melvetor.utils.s";

	/**
	 * Formats a value in units with two fixed decimals: 1234.5 gives "1.234,50" and -5 gives
	 * "-5,00"; an IllegalArgumentException yields an empty string.
	 */
	@NonNull
	public static String formatAmount(double amount)
	{
		String value = "";
		try
		{
			DecimalFormat format = new DecimalFormat("##,##0.00");
			// getDecimalFormatSymbols returns a copy, so the changed separators only take effect
			// once set back on the format.
			DecimalFormatSymbols symbol = format.getDecimalFormatSymbols();
			symbol.setDecimalSeparator(',');
			symbol.setGroupingSeparator('.');
			format.setDecimalFormatSymbols(symbol);
			value = format.format(amount);
		}
		catch(IllegalArgumentException exception)
		{
			AppLogger.logError(logTag,exception.getLocalizedMessage(),exception);
		}

		return value;
	}

	/**
	 * Same separators as formatAmount but no fraction; DecimalFormat rounds half to even, so
	 * 1234.5 gives "1.234" and 1235.5 gives "1.236".
	 */
	@NonNull
	private static String formatAmountNoDecimals(double amount)
	{
		String value = "";
		try
		{
			DecimalFormat format = new DecimalFormat("##,##0");
			DecimalFormatSymbols symbol = format.getDecimalFormatSymbols();
			symbol.setDecimalSeparator(',');
			symbol.setGroupingSeparator('.');
			format.setDecimalFormatSymbols(symbol);
			value = format.format(amount);
		}
		catch(IllegalArgumentException exception)
		{
			AppLogger.logError(logTag,exception.getLocalizedMessage(),exception);
		}

		return value;
	}

	/**
	 * Parses an amount in units, with ',' or '.' as decimal mark, into whole cents: "12,5" becomes
	 * 12.5, is formatted as 12.50 and loses its separator to give 1250. Null, non-numeric text or
	 * a result beyond int range is logged and gives 0.
	 */
	public static int parseAmountToCents(String amount)
	{
		String amountStr = "";
		double parsed = 0.0;
		int value = 0;
		try
		{
			parsed = Double.parseDouble(amount.replace(",", "."));
			DecimalFormat format = new DecimalFormat("####0.00");
			DecimalFormatSymbols symbol = format.getDecimalFormatSymbols();
			symbol.setDecimalSeparator('.');
			symbol.setGroupingSeparator(',');
			format.setDecimalFormatSymbols(symbol);

			// This format uses the default locale's symbols, so its separator may be '.' or ',';
			// the pattern has no grouping, so removing both leaves only digits and any leading
			// minus.
			DecimalFormat decimalFormat = new DecimalFormat("####0.00");
			amountStr = decimalFormat.format(parsed);
			amountStr = amountStr.replace(",", "");
			amountStr = amountStr.replace(".", "");
			value = Integer.parseInt(amountStr);
		}
		catch (Exception e)
		{
			AppLogger.logError(logTag,e.getLocalizedMessage(),e);
		}
		return value;
	}

	/**
	 * Builds "€ " plus the formatted amount in three font sizes: symbol and space, integer part,
	 * and the last three characters (comma and cents); 123456 cents gives "€ 1.234,56" with spans
	 * 0-2, 2-7 and 7-10.
	 */
	public static SpannableStringBuilder formatEuroSpannable(@NonNull Context context, int amountCents)
	{
		double amount = amountCents / 100D;
		String amountFormatted = MoneyFormatter.formatAmount(amount);
		String integer;
		String decimal;
		// An empty string from formatAmount falls back to "€ 0,00".
		if (!TextUtils.isEmpty(amountFormatted))
		{
			String[] formatted = amountFormatted.split(",");
			integer = String.format(Locale.ITALY, "%s", formatted[0]);
			decimal = formatted.length > 1 ? String.format(Locale.ITALY, ",%s", formatted[1]) : "00";
		}
		else
		{
			integer = "0";
			decimal = ",00";
		}

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append("€ ").append(integer).append(decimal);

		try
		{
			// Amounts below 10000 units, including every negative amount, use the larger
			// dimensions; 1000000 cents and above use the smaller set.
			if ((amount < 10000.0))
			{

				ssb.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.font_20_sp)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.font_55_sp)), 2, ssb.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.font_30_sp)), ssb.length() - 3, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else
			{
				ssb.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.font_15_sp)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.font_40_sp)), 2, ssb.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.font_20_sp)), ssb.length() - 3, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		catch (IndexOutOfBoundsException ex)
		{
			// A span range outside the text is only logged; the builder is returned with whatever
			// spans were already set.
			AppLogger.logDebug(logTag, "Exception"+ex);
		}
		return ssb;
	}

	/**
	 * Passes the sign and the formatted amount as the two arguments of format_value; 250 cents
	 * with "-" passes "-" and "2,50".
	 */
	@NonNull
	public static String formatSignedAmount(Context context, String sign, int amount)
	{
		double amountValue = amount / 100D;
		String formattedAmount = String.valueOf(formatAmount(amountValue));
		return context.getString(R.string.format_value, sign, formattedAmount);
	}


	/**
	 * Like formatSignedAmount, but a "+" sign is passed as an empty string; sign must not be null,
	 * since compareTo is called on it.
	 */
	@NonNull
	public static String formatSignedAmountHidePlus(Context context, String sign, int amount)
	{
		double amountValue = amount / 100D;
		String formattedAmount = String.valueOf(formatAmount(amountValue));
		if (sign.compareTo("+") == 0)
		{
			return context.getString(R.string.format_value, "", formattedAmount);
		}
		else
		{
			return context.getString(R.string.format_value, sign, formattedAmount);
		}
	}



	/**
	 * Same "+" rule as formatSignedAmountHidePlus, for any format resource taking a sign and an
	 * amount, with a long cents value.
	 */
	@NonNull
	public static String formatResourceAmount(Context context, int formatRcId, String sign, long amount)
	{
		double amountValue = amount / 100D;
		String formattedAmount = String.valueOf(formatAmount(amountValue));
		if (sign.compareTo("+") == 0)
		{
			return context.getString(formatRcId, "", formattedAmount);
		}
		else
		{
			return context.getString(formatRcId, sign, formattedAmount);
		}
	}

	/**
	 * Takes units, not cents: a null sign is derived from the amount ("+" for zero or more) and
	 * the absolute value is formatted, so -12.5 gives "-" and "12,50". Only the decimal separator
	 * is set, so grouping keeps the locale's character; any exception yields "0,00".
	 */
	@NonNull
	public static String formatTransactionAmount(Context context, float amount, @Nullable String sign)
	{
		String amountStr;
		try
		{
			DecimalFormat format = new DecimalFormat("##,##0.00");
			DecimalFormatSymbols symbol = format.getDecimalFormatSymbols();
			symbol.setDecimalSeparator(',');
			format.setDecimalFormatSymbols(symbol);

			if (sign == null)
			{
				sign = amount >= 0 ? "+" : "-";
			}

			amount = Math.abs(amount);
			amountStr = context.getString(R.string.format_value, sign, format.format(amount));
		}
		catch (Exception e)
		{
			AppLogger.logError(logTag, "formatZalvovioAmountTransaction", e);
			amountStr = "0,00";
		}

		return amountStr;
	}

	/**
	 * Returns an empty string without a context; otherwise fills euro_money_formatter with the
	 * formatted cents.
	 */
	public static String formatEuro(Context context, long amount)
	{
		if (context == null)
		{
			return "";
		}
		double amountValue = amount / 100D;
		String formattedAmount = String.valueOf(formatAmount(amountValue));
		if (formattedAmount == null)
		{
			formattedAmount = "0";
		}
		return context.getString(R.string.euro_money_formatter, formattedAmount);
	}

	/**
	 * Joins prefix, a space and the formatted amount: prefix "EUR" with 150 cents gives "EUR
	 * 1,50".
	 */
	public static String formatAmountWithPrefix(Context context, String prefix, long amount)
	{
		if (context == null)
		{
			return "";
		}
		double amountValue = amount / 100D;
		String formattedAmount = String.valueOf(formatAmount(amountValue));
		if (formattedAmount == null)
		{
			formattedAmount = "0";
		}
		return prefix + " " + formattedAmount;
	}

	/**
	 * Same as formatEuro but fills euro_money_formatter_2.
	 */
	public static String formatEuroAlternate(Context context, long amount)
	{
		if (context == null)
		{
			return "";
		}
		double amountValue = amount / 100D;
		String formattedAmount = String.valueOf(formatAmount(amountValue));
		if (formattedAmount == null)
		{
			formattedAmount = "0";
		}
		return context.getString(R.string.euro_money_formatter_2, formattedAmount);
	}

	/**
	 * Formats units with two decimals, a ',' separator and no grouping: 1234.5 gives "1234,50";
	 * any exception yields "0,00".
	 */
	public static String formatFloatAmount(float amountFloat)
	{
		String amountStr;
		try
		{
			DecimalFormat format = new DecimalFormat("####0.00");
			DecimalFormatSymbols symbol = format.getDecimalFormatSymbols();
			symbol.setDecimalSeparator(',');
			format.setDecimalFormatSymbols(symbol);
			amountStr = format.format(amountFloat);
		}
		catch (Exception e)
		{
			AppLogger.logError(logTag,e.getLocalizedMessage(),e);
			amountStr = "0,00";
		}
		return amountStr;
	}



	public static String formatBalanceWithoutDecimals(Context context, int amountInCents)
	{
		double amount=0.0;

		try {
			// Integer division drops the cents before formatting: 12399 cents becomes 123, shown
			// as "123".
			amount = amountInCents / 100;

		} catch (Exception ex){
			AppLogger.logDebug(logTag, "Exception formatBalanceWithoutDecimals = "+ex);
		}

		String formattedAmount = String.valueOf(formatAmountNoDecimals(amount));
		return context != null ? context.getString(R.string.euro_money_formatter, formattedAmount) : "";

	}

	/**
	 * Fills a one-argument string resource; 5000 cents passes "50,00".
	 */
	public static String formatAmountWithResId(@NonNull Context context, int rcId, int amount)
	{
		String formattedAmount = formatAmount(amount / 100D);

		return context.getString(rcId, String.valueOf(formattedAmount));
	}

	/**
	 * Returns formatAmount of the cents value, such as "1.234,56" for 123456; both span setters
	 * build their text from it.
	 */
	public static String formatAmountNoSymbol(Context context, long amount)
	{
		double amountValue = amount / 100D;
		String formattedAmount = String.valueOf(formatAmount(amountValue));
		return formattedAmount;
	}

	/**
	 * A null, empty or "+" sign shows no sign; any other goes between symbol and number, so 250
	 * cents with "-" gives "€-2,50".
	 */
	public static String formatEuroWithSign(Context context, long amount, String sign)
	{
		double amountValue = amount/100D;
		String formattedAmount = String.valueOf(formatAmount(amountValue));

		if (TextUtils.isEmpty(sign) || sign.equals("+"))
		{
			return "€" + formattedAmount;
		}
		else
		{
			return "€" + sign + formattedAmount;
		}
	}

	/**
	 * Same output as formatEuroWithSign, but sign must not be null because equals is called on it.
	 */
	public static String formatEuroWithSignNoContext(long amount, String sign)
	{
		double amountValue = amount/100D;
		String formattedAmount = String.valueOf(formatAmount(amountValue));

		if (sign.equals("+"))
		{
			return "€" + formattedAmount;
		}
		else
		{
			return "€" + sign + formattedAmount;
		}
	}

	/**
	 * Like formatEuroWithSignNoContext without the euro symbol: 250 cents with "-" gives "-2,50".
	 */
	public static String formatAmountWithSign(long amount, String sign)
	{
		double amountValue = amount/100D;
		String formattedAmount = String.valueOf(formatAmount(amountValue));

		if (sign.equals("+"))
		{
			return formattedAmount;
		}
		else
		{
			return sign + formattedAmount;
		}
	}

	/**
	 * Shows "€", or "€-" for a "-" sign, plus the formatted amount in three sizes read from
	 * dimension resources: prefix, integer part, and the last three characters. colorId -1 keeps
	 * the current text color. For 123456 cents and "-" the text is "€-1.234,56" with spans 0-2,
	 * 2-7 and 7-10.
	 */
	public static void setAmountText(TextView textView, long amount, String sign, int firstSpanSize, int secondSpanSize, int thirdSpanSize, int colorId)
	{

		String formattedAmount = formatAmountNoSymbol(textView.getContext(), amount);
		if (colorId != -1)
		{
			textView.setTextColor(ContextCompat.getColor(textView.getContext(),colorId));
		}

		SpannableStringBuilder builder = new SpannableStringBuilder();

		if(!TextUtils.isEmpty(sign) && sign.equals("-"))
		{
			builder.append("€");
			builder.append(sign);
			builder.append(formattedAmount);
			try
			{
				builder.setSpan(new AbsoluteSizeSpan((int) textView.getResources().getDimension(firstSpanSize)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(new AbsoluteSizeSpan((int) textView.getResources().getDimension(secondSpanSize)), 2, builder.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			catch (IndexOutOfBoundsException ex)
			{
				AppLogger.logDebug(logTag, "Exception"+ex);
			}
		}
		else
		{
			builder.append("€");
			builder.append(formattedAmount);
			try
			{
				builder.setSpan(new AbsoluteSizeSpan((int) textView.getResources().getDimension(firstSpanSize)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(new AbsoluteSizeSpan((int) textView.getResources().getDimension(secondSpanSize)), 1, builder.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			catch (IndexOutOfBoundsException ex)
			{
				AppLogger.logDebug(logTag, "Exception"+ex);
			}
		}

		try
		{
			// Set after either branch, since both texts end in a comma and two digits.
			builder.setSpan(new AbsoluteSizeSpan((int) textView.getResources().getDimension(thirdSpanSize)), builder.length() - 3, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		catch (IndexOutOfBoundsException ex)
		{
			AppLogger.logDebug(logTag, "Exception"+ex);
		}

		textView.setText(builder);
	}

	/**
	 * Same layout as setAmountText with sizes relative to the view's text size: prefix and cents
	 * at half size, integer part at full size; sign must not be null.
	 */
	public static void setRelativeSizeAmountText(TextView textView, long amount, String sign, int colorId)
	{

		String formattedAmount = formatAmountNoSymbol(textView.getContext(), amount);
		if (colorId != -1)
		{
			textView.setTextColor(ContextCompat.getColor(textView.getContext(),colorId));
		}

		SpannableStringBuilder builder = new SpannableStringBuilder();

		if(sign.equals("-"))
		{
			builder.append("€");
			builder.append(sign);
			builder.append(formattedAmount);
			try
			{
				builder.setSpan(new RelativeSizeSpan(0.5f), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(new RelativeSizeSpan(1f), 2, builder.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			catch (IndexOutOfBoundsException ex)
			{
				AppLogger.logDebug(logTag, "Exception"+ex);
			}
		}
		else
		{
			builder.append("€");
			builder.append(formattedAmount);
			try
			{
				builder.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(new RelativeSizeSpan(1f), 1, builder.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			catch (IndexOutOfBoundsException ex)
			{
				AppLogger.logDebug(logTag, "Exception"+ex);
			}
		}

		try
		{
			builder.setSpan(new RelativeSizeSpan(0.5f), builder.length() - 3, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		catch (IndexOutOfBoundsException ex)
		{
			AppLogger.logDebug(logTag, "Exception"+ex);
		}

		textView.setText(builder);
	}

}

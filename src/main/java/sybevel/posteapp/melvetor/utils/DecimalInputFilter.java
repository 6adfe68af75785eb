/*
 * Rejects an edit to a text field when the text it would produce is not a plain decimal number
 * with limited integer and fraction digits.
 */
package sybevel.posteapp.melvetor.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {

    Pattern pattern;

    public DecimalInputFilter(int integerDigits, int decimalDigits) {

        // With (5, 2), "12", "12." and "12.50" match, while "012" (leading zero before a digit)
        // and "1.234" (three decimals) do not.
        pattern = Pattern.compile("^(?!0[0-9])([0-9]{1," + integerDigits + "})"
                + "((\\.|,)|([\\.|,][0-9]{1," + decimalDigits + "}))?$");
    }

    @Override
    public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {

        String sourceString = source.subSequence(sourceStart, sourceEnd).toString();
        // The whole text as it would be after the edit is checked, not only the inserted
        // characters.
        String destString = dest.subSequence(0, destStart).toString() + sourceString + dest.subSequence(destEnd, dest.length()).toString();

        // Commas become dots and minus signs are dropped before matching, so "-3,5" is checked as
        // "3.5".
        destString = destString.replace(",", ".");

        destString = destString.replace("-", "");

        if (TextUtils.isEmpty(destString)) {
            return null;
        }

        Matcher m = pattern.matcher(destString);
        if (m.matches()) {
            return null;
        } else {
            // Null keeps the edit as typed; an empty string discards the inserted text.
            return "";
        }
    }

}

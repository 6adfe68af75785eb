package sybevel.posteapp.melvetor.utils.view.creditcardview.formatter;

/**
 * Text forms of the card number and cvv shown on the CreditCard view.
 */
public class CardNumberFormatter {

    private static final int GROUP_SIZE = 4;
    private static final int CVV_LENGTH = 3;

    /**
     * Splits the pan in groups of four characters joined by the separator; separators already in
     * the input are dropped first, so formatting twice gives the same text.
     */
    public static String addSeparators(String pan, String separator) {
        if (pan == null) return "";
        String raw = separator == null || separator.isEmpty() ? pan : pan.replace(separator, "");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            if (i > 0 && i % GROUP_SIZE == 0 && separator != null) out.append(separator);
            out.append(raw.charAt(i));
        }
        return out.toString();
    }

    /**
     * Keeps the first three digits and fills the missing ones with X placeholders.
     */
    public static String formatCvv(String cvv) {
        StringBuilder out = new StringBuilder();
        if (cvv != null) {
            for (int i = 0; i < cvv.length() && out.length() < CVV_LENGTH; i++) {
                if (Character.isDigit(cvv.charAt(i))) out.append(cvv.charAt(i));
            }
        }
        while (out.length() < CVV_LENGTH) out.append('X');
        return out.toString();
    }
}

/*
 * Static helpers hash and compare byte arrays by content; an instance reads chars by position from
 * a wrapped string.
 */
package unnamed;

public class StringCursor
{
    private String  text;
    private StringCursor()
    {
    }

    public StringCursor(String text) {
        this.text = text;
    }

    public static int hash(byte[] value)
    {
        if (value == null) {
            return 0;
        }
        // Starts at length plus one, then multiplies by 257 and xors in each byte from the end, so
        // null gives 0, an empty array gives 1, and {1} gives 2*257 ^ 1 = 515.
        int hc = value.length + 1;

        for (int i = value.length - 1; i >= 0; i--) {
            hc *= 257;
            hc ^= value[i];
        }

        return hc;
    }

    public static boolean bytesEqual(byte[] one, byte[] two)
    {
        if (one == two) {
            return true;
        }

        if (one == null || two == null) {
            return false;
        }

        if (one.length != two.length) {
            return false;
        }

        for (int i = 0; i != one.length; i++) {
            if (one[i] != two[i]) {
                return false;
            }
        }

        return true;
    }

    public char charAt(int position) {
        return text.charAt(position);
    }
    public boolean atEnd(int position) {
        return position >= text.length();
    }
}

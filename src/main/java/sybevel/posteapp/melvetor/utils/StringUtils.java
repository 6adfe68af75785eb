package sybevel.posteapp.melvetor.utils;

/**
 * Text search on CharSequences, without turning them into Strings first.
 */
public class StringUtils {

    /**
     * Index of the first occurrence of pattern in text at or after fromIndex, or -1. An empty
     * pattern or a null argument gives -1.
     */
    public static int indexOf2(CharSequence text, CharSequence pattern, int fromIndex) {
        if (text == null || pattern == null || pattern.length() == 0) return -1;
        int last = text.length() - pattern.length();
        for (int i = Math.max(0, fromIndex); i <= last; i++) {
            int j = 0;
            while (j < pattern.length() && text.charAt(i + j) == pattern.charAt(j)) j++;
            if (j == pattern.length()) return i;
        }
        return -1;
    }
}

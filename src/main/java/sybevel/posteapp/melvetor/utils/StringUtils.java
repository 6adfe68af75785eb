package sybevel.posteapp.melvetor.utils;

/**
 * Text helpers: emptiness, word capitalization, and search on CharSequences without turning them
 * into Strings first.
 */
public class StringUtils {

    /**
     * Index of the first occurrence of pattern in text at or after fromIndex, or -1. An empty
     * pattern or a null argument gives -1.
     */
    public static int indexOf(CharSequence text, CharSequence pattern, int fromIndex) {
        if (text == null || pattern == null || pattern.length() == 0) return -1;
        int last = text.length() - pattern.length();
        for (int i = Math.max(0, fromIndex); i <= last; i++) {
            int j = 0;
            while (j < pattern.length() && text.charAt(i + j) == pattern.charAt(j)) j++;
            if (j == pattern.length()) return i;
        }
        return -1;
    }

    public static boolean isEmpty(final CharSequence cs)
    {
        return cs == null || cs.length() == 0;
    }

    /**
     * Null delimiters mean whitespace; an empty array returns the input unchanged. Only the first
     * character after each delimiter is title-cased and the rest are left as they are: "anna
     * maria" gives "Anna Maria", "aNNA" gives "ANNA".
     */
    public static String capitalizeWords(String str, char... delimiters) {
        int delimLen = delimiters == null ? -1 : delimiters.length;
        if(!isEmpty(str) && delimLen != 0) {
            char[] buffer = str.toCharArray();
            boolean capitalizeNext = true;

            for(int i = 0; i < buffer.length; ++i) {
                char ch = buffer[i];
                if(isDelimiter(ch, delimiters)) {
                    capitalizeNext = true;
                } else if(capitalizeNext) {
                    buffer[i] = Character.toTitleCase(ch);
                    capitalizeNext = false;
                }
            }

            return new String(buffer);
        } else {
            return str;
        }
    }

    public static int countOccurrences(CharSequence text, CharSequence pattern) {
        if(!isEmpty(text) && !isEmpty(pattern)) {
            int count = 0;

            // Jumping past each match counts non-overlapping occurrences: "aa" in "aaaa" counts 2,
            // not 3.
            for(int idx = 0; (idx = StringUtils.indexOf(text, pattern, idx)) != -1; idx += pattern.length()) {
                ++count;
            }

            return count;
        } else {
            return 0;
        }
    }

    private static boolean isDelimiter(char ch, char[] delimiters) {
        if(delimiters == null) {
            return Character.isWhitespace(ch);
        } else {
            char[] dels = delimiters;
            int len = delimiters.length;

            for(int i = 0; i < len; ++i) {
                char delimiter = dels[i];
                if(ch == delimiter) {
                    return true;
                }
            }

            return false;
        }
    }
}

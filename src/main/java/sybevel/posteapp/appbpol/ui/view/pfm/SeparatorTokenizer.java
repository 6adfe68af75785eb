/*
 * Tokenizes a MultiAutoCompleteTextView's text on a set of separator characters, so completion
 * acts only on the token under the cursor. findTokenStart and findTokenEnd bound that token, and
 * terminateToken appends a separator and a space after a chosen suggestion unless a separator
 * already ends it.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;

public class SeparatorTokenizer implements MultiAutoCompleteTextView.Tokenizer {
    /**
     * terminateToken reads index 0, so at least one separator must be given.
     */
    ArrayList<Character> separators;

    SeparatorTokenizer(char separators[]) {
        this.separators = new ArrayList<Character>(separators.length);
        for (char c : separators) {
            this.separators.add(c);
        }
    }

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;

        // With separators {','}, text "a, bc" and cursor 5, this loop stops at 2, and the space
        // skip below then returns 3.
        while (i > 0 && !separators.contains(text.charAt(i - 1))) {
            i--;
        }
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }

        return i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int i = cursor;
        int len = text.length();

        while (i < len) {
            if (separators.contains(text.charAt(i))) {
                return i;
            } else {
                i++;
            }
        }

        return len;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();

        // Trailing spaces are skipped, so "abc, " counts as already terminated and is returned
        // unchanged.
        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }

        if (i > 0 && separators.contains(text.charAt(i - 1))) {
            return text;
        } else {
            String separator = "";
            // Prefer the second separator when the first one is a space
            if (separators.size() > 1 && separators.get(0).charValue() == ' ')
                separator = separators.get(1) + " ";
            else
                separator = separators.get(0) + " ";
            // Copying every span onto the longer SpannableString keeps the styling of the chosen
            // suggestion.
            if (text instanceof Spanned) {
                SpannableString sp = new SpannableString(text + separator);
                TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
                        Object.class, sp, 0);
                return sp;
            } else {
                return text + separator;
            }
        }
    }

}

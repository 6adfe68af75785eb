/*
 * Whole-number amount field. Its input filter admits at most 12 digits with no leading zero. Its
 * watcher stores the value times 100 as a long, along with that product as a string. An empty
 * field resets both to zero and empty, and text that cannot be parsed leaves the last values.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CurrencyNoDecimalEditText extends CustomEditText {

  private String mString = "";

  private long mRaw;

  private Context mContext;

  public CurrencyNoDecimalEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (null == context) {
      return;
    }
    mContext = context;
    init();
  }

  public CurrencyNoDecimalEditText(Context context) {
    super(context, null);
    init();
  }

  private void init() {
    setInputType(InputType.TYPE_CLASS_NUMBER);
    setKeyListener(DigitsKeyListener.getInstance(false, true));
    setNoDecimalInput();
    addTextChangedListener(new TextWatcher() {

      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
                                int count) {
        if (0 == s.length()) {
          mRaw = 0;
          mString = "";
        } else if (s.length() > 0) {
          try {
            // Twelve digits at most keep this in range: 999999999999 times 100 is about 1e14, far
            // below Long.MAX_VALUE. mString holds the same scaled number, so "12" gives "1200".
            mRaw = Long.parseLong(s.toString()) * 100;
            mString = mRaw + "";
          } catch (Exception e) {
            return;
          }
        }
      }
    });
  }

  /**
   * @return value multiplied by 100, e.g. "12" returns 1200
   */
  public long getRaw() {
    return mRaw;
  }

  /**
   * Restrict input to whole numbers of up to 12 digits
   */
  public void setNoDecimalInput() {
    setFilters(new InputFilter[]{new InputFilter() {
      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Rebuilds the text as it would read after the edit, so the check applies to the whole
        // result rather than only the inserted characters.
        String newVal =
                dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length()).toString();
        if (TextUtils.isEmpty(newVal))
          return null;
        Pattern newPattern = Pattern.compile("(?!0[0-9])([0-9]{1,12})"); // no leading zero before another digit
        Matcher newMatcher = newPattern.matcher(newVal);
        // Returning "" rejects the edit. For example, "0" and "120" pass, while "05" and any
        // 13-digit string are refused.
        return newMatcher.matches() ? null : "";
      }
    }});
  }

  public String getValueString() {
    return mString;
  }
}

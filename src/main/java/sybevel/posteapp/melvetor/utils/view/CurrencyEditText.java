/*
 * Decimal amount field that keeps three readings of its text in step with every edit: an integer
 * cent value, a formatted string and a double. The watcher turns a typed dot into a comma, puts 0
 * before a leading comma and drops minus signs before parsing. getSign reads the sign from the raw
 * text instead. Text that fails to parse leaves the previous values in place.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import sybevel.posteapp.melvetor.utils.DecimalInputFilter;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;

public class CurrencyEditText extends CustomEditText {

  private String mString = "";

  private int mRaw;

  private double mDouble;

  private Context mContext;

  public CurrencyEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    // With a null context the field is left without its input setup and watcher.
    if (null == context) {
      return;
    }
    mContext = context;
    init();
  }

  public CurrencyEditText(Context context) {
    super(context, null);
    mContext = context;
    init();
  }

  private void init() {
    setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);

    setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
    setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

    setKeyListener(DigitsKeyListener.getInstance(false, true));
    setDecimalInput(4, 2);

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

        if (s.toString().contains(".")) {
          // setText re-enters this callback with the comma text, which is parsed there; returning
          // here skips the stale dotted text. Example: "3.5" becomes "3,5" with the cursor moved
          // to the end.
          CurrencyEditText.this.setText(s.toString().replace(".", ","));
          CurrencyEditText.this.setSelection(CurrencyEditText.this.length());
          return;
        }

        if (0 == s.length()) {
          mDouble = 0;
          mRaw = 0;
          mString = "";
        } else if (s.length() > 0) {
          CharSequence sString = s;
          if (s.toString().startsWith(",")) {
            // Example: ",5" is parsed as "0,5", giving a double of 0.5.
            sString = "0" + s;
          }
          try {
            String value = sString.toString().replace("-", "");
            mRaw = MoneyFormatter.parseAmountToCents(value);
            mString = MoneyFormatter.formatAmount(Double.parseDouble(value.replace(",", ".")));
            mDouble = Double.parseDouble(value.replace(",", "."));
          } catch (Exception e) {
            return;
          }
        }
      }
    });
  }

  /**
   * @return Int rappresentation of value e.g. "12,34" returns 1234
   */
  public int getRaw() {
    return mRaw;
  }

  /**
   * @return the double rappresentation
   */
  public double getRawDouble() {
    return mDouble;
  }

  public void setAmount(String style, int amount) {
    // Every dot is removed from the formatted amount before setText, so the watcher finds none to
    // rewrite as a comma; style is prefixed unchanged.
    setText(String.valueOf(style + MoneyFormatter.formatAmountNoSymbol(getContext(), amount).replace(".", "")));
  }

  /**
   * Set size of decimal input
   *
   * @param digits
   * @param decimals
   */
  public void setDecimalInput(int digits, int decimals) {
    setFilters(new InputFilter[]{ new DecimalInputFilter(digits, decimals)});
  }

  public String getSign() {
    return (getText().toString().contains("-")) ? "-" : "+";
  }

  public String getValueString() {
    return mString;
  }
}

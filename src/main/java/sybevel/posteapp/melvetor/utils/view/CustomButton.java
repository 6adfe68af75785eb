/*
 * Button that loads a font named by the customFont attribute of the CustomTextView styleable and
 * routes every click listener through a per-view 500 ms debounce. setOnClickListener keeps the
 * caller's listener in a field and registers an inner debouncing listener in its place. That inner
 * listener forwards only clicks spaced far enough apart.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import sybevel.posteapp.melvetor.utils.R;
import sybevel.posteapp.melvetor.utils.TypefaceCache;

public class CustomButton extends AppCompatButton {

  private static final String TAG = CustomButton.class.getName();

  protected OnClickListener clickListener = null;

  public CustomButton(Context context) {
    // This constructor applies no custom font.
    super(context);
  }

  public CustomButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyStyledAttributes(context, attrs);
  }

  public CustomButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    applyStyledAttributes(context, attrs);
  }

  private void applyStyledAttributes(Context context, AttributeSet attrs) {

    TypedArray attributeArray =
            context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
    String fontName = attributeArray
            .getString(R.styleable.CustomTextView_customFont);
    setCustomFont(context, fontName);

    attributeArray.recycle();
  }

  /**
   * Returns false and leaves size and typeface unchanged if loading the typeface throws; on
   * success it also forces the text size to 14sp.
   */
  public boolean setCustomFont(final Context context, final String asset) {
    Typeface styleTypeface;

    try {
      styleTypeface = TypefaceCache.getTypeface(asset, context);
    } catch (final Exception e) {
      return false;
    }

    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    setTypeface(styleTypeface);
    return true;
  }

  @Override public void setOnClickListener(OnClickListener clickListener) {
    // A DebouncedClickListener is registered directly, so wrapping never nests.
    if (clickListener instanceof DebouncedClickListener) {
      super.setOnClickListener(clickListener);
    } else {
      this.clickListener = clickListener;
      super.setOnClickListener(new DebouncedClickListener());
    }
  }

  class DebouncedClickListener implements OnClickListener {

    private final long debounceIntervalMillis = 500;
    /**
     * Weak keys let a view be collected without this map holding it.
     */
    private Map<View, Long> lastClickTimes = new WeakHashMap<View, Long>();

    @Override public void onClick(View view) {
      Long lastClickTime = lastClickTimes.get(view);
      // uptimeMillis does not jump with wall-clock changes. The time is stored even for ignored
      // clicks, so taps at 1000, 1400 and 1800 ms fire only the first, because each 400 ms gap is
      // measured from the previous tap. A gap of exactly 500 is also ignored.
      long currentClickTime = SystemClock.uptimeMillis();
      // Store click time for view
      lastClickTimes.put(view, currentClickTime);

      // If null, this is first click
      // Not null means second or later click
      // Check if interval from last time is bigger than debounce interval
      // If is bigger - handle, if smaller - ignore
      if (null == lastClickTime || (currentClickTime - lastClickTime) > debounceIntervalMillis) {
        if (null != CustomButton.this.clickListener) {
          CustomButton.this.clickListener.onClick(view);
        }
      }
    }
  }
}

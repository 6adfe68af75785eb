/*
 * Clearable text field that overrides getHint to read the hint directly from TextView's private
 * mHint field via reflection. If the field cannot be found, accessed or cast, the parent's getHint
 * is used instead. All three constructors pass their arguments to the parent unchanged.
 */
package sybevel.posteapp.appbpol.utils.meizu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

import sybevel.posteapp.melvetor.utils.view.CustomClearableEditText;

public class MeizuCustomClearableEditText extends CustomClearableEditText {

    public MeizuCustomClearableEditText(Context context) {
        super(context);
    }

    public MeizuCustomClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeizuCustomClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The field is read again on each call, with nothing cached, and any exception from that read
     * makes the method return super.getHint().
     */
    @Override
    public CharSequence getHint() {
        try {
            return getMeizuHintHack();
        } catch (Exception e) {
            return super.getHint();
        }
    }

    private CharSequence getMeizuHintHack() throws NoSuchFieldException, IllegalAccessException {
        // Reflection has to target TextView, which declares mHint, because getDeclaredField does
        // not look at inherited fields.
        Field declaredField = TextView.class.getDeclaredField("mHint");
        declaredField.setAccessible(true);
        return (CharSequence) declaredField.get(this);
    }
}

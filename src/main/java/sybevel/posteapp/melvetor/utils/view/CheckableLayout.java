/*
 * Row layout whose checked state lives entirely in a CustomCheckBox that the constructor creates
 * and adds as its first child. The Checkable calls delegate to that box and then notify the
 * optional listener with the box and the new state.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.content.Context;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLayout extends LinearLayout implements Checkable {

    private static final String TAG = "c";
    private CustomTextView textView;
    private CustomCheckBox checkBox;
    private OnCheckChangedListener checkedChangeListener;

    @Override
    public boolean isChecked() {
        return checkBox.isCheckedState();
    }

    @Override
    public void setChecked(boolean checked) {
        // The listener fires on every call, even when checked equals the current state.
        checkBox.setCheckedState(checked, false);

        if (this.checkedChangeListener != null) {
            this.checkedChangeListener.onCheckChanged(getCheckBox(), checked);
        }
    }

    @Override
    public void toggle() {
        // Reads the current state, flips it, and then reports the box's state after the change.
        checkBox.setCheckedState(!isChecked(), true);

        if (this.checkedChangeListener != null) {
            this.checkedChangeListener.onCheckChanged(getCheckBox(), checkBox.isCheckedState());
        }
    }

    public CustomTextView getTextView() {
        return textView;
    }

    public CustomCheckBox getCheckBox() {
        return checkBox;
    }

    public void setOnCheckedChangeListener(OnCheckChangedListener listener) {
        this.checkedChangeListener = listener;
        // Also registered on the check box itself, so one listener serves both the layout and the
        // box.
        getCheckBox().setOnCheckedChangeListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getCheckBox().setEnabled(enabled);
    }

    /**
     * Only this package and subclasses can construct it. With no AttributeSet constructor it
     * cannot be inflated from XML.
     */
    protected CheckableLayout(Context context) {
        super(context);
        checkBox = new CustomCheckBox(context);
        addView(checkBox);
    }

    public interface OnCheckChangedListener {
        /**
         * Called when the checked state of the check box has changed.
         *
         * @param checkBox The check box whose state has changed.
         * @param checked  The new checked state of checkBox.
         */
        void onCheckChanged(CustomCheckBox checkBox, boolean checked);
    }
}

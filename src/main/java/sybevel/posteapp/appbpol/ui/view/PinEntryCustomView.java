/*
 * Two PinEntryEditText fields shown side by side with an optional divider, joined into one entry
 * flow by moving focus between them. Filling the left field moves focus to the right. Deleting
 * while the right field is empty, or emptying it, moves focus back to the left. The layout is
 * inflated into this RelativeLayout, and the fields are wired once at construction.
 */
package sybevel.posteapp.appbpol.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alimuzaffar.lib.pin.PinEntryEditText;

import sybevel.posteapp.appbpol.R;

public class PinEntryCustomView extends RelativeLayout {

    private PinEntryEditText pinEntryRight;
    private PinEntryEditText pinEntryLeft;
    private TextView divider;

    public PinEntryCustomView(Context context) {
        // Delegates with null attributes, so code-created instances go through the same inflation
        // path.
        this(context, null);
    }

    public PinEntryCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is true, so the returned view is this layout and the lookups search the
        // inflated children.
        View rowsView = inflater.inflate(R.layout.custom_view_pin_entry, this, true);
        pinEntryLeft = (PinEntryEditText) rowsView.findViewById(R.id.pin_entry_left);
        pinEntryRight = (PinEntryEditText) rowsView.findViewById(R.id.pin_entry_right);
        divider = (TextView) rowsView.findViewById(R.id.divider);

        pinEntryLeft.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener(){
            @Override
            public void onPinEntered(CharSequence str) {
                // Fires once the left field reaches its full PIN length, which carries typing on
                // into the right field.
                pinEntryRight.requestFocus();
            }
        });

        pinEntryRight.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only a delete key pressed while the right field is already empty moves focus
                // left. The event is then consumed. Any other key returns false so the field
                // handles it normally.
                if(keyCode == KeyEvent.KEYCODE_DEL && pinEntryRight.getText().toString().length() == 0){
                    //this is for backspace
                    pinEntryLeft.requestFocus();

                    return true;
                }

                return false;
            }
        });

        pinEntryRight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Covers the case the key listener misses: text becoming empty through any edit,
                // such as deleting the last digit, also returns focus to the left field.
                if(s.toString().length() == 0){
                    pinEntryLeft.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Takes a View visibility constant, such as VISIBLE, INVISIBLE or GONE, and applies it to the
     * divider between the fields.
     */
    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }

}

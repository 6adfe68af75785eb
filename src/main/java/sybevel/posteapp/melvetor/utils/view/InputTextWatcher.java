/*
 * TextWatcher bound to one EditText: each edit restores the given text color and clears any error
 * on an enclosing TextInputLayout, and a leading space is removed after the change.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class InputTextWatcher implements TextWatcher {
    private EditText editText;
    private int textColor;

    public InputTextWatcher(EditText editText, int textColor) {
        this.editText = editText;
        this.textColor = textColor;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        editText.setTextColor(textColor);
        // Looks two levels up because TextInputLayout nests its EditText inside an inner
        // container, which makes the layout the grandparent.
        if (editText.getParent() != null && editText.getParent().getParent() != null) {
            if (editText.getParent().getParent() instanceof TextInputLayout) {
                TextInputLayout viewParent = ((TextInputLayout) (editText.getParent().getParent()));
                viewParent.setErrorEnabled(false);
                viewParent.setError(null);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
        //empty
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().startsWith(" ")) {
            // Deleting here fires the watchers again, so "  abc" loses one space per pass until it
            // reads "abc".
            editText.getText().delete(0,1);
        }
    }
}

/*
 * Text view that shows a payment title with runs of spaces collapsed and the length capped at 106
 * characters, adding an ellipsis when longer. The three constructors all go through init, which
 * only logs and keeps the context.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.util.AttributeSet;

import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PaymentTitleTextView extends CustomTextView {

    private final static String TAG = PaymentTitleTextView.class.getSimpleName();
    private Context context;

    public PaymentTitleTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PaymentTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PaymentTitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        AppLog.verbose(TAG, "init");
        this.context = context;
    }

    /**
     * Overload for String. A null text is ignored and leaves the current text in place.
     */
    public void setText(String text) {

        if (text == null) {
            return;
        }

        //elimina spazi consesutivi
        text = text.trim().replaceAll(" +", " ");

        // Trimming and collapsing happen first, so the length is counted after them, and only
        // plain spaces are collapsed. For example, a 110-character title becomes its first 106
        // characters plus "...", 109 in total.
        if (text.length() <= 106) {
            super.setText(text);
        } else {
            text = text.substring(0, 106);
            super.setText(text.concat("..."));
        }
    }

}

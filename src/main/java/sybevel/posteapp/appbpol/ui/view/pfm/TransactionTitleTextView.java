/*
 * Displays a transaction title whose color, size, text and clickability depend on a mode number.
 * setTypeAndTitle stores the mode and title, forces the view visible and calls updateUi, which
 * applies them at once. The colors, the default text and three text sizes are read from resources
 * once, at construction. Only mode 2 makes the view clickable and sizes the text by its length.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class TransactionTitleTextView extends CustomTextView {
    private static final String TAG = "TransactionTitleTextView";

    private Context context;

    private int transactionTitleViewType;
    /**
     * Shown in modes 2 and 4; modes 1 and 3 show defaultText instead.
     */
    private String titleText;

    private int blueColor;
    private int darkGreyColor;
    private String defaultText;
    /**
     * Pixel sizes, applied with COMPLEX_UNIT_PX so they are not scaled a second time.
     */
    private float largeTextSize;
    private float mediumTextSize;
    private float smallTextSize;

    public TransactionTitleTextView(@NonNull Context context) {
        super(context);
        initView(context, null, 0);
    }

    public TransactionTitleTextView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public TransactionTitleTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only logs before the normal drawing; content changes happen in updateUi, not here.
        AppLog.verbose(TAG, "onDraw");
        super.onDraw(canvas);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        AppLog.verbose(TAG, "init");
        this.context = context;

        blueColor = ContextCompat.getColor(this.context, R.color.blue_poste);
        darkGreyColor = ContextCompat.getColor(this.context, R.color.darkGrey);
        defaultText = this.context.getResources().getString(R.string.pfm_denaro_contante);
        largeTextSize = this.context.getResources().getDimension(R.dimen.font_28_sp);
        mediumTextSize = this.context.getResources().getDimension(R.dimen.font_24_sp);
        smallTextSize = this.context.getResources().getDimension(R.dimen.font_20_sp);
    }

    private void updateUi() {
        AppLog.verbose(TAG, "initUI");

        // A value outside 0 to 4 matches no case and leaves color, text, size and clickability as
        // they were.
        switch (transactionTitleViewType) {
            case 0:
                setVisibility(GONE);
                setClickable(false);
                break;
            case 1:
                setVisibility(VISIBLE);
                setTextColor(darkGreyColor);
                setText(defaultText);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTextSize);
                setClickable(false);
                break;
            case 2:
                setVisibility(VISIBLE);
                setTextColor(blueColor);
                // In this mode text and size come from setTextWithSize, which leaves both
                // unchanged when titleText is null.
                setTextWithSize(titleText);
                setClickable(true);
                break;
            case 3:
                setVisibility(VISIBLE);
                setTextColor(darkGreyColor);
                setText(defaultText);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTextSize);
                setClickable(false);
                break;
            case 4:
                setVisibility(VISIBLE);
                setTextColor(darkGreyColor);
                setText(titleText);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTextSize);
                setClickable(false);
                break;
        }
    }

    private void setTextWithSize(String titleText) {
        if (titleText == null)
            return;

        // Under 12 characters uses the large size and over 31 the small one. An 11-character title
        // gets large, a 12-character one medium and a 32-character one small.
        if (titleText.length() < 12) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
        } else if (titleText.length() > 31) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTextSize);
        }

        setText(titleText);
    }

    public int getTransactionTitleViewType() {
        return transactionTitleViewType;
    }

    public void setTypeAndTitle(int transactionTitleViewType, @NonNull String titleText) {
        AppLog.verbose(TAG, "setTransactionTitleViewType");

        this.transactionTitleViewType = transactionTitleViewType;
        this.titleText = titleText;

        // Forced visible before updateUi, so a view hidden by mode 0 shows again for modes 1 to 4
        // and for unknown modes.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }

        updateUi();
    }
}

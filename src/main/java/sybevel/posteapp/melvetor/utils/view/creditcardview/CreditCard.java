/*
 * A CardView that inflates a payment-card layout and shows either a front face (masked number,
 * owner, expiry, balance, last update) or a back face (stripe and CVV), and can also act as a
 * step-by-step card entry form. The constructor inflates and looks up the child views, reads XML
 * attributes into fields, then pushes those fields onto the views through the public setters. Most
 * setters both store a value and update its view, so they depend on initViews having run. Two
 * EditTexts with transparent number text or watched input feed text watchers that redraw the
 * visible number and CVV labels as the user types. viewType and side choose which children are
 * visible, while cardNumberFormat decides how maskCardNumber renders the stored number in both
 * number labels.
 */
package sybevel.posteapp.melvetor.utils.view.creditcardview;

import android.app.DatePickerDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.R;
import sybevel.posteapp.melvetor.utils.view.DatePickerFragment;
import sybevel.posteapp.melvetor.utils.view.FontIconSpans;
import sybevel.posteapp.melvetor.utils.view.creditcardview.formatter.CardNumberFormatter;

public class CreditCard extends CardView {

    private static final String TAG = CreditCard.class.getName();

    private Context context;

    private View frontContainer;
    private View backContainer;
    private View loaderContainer;

    private ProgressWheel progressWheel;
    private View container;

    private TextView cardTypeText;
    private ImageView favouriteIcon;

    private View cardNumberContainer;
    /**
     * Public so callers can read or focus it; its text is drawn transparent by refreshViews and
     * setCardNumberTextColor, and its watcher copies every change into cardNumberText through
     * setEditCardNumber.
     */
    public EditText cardNumberEditText;

    private TextView cardNumberLabel;
    private TextView cardNumberText;
    private ImageView cardTypeIcon;
    private TextView expiryDateText;

    private AutofitTextView balanceText;
    private TextView lastUpdateText;
    private TextView cardNumberPanText;
    private TextView ownerNameText;

    private View cvvContainer;
    private View stripe;
    private AutofitTextView cvvText;
    private RelativeLayout cvvLayout;
    /**
     * Public like the number field; its watcher forwards each change to setCvv, which renders the
     * cvvText label.
     */
    public EditText cvvEditText;

    /**
     * Accepted range is 0..2, enforced by setPosteCardType, which uses it to pick the label,
     * favourite icon and text color scheme.
     */
    private int posteCardType = 0;
    private String type = "Mastercard";
    private int backgroundColor;
    /**
     * setSide treats 0 as the front and any other value as the back.
     */
    private int side = 0;

    /**
     * Accepted range is 0..4, enforced by setCardNumberFormat; maskCardNumber switches on it.
     */
    private int cardNumberFormat = 1;
    /**
     * After setCardNumber this holds the digits with whitespace removed, but after
     * setEditCardNumber it holds the padded, separated display string, so getCardNumberPan returns
     * whichever was written last.
     */
    private String cardNumberPan = "";

    @ColorInt
    private int cardNumberTextColor = Color.WHITE;
    private String expiryDate = "";
    @ColorInt
    private int expiryDateTextColor = Color.WHITE;
    private String ownerName = "";
    @ColorInt
    private int ownerNameTextColor = Color.WHITE;
    /**
     * Stores the amount passed to setMoneyBalance without the sign argument applied; a call with
     * -1 hides the balance and leaves this field unchanged.
     */
    private int moneyBalance;
    @ColorInt
    private int moneyBalanceTextColor = Color.WHITE;

    private String cvv = "";
    @ColorInt
    private int cvvTextColor = Color.WHITE;

    private boolean editable = false;
    private boolean favourite = false;

    /**
     * Only set from the insert_card_step attribute and returned by getInsertStep; setInsertStep
     * acts on its argument without storing it here.
     */
    private int insertStep = 0;
    private int activateCardStep = 0;
    /**
     * setViewType handles 0, 1, 2 and 3; any other value is stored but changes no visibility or
     * format.
     */
    private int viewType = 1;

    public CreditCard(Context context) {
        this(context, null);
    }

    /**
     * The order matters: views must exist before refreshViews touches them, and attributes must be
     * read first so refreshViews applies them rather than the field defaults.
     */
    public CreditCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a null context the constructor stops before initViews, so every view field stays
        // null.
        if (context == null)
            return;
        this.context = context;
        this.initViews();
        this.readAttributes(attrs);
        this.refreshViews();
    }

    /**
     * Masks the given number with the current cardNumberFormat and shows it in both number labels,
     * like setCardNumber, but leaves the cardNumberPan field unchanged.
     */
    public void setCardNumberNotHidden(String cardNumberPan){
        this.cardNumberPanText.setText(this.maskCardNumber(cardNumberPan));
        this.cardNumberText.setText(this.maskCardNumber(cardNumberPan));
        this.refreshLayout();
    }

    public void setCardTypeIconVisible(boolean state){
        if(state) this.cardTypeIcon.setVisibility(VISIBLE);
        else this.cardTypeIcon.setVisibility(GONE);
    }

    /**
     * Inflates the layout into this view, caches each child, and wires click and text listeners
     * that route user input back into the setters below.
     */
    private void initViews() {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.postepay_creditcard, this, true);

        container = findViewById(R.id.container);

        cardTypeText = findViewById(R.id.creditcard_type);
        favouriteIcon = findViewById(R.id.credit_card_fav);

        cardNumberContainer = findViewById(R.id.container_card_number);
        cardNumberLabel = findViewById(R.id.tv_card_number_label);
        cardNumberText = findViewById(R.id.tv_card_number);
        cardTypeIcon = findViewById(R.id.tipo);
        // The type icon starts hidden; setType only changes its image, so
        // setCardTypeIconVisible(true) is needed to show it.
        this.setCardTypeIconVisible(false);

        // If the font asset cannot be loaded, the failure is logged and the number label keeps its
        // default typeface.
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Menlo-Regular.ttf");
            cardNumberText.setTypeface(typeface);
        }catch (Exception e){
            AppLogger.logInfo(TAG, "Unable to load typeface: "+e.getMessage());
        }
        cardNumberEditText = findViewById(R.id.et_credit_card_number);

        expiryDateText = findViewById(R.id.expire_date);
        balanceText = findViewById(R.id.balance_text);
        lastUpdateText = findViewById(R.id.tv_last_update);
        cardNumberPanText = findViewById(R.id.tv_card_number_pan);
        ownerNameText = findViewById(R.id.creditcard_owner);

        cvvContainer = findViewById(R.id.cvv_container);
        cvvText = findViewById(R.id.tv_cvv);
        cvvLayout = findViewById(R.id.rl_cvv);
        cvvEditText = findViewById(R.id.et_cvv);
        // Tapping the CVV row, its container or the field clears the field; the CVV watcher then
        // re-renders the label from formatCvv("").
        cvvLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cvvEditText.setText("");
            }
        });
        cvvContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cvvEditText.setText("");
            }
        });
        cvvEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cvvEditText.setText("");
            }
        });

        stripe = findViewById(R.id.stripe);

        frontContainer = findViewById(R.id.front_container);
        backContainer = findViewById(R.id.back_container);

        loaderContainer = findViewById(R.id.container_loader);
        progressWheel = findViewById(R.id.pb_loading);
        // The progress wheel starts spinning as soon as the view is inflated.
        progressWheel.spin();

        expiryDateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showExpiryDatePicker();
            }
        });

        // Moving the cursor to the end on each tap makes new digits append, which matches how
        // setEditCardNumber redraws the whole number from the full text.
        cardNumberEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cardNumberEditText.setSelection(cardNumberEditText.getText().length());
            }
        });

        // With long-click disabled, the selection and paste menu cannot be opened on either entry
        // field.
        cardNumberEditText.setLongClickable(false);
        cvvEditText.setLongClickable(false);

        cardNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole current text is passed on each change, so the label is rebuilt from
                // scratch rather than patched.
                setEditCardNumber(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cvvEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // formatCvv is applied here and again inside setCvv, so the label shows the
                // formatter output of the typed text.
                setCvv(formatCvv(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Opens a date picker and writes the chosen date through setExpiryDate as a two-digit month, a
     * slash and the year without its first two digits.
     */
    private void showExpiryDatePicker(){
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Example: year 2027 and month 3 become "27" and "03", giving "03/27";
                // formatExpiryDate then leaves this five-character string as it is.
                String tempYear = year+"";
                String tempMonth = month+"";
                tempYear = tempYear.substring(2, tempYear.length());
                tempMonth = tempMonth.length() == 1 ? "0"+tempMonth : tempMonth;
                setExpiryDate(tempMonth +"/"+tempYear);
            }
        });
        // The context must be a FragmentActivity, otherwise this cast throws ClassCastException;
        // when the activity is not resumed, the picker is simply not shown.
        FragmentActivity fragmentActivity = ((FragmentActivity) context);
        // Only show the dialog when the activity is resumed, to avoid state loss
        if (fragmentActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            datePicker.show(
                    fragmentActivity.getSupportFragmentManager(),
                    "MonthYearPickerDialog");
        }
    }

    /**
     * Applies every field to the views through the setters; later calls can override earlier ones,
     * so the order decides the final visibility and colors.
     */
    private void refreshViews() {
        this.setRadius(context.getResources().getDimensionPixelOffset(R.dimen.radious_dimension));
        this.cardNumberPanText.setText(maskCardNumber(cardNumberPan));
        this.cardNumberText.setText(maskCardNumber(cardNumberPan));
        this.cardNumberEditText.setTextColor(ContextCompat.getColor(context, android.R.color.transparent));
        this.setExpiryDate(formatExpiryDate(expiryDate));
        this.expiryDateText.setTextColor(expiryDateTextColor);
        if (ownerName != null) {
            this.ownerNameText.setText(ownerName);
        }
        this.ownerNameText.setTextColor(ownerNameTextColor);
        if (cvv != null) {
            this.setCvv(cvv);
        }
        this.cvvText.setTextColor(cvvTextColor);
        // The balance visibility set here is provisional, since setViewType below shows or hides
        // balanceText again for view types 0 to 3.
        this.setMoneyBalance(moneyBalance,"+");
        this.setSide(side, viewType);
        this.setEditable(editable);
        this.setIsFavourite(favourite);
        // For types 0, 1 and 2 this overwrites the expiry, number, balance and CVV text colors
        // that readAttributes loaded and the lines above applied.
        this.setPosteCardType(posteCardType);
        this.setViewType(viewType);
        // setViewType(2) already selects format 4, so this call repeats that choice.
        if(getViewType() == 2){
            this.setCardNumberFormat(4);
        }
        // Runs last so the attribute background color is the one left on the card.
        this.setCardBackgroundColor(backgroundColor);
    }

    /**
     * Copies styled attributes into fields; string attributes that are absent come back null,
     * which maskCardNumber, formatExpiryDate and the null checks in refreshViews treat as empty or
     * skip.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CreditCard, 0, 0);

        try {
            this.posteCardType = typedArray.getInt(R.styleable.CreditCard_cardPosteType, 0);
            this.type = typedArray.getString(R.styleable.CreditCard_type);
            this.side = typedArray.getInt(R.styleable.CreditCard_cardSide, 0);
            this.cardNumberPan = typedArray.getString(R.styleable.CreditCard_cardNumberPan);
            this.cardNumberTextColor =
                    typedArray.getColor(R.styleable.CreditCard_cardOwnerNameTextColor, Color.WHITE);
            this.cardNumberFormat =
                    typedArray.getInt(R.styleable.CreditCard_cardNumberPanFormat, 1);
            this.expiryDate = typedArray.getString(R.styleable.CreditCard_cardExpiryDate);
            this.expiryDateTextColor =
                    typedArray.getColor(R.styleable.CreditCard_cardExpiryDateTextColor,
                            Color.WHITE);
            this.ownerName = typedArray.getString(R.styleable.CreditCard_cardOwnerName);
            this.ownerNameTextColor =
                    typedArray.getColor(R.styleable.CreditCard_cardOwnerNameTextColor,
                            Color.WHITE);
            this.cvv = typedArray.getString(R.styleable.CreditCard_cardCvv);
            this.cvvTextColor =
                    typedArray.getColor(R.styleable.CreditCard_cardCvvTextColor, Color.WHITE);
            this.editable = typedArray.getBoolean(R.styleable.CreditCard_isEditable, false);
            this.favourite = typedArray.getBoolean(R.styleable.CreditCard_isFavourite, false);
            // viewType is read twice, and the later read with default 1 decides the value when the
            // attribute is absent.
            this.viewType = typedArray.getInteger(R.styleable.CreditCard_viewType, 0);
            this.moneyBalance = typedArray.getInt(R.styleable.CreditCard_cardMoneyBalance, 0);
            this.moneyBalanceTextColor =
                    typedArray.getColor(R.styleable.CreditCard_cardMoneyBalanceTextColor, Color.WHITE);
            this.insertStep = typedArray.getInt(R.styleable.CreditCard_insert_card_step, 0);
            this.viewType = typedArray.getInt(R.styleable.CreditCard_viewType, 1);
            this.activateCardStep = typedArray.getInt(R.styleable.CreditCard_activate_card_step, 0);
            this.backgroundColor = typedArray.getColor(R.styleable.CreditCard_cardBackgroundColor,
                    ContextCompat.getColor(context, R.color.white));
        } finally {
            // The TypedArray must be recycled even if a read throws, hence the finally block.
            typedArray.recycle();
        }
    }

    /**
     * Lays out the front face for the given view type, restoring the padding that
     * showBackSideElements removes.
     */
    private void applySideLayout(int viewType) {
        int cardMargin = context.getResources().getDimensionPixelSize(R.dimen.credit_card_margin);
        container.setPadding(cardMargin, cardMargin, cardMargin, cardMargin);

        switch (viewType){
            case 0:
                cardNumberText.setVisibility(VISIBLE);
                cardNumberPanText.setVisibility(GONE);
                expiryDateText.setVisibility(GONE);
                break;
            case 1:
                cardNumberText.setVisibility(GONE);
                cardNumberContainer.setVisibility(VISIBLE);
                expiryDateText.setVisibility(GONE);
                break;
            case 2:
                cardNumberEditText.setVisibility(VISIBLE);
                cardNumberText.setVisibility(VISIBLE);
                cardNumberPanText.setVisibility(GONE);
                expiryDateText.setVisibility(GONE);
                cardTypeText.setVisibility(INVISIBLE);
                break;
        }
        // These lines run after the switch, so expiryDateText ends visible in every case and
        // cardTypeText is visible except in view type 2.
        ownerNameText.setVisibility(VISIBLE);
        if(viewType != 2) {
            cardTypeText.setVisibility(VISIBLE);
        }
        expiryDateText.setVisibility(VISIBLE);

    }

    /**
     * Hides every front-face text field; setSide pairs it with showBackSideElements so only the
     * stripe and CVV remain.
     */
    private void hideCardFields() {
        cardNumberEditText.setVisibility(GONE);
        cardNumberText.setVisibility(GONE);
        cardNumberPanText.setVisibility(GONE);
        ownerNameText.setVisibility(GONE);
        cardTypeText.setVisibility(GONE);
        expiryDateText.setVisibility(GONE);
    }

    /**
     * Padding is set to zero on the back face, unlike the front, where applySideLayout restores
     * credit_card_margin.
     */
    private void showBackSideElements() {
        int cardMargin = context.getResources().getDimensionPixelSize(R.dimen.credit_card_margin);
        container.setPadding(0,0,0,0);
        stripe.setVisibility(VISIBLE);
        cvvContainer.setVisibility(VISIBLE);
    }

    private void hideBackSideElements() {
        stripe.setVisibility(GONE);
        cvvContainer.setVisibility(GONE);
    }

    private void refreshLayout() {
        this.invalidate();
        this.requestLayout();
    }

    /**
     * Flips the card: side 0 shows the front using the given view type, and any other value shows
     * the back and hides the front fields.
     */
    public void setSide(int side, int viewType) {
        this.side = side;
        if (side == 0) {
            this.hideBackSideElements();
            this.applySideLayout(viewType);
        } else {
            this.showBackSideElements();
            this.hideCardFields();
        }
    }

    public int getViewType(){return this.viewType;}

    /**
     * Sets visibility of the number, balance, last-update and expiry views for the view type and
     * picks the matching mask format: 0 and 3 use format 1, 1 uses format 2, and 2 uses format 4.
     */
    public void setViewType(int viewType){
        this.viewType = viewType;
        switch (viewType){
            case 0:
                this.cardNumberText.setVisibility(VISIBLE);
                this.cardNumberEditText.setVisibility(GONE);

                this.balanceText.setVisibility(GONE);
                this.lastUpdateText.setVisibility(GONE);
                this.expiryDateText.setVisibility(GONE);
                this.cardNumberContainer.setVisibility(GONE);
                this.setCardNumberFormat(1);
                break;
            case 1:
                this.balanceText.setVisibility(VISIBLE);
                this.cardNumberContainer.setVisibility(VISIBLE);
                this.cardNumberText.setVisibility(GONE);
                this.cardNumberEditText.setVisibility(GONE);

                this.expiryDateText.setVisibility(GONE);
                this.setCardNumberFormat(2);
                break;
            // Case 3 also reapplies the stored background color; it does not change the visibility
            // of cardNumberContainer or cardNumberEditText.
            case 3:
                this.setCardBackgroundColor(backgroundColor);
                this.cardNumberText.setVisibility(VISIBLE);
                this.expiryDateText.setVisibility(VISIBLE);

                this.balanceText.setVisibility(GONE);
                this.lastUpdateText.setVisibility(GONE);
                this.setCardNumberFormat(1);
                break;
            case 2:
                this.cardNumberText.setVisibility(VISIBLE);
                this.cardNumberEditText.setVisibility(VISIBLE);

                this.balanceText.setVisibility(GONE);
                this.lastUpdateText.setVisibility(GONE);
                this.cardNumberContainer.setVisibility(GONE);
                this.expiryDateText.setVisibility(VISIBLE);
                this.setCardNumberFormat(4);
                break;
        }
    }

    public int getSide() {
        return this.side;
    }

    public String getCardNumberPan() {
        return this.cardNumberPan;
    }

    /**
     * Whitespace is stripped before storing, so "5333 1712 3456 7890" is kept as
     * "5333171234567890" and masked, in format 1, to "**** **** **** 7890"; a null argument throws
     * NullPointerException.
     */
    public void setCardNumber(String cardNumberPan) {
        this.cardNumberPan =  cardNumberPan.replaceAll("\\s+","");
        this.cardNumberPanText.setText(maskCardNumber(this.cardNumberPan));
        this.cardNumberText.setText(maskCardNumber(this.cardNumberPan));
        this.refreshLayout();
    }

    @ColorInt
    public int getCardNumberTextColor() {
        return cardNumberTextColor;
    }

    /**
     * The edit field is kept transparent so only cardNumberText shows the typed digits; the stored
     * color goes to both visible number labels.
     */
    public void setCardNumberTextColor(@ColorInt int cardNumberTextColor) {
        this.cardNumberTextColor = cardNumberTextColor;
        this.cardNumberEditText.setTextColor(ContextCompat.getColor(context, android.R.color.transparent));
        this.cardNumberPanText.setTextColor(this.cardNumberTextColor);
        this.cardNumberText.setTextColor(this.cardNumberTextColor);
        this.refreshLayout();
    }

    /**
     * The number label and the last-update text share this color.
     */
    public void setCardNumberLabelTextColor(@ColorInt int labelTextColor) {
        this.cardNumberLabel.setTextColor(labelTextColor);
        this.lastUpdateText.setTextColor(labelTextColor);
    }

    /**
     * A balance of -1 hides the label; any other value is shown, and made visible only in view
     * type 1. The sign argument must be non-null, since equals is called on it.
     */
    public void setMoneyBalance(int moneyBalance, String sign){
        if(moneyBalance == -1){
            this.balanceText.setVisibility(GONE);
            this.refreshLayout();
        }else{
            if(getViewType() == 1){
                this.balanceText.setVisibility(VISIBLE);
            }
            int result = moneyBalance;
            this.moneyBalance = moneyBalance;
            if(sign.equals("-")) {
                // Only the displayed value is negated, so 1250 with "-" displays formatEuro(-1250)
                // while the field keeps 1250.
                result = -1 * moneyBalance;
            }
            this.balanceText.setText(MoneyFormatter.formatEuro(context, result));
            this.refreshLayout();

        }
    }

    /**
     * A zero timestamp or empty text hides the label. The other branch sets the text and makes
     * the label visible again only in view type 1.
     */
    public void setLastUpdateDate(long updateDate){
        // The text is built before the zero check, so AppUtils.updatedAtText is called even when
        // updateDate is 0.
        String lastUpdateString = AppUtils.updatedAtText(context, updateDate);
        if(!TextUtils.isEmpty(lastUpdateString) && updateDate != 0){
            this.lastUpdateText.setText(lastUpdateString);
            if(getViewType() == 1){
                this.lastUpdateText.setVisibility(VISIBLE);
            }
            this.refreshLayout();
        }else{
            this.lastUpdateText.setVisibility(GONE);
            this.refreshLayout();
        }

    }

    public void setMoneyBalanceTextColor(@ColorInt int moneyBalanceTextColor) {
        this.moneyBalanceTextColor = moneyBalanceTextColor;
        this.balanceText.setTextColor(this.moneyBalanceTextColor);
        this.refreshLayout();
    }

    public void setUltimoAggiornamentoTextColor(@ColorInt int ultimoAggiornamentoTextColor) {
        this.refreshLayout();
    }

    public int getCardNumberFormat() {
        return cardNumberFormat;
    }

    /**
     * Changing the format immediately re-masks the stored number in both labels.
     */
    public void setCardNumberFormat(int cardNumberFormat) {
        // Supported formats are 0..4
        if (cardNumberFormat > 4
                | cardNumberFormat < 0) {
            throw new UnsupportedOperationException(
                    "CardNumberFormat: "
                            + cardNumberFormat
                            + "  is not supported. Use `CardNumberFormat.*` or `CardType.ALL_DIGITS`"
                            + " if unknown");
        }
        this.cardNumberFormat = cardNumberFormat;
        this.cardNumberPanText.setText(maskCardNumber(this.cardNumberPan));
        this.cardNumberText.setText(maskCardNumber(this.cardNumberPan));
        this.refreshLayout();
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
        // The field keeps the raw string; only the label receives the formatted form.
        this.expiryDateText.setText(CreditCard.formatExpiryDate(this.expiryDate));
        this.refreshLayout();
    }

    /**
     * Pads a partly typed expiry into an MM/AA template: "1225" gives "12/25", "122" gives
     * "12/2A", "12" gives "12/AA", "1" gives "1M/AA", null or "" gives "MM/AA", and longer strings
     * are returned unchanged.
     */
    public static String formatExpiryDate(String expiryDate) {
        if(expiryDate == null) expiryDate = "" ;
        int length = expiryDate.length();
        switch (length) {
            case 4:
                expiryDate = expiryDate.substring(0, 2) + "/" + expiryDate.substring(2);
                break;
            case 3:
                expiryDate =
                        expiryDate.substring(0, 2) + "/" + expiryDate.substring(2) + "A";
                break;
            case 2:
                expiryDate = expiryDate + "/AA";
                break;
            case 1:
                expiryDate = expiryDate + "M/AA";
                break;
            // Case 0 falls through into default, whose break ends the switch with the placeholder
            // already set.
            case 0:
                expiryDate = "MM/AA";
            default:
                break;
        }
        return expiryDate;
    }

    @ColorInt
    public int getExpiryDateTextColor() {
        return expiryDateTextColor;
    }

    public void setExpiryDateTextColor(@ColorInt int expiryDateTextColor) {
        this.expiryDateTextColor = expiryDateTextColor;
        this.expiryDateText.setTextColor(this.expiryDateTextColor);
        this.refreshLayout();
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
        this.ownerNameText.setText(this.ownerName);
        this.refreshLayout();
    }

    @ColorInt
    public int getOwnerNameTextColor() {
        return ownerNameTextColor;
    }

    public void setOwnerNameTextColor(@ColorInt int ownerNameTextColor) {
        this.ownerNameTextColor = ownerNameTextColor;
        this.ownerNameText.setTextColor(this.ownerNameTextColor);
        this.refreshLayout();
    }

    public String getCvv() {
        return cvv;
    }

    /**
     * formatCvv first stores the raw input in the field, then this line overwrites it with the
     * formatted value that the label shows.
     */
    public void setCvv(String cvv) {
        this.cvv = formatCvv(cvv);
        this.cvvText.setText(this.cvv);
        this.refreshLayout();
    }

    @ColorInt
    public int getCvvTextColor() {
        return cvvTextColor;
    }

    public void setCvvTextColor(@ColorInt int cvvTextColor) {
        this.cvvTextColor = cvvTextColor;
        this.cvvText.setTextColor(this.cvvTextColor);
        this.refreshLayout();
    }

    public int getInsertStep(){return this.insertStep;}

    /**
     * Drives the entry form: step 0 enables number entry on the front, step 1 moves to the expiry
     * picker, and step 2 flips to the back for the CVV. Other values do nothing.
     */
    public void setInsertStep(int step){
        switch (step){
            case 0:
                // Returning to the front uses view type 2, the entry layout with the hidden edit
                // field over the number label.
                if(side == 1){
                    this.setSide(0, 2);
                }
                AppUtils.focusEditText(context, cardNumberEditText);
                cardNumberText.setTextColor(ContextCompat.getColor(context,R.color.black_card));
                cardNumberEditText.setSelection(cardNumberEditText.getText().toString().length());
                expiryDateText.setVisibility(GONE);
                expiryDateText.setEnabled(false);
                cvvEditText.setEnabled(false);
                break;
            case 1:
                if(side == 1){
                    this.setSide(0, 2);
                }
                // The number turns the hint color once it is done, and only the expiry label stays
                // enabled.
                cardNumberText.setTextColor(ContextCompat.getColor(context,R.color.text_color_hint));
                expiryDateText.setVisibility(VISIBLE);
                cardNumberEditText.setEnabled(false);
                expiryDateText.setEnabled(true);
                expiryDateText.setVisibility(VISIBLE);
                cvvEditText.setEnabled(false);
                // The picker opens after 300 ms through a Handler on the calling thread's looper,
                // so the layout changes above are applied first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showExpiryDatePicker();
                    }
                }, 300);

                break;

            case 2:
                // The CVV field is enabled and the card flipped to the back, leaving the number
                // and expiry disabled.
                AppUtils.toggleKeyboard(context, cvvEditText);
                cardNumberEditText.setEnabled(false);
                expiryDateText.setEnabled(false);
                cvvEditText.setEnabled(true);
                this.setSide(1, 2);
                break;
        }
    }

    public String getType() {
        return this.type;
    }

    /**
     * Stores the type name and sets the matching icon; for "None" the method returns without
     * changing the icon or refreshing.
     */
    public void setType(String type) {
        this.type = type;
        @DrawableRes Integer cardTypeDrawable = this.getCardTypeDrawable(type);
        if (cardTypeDrawable == null) {
            return;
        }
        this.cardTypeIcon.setImageResource(cardTypeDrawable);
        this.refreshLayout();
    }

    @DrawableRes
    private Integer getCardTypeDrawable(String type) {
        switch (type) {
            case "Mastercard":
                return R.drawable.ic_logo_masterpass_a;
            case "Visa Electron":
                return R.drawable.ic_logo_visa_a;
            case "None":
                return null;
        }
        throw new UnsupportedOperationException("CardType: " + type + "  is not supported");
    }

    public int getPosteCardType() {
        return posteCardType;
    }

    /**
     * Values outside 0..2 throw before any field changes; valid values update the label, favourite
     * icon and a full text color scheme.
     */
    public void setPosteCardType(int posteCardType) {
        if(posteCardType > 2 | posteCardType < 0){
            throw new UnsupportedOperationException(
                    "CardType: "
                            + posteCardType
                            + "  is not supported. Use `CardPosteType.*` or `CardPosteType.AUTO`"
                            + " if unknown");
        }
        this.posteCardType = posteCardType;
        this.cardTypeText.setText(buildPosteTypeLabel(this.posteCardType));
        this.favouriteIcon.setImageResource(getFavouriteIconRes(this.posteCardType));
        switch (posteCardType){
            case 0:
                this.setCardBackgroundColor(backgroundColor);
                this.setProgressColor(ContextCompat.getColor(context, R.color.primary));
                this.setExpiryDateTextColor(ContextCompat.getColor(context, R.color.primary));
                this.setCardNumberTextColor(ContextCompat.getColor(context, R.color.primary));
                this.setMoneyBalanceTextColor(ContextCompat.getColor(context, R.color.primary));
                this.setUltimoAggiornamentoTextColor(ContextCompat.getColor(context, R.color.primary));
                this.setCardNumberLabelTextColor(ContextCompat.getColor(context, R.color.primary));
                this.setCvvTextColor(ContextCompat.getColor(context, R.color.primary));
                break;
            case 1:
                this.setCardBackgroundColor(backgroundColor);
                this.setExpiryDateTextColor(ContextCompat.getColor(context, R.color.black_card));
                // Type 1 hides the type label and, unlike types 0 and 2, leaves the progress color
                // and the number label color as they were.
                this.cardTypeText.setVisibility(INVISIBLE);
                this.setCardNumberTextColor(ContextCompat.getColor(context, R.color.black_card));
                this.setMoneyBalanceTextColor(ContextCompat.getColor(context, R.color.black_card));
                this.setUltimoAggiornamentoTextColor(ContextCompat.getColor(context, R.color.primary));
                this.setCvvTextColor(ContextCompat.getColor(context, R.color.black_card));
                break;
            case 2:
                this.setCardBackgroundColor(backgroundColor);
                this.setProgressColor(ContextCompat.getColor(context, R.color.white));
                this.setExpiryDateTextColor(ContextCompat.getColor(context, R.color.white));
                this.setCardNumberTextColor(ContextCompat.getColor(context, R.color.credit_card_number_value_blackcard));
                this.setCardNumberLabelTextColor(ContextCompat.getColor(context, R.color.credit_card_number_label_blackcard));
                this.setUltimoAggiornamentoTextColor(ContextCompat.getColor(context, R.color.credit_card_number_label_blackcard));
                this.setMoneyBalanceTextColor(ContextCompat.getColor(context, R.color.white));
                this.setCvvTextColor(ContextCompat.getColor(context, R.color.white));
                break;
            default:
                this.setCardBackgroundColor(backgroundColor);
                break;
        }
        this.refreshLayout();
    }

    /**
     * Builds the type label through FontIconSpans, choosing a color and size resource per type;
     * type 2 uses primary2, a larger size and a true final flag.
     */
    private SpannableStringBuilder buildPosteTypeLabel(int posteCardType) {
        switch (posteCardType) {
            case 0:
                return FontIconSpans.createIconText(
                        context, "", "", R.color.blue_poste, R.dimen.font_15_sp, false);
            case 1:
                return FontIconSpans.createIconText(
                        context, "", "", R.color.blue_poste, R.dimen.font_15_sp, false);
            case 2:
                return FontIconSpans.createIconText(
                        context, "", "", R.color.primary2, R.dimen.font_22_sp, true);
            default:
                throw new UnsupportedOperationException(
                        "CardPosteType: "
                                + posteCardType
                                + "  is not supported. Use `CardPosteType.*` or `CardPosteType.AUTO`"
                                + " if unknown");
        }
    }

    /**
     * Enables or disables the entry fields together; focusability is only set on the enabling path
     * and is not reset when disabling.
     */
    public void setEditable(boolean state){
        this.editable = state;
        if(!editable) {
            cardNumberEditText.setEnabled(false);
            expiryDateText.setEnabled(false);
            ownerNameText.setEnabled(false);
            cvvEditText.setEnabled(false);
        }
        else {
            cardNumberEditText.setEnabled(true);
            cardNumberEditText.setFocusableInTouchMode(true);
            cardNumberEditText.setFocusable(true);
            expiryDateText.setEnabled(true);
            ownerNameText.setEnabled(true);
            cvvEditText.setEnabled(true);
        }
    }


    public boolean getIsEditable(){return this.editable;}

    /**
     * The null check lets this run even if the favourite icon lookup failed in the inflated
     * layout.
     */
    public void setIsFavourite(boolean state){
        this.favourite = state;
        if(this.favouriteIcon != null) {
            this.favouriteIcon.setVisibility(state ? VISIBLE : GONE);
            refreshLayout();
        }
    }

    public boolean getIsFavourite(){return this.favourite;}

    @DrawableRes
    public int getFavouriteIconRes(int posteCardType) {
        switch (posteCardType) {
            case 0:

                return R.drawable.ic_fav_card_black;
            case 1:
                return R.drawable.ic_fav_card_yellow;
            case 2:
                return R.drawable.ic_fav_card_yellow;
            default:
                return R.drawable.ic_fav_card_yellow;
        }
    }

    /**
     * Renders the number for the current format, with null treated as empty: 0 shows it as stored,
     * 1 gives "**** **** **** 7890" and 2 gives "**** 7890" for a number ending 7890, 3 and 4 show
     * fixed all-hidden patterns.
     */
    private String maskCardNumber(String cardNumberPan) {
        String maskedPan = cardNumberPan == null ? "" : cardNumberPan;
        switch (getCardNumberFormat()) {
            case 0:
                return maskedPan;
            case 1:
                // Numbers shorter than four characters are replaced so the last-four substring
                // cannot fail; "12" in format 1 becomes "**** **** **** ****".
                if(maskedPan.length() < 4) maskedPan = "**** ****";
                return "**** **** **** " + maskedPan.substring(maskedPan.length() - 4, maskedPan.length());
            case 3:
                return "**** **** **** ****";
            case 2:
                if(maskedPan.length() < 4) maskedPan = "**** ****";
                return "**** " + maskedPan.substring(maskedPan.length() - 4, maskedPan.length());
            case 4:
                return "XXXX XXXX XXXX XXXX";
            default:
                return "**** ****";
        }
    }

    /**
     * Called by the number watcher on each change: pads the typed text with X to 16 characters,
     * for example "1234" to "1234" plus twelve X, then adds space separators and shows it in the
     * label.
     */
    public void setEditCardNumber(String panNumber){

        // This overwrites cardNumberPan with the padded display string, so the stored value is no
        // longer the bare digits.
        cardNumberPan = panNumber == null ?"":panNumber;
        // Pad to 16 characters with placeholders before grouping
        while(cardNumberPan.length() < 16){
            cardNumberPan += "X";
        }
        cardNumberPan = CardNumberFormatter.addSeparators(cardNumberPan, " ");
        cardNumberText.setText(cardNumberPan);

    }

    /**
     * Stores the raw input in the cvv field, with null kept as "", and returns the formatter
     * output of the argument as passed.
     */
    public String formatCvv(String cvv){
        this.cvv = (cvv == null ? "" : cvv);
        return CardNumberFormatter.formatCvv(cvv);
    }

    /**
     * Recolors the progress wheel; setPosteCardType calls this for types 0 and 2.
     */
    public void setProgressColor(@ColorInt int color){
        progressWheel.setBarColor(color);
    }
}

/*
 * Holds the settings for one tutorial page: texts, fonts, sizes, colours, image, button and link
 * labels, bold phrases, pin, and the callbacks fired by page controls. Instances come from the
 * nested Builder, whose build() passes itself to the constructor. The constructor copies every
 * builder field and, only when a context is present, inflates fragment_tutorial_customview into
 * this layout and binds the header, description, link and pin group. TutorialPageFragment reads
 * the values back through the getters; the deprecated setters change them afterwards, and of these
 * only setLinkText also updates an inflated view.
 */
package sybevel.posteapp.melvetor.utils.view.tutorial;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import sybevel.posteapp.melvetor.utils.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class TutorialView extends RelativeLayout {

    private CustomTextView header;
    private CustomTextView descriptionView;
    /**
     * Set only through setDescription; the inflated description view is stored in descriptionView
     * instead.
     */
    private CustomTextView description;
    private CustomTextView link;
    private CustomTextView pinText;
    private View upSeparator;
    private View downSeparator;
    private ConstraintLayout container;

    /**
     * backgroundImage is a drawable resource id and tutorialBackgroundColor a colour resource id,
     * both resolved by the page through ContextCompat, while the two text colours are passed to
     * setTextColor as colour values.
     */
    private int backgroundImage;
    private int headerTextColor;
    private int descriptionTextColor;
    /**
     * In pixels; used as the top and bottom padding of the page image when imagePaddingEnabled is
     * set.
     */
    private int imagePadding;
    private int tutorialBackgroundColor;

    /**
     * When true, bindValues hides the inflated pin group.
     */
    private boolean pinHidden = false;
    private boolean showImage;
    private boolean imagePaddingEnabled;
    /**
     * These defaults match the Builder's: text shown, checkbox shown and button enabled unless set
     * otherwise.
     */
    private boolean showText = true;

    private String headerText;
    private String descriptionText;
    private float descriptionTextSize;
    private float headerTextSize;
    private String headerFont;
    private String descriptionFont;

    private boolean checkboxVisible = true;
    private ButtonCallback buttonCallback;
    private ButtonCallback linkCallback;
    private CheckCallback checkCallback;
    private String buttonText;
    private String secondButtonText;
    private String linkText;
    private String linkTopText;
    private boolean buttonEnabled = true;
    private Context context;
    private String title;

    /**
     * Phrases to bold inside descriptionText; null leaves the description plain.
     */
    private String[] boldTexts = null;
    private String pin;
    private ButtonCallback secondButtonCallback;

    public String getTitle() {
        return title;
    }

    public Context getmContext() {
        return context;
    }

    public CustomTextView getmTvheader() {
        return header;
    }

    public CustomTextView getmTvDescription() {
        return descriptionView;
    }

    public CustomTextView getDescription() {
        return description;
    }

    public CustomTextView getmTvLink() {
        return link;
    }

    public int getMyBackgroundImage() {
        return backgroundImage;
    }

    public int getHeaderTextColor() {
        return headerTextColor;
    }

    public int getDescriptionTextColor() {
        return descriptionTextColor;
    }

    public int getImagePaddingValue() {
        return imagePadding;
    }

    public int getMyBackgroundColor() {
        return tutorialBackgroundColor;
    }

    public String getHeaderCustomFont() {
        return headerFont;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getDescriptionCustomFont() {
        return descriptionFont;
    }

    public float getDescriptionTextSize() {
        return descriptionTextSize;
    }

    public float getHeaderTextSize() {
        return headerTextSize;
    }

    public ButtonCallback getmOnClickButtonCallback() {
        return buttonCallback;
    }

    public ButtonCallback getmOnClickSecondButtonCallback() {
        return secondButtonCallback;
    }

    public ButtonCallback getmOnClickLinkCallback() {
        return linkCallback;
    }

    public CheckCallback getmOnCheckCallback() {
        return checkCallback;
    }

    public boolean isImageVisible() {
        return showImage;
    }

    public boolean isImagePaddingEnabled() {
        return imagePaddingEnabled;
    }

    public boolean isTextShown() {
        return showText;
    }

    public boolean isCheckboxShown() {
        return checkboxVisible;
    }

    public boolean isPinHidden() {
        return pinHidden;
    }

    public String getButtonText() {
        return buttonText;
    }

    public boolean getBtnEnabled() {
        return buttonEnabled;
    }

    public String getSecondButtonText() {
        return secondButtonText;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getLinkTopText() {
        return linkTopText;
    }

    public String[] getDescriptionBoldText() {
        return boldTexts;
    }

    public String getPin() {
        return pin;
    }

    /**
     * Only the stored value changes; an already inflated pinText view is not updated.
     */
    public void setPin(String pin) {
        this.pin = pin;
    }

    @Deprecated
    private void inflateViews(){
        View v = inflate(context, R.layout.fragment_tutorial_customview, this);
        header = v.findViewById(R.id.tv_header);
        descriptionView = v.findViewById(R.id.tv_description);
        link = v.findViewById(R.id.tv_link);
        container = v.findViewById(R.id.linearLayout);
        pinText = v.findViewById(R.id.text_pin_demat);
        downSeparator = v.findViewById(R.id.separator_down_pin);
        upSeparator = v.findViewById(R.id.separator_up_pin);
    }

    @Deprecated
    private void bindValues() {
        Group pinGroup = findViewById(R.id.group_pin_demat);
        pinGroup.setVisibility(pinHidden ? GONE : VISIBLE);
        link.setText(linkText);
        link.setVisibility(TextUtils.isEmpty(linkText) ? GONE : VISIBLE);
        header.setText(headerText);
        header.setCustomFont(context, headerFont);
        header.setTextSize(headerTextSize);
        header.setTextColor(headerTextColor);

        descriptionView.setText(descriptionText);

        descriptionView.setCustomFont(context, descriptionFont);
        descriptionView.setTextSize(descriptionTextSize);
        descriptionView.setTextColor(descriptionTextColor);
    }

    /**
     * Expects a colour resource id, like the Builder's default R.color.primary2.
     */
    public void setMyBackgroundColor(int myBackgroundColor) {
        this.tutorialBackgroundColor = myBackgroundColor;
    }

    @Deprecated
    public void setOnButtonClickedListener(ButtonCallback callback) {
        this.buttonCallback = callback;
    }

    @Deprecated
    public void setOnSecondButtonClickedListener(ButtonCallback callback) {
        this.secondButtonCallback = callback;
    }

    @Deprecated
    public void setOnLinkClickedListener(ButtonCallback callback) {
        this.linkCallback = callback;
    }

    @Deprecated
    public void setButtonText(String text) {
        this.buttonText = text;
    }

    @Deprecated
    public void setLinkText(String text) {
        // Unlike the other setters, this one also refreshes the inflated link view, so it needs a
        // view built with a non-null context. The link is hidden for null or empty text.
        this.linkText = text;
        this.link.setText(text);
        this.link.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Deprecated
    public void setSecondButtonText(String text) {
        this.secondButtonText = text;
    }

    @Deprecated
    public void setmOnCheckCallback(CheckCallback checkCallback) {
        this.checkCallback = checkCallback;
    }

    @Deprecated
    public void setDescriptionBoldText(String[] text) {
        // text.length is read first, and then the caller's own array is kept, so later changes to
        // that array show up on the page.
        this.boldTexts = new String[text.length];
        this.boldTexts = text;
    }

    @Deprecated
    public void setOnCheckClickedListener(CheckCallback callback) {
        // A null callback hides the checkbox but leaves any earlier callback in place; a non-null
        // one shows the box and replaces the callback. Builder.withCheckCallback follows the same
        // rule.
        if (callback == null)
            setCheckboxVisible(false);
        else {
            setCheckboxVisible(true);
            this.checkCallback = callback;
        }
    }

    @Deprecated
    public void setCheckboxVisible(boolean visible) {
        this.checkboxVisible = visible;
    }

    @Deprecated
    public void setShowImage(boolean show) {
        this.showImage = show;
    }

    @Deprecated
    public void setMyBackgroundImage(int backgroundImage) {
        this.backgroundImage = backgroundImage;
    }
    @Deprecated

    public boolean getShowImage(){
        return showImage;
    }
    @Deprecated

    public void setHeader(CustomTextView header) {
        this.header = header;
    }
    @Deprecated

    public void setDescription(CustomTextView description) {
        this.description = description;
    }

    @Deprecated
    public float getheaderTextSize() {
        return headerTextSize;
    }


    @Deprecated
    public void setTitle(String title) {
        this.title = title;
    }

    @Deprecated
    public boolean getShowText() {
        return showText;
    }

    public TutorialView(Builder builder) {
        super(builder.context);
        // A plain field copy, so Builder changes made after build() do not reach this view; the
        // bold-phrase array and the callbacks are shared by reference.
        this.context = builder.context;
        this.backgroundImage = builder.backgroundImage; // NOSONAR
        this.headerTextColor = builder.headerTextColor; // NOSONAR
        this.descriptionTextColor = builder.descriptionTextColor; // NOSONAR
        this.imagePadding = builder.imagePadding; // NOSONAR
        this.tutorialBackgroundColor = builder.tutorialBackgroundColor; // NOSONAR
        this.headerFont = builder.headerFont; // NOSONAR
        this.headerText = builder.headerText; // NOSONAR
        this.descriptionText = builder.descriptionText; // NOSONAR
        this.descriptionFont = builder.descriptionFont; // NOSONAR
        this.descriptionTextSize = builder.descriptionTextSize; // NOSONAR
        this.headerTextSize = builder.headerTextSize; // NOSONAR
        this.buttonCallback = builder.buttonCallback; // NOSONAR
        this.secondButtonCallback = builder.secondButtonCallback;
        this.linkCallback = builder.linkCallback;
        this.checkCallback = builder.checkCallback; // NOSONAR
        this.showImage = builder.showImage; // NOSONAR
        this.imagePaddingEnabled = builder.imagePaddingEnabled; // NOSONAR
        this.showText = builder.showText; // NOSONAR
        this.checkboxVisible = builder.checkboxVisible; // NOSONAR
        this.buttonText = builder.buttonText; // NOSONAR
        this.secondButtonText = builder.secondButtonText;
        this.linkText = builder.linkText; // NOSONAR
        this.linkTopText = builder.linkTopText; // NOSONAR
        this.boldTexts = builder.boldTexts; // NOSONAR
        this.pinHidden = builder.pinHidden; // NOSONAR
        this.title = builder.title; // NOSONAR
        this.pin = builder.pin; // NOSONAR
        this.buttonEnabled = builder.buttonEnabled;
        // Inflation and binding need a context. Without one, only the copied values are kept and
        // the view getters return null.
        if (context != null) {
            inflateViews();
            bindValues();
        }
    }

    /**
     * Collects settings through chained with-methods that each return this. build() may be called
     * more than once, and each call makes a new TutorialView from the current values.
     */
    public static class Builder {

        private int backgroundImage;
        private int headerTextColor;
        private int descriptionTextColor;
        private int imagePadding;
        private int tutorialBackgroundColor;

        private boolean pinHidden;

        private boolean showImage;

        private boolean imagePaddingEnabled;
        private boolean showText = true;

        private boolean checkboxVisible = true;
        private boolean buttonEnabled = true;

        private ButtonCallback buttonCallback;
        private ButtonCallback secondButtonCallback;
        private ButtonCallback linkCallback;
        private CheckCallback checkCallback;

        private Context context;

        private String headerText;
        private String descriptionText;
        private float descriptionTextSize;
        private float headerTextSize;
        private String headerFont;
        private String descriptionFont;
        private String buttonText;
        private String secondButtonText;
        private String linkText;
        private String linkTopText;

        private String title;

        private String[] boldTexts = null;
        private String pin;

        public Builder(Context context) {
            this.context = context;
            // The background defaults to the colour resource R.color.primary2; every other field
            // starts at its initializer or Java's default.
            this.tutorialBackgroundColor = R.color.primary2;
        }

        /**
         * withCheckCallback also sets this flag, so whichever of the two is called last decides.
         */
        public Builder withCheckboxVisible(boolean checkboxVisible) {
            this.checkboxVisible = checkboxVisible;
            return this;
        }

        public Builder withTutorialBackgroundColor(int tutorialBackgroundColor) {
            this.tutorialBackgroundColor = tutorialBackgroundColor;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withSecondButtonText(String secondButtonText) {
            this.secondButtonText = secondButtonText;
            return this;
        }

        /**
         * Sets text, font name, size and colour together; as in withHeader, the colour is a colour
         * value, not a resource id.
         */
        public Builder withDescription(String text, String font, float textSize, int textColor) {
            this.descriptionText = text;
            this.descriptionFont = font;
            this.descriptionTextSize = textSize;
            this.descriptionTextColor = textColor;
            return this;
        }

        public Builder withLinkText(String text) {
            this.linkText = text;
            return this;
        }

        public Builder withButtonText(String text) {
            this.buttonText = text;
            return this;
        }

        public Builder withHeader(String text, String font, float textSize, int textColor) {
            this.headerText = text;
            this.headerFont = font;
            this.headerTextSize = textSize;
            this.headerTextColor = textColor;
            return this;
        }

        public Builder withBackgroundImage(int backgroundImage) {
            this.backgroundImage = backgroundImage;
            return this;
        }

        /**
         * Unless this is true, the page hides its whole intro container, image included.
         */
        public Builder withShowImage(boolean showImage) {
            this.showImage = showImage;
            return this;
        }

        /**
         * Sets the flag and the pixel amount together; when the flag is false the amount is stored
         * but the page ignores it.
         */
        public Builder withImagePadding(boolean imagePaddingEnabled, int imagePadding) {
            this.imagePaddingEnabled = imagePaddingEnabled;
            this.imagePadding = imagePadding;
            return this;
        }

        public Builder withButtonCallback(ButtonCallback buttonCallback) {
            this.buttonCallback = buttonCallback;
            return this;
        }

        public Builder withSecondButtonCallback(ButtonCallback buttonCallback) {
            this.secondButtonCallback = buttonCallback;
            return this;
        }

        public Builder withLinkCallback(ButtonCallback callback) {
            this.linkCallback = callback;
            return this;
        }

        public Builder withCheckCallback(CheckCallback checkCallback) {
            // Same rule as setOnCheckClickedListener: null only hides the box, while non-null
            // shows it and stores the callback.
            if (checkCallback == null)
                withCheckboxVisible(false);
            else {
                withCheckboxVisible(true);
                this.checkCallback = checkCallback;
            }

            return this;
        }

        public Builder withBoldTexts(String[] boldTexts) {
            // The array is stored by reference, not copied.
            this.boldTexts = boldTexts;
            return this;
        }

        public TutorialView build() {
            return new TutorialView(this);
        }
    }

    /**
     * Used for both buttons, the links, and the tutorial dialog's static dismiss hook.
     */
    public interface ButtonCallback {
        void onClick();
    }

    /**
     * Receives the new checked state of the page's remember checkbox.
     */
    public interface CheckCallback {
        void onCheckChanged(boolean b);
    }
}

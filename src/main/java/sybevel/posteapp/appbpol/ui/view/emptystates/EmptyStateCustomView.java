/*
 * Builds an empty-state panel by inflating a layout with an image, header, description, footer
 * text and action button into this RelativeLayout, which starts hidden. Each constructor given a
 * non-null context runs three steps in a fixed order: inflateLayout binds the child views,
 * readAttributes loads the styled attributes into fields, and bindData pushes those fields into
 * the children. bindData needs both the bound views and the read values, so it must come last.
 * Callers then show the panel with setViewVisible and change texts, visibility, listeners,
 * background and placement through the public setters, which act directly on the bound child
 * views.
 */
package sybevel.posteapp.appbpol.ui.view.emptystates;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class EmptyStateCustomView extends RelativeLayout {

    //views
    @BindView(R.id.iv_empty_states)
    ImageView mImageEmpty;
    @BindView(R.id.tv_header)
    CustomTextView mTextViewHeader;
    @BindView(R.id.tv_description)
    CustomTextView mTextViewDescription;
    @BindView(R.id.tv_footer_text)
    CustomTextView mTextViewFooterText;
    @BindView(R.id.bt_action)
    CustomDrawMeButton mButtonAction;
    @BindView(R.id.rl_center)
    RelativeLayout rlCenter;

    //values
    String headerText;
    String subtitleText;
    float headerTextSize;
    int imageResId;
    String footerText;
    String buttonText;
    String tertiaryText;
    String secondaryText;
    String descriptionText;
    float descriptionTextSize;
    /**
     * Used for inflating, theme attribute lookup and colour lookup. If the constructor receives a
     * null context, this stays null, nothing is inflated and every bound view field stays null.
     */
    private Context context;
    /**
     * Starts true but is only written by setCentered; no placement rule is applied to rlCenter
     * until setCentered is called.
     */
    private boolean centered = true;

    /**
     * Passes null attrs, so readAttributes finds no attributes: the image falls back to
     * ic_empty_state_home, every string is null, and the action button ends up hidden.
     */
    public EmptyStateCustomView(Context context) {
        this(context, null);
    }

    public EmptyStateCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The three calls must stay in this order, because bindData reads both the views bound by
        // inflateLayout and the values loaded by readAttributes.
        if (context != null) {
            this.context = context;
            inflateLayout();
            readAttributes(attrs);
            bindData();
        }
    }

    public EmptyStateCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context != null) {
            this.context = context;
            inflateLayout();
            readAttributes(attrs);
            bindData();
        }
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_view_empty_states, this, true);
        ButterKnife.bind(this, view);
        setVisibility(GONE);
    }

    public void setViewVisible(boolean viewVisible) {
        setVisibility(viewVisible ? VISIBLE : GONE);
    }

    /**
     * An id of 0 hides the image. A non-zero id sets the drawable but leaves visibility as it is,
     * so an image hidden by an earlier 0 stays hidden.
     */
    public void setImage(@DrawableRes int idImage) {
        if (0 == idImage) {
            mImageEmpty.setVisibility(GONE);
        }
        mImageEmpty.setImageResource(idImage);
    }

    /**
     * Only null hides the header. Any other value, even an empty string, makes it visible.
     */
    public void setHeaderText(String header) {
        if (null == header) {
            mTextViewHeader.setVisibility(GONE);
        } else {
            mTextViewHeader.setVisibility(VISIBLE);
        }
        mTextViewHeader.setText(header);
    }

    public void setDescriptionText(CharSequence description) {
        if (null == description) {
            mTextViewDescription.setVisibility(GONE);
        } else {
            mTextViewDescription.setVisibility(VISIBLE);
        }
        mTextViewDescription.setText(description);
    }

    public void setHeaderVisible(boolean visible) {
        mTextViewHeader.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDescriptionVisible(boolean visible) {
        mTextViewDescription.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setButtonActionVisible(boolean visible) {
        mButtonAction.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFooterTextVisible(boolean visible) {
        mTextViewFooterText.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Null hides the footer. A non-null value only sets the text and does not change visibility,
     * so setFooterTextVisible(true) is needed to show it again.
     */
    public void setFootertextText(String footerText) {
        if (null == footerText) {
            mTextViewFooterText.setVisibility(GONE);
        }
        mTextViewFooterText.setText(footerText);
    }

    public void setButtonActionListener(OnClickListener listener) {
        mButtonAction.setOnClickListener(listener);
    }

    public void setFooterTextActionListener(OnClickListener listener) {
        mTextViewFooterText.setOnClickListener(listener);
    }

    public void setTextDescriptioActionListener(OnClickListener listener) {
        mTextViewDescription.setOnClickListener(listener);
    }

    public void setButtonActionText(String buttonText) {
        mButtonAction.setText(buttonText);
    }

    public void setViewBackgroundColor(@ColorInt int color) {
        this.setBackgroundColor(color);
    }


    /**
     * The defaults are assigned before the TypedArray is read, so they hold when attrs is null or
     * lacks the attributes. The two text sizes are only stored in fields.
     */
    private void readAttributes(AttributeSet attrs) {
        imageResId = R.drawable.ic_empty_state_home;
        headerTextSize = getResources().getDimension(R.dimen.font_15_sp);
        descriptionTextSize = getResources().getDimension(R.dimen.font_15_sp);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EmptyState, 0, 0);
        try {
            // Each value is read by its fixed position in the EmptyState styleable array, so these
            // indices must match that declaration's attribute order. A string attribute that is
            // absent reads as null.
            imageResId = ta.getResourceId(9, R.drawable.ic_empty_state_home);
            headerText = ta.getString(5);
            descriptionText = ta.getString(1);
            buttonText = ta.getString(0);
            footerText = ta.getString(7);
            secondaryText = ta.getString(3);
            tertiaryText = ta.getString(6);
            subtitleText = ta.getString(2);
        } finally {
            // Recycling in finally returns the TypedArray to the system even when one of the reads
            // throws.
            ta.recycle();
        }
    }

    private void bindData() {
        mImageEmpty.setImageResource(imageResId);
        mTextViewHeader.setText(headerText);
        mTextViewDescription.setText(descriptionText);
        mButtonAction.setText(buttonText);
        // The button is shown only when its text is non-empty. With no button attribute,
        // buttonText is null, isEmpty returns true, and the button is hidden.
        setButtonActionVisible(!TextUtils.isEmpty(buttonText));

        // Every instance starts on the BackgroundGrey colour; a later setViewBackgroundColor call
        // replaces it.
        setBackgroundColor(ContextCompat.getColor(context, R.color.BackgroundGrey));
    }

    /**
     * Replaces rlCenter's layout params with new MATCH_PARENT params carrying one rule, so any
     * other params set on rlCenter are dropped. True adds CENTER_VERTICAL and false adds
     * ALIGN_PARENT_TOP.
     */
    public void setCentered(boolean centered) {
        this.centered = centered;
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(this.centered ? CENTER_VERTICAL : ALIGN_PARENT_TOP);
        rlCenter.setLayoutParams(layoutParams);
    }
}

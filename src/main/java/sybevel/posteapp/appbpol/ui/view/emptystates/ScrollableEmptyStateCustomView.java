/*
 * Builds a hidden empty-state panel by inflating the scrollable_custom_view_empty_states layout
 * into this RelativeLayout and binding its image, header, description, footer text and action
 * button. Constructors with a non-null context inflate and bind, then read styled attributes, then
 * copy the values into the children, in that order. Unlike EmptyStateCustomView, it sets no
 * background colour and has no placement or header and description visibility setters. Callers
 * show it with setViewVisible and adjust content and listeners through the setters.
 */
package sybevel.posteapp.appbpol.ui.view.emptystates;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class ScrollableEmptyStateCustomView extends RelativeLayout {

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
     * Stays null when the constructor receives a null context, in which case no layout is inflated
     * and the bound view fields stay null.
     */
    private Context context;

    /**
     * With null attrs, the defaults apply: the ic_empty_state_home image, null strings and a
     * hidden action button.
     */
    public ScrollableEmptyStateCustomView(Context context) {
        this(context, null);
    }

    public ScrollableEmptyStateCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // bindData depends on both the views bound by inflateLayout and the fields set by
        // readAttributes, so this order is required.
        if (context != null) {
            this.context = context;
            inflateLayout();
            readAttributes(attrs);
            bindData();
        }
    }

    public ScrollableEmptyStateCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context != null) {
            this.context = context;
            inflateLayout();
            readAttributes(attrs);
            bindData();
        }
    }

    /**
     * Attaching the inflated children to this view lets ButterKnife.bind find them. The panel then
     * starts GONE until setViewVisible(true) is called.
     */
    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.scrollable_custom_view_empty_states, this, true);
        ButterKnife.bind(this, view);
        setVisibility(GONE);
    }

    public void setViewVisible(boolean viewVisible) {
        setVisibility(viewVisible ? VISIBLE : GONE);
    }

    /**
     * Zero hides the image. A non-zero id only changes the drawable, so an image hidden earlier
     * remains hidden.
     */
    public void setImage(@DrawableRes int idImage) {
        if (0 == idImage) {
            mImageEmpty.setVisibility(GONE);
        }
        mImageEmpty.setImageResource(idImage);
    }

    /**
     * Null hides the header, while any non-null text, including an empty one, shows it.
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


    public void setButtonActionVisible(boolean visible) {
        mButtonAction.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFooterTextVisible(boolean visible) {
        mTextViewFooterText.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Null hides the footer. Non-null text leaves visibility unchanged, so showing it again takes
     * setFooterTextVisible(true).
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


    /**
     * The defaults are set before reading, so they survive a null or incomplete attrs. The text
     * sizes are kept in fields only.
     */
    private void readAttributes(AttributeSet attrs) {
        imageResId = R.drawable.ic_empty_state_home;
        headerTextSize = getResources().getDimension(R.dimen.font_15_sp);
        descriptionTextSize = getResources().getDimension(R.dimen.font_15_sp);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EmptyState, 0, 0);
        try {
            // These reads use fixed positions in the EmptyState styleable array and depend on its
            // attribute order. Absent strings come back null.
            imageResId = ta.getResourceId(9, R.drawable.ic_empty_state_home);
            headerText = ta.getString(5);
            descriptionText = ta.getString(1);
            buttonText = ta.getString(0);
            footerText = ta.getString(7);
            secondaryText = ta.getString(3);
            tertiaryText = ta.getString(6);
            subtitleText = ta.getString(2);


        } finally {
            // The finally block recycles the TypedArray even if a read throws.
            ta.recycle();
        }
    }

    private void bindData() {
        mImageEmpty.setImageResource(imageResId);
        mTextViewHeader.setText(headerText);
        mTextViewDescription.setText(descriptionText);
        mButtonAction.setText(buttonText);
        // An empty or null button text hides the button; for example, omitting the button
        // attribute yields null and therefore GONE.
        setButtonActionVisible(!TextUtils.isEmpty(buttonText));

    }


}

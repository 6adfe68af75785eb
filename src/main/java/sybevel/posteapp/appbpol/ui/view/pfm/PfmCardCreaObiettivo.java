/*
 * Rounded card with an image, a title, a subtitle and an arrow, built by inflating its layout into
 * itself and binding the child views with ButterKnife. Callers then fill it through the setters.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PfmCardCreaObiettivo extends CardView {

    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.title)
    CustomTextView mTitle;
    @BindView(R.id.subtitle)
    CustomTextView mSubTitle;
    @BindView(R.id.arrow)
    ImageView mArrow;

    public PfmCardCreaObiettivo(Context context) {
        this(context, null);
    }

    public PfmCardCreaObiettivo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Binding must follow inflation, because the bound views exist only once the layout is
        // inside this card. Without it the setters would hit null fields.
        inflate(getContext(), R.layout.pfm_card_crea_obiettivo, this);
        ButterKnife.bind(this);
        setRadius(getResources().getDimension(R.dimen.margin_8_dp));
    }

    /**
     * Takes a drawable resource id, not a Drawable object.
     */
    public void setImage(@DrawableRes int image) {
        mImage.setImageResource(image);
    }

    public void setTitle(String text) {
        mTitle.setText(text);
    }

    public void setSubTitle(String text) {
        mSubTitle.setText(text);
    }
    
}

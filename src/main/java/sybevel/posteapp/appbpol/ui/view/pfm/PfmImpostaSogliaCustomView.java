/*
 * Card with a title, an image, a styled text and an action text, inflated into itself and bound
 * with ButterKnife. setOggetto fills it from a PfmCardData, routing each data field to a
 * package-private setter. The action text takes its own click listener.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.adapter.PfmCardsAdapter;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PfmImpostaSogliaCustomView extends CardView {

    @BindView(R.id.tv_title)
    CustomTextView tvTitle;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.tv_text)
    CustomTextView tvText;
    @BindView(R.id.tv_imposta)
    CustomTextView tvImposta;

    public PfmImpostaSogliaCustomView(Context context) {
        this(context, null);
    }

    public PfmImpostaSogliaCustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.pfm_imposta_soglia_customview, this);
        ButterKnife.bind(this);
        setRadius(getResources().getDimension(R.dimen.margin_8_dp));
    }

    void setTitle(String title) {
        tvTitle.setText(title);
    }

    void setImage(@DrawableRes int drawable) {
        image.setImageResource(drawable);
    }

    /**
     * Takes a SpannableString so that any styling spans in the text are kept.
     */
    void setText(SpannableString text) {
        tvText.setText(text);
    }

    /**
     * The listener is attached to the action text only.
     */
    public void setClickListener(View.OnClickListener onClickListener){
        tvImposta.setOnClickListener(onClickListener);
    }

    void setButtonText(String text){
        tvImposta.setText(text);
    }

    /**
     * Maps title to the title, spanned text to the body and subtitle to the button text. The value
     * is used as a drawable resource id for the image. Any other object, including null, is
     * ignored.
     */
    public void setOggetto(Object oggettoInputView){
        if (oggettoInputView instanceof PfmCardsAdapter.PfmCardData) {
            PfmCardsAdapter.PfmCardData cardData = (PfmCardsAdapter.PfmCardData) oggettoInputView;
            setTitle(cardData.getTitle());
            setText(cardData.getSpannedText());
            setImage(cardData.getValue());
            setButtonText(cardData.getSubtitle());
        }
    }
}

/*
 * Summary card that shows income, expenses and their difference as euro amounts, plus a link text
 * that takes a click listener. Data arrives as a TileSize through setOggetto and setRiepilogo,
 * whose width and height serve as the two amounts.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.adapter.PfmCardsAdapter;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PfmRiepilogoCustomView extends CardView {

    @BindView(R.id.tv_title)
    CustomTextView tvTitle;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.tv_entrate_value)
    CustomTextView tvEntrate;
    @BindView(R.id.tv_uscite_value)
    CustomTextView tvUscite;
    @BindView(R.id.tv_differenza_value)
    CustomTextView tvDifferenza;
    @BindView(R.id.tv_vedi_andamento)
    CustomTextView tv_vedi_andamento;

    private Context context;

    public PfmRiepilogoCustomView(Context context) {
        this(context, null);
        this.context = context;
    }

    public PfmRiepilogoCustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.pfm_riepilogo_customview, this);
        ButterKnife.bind(this);
        setRadius(getResources().getDimension(R.dimen.margin_8_dp));
    }

    /**
     * The difference is income minus expenses. A negative result gets a "- " text prefix and a
     * spoken "meno " description, anything else gets "più ". For example, 50 and 80 give -30.
     */
    public void setAmounts(float entrate, float uscite) {
        tvEntrate.setText(PfmUtils.formatEuro(entrate));
        tvUscite.setText(PfmUtils.formatEuro(uscite));
        tvDifferenza.setText(((entrate - uscite) < 0 ? "- " : "") + PfmUtils.formatEuro(entrate - uscite));
        tvDifferenza.setContentDescription(((entrate - uscite) < 0 ? "meno " : "più ") + PfmUtils.formatEuro(entrate - uscite));
        // INVISIBLE hides the image but keeps its space in the layout.
        image.setVisibility(View.INVISIBLE);
    }

    public void setRiepilogo(PfmCardsAdapter.TileSize riepilogo) {
        // Width is used as income and height as expenses, both made positive first. For example,
        // width -120 and height 80 give 120 and 80, with a difference of 40.
        setAmounts(Math.abs(riepilogo.width), Math.abs(riepilogo.height));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setAndamentoClickListener(View.OnClickListener onClickListener){
        tv_vedi_andamento.setOnClickListener(onClickListener);
    }

    public void setOggetto(Object oggettoInputView){
        // Only a TileSize is used; any other object, including null, leaves the card as it was.
        if (oggettoInputView instanceof PfmCardsAdapter.TileSize){
            setRiepilogo((PfmCardsAdapter.TileSize) oggettoInputView);
        }
    }
}

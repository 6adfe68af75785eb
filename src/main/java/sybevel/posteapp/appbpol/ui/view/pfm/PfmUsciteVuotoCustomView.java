/*
 * Shows a rounded card with a spent amount and an average, and switches to an empty-state text
 * when the spent amount is exactly zero. Construction inflates the layout and binds its views.
 * setOggetto or setValues then fill in the figures; setSpesa decides visibility through setEmpty
 * before writing its text. Callers attach click handlers to tvVediAndamento and iv_menu.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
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

public class PfmUsciteVuotoCustomView extends CardView {


    @BindView(R.id.tv_spesa)
    CustomTextView tvSpesa;
    @BindView(R.id.tv_textempty)
    CustomTextView tv_textempty;

    @BindView(R.id.tv_media)
    CustomTextView tvMedia;
    @BindView(R.id.tv_text)
    CustomTextView tvText;

    @BindView(R.id.tv_vedi_andamento)
    CustomTextView tvVediAndamento;
    @BindView(R.id.divider_footer)
    View dividerFooter;
    @BindView(R.id.iv_menu)
    ImageView iv_menu;

    Context context;


    public PfmUsciteVuotoCustomView(Context context) {
        this(context, null);
        this.context = context;
    }

    public PfmUsciteVuotoCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    /**
     * true hides the spent amount, average, text, footer divider and tvVediAndamento and shows
     * only tv_textempty; false does the reverse, so the two states never appear together.
     */
    void setEmpty(boolean empty) {
        tvSpesa.setVisibility(empty ? View.GONE : View.VISIBLE);
        tvMedia.setVisibility(empty ? View.GONE : View.VISIBLE);
        tvText.setVisibility(empty ? View.GONE : View.VISIBLE);
        dividerFooter.setVisibility(empty ? View.GONE : View.VISIBLE);
        tvVediAndamento.setVisibility(empty ? View.GONE : View.VISIBLE);
        tv_textempty.setVisibility(empty ? View.VISIBLE : View.GONE);
    }


    /**
     * Carica il layout
     */
    private void initView() {
        inflate(getContext(), R.layout.pfm_uscite_vuoto_customview, this);
        ButterKnife.bind(this);
        this.setRadius(getResources().getDimension(R.dimen.margin_8_dp));

    }

    public void setValues(float spesa, float media) {
        setSpesa(spesa);
        setMedia(media);
    }

    private void setSpesa(float spesa) {

        // An exact float comparison: only a zero amount gives the empty state, while any nonzero
        // amount, however small, keeps the figures visible.
        setEmpty(spesa == 0f);
        tvSpesa.setText(PfmUtils.formatEuro(spesa));
    }

    private void setMedia(float media) {
        // The formatted average is passed as the format argument of the pfm_feed_card_uscite_media
        // string resource.
        tvMedia.setText(getResources().getString(R.string.pfm_feed_card_uscite_media, PfmUtils.formatEuro(media)));
    }

    public void setVediAndamentoClickListener(OnClickListener listener) {
        tvVediAndamento.setOnClickListener(listener);
    }

    public void setMenuClickListner(OnClickListener listener) {
        iv_menu.setOnClickListener(listener);
    }


    public void setOggetto(Object object) {
        // Objects that are not a ChartSize, including null, are ignored and the card keeps its
        // current values.
        if (object instanceof PfmCardsAdapter.ChartSize) {
            PfmCardsAdapter.ChartSize item = (PfmCardsAdapter.ChartSize) object;
            // ChartSize's height is used as the spent amount and its width as the average.
            setValues(item.getHeight(), item.getWidth());
        }
    }
}

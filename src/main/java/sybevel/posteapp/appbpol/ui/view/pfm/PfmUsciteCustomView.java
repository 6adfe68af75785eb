/*
 * Shows a rounded card that compares an amount spent with a maximum. It has two euro labels, a
 * remaining-balance message whose color and text depend on whether the maximum is exceeded, and a
 * progress bar. Construction inflates the layout and binds the views and three colors. After that,
 * setOggetto or updateAll pushes the figures through setSpesa, setSpesaMax, updateSaldo and
 * updateProgress, each of which rewrites only its own view. Callers attach click handlers to
 * tvVediAndamento, iv_menu and root_card through the three setters.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioBudget;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PfmUsciteCustomView extends CardView {


    @BindView(R.id.tv_spesa)
    CustomTextView tvSpesa;
    @BindView(R.id.tv_spesa_max)
    CustomTextView tvSpesaMax;
    @BindView(R.id.tv_saldo_disponibile)
    CustomTextView tvSaldoDisponibile;
    @BindView(R.id.tv_vedi_andamento)
    CustomTextView tvVediAndamento;
    @BindView(R.id.iv_menu)
    ImageView iv_menu;
    @BindView(R.id.root_card)
    ConstraintLayout root_card;

    @BindView(R.id.progressBar)
    PfmProgressBar progressBar;


    @BindColor(R.color.list_swipe_delete)
    int mColorRed;

    @BindColor(R.color.blue_poste)
    int mColorBluPoste;

    @BindColor(R.color.darkGrey)
    int mColorDarkGrey;

    Context context;


    public PfmUsciteCustomView(Context context) {
        // The two-argument constructor has already run initView and stored context by this point,
        // so this assignment repeats it.
        this(context, null);
        this.context = context;
    }

    public PfmUsciteCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    /**
     * Carica il layout
     */
    private void initView() {
        inflate(getContext(), R.layout.pfm_uscite_customview, this);
        // Binding must come after inflate, because the views it looks up by id exist only once the
        // layout has been added to this card. The @BindColor ints are filled here as well.
        ButterKnife.bind(this);
        this.setRadius(getResources().getDimension(R.dimen.margin_8_dp));

    }

    public void updateAll(float spesa, float media) {
        setSpesa(spesa);
        setSpesaMax(media);
        updateSaldo(spesa, media);
        updateProgress(spesa, media);

    }


    private void setSpesa(float spesa) {
        tvSpesa.setText(PfmUtils.formatEuro(spesa));
    }

    private void setSpesaMax(float spesaMax) {
        tvSpesaMax.setText(PfmUtils.formatEuro(spesaMax));
    }

    private void updateSaldo(float spesa, float spesaMax) {
        // value is the amount still available. For example, spesaMax 100 and spesa 120 give -20,
        // which takes the else branch: dark grey text and the _ko string formatted with the
        // negative amount.
        float value = spesaMax - spesa;
        if (value >= 0) {
            tvSaldoDisponibile.setTextColor(mColorBluPoste);
            tvSaldoDisponibile.setText(getResources().getString(R.string.pfm_puoi_spendere_card_ok, PfmUtils.formatEuro(value)));

        } else {
            tvSaldoDisponibile.setTextColor(mColorDarkGrey);
            tvSaldoDisponibile.setText(getResources().getString(R.string.pfm_puoi_spendere_card_ko, PfmUtils.formatEuro(value)));

        }
    }

    private void updateProgress(float spesa, float spesaMax) {

        // Both amounts are scaled by 100 to whole cents so the int-based bar keeps two decimals;
        // (int) truncates, so 0.999 becomes 99. A zero maximum becomes 1 so the bar still has a
        // nonzero range. Example: max 50.25 and spent 10.5 give max 5025 and progress 1050.
        progressBar.setMax(spesaMax == 0 ? 1 : (int) (spesaMax * 100));
        progressBar.setProgress((int) (spesa  * 100));

    }

    public void setVediAndamentoClickListener(OnClickListener listener) {
        tvVediAndamento.setOnClickListener(listener);
    }

    public void setMenuClickListner(OnClickListener listener) {
        iv_menu.setOnClickListener(listener);
    }

    public void setCardClickListner(OnClickListener listener) {
        root_card.setOnClickListener(listener);
    }


    public void setOggetto(Object mulipleCaSos) {

        // Only the first MyZalvovioBudget is shown. Null or an empty list leaves the card unchanged,
        // and a non-list object throws ClassCastException.
        if (mulipleCaSos != null && ((ArrayList) mulipleCaSos).size() > 0) {
            MyZalvovioBudget item = ((ArrayList<MyZalvovioBudget>) mulipleCaSos).get(0);
            // Absolute values are taken, so a negative amount stored in the budget is shown and
            // compared as positive.
            final float spesa = Math.abs(item.getSpentAmount());
            final float spesaMax = Math.abs(item.getTargetAmount());
            updateAll(spesa, spesaMax);
        }
    }

}

/*
 * Shows the single highest expense as a card: a title chosen by the expense date, the category
 * icon and name, the description, the amount and a short date. setOggetto accepts only a
 * PfmCardsAdapter.Transaction and passes it to setSpesaPiuAlta. setSpesaPiuAlta looks the category
 * up in the transactions cached by the shared PfmDataManager. Two listeners separate taps on the
 * expense row from taps on the link to all movements.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;

import java.util.Locale;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.adapter.PfmCardsAdapter;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PfmSpesaPiuAltaCustomView extends CardView {

    private Context context;

    @BindView(R.id.cc_spesa)
    ConstraintLayout cc_spesa;

    @BindView(R.id.tv_title)
    CustomTextView tvTitle;

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.tv_text1)
    CustomTextView tvCategoria;
    @BindView(R.id.tv_text2)
    CustomTextView tvNome;

    @BindView(R.id.tv_cifra)
    CustomTextView tvCifra;
    @BindView(R.id.tv_data)
    CustomTextView tvData;

    @BindView(R.id.tv_vedi_movimenti)
    CustomTextView tv_vedi_movimenti;

    public PfmSpesaPiuAltaCustomView(Context context) {
        this(context, null);
        this.context = context;
    }

    public PfmSpesaPiuAltaCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.pfm_spesapiualta_customview, this);
        ButterKnife.bind(this);
        setRadius(getResources().getDimension(R.dimen.margin_8_dp));
    }

    /**
     * setSpesaPiuAlta overwrites this text, so a custom title must be set after it.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setSpesaPiuAlta(PfmCardsAdapter.Transaction highestExpense) {
        // A date before the start of the current month picks the past-month text. Any date from
        // the first of this month on picks the ongoing text.
        tvTitle.setText(highestExpense.date.isBefore(PfmUtils.startOfMonth(DateTime.now())) ? R.string.pfm_mese_speso : R.string.pfm_stai_spendendo);
        // highestExpense.id is the transaction's: name and icon are those of its category.
        long categoryId = 0;
        // Scans every cached transaction without stopping, so with duplicate ids the last match
        // wins. With no match the category id stays 0, and both name and icon are looked up for 0.
        for (ZalvovioTransaction t : PfmDataManager.getInstance().getCachedData()) {
            if (t.getId() == highestExpense.id) categoryId = t.getCategoryId();
        }
        tvCategoria.setText(PfmUtils.getCategoryName(context, categoryId));
        tvNome.setText(highestExpense.description);
        tvCifra.setText(PfmUtils.formatAmount(highestExpense.amount));
        // Formats the day and short month with Italian names, so an expense on the fifth of March
        // reads "05 mar".
        tvData.setText(highestExpense.date.toString("dd MMM", Locale.ITALIAN));
        image.setImageResource(PfmUtils.getCategoryIconRes(categoryId, 0));
    }

    public void setMovimentiClickListener(OnClickListener listener) {
        tv_vedi_movimenti.setOnClickListener(listener);
    }

    /**
     * Set on the whole expense row, while setMovimentiClickListener handles only the link text.
     */
    public void setMovimentoClickListener(OnClickListener listener) {
        cc_spesa.setOnClickListener(listener);
    }

    public void setOggetto(Object item) {
        if (item instanceof PfmCardsAdapter.Transaction) {
            setSpesaPiuAlta((PfmCardsAdapter.Transaction) item);
        }
    }

}

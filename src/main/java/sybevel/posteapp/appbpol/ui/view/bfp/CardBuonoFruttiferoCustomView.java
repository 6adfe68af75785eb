/*
 * Fills a summary card for postal bonds with the number of bonds, the gross and nominal totals,
 * and the last-update time. The layout is inflated into the CardView and its four text views are
 * bound through ButterKnife. Each setter then writes one field on its own, so callers may call
 * them in any order. The update-time setter checks the status held by the BfpLibrettiRepository
 * singleton to decide whether to show the date as received or reformat it.
 */
package sybevel.posteapp.appbpol.ui.view.bfp;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

/**
 * Widget per body card buono postale fruttifero
 */

public class CardBuonoFruttiferoCustomView extends CardView {

	private static final String TAG = CardBuonoFruttiferoCustomView.class.getSimpleName();
	@BindView(R.id.tv_title)
	CustomTextView mTvTitle;
	@BindView(R.id.tv_valore_lordo)
	CustomTextView mTvLordo;
	@BindView(R.id.tv_valore_nominale)
	CustomTextView mTvNominale;
	@BindView(R.id.tv_ultimo_aggiornamento)
	CustomTextView mTvUltimoAggiornamento;

	public CardBuonoFruttiferoCustomView(Context context) {
		this(context, null);
	}

	public CardBuonoFruttiferoCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.bfp_card_customview, this);
		ButterKnife.bind(this);
	}

	/**
	 * Aggiorna il valore numero buoni
	 *
	 * @param numero
	 */
	public void setNumeroBuoni(int numero) {

		// The count fills the placeholder in the bfp_numero_buoni format string.
		mTvTitle.setText(getContext().getString(R.string.bfp_numero_buoni, numero));

	}

	/**
	 * Aggiorna il valore del lordo
	 *
	 * @param lordo
	 */
	public void setValoreLordo(long lordo) {

		// The raw long, a "+" sign and a grey color resource are handed to MoneyFormatter, which
		// does all formatting of the text view.
		MoneyFormatter.setRelativeSizeAmountText(mTvLordo, lordo, "+", R.color.TextGrey1);

	}

	/**
	 * Aggiorna il valore del nominale
	 *
	 * @param value
	 */
	public void setValoreNominale(long value) {

		MoneyFormatter.setRelativeSizeAmountText(mTvNominale, value, "+", R.color.TextGrey1);

	}

	/**
	 * Aggiorna la data di ultimo aggiornamento
	 *
	 * @param date
	 */
	public void setUltimoAggiornamento(String date) {

		// Data ultimo aggiornamento
		final SimpleDateFormat ftp = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.UK);

		// Verifico il tipo di conto
		if (BfpLibrettiRepository.getInstance().getBfpStatus().equals("h24") && !TextUtils.isEmpty(date)) {

			// Reached only for the "h24" status with a non-empty date. The text is inserted as
			// received, while an empty date goes to the parsing branch instead.
			mTvUltimoAggiornamento.setText(getContext().getString(R.string.libretti_h24_saldo_lista_movimenti, date));

		}
		else {
			// Converto la data
			Date d;
			try {
				// The expected layout is the one java.util.Date.toString produces, read with
				// English day and month names from the UK locale.
				d = ftp.parse(date);
				// Date di ultimo aggiornamento
				SimpleDateFormat formatted = new SimpleDateFormat("dd MMM yyyy", Locale.ITALIAN);

				String ultimoAggiorn = formatted.format(d);
				// Conversione solo orario da data

				SimpleDateFormat h = new SimpleDateFormat("HH:mm", Locale.ITALIAN);
				String ora = h.format(d);

				// The day-month-year part is uppercased, so the Italian month abbreviation shows
				// in capitals, and the HH:mm time fills the second placeholder.
				mTvUltimoAggiornamento.setText(getContext().getString(R.string.bfp_ultimo_aggiornamento, ultimoAggiorn.toUpperCase(), ora));
				// Two lines leave room for the longer formatted message, while the fallback below
				// allows only one.
				mTvUltimoAggiornamento.setMaxLines(2);
			} catch (ParseException e) {
					AppLog.error(TAG, e.getLocalizedMessage());

				// Text that does not match the pattern is logged and then shown unchanged on a
				// single line.
				mTvUltimoAggiornamento.setText(date);
				mTvUltimoAggiornamento.setMaxLines(1);

			}

		}

	}

	// Nessuna operazione
	public void aggiornaValori(int primo, int secondo) {}

}

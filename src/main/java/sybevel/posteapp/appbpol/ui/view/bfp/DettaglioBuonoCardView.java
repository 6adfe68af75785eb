/*
 * Renders the detail card for one postal bond from a BuonoFruttifero plus an account number and
 * account type. The constructors inflate the layout and cache every child view once. setData only
 * stores the inputs, and updateViews copies them into the views on each onDraw pass. Optional
 * amounts and descriptions hide their rows when empty or unparsable. The account type chooses
 * between a passbook line, an account line or no account section, and the local formatDate,
 * formatAmount and formatAmountValue helpers convert dates and money.
 */
package sybevel.posteapp.appbpol.ui.view.bfp;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.bfp.BuonoFruttifero;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

/**
 * Card View custom con tutti i campi relativi al buono per la schermata di dettaglio
 */

public class DettaglioBuonoCardView extends CardView {

	private static final String TAG = DettaglioBuonoCardView.class.getSimpleName();
	/**
	 * Set only through setData. While it is null, updateViews returns early and the views keep
	 * their inflated content.
	 */
	private BuonoFruttifero buono;
	private View dividerView;

	private CustomTextView titleView,
			amountView,
			nominalValueView,
			netRefundView,
			grossRefundView,
			taxView,
			yieldBandLabelView,
			yieldBandView,
			scheduledRefundLabelView,
			scheduledRefundView,
			maturityCapitalView,
			maturityCapitalLabelView,
			accountView,
			subscriptionDateView,
			maturityDateView,
			maturityGrossView,
			maturityTaxView,
			maturityNetView;

	private ImageView accountIconView;
	/**
	 * Must be non-null whenever buono is set, since updateViews calls equalsIgnoreCase on it.
	 */
	private String accountType;
	private String accountNumber;

	public DettaglioBuonoCardView(Context context) {
		super(context);

		initViews(context, null, 0);

	}

	public DettaglioBuonoCardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context, attrs, 0);

	}

	public DettaglioBuonoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initViews(context, attrs, defStyleAttr);

	}

	private void initViews(Context context, AttributeSet attrs,
	                       int defStyleAttr) {
		// Inflate the layout
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the layout's children to this card, which lets the findViewById
		// calls below find them.
		inflater.inflate(R.layout.layout_bfp_dettagliobuonocardview, this, true);

		// Grab our sub-views so we don't have to find them every time
		titleView = (CustomTextView)findViewById(R.id.tv_title);
		amountView = (CustomTextView)findViewById(R.id.tv_importo);
		nominalValueView = (CustomTextView)findViewById(R.id.tv_valorenominale);
		netRefundView = (CustomTextView)findViewById(R.id.tv_valorerimborsonetto);
		grossRefundView = (CustomTextView)findViewById(R.id.tv_valorerimborsolordo);
		taxView = (CustomTextView)findViewById(R.id.tv_ritenutafiscale);
		yieldBandView = (CustomTextView)findViewById(R.id.tv_fasciarendimento);
		yieldBandLabelView = (CustomTextView)findViewById(R.id.label_fasciarendimento);
		scheduledRefundView = (CustomTextView)findViewById(R.id.tv_rimborsiprogrammati);
		maturityCapitalLabelView = (CustomTextView)findViewById(R.id.label_valore_capitale_scadenza);
		maturityCapitalView = (CustomTextView)findViewById(R.id.tv_valore_capitale_scadenza);
		scheduledRefundLabelView = (CustomTextView)findViewById(R.id.label_rimborsiprogrammati);
		maturityGrossView = (CustomTextView)findViewById(R.id.tv_valore_lordo_scadenza);
		maturityTaxView = (CustomTextView)findViewById(R.id.tv_ritenutafiscale_scadenza);
		maturityNetView = (CustomTextView)findViewById(R.id.tv_valorenettoscadenza);
		accountIconView = (ImageView)findViewById(R.id.iv_conto);
		accountView = (CustomTextView)findViewById(R.id.tv_conto);
		subscriptionDateView = (CustomTextView)findViewById(R.id.tv_datasottoscrizione);
		maturityDateView = (CustomTextView)findViewById(R.id.tv_datascadenza);

		// The divider belongs to the account section and is hidden together with it.
		dividerView = (View) findViewById(R.id.divider2);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Views are refreshed on every draw, so data stored by setData appears at the next draw
		// pass, and setData itself requests no redraw.
		updateViews();

	}

	/**
	 * Visibility is only ever set to GONE here, never back to VISIBLE, so a row hidden on one pass
	 * stays hidden even if later data fills it.
	 */
	private void updateViews() {

		// Some simple sanity checks
		if (buono == null) {
			return;
		}

		// isEmpty also covers null, so a missing description yields an empty title.
		titleView.setText(TextUtils.isEmpty(buono.getDescrizione()) ? "" : buono.getDescrizione());
		subscriptionDateView.setText(formatDate(buono.getDataSottoscrizione()));
		maturityDateView.setText(formatDate(buono.getDataScadenza()));
		maturityGrossView.setText(formatAmountValue(buono.getValoreLordoScadenza()));
		maturityNetView.setText(formatAmountValue(buono.getValoreNettoScadenza()));
		maturityTaxView.setText(formatAmountValue(buono.getRitenutaFiscaleScadenza()));

		// Condizioni per nascondere i campi: rendimento; rimborsi programmati; rimborsi a scadenza; buoni su conto
		if (TextUtils.isEmpty(buono.getFasciaRendimentoDescrizione())) {

			yieldBandView.setVisibility(View.GONE);
			// The label is hidden too, so no caption is left without a value.
			yieldBandLabelView.setVisibility(View.GONE);

		}
		else {

			yieldBandView.setText(buono.getFasciaRendimentoDescrizione());

		}

		// The amounts are numbers, so formatAmountValue always gives text and these fields show;
		// "0" shows too.
		if (TextUtils.isEmpty(formatAmountValue(buono.getValoreRimborsoLordo()))) {

			amountView.setVisibility(View.GONE);
			grossRefundView.setVisibility(View.GONE);

		}
		else {

			//importo
			amountView.setText(formatAmountValue(buono.getValoreRimborsoLordo()));
			grossRefundView.setText(formatAmountValue(buono.getValoreRimborsoLordo()));

		}

		if (TextUtils.isEmpty(formatAmountValue(buono.getValoreNominale()))) {

			nominalValueView.setVisibility(View.GONE);

		}
		else {

			//valore nominale
			nominalValueView.setText(formatAmountValue(buono.getValoreNominale()));
		}

		if (TextUtils.isEmpty(formatAmountValue(buono.getRitenutaFiscale()))) {

			taxView.setVisibility(View.GONE);


		}
		else {

			//ritenuta fiscale
			taxView.setText(formatAmountValue(buono.getRitenutaFiscale()));

		}

		if (TextUtils.isEmpty(formatAmountValue(buono.getValoreRimborsoNetto()))) {

			netRefundView.setVisibility(View.GONE);

		}
		else {

			//valore netto
			netRefundView.setText(formatAmountValue(buono.getValoreRimborsoNetto()));

		}

		// Scheduled refunds arrive as strings, so they go through formatAmount. For null or
		// non-numeric text it returns null, which hides the row along with its label.
		if (TextUtils.isEmpty(formatAmount(buono.getRimborsoProgrammatoDiCapitale()))) {

			scheduledRefundView.setVisibility(View.GONE);
			scheduledRefundLabelView.setVisibility(View.GONE);

		}
		else {

			// rimborso programmato
			scheduledRefundView.setText(formatAmount(buono.getRimborsoProgrammatoDiCapitale()));

		}

		if (TextUtils.isEmpty(formatAmount(buono.getRimborsoProgrammatoDiCapitaleAScadenza()))) {

			maturityCapitalLabelView.setVisibility(View.GONE);
			maturityCapitalView.setVisibility(View.GONE);

		}
		else {

			//valore capitale a scadenza
			maturityCapitalView.setText(formatAmount(buono.getRimborsoProgrammatoDiCapitaleAScadenza()));

		}

		// Possibili valori del tipo conto
		if (accountType.equalsIgnoreCase("libretto")) {

			// Libretto Regolato
			accountView.setText(getContext().getString(R.string.bfp_dettagliobuono_libretto_regolato, accountNumber));

		}
		else if (accountType.equalsIgnoreCase("conto")) {

			// Buono su conto
			accountView.setText(getContext().getString(R.string.bfp_dettagliobuono_buonosuconto, accountNumber));

		}
		else {

			// Non visualizzare le info relative al conto
			dividerView.setVisibility(View.GONE);
			// Any account type other than "libretto" or "conto", compared without case, hides the
			// icon and text along with the divider.
			accountIconView.setVisibility(View.GONE);
			accountView.setVisibility(View.GONE);
		}

	}

	/**
	 * Parses the text as a long the code names millesimi and formats it with a "+" sign.
	 * Long.parseLong throws NumberFormatException on null, empty or non-numeric text, and any
	 * failure leaves the result null, which callers treat as empty.
	 */
	@Nullable
	private String formatAmount(@Nullable String amount) {

		String formattedAmount = null;

		// Convert string to number.
		try {
			long millesimi = Long.parseLong(amount);

			formattedAmount = MoneyFormatter.formatEuroWithSign(getContext(), millesimi, "+");
		} catch (NumberFormatException err) {
				AppLog.error(TAG, "NumberFormatException");
		} catch (Exception err) {
				AppLog.error(TAG, "Exception");
		}
		return formattedAmount;
	}

	@Nullable
	private String formatAmountValue(@Nullable long amount) {
		// Takes the long directly, so no parsing can fail here, and whether it ever returns empty
		// rests on MoneyFormatter.
		return MoneyFormatter.formatEuroWithSign(getContext(), amount, "+");

	}



	/**
	 * Expects "dd/MM/yyyy HH:mm" and outputs the day, the abbreviated Italian month and the year,
	 * dropping the time. Null or empty input returns empty at once, and unparsable text is logged
	 * and also returns empty, leaving the date field blank.
	 */
	private String formatDate(String date) {
		String formattedDate = "";

		if (TextUtils.isEmpty(date)) {
			return formattedDate;
		}

		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ITALY);
			Date stringDate = dateFormat.parse(date);

			SimpleDateFormat sdfNew = new SimpleDateFormat("dd MMM yyyy", Locale.ITALIAN);
			formattedDate = sdfNew.format(stringDate);


		}
		catch (ParseException err) {
				AppLog.error(TAG, err.getLocalizedMessage());
		}

		return formattedDate;
	}

	/**
	 * Returns the stored bond, which is null until setData has run.
	 */
	public BuonoFruttifero getBuonoFruttifero() {
		return buono;
	}

	/**
	 * Replaces all three values together, and the card shows them only at a later draw.
	 */
	public void setData(BuonoFruttifero buono, String accountNumber, String accountType) {
		this.buono = buono;
		this.accountNumber = accountNumber;
		this.accountType = accountType;

	}

}

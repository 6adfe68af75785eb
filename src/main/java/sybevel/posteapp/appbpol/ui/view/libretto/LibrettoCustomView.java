/*
 * Shows a libretto on a card: its type, number, balance, count of buoni, active offers and last
 * update time, and animates a hidden detail container in and out. setLibretto stores the libretto
 * and calls refreshLibretto, which fills the text views through the setters. That data comes from
 * the BancoPostaApplication singleton (movements, instruments) and from BfpLibrettiRepository
 * (offers, update date, status). setDimensions computes the margins that showDetails animates
 * between, so it must run first or both margins stay zero. hideDetails and showDetails tell the
 * optional VisibilityListener when the container changes.
 */
package sybevel.posteapp.appbpol.ui.view.libretto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaMovimentiLibrettoResponseBody;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.DateUtils;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class LibrettoCustomView extends CardView {

    private static final String TAG = "LibrettoCustomView";

    @BindView(R.id.tv_title)
    CustomTextView mTvTitle;
    @BindView(R.id.tv_numerolibretto)
    CustomTextView mTvNumeroLibretto;
    @BindView(R.id.tv_valore)
    CustomTextView mTvValore;
    @BindView(R.id.tv_ultimo_aggiornamento)
    CustomTextView mTvUltimoAggiornamento;
    @BindView(R.id.tv_offerte)
    CustomTextView mTvOffert;
    @BindView(R.id.tv_Buoni)
    CustomTextView mTvBuoni;
    @BindView(R.id.hide_container)
    View mHideContainer;

    /**
     * Size last passed to setDimensions; the margins and paddings below are derived from it there
     * and are zero until then.
     */
    private int width;
    private int height;

    private int paddingSmall;
    private int paddingLarge;
    private int expandedMargin;
    private int collapsedMargin;
    private int paddingTop;
    private int paddingBottom;

    /**
     * Null until setLibretto runs; refreshLibretto and loadMovimenti do nothing while it is null.
     */
    private Libretto libretto;
    private ListaMovimentiLibrettoResponseBody movimenti;
    /**
     * Optional listener; when null, the animations run without notifying anyone.
     */
    private VisibilityListener callback;

    public LibrettoCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LibrettoCustomView(Context context) {
        this(context, null);
    }

    private void initView() {

        // The layout must be inflated into this card before binding, because ButterKnife looks the
        // bound ids up among this view's children.
        inflate(getContext(), R.layout.customview_libretto_bancoposta, this);
        ButterKnife.bind(this);

        // Shows a zero balance with a "+" sign until setMovimenti supplies a saldo.
        showValue(0, "+");
    }

    //
    // SET BASE INFO --------------------------------------------------------------------------
    //

    public void setNumeroLibretto(String numerolibretto) {
        mTvNumeroLibretto.setText(numerolibretto);
    }

    public void setNomeLibretto(String nomelibretto) {
        mTvTitle.setText(nomelibretto);
    }

    public void setOfferteAttive(String offerte) {
        String textToSet = "Supersmart attive " + offerte;
        try {

            // Only the count is bolded; indexOf finds its first occurrence, e.g. offerte "3" gives
            // "Supersmart attive 3" and a bold span over characters 18 to 19. If offerte is null,
            // length() throws and the plain text, ending in "null", is shown instead.
            SpannableString spannableOfferte = new SpannableString(textToSet);
            int index = textToSet.indexOf(offerte);

            StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
            spannableOfferte.setSpan(boldSpan, index, index + offerte.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mTvOffert.setText(spannableOfferte);
        } catch (Exception e) {
            mTvOffert.setText(textToSet);
        }
    }

    public void setNumeroBuoni(String buoni) {
        String textToSet = "Buoni presenti " + buoni;
        try {

            // Same bolding as setOfferteAttive, e.g. buoni "5" gives "Buoni presenti 5" with a
            // span over characters 15 to 16; any failure falls back to the unstyled text.
            SpannableString spannableOfferte = new SpannableString(textToSet);
            int index = textToSet.indexOf(buoni);

            StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
            spannableOfferte.setSpan(boldSpan, index, index + buoni.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mTvBuoni.setText(spannableOfferte);
        } catch (Exception e) {
            mTvBuoni.setText(textToSet);
        }
    }

    //
    // SET BALANCE --------------------------------------------------------------------------
    //

    /**
     * Set the amount value inside the textviews
     */
    public void showValue(long amount, String prefix){
        // Formatting and relative text sizing are delegated to MoneyFormatter, always in the same
        // grey colour.
        MoneyFormatter.setRelativeSizeAmountText(mTvValore, amount, prefix, R.color.TextGrey1);
    }

    /**
     * Set and parse the Ultimo Aggiornamento TextView
     */
    public void setUltimoAggiornamento(String lastUpdate) {

        // The pattern matches the text form of java.util.Date, with English day and month names,
        // hence Locale.UK.
        DateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.UK);
        // In "h24" status a non-empty value is shown unparsed, inside the h24 string resource.
        if (BfpLibrettiRepository.getInstance().getDrStatus().equals("h24") && !TextUtils.isEmpty(lastUpdate)) {
            mTvUltimoAggiornamento.setText(getContext().getString(R.string.libretti_h24_saldo_lista_movimenti, lastUpdate));
        } else {
            try {
                // Otherwise the date is reformatted into an Italian day, uppercased, and time, and
                // the label may wrap to two lines.
                Date mDate = formatter.parse(lastUpdate);
                String day = new SimpleDateFormat("dd MMM yyyy", Locale.ITALIAN).format(mDate);
                String time = new SimpleDateFormat("HH:mm", Locale.ITALIAN).format(mDate);
                String labeltext = getContext().getString(R.string.bfp_ultimo_aggiornamento, day.toUpperCase(), time);
                mTvUltimoAggiornamento.setText(labeltext);
                mTvUltimoAggiornamento.setMaxLines(2);
            } catch (ParseException e) {
                // Text that does not match the pattern is shown as received, on a single line.
                AppLog.error(TAG, e.getLocalizedMessage());
                mTvUltimoAggiornamento.setText(lastUpdate);
                mTvUltimoAggiornamento.setMaxLines(1);
            }
        }
    }

    //
    // REFRESH LIBRETTO --------------------------------------------------------------------------
    //

    public void setLibretto(Context context, Libretto libretto) {
        this.libretto = libretto;
        refreshLibretto(context);
    }

    public void setCallback(VisibilityListener listener) {
        this.callback = listener;
    }

    public void refreshLibretto(Context context) {
        if (libretto != null) {
            // Movements are loaded first so the balance is refreshed before the other labels.
            loadMovimenti();
            setNomeLibretto("Libretto" + (libretto.isLibrettoSmart() ? " Smart" : " Ordinario"));
            // The buoni count is looked up only when the libretto reports BFP presence; otherwise
            // "0" is shown.
            setNumeroBuoni(libretto.isPresenzaBfp() ? String.valueOf(getNumeroBuoniSuLibretto()) : "0");


            //Offerte attive
            if (libretto.getOfferteAttive() != null) {
                // A blank available balance is treated as "0"; a non-numeric one makes
                // Long.parseLong throw out of this method.
                String saldoDisponibile = "0";
                if (!TextUtils.isEmpty(libretto.getOfferteAttive().getSaldoDisponibile())) {
                    saldoDisponibile = libretto.getOfferteAttive().getSaldoDisponibile();
                }

                //setta il numero delle offerte attive
                long saldo = Long.parseLong(saldoDisponibile);
                String formattedSaldo = MoneyFormatter.formatEuro(context, saldo);
                // The number of offers comes from the repository, keyed by number or alias, not
                // from the libretto's own offer object.
                String numeroOfferteAttive = String.valueOf(BfpLibrettiRepository.getInstance().getOfferteAttive(libretto.getNumeroContoOrAlias()).getNumeroOfferteAttive());
                setOfferteAttive(numeroOfferteAttive);

            } else if (!libretto.isLibrettoSmart()) {
                // An ordinary libretto without offers hides the label with INVISIBLE, so it keeps
                // its space; a smart one without offers keeps whatever text it had.
                mTvOffert.setVisibility(INVISIBLE);
            }

            setNumeroLibretto(libretto.getNumeroContoOrAlias());

            // The repository's shared update date, when set, takes precedence over the libretto's
            // own update time.
            String updateTime = BfpLibrettiRepository.getInstance().dataAggiornamentoLibretti != null ?
                    DateUtils.formatDateTimeLabel(BfpLibrettiRepository.getInstance().dataAggiornamentoLibretti) :
                    AppUtils.updatedAtText(context, libretto.getUpdateTime());

            setUltimoAggiornamento(updateTime);
        }
    }

    public void loadMovimenti() {
        if (libretto != null) {
            // Movements come from the application's cache, keyed by the libretto's number or
            // alias.
            setMovimenti(BancoPostaApplication.getInstance().getLibrettoMovements(libretto.getNumeroContoOrAlias()));
        }
    }

    /**
     * A missing available balance leaves the amount already shown, such as the initial
     * "+0".
     */
    public void setMovimenti(ListaMovimentiLibrettoResponseBody movimenti) {
        this.movimenti = movimenti;
        String prefix;

        if (this.movimenti.getSaldo() != null) {

            // A balance of zero or more gets "+", a negative one "-"; the amount itself is passed
            // on unchanged.
            prefix = this.movimenti.getSaldo().getSaldoDisponibile() >= 0 ? "+" : "-";

            showValue(this.movimenti.getSaldo().getSaldoDisponibile(), prefix);
        }
    }

    /**
     * Get the number of buoni on Libretto
     */
    private long getNumeroBuoniSuLibretto() {
        long numeroBuoni = 0;

        // The libretto's own buoni value is only checked for null; the count actually parsed comes
        // from the instrument the application finds under the same number or alias.
        if (libretto != null && libretto.getNumeroBuoni() != null) {
            if (BancoPostaApplication.getInstance().findInstrument(libretto.getNumeroContoOrAlias()) != null) {
                // A failed cast or a non-numeric value is logged and leaves the result at 0.
                try {
                    numeroBuoni = Long.parseLong(((Libretto) BancoPostaApplication.getInstance().findInstrument(libretto.getNumeroContoOrAlias())).getNumeroBuoni());
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, e.getMessage(), e);
                }
            }
        }

        return numeroBuoni;
    }

    //
    // DIMENSION AND LAYOUT --------------------------------------------------------------------------
    //

    /**
     * Set the view dimension and set the margins based on the percentage
     *
     * @param width  width dim
     * @param height height dim
     */
    public void setDimensions(int width, int height) {

        this.width = width;
        this.height = height;

        // Integer division runs before the multiplication, e.g. width 1080 gives 1080 / 100 = 10,
        // times 13 = 130 rather than 140; any size under 100 gives 0.
        expandedMargin = (this.width / 100) * 13;
        paddingSmall = (this.height / 100) * 8;
        paddingLarge = (this.height / 100) * 16;
        collapsedMargin = (this.width / 100) * 8;

        paddingTop = (this.height / 100) * 6;
        paddingBottom = (this.height / 100) * 6;
    }


    /**
     * hide the container
     */
    public void hideDetails() {

        // Fades the container from opaque to transparent over 200 ms.
        AnimatorSet animationConfig = new AnimatorSet();
        animationConfig.playTogether(
                ObjectAnimator.ofFloat(mHideContainer, "alpha", 1f, 0f));

        animationConfig.setDuration(200).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Set to GONE only after the fade so the container stays visible during it, then
                // stops taking layout space; the listener is then called with true.
                mHideContainer.setVisibility(GONE);
                if (callback != null) {
                    callback.onVisibilityChanged(true);
                }
            }
        });

        animationConfig.start();
    }


    /**
     * shows the container
     */
    public void showDetails() {

        // getDimension returns pixels, so the title size is animated in COMPLEX_UNIT_PX, shrinking
        // from the 22 sp to the 14 sp dimension over 400 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(getResources().getDimension(R.dimen.font_22_sp), getResources().getDimension(R.dimen.font_14_sp));
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) animation.getAnimatedValue());
            }
        });

        animator.start();

        // Grows the left margin from collapsedMargin to expandedMargin while keeping the other
        // three margins.
        ValueAnimator marginAnimator = ValueAnimator.ofInt(collapsedMargin, expandedMargin);
        marginAnimator.setDuration(400);
        marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Assumes the parent's layout params are MarginLayoutParams; any other type throws
                // ClassCastException on the first update.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                layoutParams.setMargins(
                        //left
                        (int) animation.getAnimatedValue(),
                        //top
                        layoutParams.topMargin,
                        //right
                        layoutParams.rightMargin,
                        //bottom
                        layoutParams.bottomMargin);
                // Setting the params again is what makes the new margin take effect in layout.
                setLayoutParams(layoutParams);
            }
        });
        marginAnimator.start();

        AnimatorSet animationConfig = new AnimatorSet();
        animationConfig.playTogether(
                ObjectAnimator.ofFloat(mHideContainer, "alpha", 0f, 1f));

        animationConfig.setDuration(200).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Made visible at the start, because a GONE container would not draw while its
                // alpha rises; the listener is called with false at that moment.
                mHideContainer.setVisibility(VISIBLE);
                if (callback != null) {
                    callback.onVisibilityChanged(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mHideContainer.setVisibility(VISIBLE);
            }
        });

        animationConfig.start();
    }

    /**
     * Receives true from hideDetails once the fade ends and false from showDetails when the fade
     * starts.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}

/*
 * Shows a payment card as a view with two sets of elements, inflated from a layout and bound with
 * ButterKnife. One set holds the short masked number, the available balance and the last-update
 * time; the other holds the long masked number and the circuit logo. setPostePayModel stores an
 * instrument and styles every element by the instrument's type code. refreshBalance later re-reads
 * the balance and instrument cached by the application singleton and redraws the balance.
 * setDimensions must run before flipToBack or flipToFront, which animate margins and card height
 * between the values it computes and swap the two element sets by fading.
 */
package sybevel.posteapp.appbpol.ui.view.postepay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaBodyResponse;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

/**
 * The view animates its own margins, so its parent must supply ViewGroup.MarginLayoutParams; the
 * casts in the flip listeners throw ClassCastException otherwise.
 */
public class PostePayCustomView extends RelativeLayout {
    /**
     * Side constants stored by setSide; SIDE_FRONT is the starting value and is restored at the
     * end of flipToFront, SIDE_BACK at the end of flipToBack.
     */
    public static final int SIDE_FRONT = 0;
    public static final int SIDE_BACK = 1;
    private int side = SIDE_FRONT;
    /**
     * Raw size passed to setDimensions; only its hundredths feed the margin fields below.
     */
    private int cardWidth;
    private int cardHeight;
    /**
     * Margins applied to this view: the Large values when the front side shows, the Small ones
     * after flipToBack; they all stay 0 until setDimensions runs.
     */
    private int sideMarginLarge;
    private int topMarginLarge;
    private int bottomMarginLarge;
    private int sideMarginSmall;
    private int topMarginSmall;
    private int bottomMarginSmall;
    /**
     * Card heights the flips animate between; cardHeightLarge pairs with the large margins and
     * cardHeightSmall with the small ones.
     */
    private int cardHeightLarge;
    private int cardHeightSmall;
    private Context context;
    /**
     * Instrument being shown; it must be set through setPostePayModel before refreshBalance,
     * updateView or either face method runs, or they throw NullPointerException on it.
     */
    private Strumento strumento;

    /**
     * Divider shown only for type code 89, next to mTextBusiness.
     */
    @BindView(R.id.view_separate_business)
    View mlinetta;
    @BindView(R.id.cv_creditcard_card)
    CardView mCard;
    @BindView(R.id.tv_creditcard_text_business)
    CustomTextView mTextBusiness;
    @BindView(R.id.tv_creditcard_text_pan_mascherato)
    CustomTextView mTextPanMascherato;
    @BindView(R.id.tv_creditcard_text_pan)
    CustomTextView mTextPan;
    @BindView(R.id.iv_creditcard_tipo_postepay)
    ImageView mIvTipoPostepay;
    @BindView(R.id.tv_creditcard_text_saldo_disponibile)
    CustomTextView mTextSaldoDisponibile;
    @BindView(R.id.tv_creditcard_text_updated_at)
    CustomTextView mTextUltimoAggiornamento;
    @BindView(R.id.iv_creditcard_circuito)
    ImageView mImageCircuito;

    /**
     * Delegates with no attributes so both constructors share the same inflation path.
     */
    public PostePayCustomView(Context context) {
        this(context, null);
    }

    public PostePayCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation and binding only happen with a non-null context; otherwise every bound view
        // field stays null.
        if (context != null) {
            this.context = context;
            inflateView();
        }
    }

    private void inflateView() {
        // With a root and attachToRoot true, inflate returns this view itself, so ButterKnife
        // resolves the @BindView ids against the inflated children.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.customview_creditcard_bancoposta, this, true));
    }

    /**
     * Replaces the instrument and restyles the whole card at once; later balance-only updates go
     * through refreshBalance instead.
     */
    public void setPostePayModel(Strumento strumento) {
        this.strumento = strumento;

        updateView();
    }


    /**
     * Redraws only the update time and the balance, leaving logos, colors and numbers as
     * updateView set them.
     */
    public void refreshBalance() {
        // Balance cached by the application for this account number or alias; when none is cached
        // the update-time label keeps its previous text instead of switching to the no-movement
        // message as updateView does.
        SaldoListaBodyResponse saldoIstantaneo = BancoPostaApplication.getInstance().getBalance(strumento.getNumeroContoOrAlias());
        if (saldoIstantaneo != null) {
            long data = saldoIstantaneo.getUpdateTime();
            mTextUltimoAggiornamento.setText(AppUiUtils.formatUpdatedAt(context, data));
        }

        // Looks the instrument up again so the balance comes from the application's latest copy;
        // when the lookup fails, the old instrument and the shown balance stay as they were.
        Strumento strumentoRefreshed = BancoPostaApplication.getInstance().findInstrument(strumento.getNumeroContoOrAlias());

        if (strumentoRefreshed != null) {

            this.strumento = strumentoRefreshed;

            // Only the text color passed to the formatter differs by type code: white for 86,
            // TextGrey1 for 89 and every other code.
            switch (strumento.getTipo()) {
                default:
                    // With no balance, only the size and the not-available text change; the text
                    // color stays as updateView last set it.
                    if (strumento.getSaldoDisponibile() == null) {
                        mTextSaldoDisponibile.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_31_sp));
                        mTextSaldoDisponibile.setText(R.string.conto_saldo_non_disponibile);
                    } else
                        MoneyFormatter.setAmountText(mTextSaldoDisponibile, strumento.getSaldoDisponibile(),
                                strumento.getSegnoDisponibile(), R.dimen.font_31_sp, R.dimen.font_55_sp, R.dimen.font_31_sp, R.color.TextGrey1);
                    break;
                case 86:
                    if (strumento.getSaldoDisponibile() == null) {
                        mTextSaldoDisponibile.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_31_sp));
                        mTextSaldoDisponibile.setText(R.string.conto_saldo_non_disponibile);
                    } else
                        MoneyFormatter.setAmountText(mTextSaldoDisponibile, strumento.getSaldoDisponibile(),
                                strumento.getSegnoDisponibile(), R.dimen.font_31_sp, R.dimen.font_55_sp, R.dimen.font_31_sp, R.color.white);
                    break;
                case 89:
                    if (strumento.getSaldoDisponibile() == null){
                        mTextSaldoDisponibile.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_31_sp));
                        mTextSaldoDisponibile.setText(R.string.conto_saldo_non_disponibile);
                    } else
                        MoneyFormatter.setAmountText(mTextSaldoDisponibile, strumento.getSaldoDisponibile(),
                                strumento.getSegnoDisponibile(), R.dimen.font_31_sp, R.dimen.font_55_sp, R.dimen.font_31_sp, R.color.TextGrey1);
                    break;
            }
        }
    }


    /**
     * Sets logo, number colors, card background, balance and update time by type code, then fills
     * both masked numbers for every type.
     */
    private void updateView() {
        // The numeric type codes are compared as they stand; any code other than 86, 89 or 666
        // falls to the default styling.
        switch (strumento.getTipo()) {
            case 86:
                mIvTipoPostepay.setImageResource(R.drawable.ic_logo_pp_evo_yellow_small);
                mTextPanMascherato.setTextColor(ContextCompat.getColor(context, R.color.primary2));
                mTextPan.setTextColor(ContextCompat.getColor(context, R.color.white));
                mCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.black_card));

                // A null balance shows the not-available text at the smaller font size; otherwise
                // the formatter receives the three font sizes and white.
                if (strumento.getSaldoDisponibile() == null) {
                    mTextSaldoDisponibile.setTextColor(ContextCompat.getColor(context, R.color.white));
                    mTextSaldoDisponibile.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_31_sp));
                    mTextSaldoDisponibile.setText(R.string.conto_saldo_non_disponibile);
                } else
                    MoneyFormatter.setAmountText(mTextSaldoDisponibile, strumento.getSaldoDisponibile(),
                            strumento.getSegnoDisponibile(), R.dimen.font_31_sp, R.dimen.font_55_sp, R.dimen.font_31_sp, R.color.white);

                // When a cached balance exists, its update time is shown; otherwise the
                // no-movement message replaces it.
                if (BancoPostaApplication.getInstance().getBalance(strumento.getNumeroContoOrAlias()) != null) {
                    long data = BancoPostaApplication.getInstance().getBalance(strumento.getNumeroContoOrAlias()).getUpdateTime();

                    mTextUltimoAggiornamento.setText(AppUiUtils.formatUpdatedAt(context, data));
                } else {
                    mTextUltimoAggiornamento.setText(context.getString(R.string.no_movement_conto));
                }

                // The business label and divider are hidden with INVISIBLE, not GONE, so they keep
                // their layout space.
                mTextBusiness.setVisibility(View.INVISIBLE);
                mlinetta.setVisibility(View.INVISIBLE);
                mTextUltimoAggiornamento.setTextColor(ContextCompat.getColor(context, R.color.TextGrey3));
                mImageCircuito.setImageResource(R.drawable.ic_logo_mastercard_a);
                break;

            // Type 89 is the only case that shows the business label and divider and uses the
            // black circuit logo.
            case 89:
                mIvTipoPostepay.setImageResource(R.drawable.ic_logo_pp_evo_black_small);
                mTextPan.setTextColor(ContextCompat.getColor(context, R.color.TextGrey1));
                mCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.grey_carta_business));

                if (strumento.getSaldoDisponibile() == null) {
                    mTextSaldoDisponibile.setTextColor(ContextCompat.getColor(context, R.color.TextGrey1));
                    mTextSaldoDisponibile.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_31_sp));
                    mTextSaldoDisponibile.setText(R.string.conto_saldo_non_disponibile);
                } else
                    MoneyFormatter.setAmountText(mTextSaldoDisponibile, strumento.getSaldoDisponibile(),
                            strumento.getSegnoDisponibile(), R.dimen.font_31_sp, R.dimen.font_55_sp, R.dimen.font_31_sp, R.color.TextGrey1);

                if (BancoPostaApplication.getInstance().getBalance(strumento.getNumeroContoOrAlias()) != null) {
                    long data = BancoPostaApplication.getInstance().getBalance(strumento.getNumeroContoOrAlias()).getUpdateTime();

                    mTextUltimoAggiornamento.setText(AppUiUtils.formatUpdatedAt(context, data));
                } else {
                    mTextUltimoAggiornamento.setText(context.getString(R.string.no_movement_conto));
                }

                // These are shown only here, so styling a view first as 89 and later as another
                // code relies on the other cases hiding them again.
                mTextBusiness.setVisibility(View.VISIBLE);
                mlinetta.setVisibility(View.VISIBLE);
                mTextUltimoAggiornamento.setTextColor(ContextCompat.getColor(context, R.color.TextGrey1));
                mImageCircuito.setImageResource(R.drawable.ic_logo_mastercard_black_a);
                break;

            // Type 666 shows the long number in place of the short one and hides the update time
            // and circuit logo. It sets no balance text, so the balance label keeps whatever it
            // held before.
            case 666:
                mIvTipoPostepay.setImageResource(R.drawable.ic_logo_pp_evo_yellow_small);
                mTextPanMascherato.setTextColor(ContextCompat.getColor(context, R.color.primary2));
                mTextPan.setTextColor(ContextCompat.getColor(context, R.color.white));
                mTextPan.setVisibility(View.VISIBLE);
                mTextPanMascherato.setVisibility(View.GONE);
                mCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.black_card));
                mTextBusiness.setVisibility(View.INVISIBLE);
                mTextUltimoAggiornamento.setVisibility(View.INVISIBLE);
                mImageCircuito.setVisibility(View.INVISIBLE);
                break;

            // The default case uses the blue styling and leaves the circuit image as the layout or
            // an earlier call set it, unless the check after the switch replaces it.
            default:
                mIvTipoPostepay.setImageResource(R.drawable.ic_logo_postepay_blue_small);
                mTextPanMascherato.setTextColor(ContextCompat.getColor(context, R.color.blue_poste));
                mTextPan.setTextColor(ContextCompat.getColor(context, R.color.TextGrey1));
                mCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.primary2));

                // Unlike cases 86 and 89, this case also needs a non-null sign before it formats
                // the amount.
                if (strumento.getSaldoDisponibile() != null && strumento.getSegnoDisponibile() != null)
                    MoneyFormatter.setAmountText(mTextSaldoDisponibile, strumento.getSaldoDisponibile(),
                            strumento.getSegnoDisponibile(), R.dimen.font_31_sp, R.dimen.font_55_sp, R.dimen.font_31_sp, R.color.TextGrey1);
                else {
                    mTextSaldoDisponibile.setTextColor(ContextCompat.getColor(context, R.color.TextGrey1));
                    mTextSaldoDisponibile.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_31_sp));
                    mTextSaldoDisponibile.setText(R.string.conto_saldo_non_disponibile);
                }

                if (BancoPostaApplication.getInstance().getBalance(strumento.getNumeroContoOrAlias()) != null) {
                    long data = BancoPostaApplication.getInstance().getBalance(strumento.getNumeroContoOrAlias()).getUpdateTime();

                    mTextUltimoAggiornamento.setText(AppUiUtils.formatUpdatedAt(context, data));
                } else {
                    mTextUltimoAggiornamento.setText(context.getString(R.string.no_movement_conto));
                }

                mTextBusiness.setVisibility(View.INVISIBLE);
                mlinetta.setVisibility(View.INVISIBLE);
                mTextUltimoAggiornamento.setTextColor(ContextCompat.getColor(context, R.color.TextGrey3));
        }
        // Both labels take the same masked digits; a masked pan of "1234" gives "**** 1234" here
        // and "**** **** **** 1234" on the next line.
        mTextPanMascherato.setText(String.valueOf("**** " + strumento.getMaskedPan()));
        mTextPan.setText(String.valueOf("**** **** **** " + strumento.getMaskedPan()));

        // This check runs after the switch, so it overrides the circuit logo chosen by the 86 and
        // 89 cases as well; a null circuit leaves the logo unchanged.
        if (strumento.getCircuito() != null && strumento.getCircuito().contentEquals("Visa Electron"))
            mImageCircuito.setImageResource(R.drawable.ic_logo_visa_a);
    }


    /**
     * Shrinks the margins to the Small values, changes the card height from cardHeightLarge to
     * cardHeightSmall over 400 ms, and swaps the visible elements. Uses the values stored by
     * setDimensions; before that call every target is 0.
     */
    public void flipToBack() {
        ValueAnimator sideMarginAnimator = ValueAnimator.ofInt(sideMarginLarge, sideMarginSmall);
        sideMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each update rewrites the shared layout params and sets them back, which requests
                // a new layout so the margin change appears on screen.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) PostePayCustomView.this.getLayoutParams();
                params.leftMargin = (int) valueAnimator.getAnimatedValue();
                params.rightMargin = (int) valueAnimator.getAnimatedValue();
                PostePayCustomView.this.setLayoutParams(params);
            }
        });
        ValueAnimator topMarginAnimator = ValueAnimator.ofInt(topMarginLarge, topMarginSmall);
        topMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) PostePayCustomView.this.getLayoutParams();
                lp.topMargin = (int) valueAnimator.getAnimatedValue();
                PostePayCustomView.this.setLayoutParams(lp);
            }
        });
        ValueAnimator bottomMarginAnimator = ValueAnimator.ofInt(bottomMarginLarge, bottomMarginSmall);
        bottomMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) PostePayCustomView.this.getLayoutParams();
                lp.bottomMargin = (int) valueAnimator.getAnimatedValue();
                PostePayCustomView.this.setLayoutParams(lp);
            }
        });
        ValueAnimator cardHeightAnimator = ValueAnimator.ofInt(cardHeightLarge, cardHeightSmall);
        cardHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The card height is only changed in place with no layout request of its own; it
                // takes effect on the layout requested by the margin listeners in the same frame.
                mCard.getLayoutParams().height = (int) valueAnimator.getAnimatedValue();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(sideMarginAnimator, topMarginAnimator, bottomMarginAnimator, cardHeightAnimator);
        // The 400 ms here matches the 200 ms fade-out followed by the 200 ms fade-in started from
        // the listener, so the swap ends about when the resize does.
        animatorSet.setDuration(400);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The side is recorded only when the resize ends, so getSide still returns the old
                // value while the animation runs.
                setSide(SIDE_BACK);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Fades the four short-side elements out in 200 ms; the type logo fades too, so
                // its image can change while it is invisible.
                ObjectAnimator panFadeOut = ObjectAnimator.ofFloat(mTextPanMascherato, View.ALPHA, 1.0f, 0.0f).setDuration(200);
                ObjectAnimator updatedAtFadeOut = ObjectAnimator.ofFloat(mTextUltimoAggiornamento, View.ALPHA, 1.0f, 0.0f).setDuration(200);
                ObjectAnimator saldoDisponileFadeOut = ObjectAnimator.ofFloat(mTextSaldoDisponibile, View.ALPHA, 1.0f, 0.0f).setDuration(200);
                ObjectAnimator imageTipoFadeOut = ObjectAnimator.ofFloat(mIvTipoPostepay, View.ALPHA, 1.0f, 0.0f).setDuration(200);
                AnimatorSet fadeOutAnimatorSet = new AnimatorSet();
                fadeOutAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The elements are set to GONE only after their fade ends, so they stay in
                        // the layout while their alpha drops.
                        mTextPanMascherato.setVisibility(GONE);
                        mTextUltimoAggiornamento.setVisibility(GONE);
                        mTextSaldoDisponibile.setVisibility(GONE);
                        AnimatorSet frontFaceAnimatorSet = new AnimatorSet();
                        frontFaceAnimatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                // Shows the long-side elements and the large type logo at the
                                // start of the fade-in, while their alpha is still 0.
                                showFrontFace();
                            }
                        });
                        ObjectAnimator imageTipoFadeIn = ObjectAnimator.ofFloat(mIvTipoPostepay, View.ALPHA, 0.0f, 1.0f).setDuration(200);
                        ObjectAnimator ibanFadeIn = ObjectAnimator.ofFloat(mImageCircuito, View.ALPHA, 0.0f, 1.0f).setDuration(200);
                        ObjectAnimator panFadeIn = ObjectAnimator.ofFloat(mTextPan, View.ALPHA, 0.0f, 1.0f).setDuration(200);
                        // The long number, circuit logo and type logo fade in together over 200
                        // ms; they start at alpha 0 because flipToFront faded them out.
                        frontFaceAnimatorSet.playTogether(ibanFadeIn, panFadeIn, imageTipoFadeIn);
                        frontFaceAnimatorSet.start();
                    }
                });
                fadeOutAnimatorSet.playTogether(panFadeOut, updatedAtFadeOut, saldoDisponileFadeOut, imageTipoFadeOut);
                fadeOutAnimatorSet.start();
            }
        });
        animatorSet.start();
    }

    /**
     * Makes the long number and circuit logo visible and picks the large type logo by type code;
     * called from flipToBack.
     */
    private void showFrontFace() {
        mTextPan.setVisibility(VISIBLE);
        mImageCircuito.setVisibility(VISIBLE);
        switch (strumento.getTipo()) {
            case 86:
                mIvTipoPostepay.setImageResource(R.drawable.ic_logo_pp_evo_yellow);
                break;

            case 89:
                mIvTipoPostepay.setImageResource(R.drawable.ic_logo_pp_evo_black);
                break;

            default:
                mIvTipoPostepay.setImageResource(R.drawable.ic_logo_postepay_blue);
        }
    }

    /**
     * Makes the short number, balance and update time visible and picks the small type logo,
     * matching the logos updateView uses; called from flipToFront.
     */
    private void showBackFace() {
        mTextPanMascherato.setVisibility(VISIBLE);
        mTextSaldoDisponibile.setVisibility(VISIBLE);
        mTextUltimoAggiornamento.setVisibility(VISIBLE);
        switch (strumento.getTipo()) {
            case 86:
                mIvTipoPostepay.setImageResource(R.drawable.ic_logo_pp_evo_yellow_small);
                break;

            case 89:
                mIvTipoPostepay.setImageResource(R.drawable.ic_logo_pp_evo_black_small);
                break;

            default:
                mIvTipoPostepay.setImageResource(R.drawable.ic_logo_postepay_blue_small);
        }
    }

    /**
     * Mirror of flipToBack: grows the margins back to the Large values, changes the card height to
     * cardHeightLarge, and fades in the short-side elements.
     */
    public void flipToFront() {
        ValueAnimator sideMarginAnimator = ValueAnimator.ofInt(sideMarginSmall, sideMarginLarge);
        sideMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) PostePayCustomView.this.getLayoutParams();
                lp.leftMargin = (int) valueAnimator.getAnimatedValue();
                lp.rightMargin = (int) valueAnimator.getAnimatedValue();
                PostePayCustomView.this.setLayoutParams(lp);
            }
        });
        ValueAnimator topMarginAnimator = ValueAnimator.ofInt(topMarginSmall, topMarginLarge);
        topMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) PostePayCustomView.this.getLayoutParams();
                lp.topMargin = (int) valueAnimator.getAnimatedValue();
                PostePayCustomView.this.setLayoutParams(lp);
            }
        });
        ValueAnimator bottomMarginAnimator = ValueAnimator.ofInt(bottomMarginSmall, bottomMarginLarge);
        bottomMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) PostePayCustomView.this.getLayoutParams();
                lp.bottomMargin = (int) valueAnimator.getAnimatedValue();
                PostePayCustomView.this.setLayoutParams(lp);
            }
        });
        ValueAnimator cardHeightAnimator = ValueAnimator.ofInt(cardHeightSmall, cardHeightLarge);
        cardHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mCard.getLayoutParams().height = (int) valueAnimator.getAnimatedValue();

            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(sideMarginAnimator, topMarginAnimator, bottomMarginAnimator, cardHeightAnimator);
        animatorSet.setDuration(400);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Records SIDE_FRONT only once the 400 ms resize has finished.
                setSide(SIDE_FRONT);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Fades out only the three long-side elements; the short-side ones were already
                // set to GONE at alpha 0 by flipToBack.
                ObjectAnimator ibanFadeOut = ObjectAnimator.ofFloat(mImageCircuito, View.ALPHA, 1.0f, 0.0f).setDuration(200);
                ObjectAnimator panFadeOut = ObjectAnimator.ofFloat(mTextPan, View.ALPHA, 1.0f, 0.0f).setDuration(200);
                ObjectAnimator imageTipoFadeOut = ObjectAnimator.ofFloat(mIvTipoPostepay, View.ALPHA, 1.0f, 0.0f).setDuration(200);

                AnimatorSet fadeOutAnimatorSet = new AnimatorSet();
                fadeOutAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The circuit logo goes GONE here; the view is not shown again until the
                        // next flipToBack calls showFrontFace.
                        mTextPan.setVisibility(GONE);
                        mImageCircuito.setVisibility(GONE);
                        AnimatorSet backFaceAnimatorSet = new AnimatorSet();
                        backFaceAnimatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                showBackFace();
                            }
                        });
                        // The four short-side elements fade in from alpha 0 together, which undoes
                        // the fade-out flipToBack left on them.
                        ObjectAnimator panMascheratoFadeIn = ObjectAnimator.ofFloat(mTextPanMascherato, View.ALPHA, 0.0f, 1.0f).setDuration(200);
                        ObjectAnimator saldoDisponibileFadeIn = ObjectAnimator.ofFloat(mTextSaldoDisponibile, View.ALPHA, 0.0f, 1.0f).setDuration(200);
                        ObjectAnimator updatedAtFadeIn = ObjectAnimator.ofFloat(mTextUltimoAggiornamento, View.ALPHA, 0.0f, 1.0f).setDuration(200);
                        ObjectAnimator imageTipoFadeIn = ObjectAnimator.ofFloat(mIvTipoPostepay, View.ALPHA, 0.0f, 1.0f).setDuration(200);
                        backFaceAnimatorSet.playTogether(saldoDisponibileFadeIn, panMascheratoFadeIn, updatedAtFadeIn, imageTipoFadeIn);
                        backFaceAnimatorSet.start();
                    }
                });
                fadeOutAnimatorSet.playTogether(ibanFadeOut, panFadeOut, imageTipoFadeOut);
                fadeOutAnimatorSet.start();
            }
        });
        animatorSet.start();
    }

    /**
     * Plain setter used by the flip end listeners; it changes no views.
     */
    public void setSide(int side) {
        this.side = side;
    }

    /**
     * Returns the side recorded after the last flip completed, or SIDE_FRONT if none has.
     */
    public int getSide() {
        return side;
    }

    /**
     * Turns a size into integer margins and sets the card height; call it after the card has a
     * measured width, since mCard.getWidth() feeds the heights.
     */
    public void setDimensions(int width, int height) {
        this.cardWidth = width;
        this.cardHeight = height;

        // Integer division truncates before scaling: a width of 1080 gives 1080/100 = 10, so 130;
        // a height of 680 gives 6, so a top of 48 and a bottom of 96.
        sideMarginLarge = cardWidth / 100 * 13 ;
        topMarginLarge = cardHeight / 100 * 8 ;
        bottomMarginLarge = cardHeight / 100 * 16;

        // Same truncation with smaller factors: width 1080 gives a side margin of 80, and height
        // 680 gives 36 for both top and bottom.
        sideMarginSmall = cardWidth / 100 * 8;
        topMarginSmall = cardHeight / 100 * 6 ;
        bottomMarginSmall =  cardHeight / 100 * 6;

        // card height keeps a 1.6 width/height ratio
        mCard.getLayoutParams().height = (int) ((mCard.getWidth() - sideMarginLarge * 2) / 1.6);
        // The large height is read back from the value just set on the card, so it always matches
        // what the card shows before any flip.
        cardHeightLarge = mCard.getLayoutParams().height;
        // Smaller side margins leave more width, so this height is larger: with a card width of
        // 1000 and margins 130 and 80, cardHeightLarge is (1000-260)/1.6 = 462 and cardHeightSmall
        // is (1000-160)/1.6 = 525.
        cardHeightSmall = (int) ((mCard.getWidth() - sideMarginSmall * 2) / 1.6);
    }

}

/*
 * Shows one account's number, available and accounting balances and last-update label in an
 * inflated layout, and animates the header between an expanded and a collapsed state.
 * setContoModel stores the instrument and fills the views from it and from the balance cached by
 * BancoPostaApplication. refreshBalances later rereads both from that cache and swaps in the fresh
 * instrument. setContainer must run before collapse or expand, because it supplies the settings
 * container whose height they change and the parent width the margins are computed from. A
 * listener set with setCallback hears when a collapse finishes or an expand begins.
 */
package sybevel.posteapp.appbpol.ui.view.conto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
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
import sybevel.posteapp.melvetor.utils.view.CustomFitTextView;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

/**
 * All bound text is read from the instrument held in conto, so each binding method takes no
 * parameters and works on that field.
 */
public class ContoCustomView extends RelativeLayout {

    private Context context;
    /**
     * Null until setContoModel runs; refreshBalances and bindConto dereference it, so
     * setContoModel must be called first.
     */
    private Strumento conto;

    @BindView(R.id.tv_conto) CustomTextView mTextConto;
    @BindView(R.id.tv_numero_conto) CustomTextView mTextNumeroConto;
    @BindView(R.id.iv_settings) ImageView mImageSettings;

    @BindView(R.id.hide_container) View mHideContainer;
    @BindView(R.id.tv_amount_saldo_disponibile) CustomTextView mTextSaldoDisponibile;
    @BindView(R.id.tv_amount_saldo_contabile) CustomTextView mTextSaldoContabile;
    @BindView(R.id.tv_last_update) CustomFitTextView mTextUltimoAggiornamento;
    @BindView(R.id.tv_saldo_disponibile) CustomFitTextView mTvSaldoDisponibile;
    @BindView(R.id.tv_saldo_contabile) CustomFitTextView mTvSaldoContabile;

    private ContoVisibilityListener callback;
    private RelativeLayout settingsContainer;
    /**
     * Height given back to the settings container when expand finishes; collapse replaces it with
     * WRAP_CONTENT.
     */
    private int originalHeight;
    private int parentWidth;
    /**
     * Left margins in pixels derived in setContainer; both stay 0 until it runs, so the margin
     * animation then moves nothing.
     */
    private int startMargin;
    private int endMargin;

    public ContoCustomView(Context context) {
        this(context, null);
    }

    public ContoCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation and binding happen only with a non-null context; otherwise every @BindView
        // field stays null.
        if (context != null) {
            this.context = context;
            initViews();
        }
    }

    private void initViews() {
        // With attachToRoot true the layout is added as a child of this view and the call returns
        // this view, so binding searches under this view.
        View baseView = LayoutInflater.from(context).inflate(R.layout.customview_conto_bancoposta, this, true);
        // Uses the generated ContoCustomView_ViewBinding, which fills the @BindView fields and
        // throws if an id is missing from the layout.
        ButterKnife.bind(this, baseView);
    }

    /**
     * Replaces the current instrument and rebinds everything at once, including the label line
     * spacing.
     */
    public void setContoModel(Strumento conto) {
        this.conto = conto;
        bindConto();
    }

    public void refreshBalances() {
        // Reads the balance cached under the account number or alias; when none is cached the
        // last-update text keeps its previous value.
        SaldoListaBodyResponse balance = BancoPostaApplication.getInstance().getBalance(conto.getNumeroContoOrAlias());
        if (balance != null) {
            long updateTime = balance.getUpdateTime();
            // Only H24 accounts show a formatted timestamp; the others show a fixed not-updated
            // message.
            if (conto.isSaldoH24()) {
                mTextUltimoAggiornamento.setText(AppUiUtils.formatUpdatedAt(context, updateTime));
            } else {
                mTextUltimoAggiornamento.setText(R.string.conto_saldi_non_aggiornati);
            }

        }

        // Looks the instrument up again by the old key so the amounts come from the latest data;
        // if it is not found, conto and both amount texts stay unchanged.
        final Strumento updatedConto = BancoPostaApplication.getInstance().findInstrument(conto.getNumeroContoOrAlias());
        if (updatedConto != null) {
            conto = updatedConto;
            // Runs after the last-update text is set, so a missing balance overwrites that text
            // with the systems-updating message.
            if (conto.getSaldoDisponibile() != null) {
                MoneyFormatter.setAmountText(mTextSaldoDisponibile, conto.getSaldoDisponibile().longValue(),
                        conto.getSegnoDisponibile(), R.dimen.font_17_sp,
                        R.dimen.font_31_sp, R.dimen.font_17_sp, R.color.TextGrey1);
            } else {
                // Without an amount the label shows fixed text, with its size set in pixels from
                // the 17sp dimension resource.
                mTextSaldoDisponibile.setText(R.string.conto_saldo_non_disponibile);
                mTextSaldoDisponibile.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.font_17_sp));
                mTextUltimoAggiornamento.setText(R.string.sistemi_in_aggiornamento);
            }

            if (conto.getSaldoContabile() != null) {
                // The accounting balance is formatted with smaller dimension resources than the
                // available balance above.
                MoneyFormatter.setAmountText(mTextSaldoContabile, conto.getSaldoContabile().longValue(),
                        conto.getSegnoContabile(), R.dimen.font_17_sp,
                        R.dimen.font_22_sp, R.dimen.font_14_sp, R.color.TextGrey1);
            } else {
                mTextSaldoContabile.setText(R.string.conto_saldo_non_disponibile);
                mTextSaldoContabile.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.font_17_sp));
                mTextUltimoAggiornamento.setText(R.string.sistemi_in_aggiornamento);
            }
        }
    }

    /**
     * Fills the same views as refreshBalances but from the stored instrument without a fresh
     * lookup; it also sets the account number and the label line spacing.
     */
    private void bindConto() {
        mTextNumeroConto.setText(conto.getNumeroContoOrAlias());
        final SaldoListaBodyResponse body =
                BancoPostaApplication.getInstance().getBalance(conto.getNumeroContoOrAlias());
        Long updateTime = body.getUpdateTime();
        if (conto.isSaldoH24()) {
            mTextUltimoAggiornamento.setText(AppUiUtils.formatUpdatedAt(context, updateTime.longValue()));
        } else {
            mTextUltimoAggiornamento.setText(R.string.conto_saldi_non_aggiornati);
        }
        if (conto.getSaldoDisponibile() != null) {
            MoneyFormatter.setAmountText(mTextSaldoDisponibile, conto.getSaldoDisponibile().longValue(),
                    conto.getSegnoDisponibile(), R.dimen.font_17_sp,
                    R.dimen.font_31_sp, R.dimen.font_17_sp, R.color.TextGrey1);
        } else {
            mTextSaldoDisponibile.setText(R.string.conto_saldo_non_disponibile);
            mTextSaldoDisponibile.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.font_17_sp));
            mTextUltimoAggiornamento.setText(R.string.sistemi_in_aggiornamento);
        }

        if (conto.getSaldoContabile() != null) {
            MoneyFormatter.setAmountText(mTextSaldoContabile, conto.getSaldoContabile().longValue(),
                    conto.getSegnoContabile(), R.dimen.font_17_sp,
                    R.dimen.font_22_sp, R.dimen.font_14_sp, R.color.TextGrey1);
        } else {
            mTextSaldoContabile.setText(R.string.conto_saldo_non_disponibile);
            mTextSaldoContabile.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.font_17_sp));
            mTextUltimoAggiornamento.setText(R.string.sistemi_in_aggiornamento);
        }

        // Negative extra spacing tightens the balance captions: -6dp from Lollipop on, -3dp before
        // it. applyDimension converts dp to px with the screen density, so -6dp at density 2.0
        // gives -12px, and multiplier 1f leaves normal spacing otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mTvSaldoDisponibile.setLineSpacing(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -6,
                            getResources().getDisplayMetrics()),
                    1f);
            mTvSaldoContabile.setLineSpacing(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -6,
                            getResources().getDisplayMetrics()),
                    1f);
        } else {
            mTvSaldoDisponibile.setLineSpacing(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -3,
                            getResources().getDisplayMetrics()),
                    1f);
            mTvSaldoContabile.setLineSpacing(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -3,
                            getResources().getDisplayMetrics()),
                    1f);
        }

    }

    /**
     * Three animations start together: the account label's text grows from 14sp to 22sp and the
     * left margin slides from startMargin to endMargin over 400 ms, while the settings icon and
     * the hidden container fade out in 200 ms.
     */
    public void collapse() {
        // Text size animation
        ValueAnimator alphaTextAnim = ValueAnimator
                .ofFloat(getResources().getDimension(R.dimen.font_14_sp),
                        getResources().getDimension(R.dimen.font_22_sp));
        alphaTextAnim.setDuration(400);
        alphaTextAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated values are pixels from getDimension, so the size is set in
                // COMPLEX_UNIT_PX to avoid scaling twice.
                mTextConto
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                (float) animation.getAnimatedValue());
            }

        });
        alphaTextAnim.start();

        // Margin animation
        ValueAnimator maginAnimator = ValueAnimator.ofInt(startMargin, endMargin);
        maginAnimator.setDuration(400);

        maginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The parent must supply MarginLayoutParams or this cast fails; only the left
                // margin changes, and the other three are written back as they were.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                layoutParams.setMargins(
                        (Integer) animation.getAnimatedValue(),
                        layoutParams.topMargin,
                        layoutParams.rightMargin,
                        layoutParams.bottomMargin
                );
                // Reassigning the params is what requests a new layout on each frame.
                setLayoutParams(layoutParams);
            }
        });
        maginAnimator.start();

        // Fade out settings icon and hide container
        ObjectAnimator imageFader = ObjectAnimator.ofFloat(mImageSettings, "alpha", 1.0f, 0.0f);
        ObjectAnimator hideContaineralpha = ObjectAnimator
                .ofFloat(mHideContainer, "alpha", 1.0f, 0.0f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(imageFader, hideContaineralpha);
        animSet.setDuration(200)
                .addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Needs setContainer to have run, and the container's parent must use
                        // RelativeLayout.LayoutParams for this cast.
                        RelativeLayout.LayoutParams layoutParams =
                                (RelativeLayout.LayoutParams) settingsContainer
                                        .getLayoutParams();
                        // After the fade the container wraps its remaining content; expand
                        // restores the fixed height.
                        layoutParams.height = LayoutParams.WRAP_CONTENT;
                        settingsContainer.setLayoutParams(layoutParams);
                        // GONE removes the faded views from layout, which lets WRAP_CONTENT shrink
                        // the container.
                        mImageSettings.setVisibility(GONE);
                        mHideContainer.setVisibility(GONE);

                        if (callback != null) {
                            // Reported with true only once the fade has ended.
                            callback.onVisibilityChanged(true);
                        }

                    }
                });
        animSet.start();

    }

    /**
     * Reverses collapse: text goes from 22sp back to 14sp, the margin from endMargin to
     * startMargin, and a 200 ms fade-in follows.
     */
    public void expand() {
        // Text size animation
        ValueAnimator alphaTextAnim = ValueAnimator
                .ofFloat(getResources().getDimension(R.dimen.font_22_sp),
                        getResources().getDimension(R.dimen.font_14_sp));
        alphaTextAnim.setDuration(400);
        alphaTextAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mTextConto
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                (float) animation.getAnimatedValue());
            }

        });
        alphaTextAnim.start();

        // Margin animation
        ValueAnimator maginAnimator = ValueAnimator.ofInt(endMargin, startMargin);
        maginAnimator.setDuration(400);

        maginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                layoutParams.setMargins(
                        (Integer) animation.getAnimatedValue(),
                        layoutParams.topMargin,
                        layoutParams.rightMargin,
                        layoutParams.bottomMargin
                );
                setLayoutParams(layoutParams);
            }
        });
        maginAnimator.start();

        // Fade in settings icon and hide container

        ObjectAnimator imageFader = ObjectAnimator.ofFloat(mImageSettings, "alpha", 0.0f, 1.0f);
        ObjectAnimator hideContaineralpha = ObjectAnimator
                .ofFloat(mHideContainer, "alpha", 0.0f, 1.0f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(imageFader, hideContaineralpha);
        animSet.setDuration(200)
                .addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The views must be VISIBLE when the fade starts, or the fade-in from
                        // alpha 0 would run on GONE views and never show. The listener hears false
                        // here, before the fade, whereas collapse reports only at the end.
                        mImageSettings.setVisibility(VISIBLE);
                        mHideContainer.setVisibility(VISIBLE);
                        if (callback != null) {
                            callback.onVisibilityChanged(false);
                        }

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        RelativeLayout.LayoutParams layoutParams =
                                (RelativeLayout.LayoutParams) settingsContainer
                                        .getLayoutParams();
                        // Restores the height passed to setContainer, undoing the WRAP_CONTENT set
                        // by collapse.
                        layoutParams.height = originalHeight;
                        settingsContainer.setLayoutParams(layoutParams);
                        mImageSettings.setVisibility(VISIBLE);
                        mHideContainer.setVisibility(VISIBLE);
                    }
                });
        animSet.start();

    }

    public void setCallback(ContoVisibilityListener callback) {
        this.callback = callback;
    }

    /**
     * Must be called before collapse or expand; the container must be a RelativeLayout, or the
     * cast throws.
     */
    public void setContainer(View container, int parentWidth, int originalHeight) {
        this.settingsContainer = (RelativeLayout) container;
        this.parentWidth = parentWidth;
        this.originalHeight = originalHeight;

        // Left margin: 13% of the parent width when expanded, 4% when collapsed
        startMargin = parentWidth / 100 * 13;
        endMargin = parentWidth / 100 * 4;
    }

    /**
     * Receives true when collapse has hidden the settings views, and false when expand starts
     * showing them.
     */
    public interface ContoVisibilityListener {

        void onVisibilityChanged(boolean isVisible);
    }
}

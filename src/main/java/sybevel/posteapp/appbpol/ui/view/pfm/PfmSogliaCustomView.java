/*
 * Shows a spending limit card with a title, the amount spent, the limit, a progress bar, and a
 * line saying how much is left or how far over the limit the spending went. Callers fill it with
 * bind, which uses a default icon, or with bindWithImage, which uses the icon of a category id.
 * Both run the same setters in the same order. The remaining-amount text also asks the shared
 * PfmDataManager instance whether the current budget belongs to this month.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PfmSogliaCustomView extends CardView {

    /**
     * Set in both constructors. The one-argument constructor delegates to the two-argument one, so
     * the field is already set before its own assignment runs.
     */
    Context context;

    @BindView(R.id.tv_speso)
    CustomTextView tvSpeso;
    @BindView(R.id.tv_title)
    CustomTextView tv_title;
    @BindView(R.id.tv_speso_max)
    CustomTextView tvSpesoMax;

    @BindView(R.id.tv_rimanenza_1)
    CustomTextView tvRimanenza1;
    @BindView(R.id.tv_rimanenza_2)
    CustomTextView tvRimanenza2;

    @BindView(R.id.progressBar)
    PfmProgressBar progressBar;

    @BindView(R.id.image)
    ImageView ivImage;

    /**
     * Colors are resolved at bind time. mColorBluPoste marks spending within the limit and
     * mColorBlack spending over it.
     */
    @BindColor(R.color.blue_poste)
    int mColorBluPoste;
    @BindColor(R.color.swipe_delete)
    int mColorRed;
    @BindColor(R.color.darkGrey)
    int mColorBlack;

    public PfmSogliaCustomView(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * Used for both code and XML inflation. init must run here so the bound fields exist before
     * any bind call.
     */
    public PfmSogliaCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Inflates into this card first, because ButterKnife.bind looks up the ids inside the
        // view's own hierarchy and fails if one is absent.
        inflate(getContext(), R.layout.pfm_sogliacategoria_customview, this);
        ButterKnife.bind(this);
        setRadius(getResources().getDimension(R.dimen.margin_8_dp));
    }

    public void bind(String category, float spesoVal, float maxVal) {
        setTitle(category);
        setSpeso(spesoVal);
        setSpesoMax(maxVal);
        updateProgress(spesoVal, maxVal);
        updateRemaining(spesoVal, maxVal);
        setDefaultImage();
    }

    public void bindWithImage(String category, float spesoVal, float maxVal, long categoryId) {
        setTitle(category);
        setSpeso(spesoVal);
        setSpesoMax(maxVal);
        updateProgress(spesoVal, maxVal);
        updateRemaining(spesoVal, maxVal);
        setImage(categoryId);
    }

    private void setImage(long categoryId) {
        ivImage.setImageDrawable(getResources().getDrawable(PfmUtils.getCategoryIconRes(categoryId, 0)));
    }

    private void setDefaultImage() {
        ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_pfm_budget_obiettivi));
    }

    private void setSpeso(float val) {
        tvSpeso.setText(PfmUtils.formatEuro(val));
    }

    private void setSpesoMax(float val) {
        tvSpesoMax.setText(getResources().getString(R.string.pfm_feed_soglia_max, PfmUtils.formatEuro(val)));
    }

    /**
     * Scales amounts by 100 so cents survive the int cast: a limit of 250.50 gives max 25050 and a
     * spend of 100.25 gives progress 10025. Digits beyond cents are truncated, so 12.345 becomes
     * 1234. A zero limit becomes a max of 1 so the bar is not given a zero maximum.
     */
    private void updateProgress(float valSpeso, float valMax) {
        progressBar.setMax(valMax == 0 ? 1 : (int) (valMax * 100));
        progressBar.setProgress((int) (valSpeso * 100));
    }

    /**
     * Spending equal to the limit counts as within it. Spent 80 with limit 100 shows 20 left in
     * blue when there is a current budget for this month, otherwise the completed message. Spent
     * 120 with limit 100 shows the over-limit text in dark grey, and the second view shows 20
     * formatted as euro with a leading space.
     */
    private void updateRemaining(float valSpeso, float valMax) {
        if (valSpeso <= valMax) {
            tvRimanenza1.setTextColor(mColorBluPoste);

            // The null check comes first because isBudgetOfMonth receives the current budget. The
            // month is read from the device clock each time this runs.
            if (PfmDataManager.getInstance().getCurrentBudget() != null && PfmUtils.isBudgetOfMonth(PfmDataManager.getInstance().getCurrentBudget(), DateTime.now().monthOfYear())) {
                tvRimanenza1.setText(getResources().getString(R.string.pfm_feed_soglia_positive, PfmUtils.formatEuro(valMax - valSpeso)));
            }
            else {
                tvRimanenza1.setText(getResources().getString(R.string.pfm_obiettivo_completato));
            }

            // Hidden here and shown again in the over-limit branch, so rebinding the same card
            // after an over-limit value does not leave the excess visible.
            tvRimanenza2.setVisibility(View.GONE);
        }
        else {
            tvRimanenza1.setTextColor(mColorBlack);
            tvRimanenza1.setText(getResources().getString(R.string.pfm_feed_soglia_negative));
            tvRimanenza2.setVisibility(View.VISIBLE);
            tvRimanenza2.setTextColor(mColorBlack);
            tvRimanenza2.setText(" " + PfmUtils.formatEuro(valSpeso - valMax));
        }
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

}

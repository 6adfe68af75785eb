/*
 * Shows an empty state for the spending section with an image, a header, a description, a button
 * and a footer. setViewType picks which state to display; given 0, it first asks PfmDataManager
 * whether an activation is pending. Each call records a screen view with analytics. init already
 * calls it with 0, so a host that then calls setViewType(1) records two screen views. The host
 * sets click handlers for the footer and the button separately.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class PfmSpeseEmptyCustomView extends ConstraintLayout {

    private String description = "";
    /**
     * Overwritten by the setViewType(0) call in init before any caller can read it.
     */
    private int viewType = 1;
    Context context;

    @BindView(R.id.iv_empty_states)
    ImageView mImage;

    @BindView(R.id.tv_header)
    CustomTextView mTvHeader;

    @BindView(R.id.tv_description)
    CustomTextView mTvDescription;

    @BindView(R.id.bt_imposta_subito)
    CustomDrawMeButton mBtn;

    @BindView(R.id.tv_footer_text)
    CustomTextView mTvFooter;

    public PfmSpeseEmptyCustomView(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * context must be assigned before init, because setViewType, called from init, reads the field
     * to load strings.
     */
    public PfmSpeseEmptyCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.pfm_spese_empty_customview, this);
        ButterKnife.bind(this);
        setViewType(0);
    }

    // 0: no active product or activation pending, 1: no data collected yet
    public void setViewType(int viewType) {
        this.viewType = viewType;
        // Resets the shared parts on each call so a new state does not inherit settings from the
        // previous one: header shown, description hidden, footer text reloaded.
        mTvHeader.setVisibility(View.VISIBLE);
        mTvDescription.setVisibility(View.GONE);
        mTvFooter.setText(context.getString(R.string.pfm_feed_empty_footer));

        // Values other than 0 and 1 keep the previous image, header text, footer visibility and
        // button state, and record no analytics.
        switch (this.viewType) {
            case 0:
                // Checked on each call, so type 0 shows either the waiting state or the no-product
                // state depending on the manager's state at that moment.
                if(PfmDataManager.getInstance().isActivationPending()) {
                    mImage.setImageResource(R.drawable.ic_pfm_empty_attendere);
                    mTvHeader.setText(context.getString(R.string.pfm_ci_siamo_quasi));
                    mTvFooter.setVisibility(View.VISIBLE);
                    mBtn.setVisibility(View.GONE);

                    AnalyticsTracker.track("PFM/le_tue_spese_in_attivazione.app", "le tue spese-in attivazione", AnalyticsTracker.EventType.SCREEN_VIEW,
                            new StringPair("DCSext.appversion", "1.0"),
                            new StringPair("WT.cg_n", "PFM"));

                } else {
                    mImage.setImageResource(R.drawable.ic_pfm_empty_noprodotti);
                    mTvHeader.setText(context.getString(R.string.pfm_feed_empty_header_no_conto));

                    mTvFooter.setVisibility(View.VISIBLE);
                    mBtn.setVisibility(View.GONE);

                    // This branch reports to both AdobeTracker and AnalyticsTracker. The pending
                    // branch above reports only to AnalyticsTracker.
                    AdobeTracker.getInstance().track(AppPages.pfmExpensesNoProduct);

                    AnalyticsTracker.track("PFM/le_tue_spese_nessun_prodotto.app", "le tue spese-nessun prodotto", AnalyticsTracker.EventType.SCREEN_VIEW,
                            new StringPair("DCSext.appversion", "1.0"),
                            new StringPair("WT.cg_n", "PFM"));
                }
                break;
            case 1:
                mImage.setImageResource(R.drawable.ic_support_landing_no_connection);
                mTvHeader.setText(context.getString(R.string.pfm_no_dati_raccolti));
                mTvFooter.setVisibility(View.VISIBLE);
                mBtn.setVisibility(View.GONE);

                // Type 1 sends the same AnalyticsTracker page as the pending branch of type 0,
                // while AdobeTracker gets its own page here.
                AdobeTracker.getInstance().track(AppPages.pfmExpensesPending);

                AnalyticsTracker.track("PFM/le_tue_spese_in_attivazione.app", "le tue spese-in attivazione", AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "PFM"));

                break;
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Footer taps and button taps have separate listeners. The button is hidden in both states set
     * above.
     */
    public void setClickFooter(OnClickListener listener) {
        mTvFooter.setOnClickListener(listener);
    }

    public void setClickBtn(OnClickListener listener) {
        mBtn.setOnClickListener(listener);
    }

}

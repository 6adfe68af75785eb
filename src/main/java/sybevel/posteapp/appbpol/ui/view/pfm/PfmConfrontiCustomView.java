/*
 * Comparison card with three label sections, less, more and equal, each with its own container,
 * divider and text. Lists come in through setComparisonLists, either directly or from a
 * LabelGroups via setConfronti and setOggetto. Each non-empty list becomes one sentence, taken
 * from a string resource chosen by the list's size. The equal section appears only when both other
 * lists are empty. A separate click listener can be attached to the link text.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.adapter.PfmCardsAdapter;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PfmConfrontiCustomView extends CardView {

    @BindView(R.id.tv_title)
    CustomTextView tvTitle;
    @BindView(R.id.tv_vedi_confronti)
    CustomTextView tv_vedi_confronti;
    @BindView(R.id.container_less)
    LinearLayout mContainerLess;
    @BindView(R.id.container_more)
    LinearLayout mContainerMore;
    @BindView(R.id.container_equal)
    LinearLayout mContainerEqual;
    @BindView(R.id.divider2)
    View mDivider2;
    @BindView(R.id.divider3)
    View mDivider3;
    @BindView(R.id.divider4)
    View mDivider4;
    @BindView(R.id.tv_text1)
    CustomTextView mTextLess;
    @BindView(R.id.tv_text2)
    CustomTextView mTextMore;
    @BindView(R.id.tv_text3)
    CustomTextView mTextEqual;

    public PfmConfrontiCustomView(Context context) {
        this(context, null);
    }

    public PfmConfrontiCustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.pfm_confronti_customview, this);
        ButterKnife.bind(this);
        setRadius(getResources().getDimension(R.dimen.margin_8_dp));
    }

    public void setTitle(String text) {
        tvTitle.setText(text);
    }

    /**
     * Lists may be null. Null and empty are treated alike: the section is hidden together with its
     * divider.
     */
    public void setComparisonLists(@Nullable ArrayList<String> less, @Nullable ArrayList<String> more,
                                          @Nullable ArrayList<String> equal) {

        if (less != null && less.size() > 0) {
            mContainerLess.setVisibility(View.VISIBLE);
            mDivider2.setVisibility(View.VISIBLE);
            // One label fills the one-name string and two fill the two-name string. Three or more
            // show the first two names plus the count of the rest, so five labels give 5 - 2 = 3.
            switch (less.size()) {
                case 1: mTextLess.setText(getResources().getString(R.string.pfm_feed_confronti_meno1, less.get(0)));
                    break;
                case 2: mTextLess.setText(getResources().getString(R.string.pfm_feed_confronti_meno2, less.get(0), less.get(1)));
                    break;
                default : mTextLess.setText(getResources().getString(R.string.pfm_feed_confronti_meno3, less.get(0), less.get(1), less.size()-2));
                    break;
            }
        } else {
            mContainerLess.setVisibility(View.GONE);
            mDivider2.setVisibility(View.GONE);
        }

        if (more != null && more.size() > 0) {
            mContainerMore.setVisibility(View.VISIBLE);
            mDivider3.setVisibility(View.VISIBLE);
            switch (more.size()) {
                case 1: mTextMore.setText(getResources().getString(R.string.pfm_feed_confronti_piu1, more.get(0)));
                    break;
                case 2: mTextMore.setText(getResources().getString(R.string.pfm_feed_confronti_piu2, more.get(0), more.get(1)));
                    break;
                default : mTextMore.setText(getResources().getString(R.string.pfm_feed_confronti_piu3, more.get(0), more.get(1), more.size()-2));
                    break;
            }
        } else {
            mContainerMore.setVisibility(View.GONE);
            mDivider3.setVisibility(View.GONE);
        }

        // The equal list is shown only when both less and more are null or empty; otherwise it is
        // hidden even if it has items.
        if ((less == null || less.size() == 0) && (more == null || more.size() == 0)) {
            if (equal != null && equal.size() > 0) {
                mContainerEqual.setVisibility(View.VISIBLE);
                mDivider4.setVisibility(View.VISIBLE);
                switch (equal.size()) {
                    case 1: mTextEqual.setText(getResources().getString(R.string.pfm_feed_confronti_media1, equal.get(0)));
                        break;
                    case 2: mTextEqual.setText(getResources().getString(R.string.pfm_feed_confronti_media2, equal.get(0), equal.get(1)));
                        break;
                    default : mTextEqual.setText(getResources().getString(R.string.pfm_feed_confronti_media3, equal.get(0), equal.get(1), equal.size()-2));
                        break;
                }
            } else {
                mContainerEqual.setVisibility(View.GONE);
                mDivider4.setVisibility(View.GONE);
            }
        } else {
            mContainerEqual.setVisibility(View.GONE);
            mDivider4.setVisibility(View.GONE);
        }
    }

    /**
     * Primary labels go to less, secondary to more and tertiary to equal. labelGroups must not be
     * null.
     */
    public void setConfronti(PfmCardsAdapter.LabelGroups labelGroups) {
        setComparisonLists(labelGroups.getPrimaryLabels(), labelGroups.getSecondaryLabels(), labelGroups.getTertiaryLabels());
    }

    /**
     * The listener goes on the link text, not on the whole card.
     */
    public void setConfrontiClickListener(OnClickListener onClickListener){
        tv_vedi_confronti.setOnClickListener(onClickListener);
    }
    
    /**
     * Anything other than a LabelGroups, including null, is ignored and leaves the card unchanged.
     */
    public void setOggetto(Object oggettoInputView) {
        if (oggettoInputView instanceof PfmCardsAdapter.LabelGroups){
            setConfronti((PfmCardsAdapter.LabelGroups) oggettoInputView);
        }
    }
}

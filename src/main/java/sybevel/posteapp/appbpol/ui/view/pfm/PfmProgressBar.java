/*
 * Wraps a determinate ProgressBar inflated from a layout and remembers its maximum, so setProgress
 * can treat values above the maximum differently. A value in range fills the primary bar. A value
 * beyond it empties the primary bar and fills the secondary bar up to max.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;

public class PfmProgressBar extends ConstraintLayout {

    @BindView(R.id.pb_amount)
    ProgressBar mProgressBar;
    /**
     * Copy of the bar's maximum. It stays 0 until setMax is called, so before that any positive
     * value counts as over the limit.
     */
    private int max;

    public PfmProgressBar(Context context) {
        this(context, null);
    }

    public PfmProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.pfm_progressbar_customview, this);
        ButterKnife.bind(this);
        mProgressBar.setIndeterminate(false);
    }

    public void setMax(int max) {
        mProgressBar.setMax(max);
        this.max = max;
    }

    public void setProgress(int value) {
        // With max 100, a value of 40 sets progress 40 and secondary 0, while 130 sets progress 0
        // and secondary 100. A value equal to max counts as in range.
        mProgressBar.setProgress((value <= max) ? value : 0);
        mProgressBar.setSecondaryProgress((value <= max) ? 0 : max);
    }

    public int getProgress() {
        return mProgressBar.getProgress();
    }

    public void setIndeterminate(boolean isIndeterminate) {
        mProgressBar.setIndeterminate(isIndeterminate);
    }

}

/*
 * Connects TutorialPfmActivity's annotated fields to views found under the given root and routes
 * bt_next clicks to onClickNext through a debouncing listener. The constructor fails on any
 * missing or wrongly typed view. unbind reverses each step, detaching the click listener and
 * nulling the fields, and throws if called a second time.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class TutorialPfmActivity_ViewBinding implements Unbinder {
    private TutorialPfmActivity target;

    /**
     * Kept so that unbind can detach the click listener from the button.
     */
    private View nextButtonView;

    @UiThread
    public TutorialPfmActivity_ViewBinding(final TutorialPfmActivity target, View source) {
        this.target = target;

        View nextButton = Utils.findRequiredView(source, R.id.bt_next, "field 'mNextButton' and method 'onClickNext'");
        target.mNextButton = Utils.castView(nextButton, R.id.bt_next, "field 'mNextButton'", CustomDrawMeButton.class);
        this.nextButtonView = nextButton;
        // The debouncing listener drops rapid repeat clicks before they reach onClickNext.
        nextButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNext();
            }
        });
        target.mLottie = Utils.findRequiredViewAsType(source, R.id.lottie, "field 'mLottie'", LottieAnimationView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TutorialPfmActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target reference is cleared first, so any later unbind call hits the exception
            // above.
            this.target = null;
            target.mNextButton = null;
            target.mLottie = null;
            target.mViewPager = null;
            nextButtonView.setOnClickListener(null);
            nextButtonView = null;
        }
    }
}

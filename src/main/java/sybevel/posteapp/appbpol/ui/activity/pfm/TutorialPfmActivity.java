/*
 * Runs a five-page onboarding pager whose swipes scrub a Lottie animation loaded from an asset. In
 * onCreate the frame stops are normalized to progress fractions, and the page-change listener maps
 * each pager position and swipe offset to a point between two of those fractions. While the intro
 * segment is still playing on the first page, swipes and the next button are deferred through
 * animator listeners that advance the pager once playback ends. currentPage is shared by the
 * scroll listener, the next button and the toolbar back arrow. Skip, next on the last page and
 * system back all return RESULT_OK and write the same preference flag.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

import java.lang.reflect.Field;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.pfm.feed.LeTueSpeseFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class TutorialPfmActivity extends BaseActivity {
    private static final String logTag = TutorialPfmActivity.class.getSimpleName();

    /**
     * Progress fraction (0 to 1) of each frame stop: index 0 stays 0 and the last entry is 1.0. It
     * is filled in onCreate and also sizes the pager, so it must be set before the adapter is
     * attached.
     */
    private float[] stepProgress;

    @BindView(R.id.lottie) protected LottieAnimationView mLottie;

    @BindView(R.id.bt_next) protected CustomDrawMeButton mNextButton;

    @BindView(R.id.pager) protected ViewPager mViewPager;

    /**
     * Pager position the user is on, written by the scroll listener, the next button and the back
     * arrow; it ranges over positions 0 to 4.
     */
    private int currentPage = 0;

    /**
     * True while a deferred advance is waiting for the intro to end, so repeated taps queue only
     * one listener.
     */
    private boolean nextPending = false;

    /**
     * Six frame stops bound five animation segments: the intro plays 0 to 30, and each later swipe
     * scrubs one of the remaining segments.
     */
    int[] frameStops = new int[]{0, 30, 60, 95, 125, 174};

    @Override protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override protected int getContentLayoutId() {
        return R.layout.activity_pfm_tutorial;
    }

    @Override protected int getToolbarId() {
        return 0;
    }

    @Override protected int getSecondaryViewId() {
        return 0;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (BancoPostaApplication.getInstance().getInstruments() == null) {
            BancoPostaApplication.getInstance().restartApp();
        }

        ButterKnife.bind(this);

        // Must run before the adapter is set, because getCount reads stepProgress.
        stepProgress = toNormalizedSteps(frameStops);

        getPosteToolbar().setBackgroundColor(R.color.primary2);
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Steps back one page; onPageSelected shows this arrow only past page 0.
                mViewPager.setCurrentItem(--currentPage);
            }
        }, R.string.acs_toolbar_back);
        getPosteToolbar().setLeftActionVisibility(View.GONE);
        getPosteToolbar().setTitleResWithColor(R.string.pfm_tutorial_title, ContextCompat.getColor(this, R.color.darkGrey));
        getPosteToolbar().setRightTextActionWithColor(R.string.ui_popup_salta, new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Skip closes the tutorial with RESULT_OK, the same outcome as finishing the last
                // page or pressing back.
                setResult(Activity.RESULT_OK);
                finish();
                AppPreferences.getInstance(TutorialPfmActivity.this).setPfmLetuespeseTutorialShown(false);
            }
        }, ContextCompat.getColor(this, R.color.blue_poste));

        // Lengthens page scroll animations, so the Lottie progress driven by the scroll offset
        // plays out more slowly.
        replaceViewPagerScroller();

        LottieComposition.Factory.fromAssetFileName(this, "tutorial_pfm.json", new OnCompositionLoadedListener() {
            @Override public void onCompositionLoaded(LottieComposition composition) {
                mLottie.setComposition(composition);
                // The intro plays the first two stops, 0 to 30. Later segments are set through
                // setProgress while swiping.
                mLottie.setMinAndMaxFrame(frameStops[0], frameStops[1]);
                mLottie.playAnimation();
            }
        });
        mViewPager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While the intro animation is still playing, move on only once it has finished
                if (currentPage == 0 && mLottie.isAnimating()) {
                    // A listener is added on each scroll callback while the intro plays; each one
                    // removes itself on end and scrolls smoothly to page 1.
                    mLottie.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override public void onAnimationStart(Animator animation) {

                        }

                        @Override public void onAnimationEnd(Animator animation) {
                            mLottie.removeAnimatorListener(this);
                            mViewPager.setCurrentItem(1, true);
                        }

                        @Override public void onAnimationCancel(Animator animation) {

                        }

                        @Override public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
                else {
                    // Past the intro, the swipe offset scrubs the animation between two stops.
                    updateLottieProgress(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                trackPageAnalytics(position);
                // The back arrow shows only after the first page, and the button text changes on
                // the last of the five pages (position 4).
                getPosteToolbar().setLeftActionVisibility(position > 0 ? View.VISIBLE : View.GONE);
                if (position == 4) {
                    mNextButton.setText("Vedi le tue spese");
                }
                else {
                    mNextButton.setText("Continua");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        AdobeTracker.getInstance().track(AppPages.pfmTutorial1);
    }

    // Converts animation frame stops into progress values relative to the last frame
    float[] toNormalizedSteps(int[] frameStops) {
        float[] result = new float[frameStops.length];
        for (int i = 1; i < frameStops.length; i++) {
            // Integer division truncates to two decimals before the float divide: 30*100/174 = 17,
            // giving 0.17; 95 gives 9500/174 = 54, so 0.54; the last stop gives exactly 1.0. Index
            // 0 is never written and stays 0.
            result[i] = (float) (frameStops[i] * 100 / frameStops[frameStops.length - 1]) / 100;
        }
        return result;
    }

    private float interpolate(float start, float end, float fraction) {
        // A fraction of 0 returns start and 1 returns end; pager offsets stay within that range.
        return (start + (fraction * (end - start)));
    }

    /**
     * Page p scrolling toward p+1 covers stepProgress[p+1] to stepProgress[p+2], one stop ahead
     * because the intro has already played the first segment.
     */
    private void updateLottieProgress(int position, float positionOffset) {
        currentPage = position;
        // Positions 4 and above have no following segment, so nothing is scrubbed there;
        // currentPage is still updated first.
        if (position + 2 >= stepProgress.length) {
            return;
        }

        if (position + 1 == stepProgress.length) {
            mNextButton.setText("Vedi le tue spese");
        }

        float start = stepProgress[position + 1];
        float end = stepProgress[position + 2];
        // Example: position 1 at offset 0.5 interpolates 0.34 to 0.54, giving 0.44.
        float mProgress = interpolate(start, end, positionOffset);
        mLottie.setProgress(mProgress);
    }

    // Swaps the ViewPager's scroller for one with a seven times longer scroll duration
    private void replaceViewPagerScroller() {
        // Any lookup or access failure is caught and ignored, and the pager keeps its stock
        // scroller.
        try {
            // mScroller and sInterpolator are private ViewPager fields, so they are reached
            // through reflection.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);
            // Reuses ViewPager's own interpolator, so only the duration changes and the easing
            // curve stays the same.
            Scroller mScroller = new Scroller(this, (Interpolator) sInterpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, 7 * duration);
                }
            };
            scroller.set(mViewPager, mScroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @OnClick(R.id.bt_next)
    protected void onClickNext() {
        // On page 0 during the intro, the tap is held until playback ends rather than interrupting
        // it.
        if (currentPage == 0 && mLottie.isAnimating()) {
            if (nextPending) {
                return;
            }
            nextPending = true;
            mLottie.addAnimatorListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {

                }

                @Override public void onAnimationEnd(Animator animation) {
                    mLottie.removeAnimatorListener(this);
                    nextPending = false;
                    // Advances from whatever currentPage holds at the moment the intro ends.
                    mViewPager.setCurrentItem(++currentPage);
                }

                @Override public void onAnimationCancel(Animator animation) {

                }

                @Override public void onAnimationRepeat(Animator animation) {

                }
            });

        }
        else if (currentPage == 4) {
            // The last page (4) closes the tutorial the same way skip does.
            setResult(Activity.RESULT_OK);
            finish();
            AppPreferences.getInstance(TutorialPfmActivity.this).setPfmLetuespeseTutorialShown(false);
        }
        else {
            // Any other page advances by one; the scroll listener then keeps currentPage in step
            // with the pager.
            mViewPager.setCurrentItem(++currentPage);
        }
    }

    @Override public void onBackPressed() {
        // RESULT_OK is set before super so the caller receives it when the activity finishes.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
        AppPreferences.getInstance(TutorialPfmActivity.this).setPfmLetuespeseTutorialShown(false);
        finish();
    }

    public void trackPageAnalytics(int position) {
        // Only positions 0 to 3 send a page event, so the last page (4) sends none; page 0 is also
        // tracked once in onCreate.
        switch (position) {
            case 0:
                AdobeTracker.getInstance().track(AppPages.pfmTutorial1);
                break;
            case 1:
                AdobeTracker.getInstance().track(AppPages.pfmTutorial2);
                break;
            case 2:
                AdobeTracker.getInstance().track(AppPages.pfmTutorial3);
                break;
            case 3:
                AdobeTracker.getInstance().track(AppPages.pfmTutorial4);
                break;
        }

    }

    /**
     * Every page is a new LeTueSpeseFragment. The count, stepProgress.length - 1 = 5, ties the
     * pages to the animation segments.
     */
    class TutorialPagerAdapter extends FragmentStatePagerAdapter {

        public TutorialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return new LeTueSpeseFragment();
        }

        @Override
        public int getCount() {
            return stepProgress.length - 1;
        }
    }

}

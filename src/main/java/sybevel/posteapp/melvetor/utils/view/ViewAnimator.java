/*
 * Static helpers that animate views: expand and collapse by rewriting the layout height on each
 * animation frame, play an animation resource, or cross-fade between two backgrounds. Expand
 * re-measures the view first, while collapse starts from the last measured height. A view
 * collapsed before any layout pass therefore has a start height of 0.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

public class ViewAnimator {

    public static void expandView(final View view, int duration, Animation.AnimationListener animationListener) {
        // Measures at the parent's exact width with unbounded height to find the full content
        // height; the view must already have a parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        final int targetHeight = view.getMeasuredHeight();

        // The height drops to 1 pixel before the view becomes visible, so it does not appear at
        // full size before the first frame.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // A target of 200 px at time 0.5 gives 100. At time 1 the height becomes
                // WRAP_CONTENT, so later content changes resize the view.
                view.getLayoutParams().height = (interpolatedTime == 1)
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // True tells the animation system that the bounds change on every frame.
                return true;
            }
        };

        anim.setDuration(duration);
        if (animationListener != null) {
            anim.setAnimationListener(animationListener);
        }
        view.startAnimation(anim);
    }

    public static void collapseView(final View view, int duration) {
        // Starting from 200 px, time 0.25 gives 200 - 50 = 150.
        final int initialHeight = view.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                // At the end the view goes GONE instead of reaching height 0. Its layout height
                // stays at the last shrunk value, so reopen it with expandView, which resets the
                // height.
                if (interpolatedTime == 1){
                    view.setVisibility(View.GONE);
                }else{
                    view.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        anim.setDuration(duration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Ends in GONE whether or not a frame reported time exactly 1.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }

    public static void collapseViewWithListener(final View view, int duration, Animation.AnimationListener animationListener) {
        final int initialHeight = view.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                if (interpolatedTime == 1){
                    view.setVisibility(View.GONE);
                }else{
                    view.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        anim.setDuration(duration);
        // Unlike collapseView, GONE comes only from the frame at time 1; the listener given here
        // receives the start and end calls.
        anim.setAnimationListener(animationListener);
        view.startAnimation(anim);
    }

    public static void startAnimationFromResource(Context context, View view, int animationResourceId, long duration, Animation.AnimationListener animationListener) {
        Animation animation = AnimationUtils.loadAnimation(context, animationResourceId);
        animation.setAnimationListener(animationListener);
        animation.setDuration(duration);
        // Made visible first so a hidden view can be seen animating; the duration passed in
        // replaces the one in the resource.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    public static void crossFadeBackground(View view, Drawable src1, Drawable src2, int durationMillis) {
        Drawable[] backgrounds = new Drawable[2];
        backgrounds[0] = src1;
        backgrounds[1] = src2;

        // Layer 0 shows first and fades into layer 1. The view keeps the TransitionDrawable as its
        // background, showing src2 when the fade is done.
        TransitionDrawable crossfader = new TransitionDrawable(backgrounds);
        view.setBackground(crossfader);
        crossfader.startTransition(durationMillis);
    }

}

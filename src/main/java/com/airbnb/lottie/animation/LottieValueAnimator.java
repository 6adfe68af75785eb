package com.airbnb.lottie.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.annotation.FloatRange;

/**
 * A ValueAnimator whose playback can be limited to a min/max progress range.
 * For example, an animation's min/max progress could be set to 0.2 and 0.5 meaning
 * that it should start 20% into the animation and end at 50% of the animation.
 * <p>
 * The progress can also be set manually, and the animator can be put into reverse mode.
 */
public class LottieValueAnimator extends ValueAnimator {
  // Duration of the whole animation, before it is scaled to the progress range.
  private long baseDuration;

  private boolean manualProgress = false;
  private boolean reversed = false;
  private float minProgress = 0;
  private float maxProgress = 1f;
  private float progress = 0f;

  /**
   * In manual mode start() never runs the timer; it only jumps to the max progress.
   */
  @Override
  public void start() {
    if (manualProgress) {
      setProgress(getMaxProgress());
    } else {
      super.start();
    }
  }

  public void enableManualProgress() {
    this.manualProgress = true;
  }

  /**
   * baseDuration keeps the full length, and the real duration is scaled to the range. For example,
   * 1000 ms with range 0.2–0.5 gives 300 ms.
   */
  @Override
  public ValueAnimator setDuration(long duration) {
    this.baseDuration = duration;
    setMinAndMaxProgress(minProgress, maxProgress);
    return this;
  }

  public LottieValueAnimator() {
    setFloatValues(0, 1);
    // After end or cancel, the float values and duration are rebuilt from the stored min, max and
    // reversed flag.
    addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        setMinAndMaxProgress(minProgress, maxProgress);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        setMinAndMaxProgress(minProgress, maxProgress);
      }
    });
    addUpdateListener(new AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        // In manual mode animated values are ignored, so progress changes only through
        // setProgress.
        if (!manualProgress) {
          progress = (float) animator.getAnimatedValue();
        }
      }
    });
  }

  public void setProgress(@FloatRange(from = 0f, to = 1f) float progress) {
    if (this.progress == progress) {
      return;
    }

    applyProgress(progress);
  }

  public void refreshProgress() {
    applyProgress(getProgress());
  }

  private void applyProgress(@FloatRange(from = 0f, to = 1f) float progress) {
    if (progress < minProgress) {
      progress = minProgress;
    } else if (progress > maxProgress) {
      progress = maxProgress;
    }
    this.progress = progress;

    // When min equals max the duration is 0, so this return also keeps the division below from
    // dividing by zero.
    if (getDuration() <= 0) {
      return;
    }

    // For example, with range 0.2–0.5, progress 0.35 and duration 300 ms, normalized is 0.5 and
    // play time is 150 ms.
    float normalizedProgress = (progress - minProgress) / (maxProgress - minProgress);
    setCurrentPlayTime((long) (getDuration() * normalizedProgress));
  }

  public float getProgress() {
    return progress;
  }

  public void setReversed(boolean reversed) {
    this.reversed = reversed;
    setMinAndMaxProgress(minProgress, maxProgress);
  }

  public void setMinProgress(float minProgress) {
    this.minProgress = minProgress;
    setMinAndMaxProgress(minProgress, maxProgress);
  }

  public void setMaxProgress(float maxProgress) {
    this.maxProgress = maxProgress;
    setMinAndMaxProgress(minProgress, maxProgress);
  }

  public float getMaxProgress() {
    return maxProgress;
  }

  @Override
  public void resume() {
    // start() restarts playback, so the progress is saved first and restored after.
    float progress = this.progress;
    start();
    setProgress(progress);
  }

  /**
   * Argument order does not matter. These values are not stored in the fields; the end and cancel
   * listener re-applies the stored ones.
   */
  public void setMinAndMaxProgress(float minProgress, float maxProgress) {
    float min = Math.min(minProgress, maxProgress);
    float max = Math.max(minProgress, maxProgress);
    if (reversed) {
      setFloatValues(max, min);
    } else {
      setFloatValues(min, max);
    }
    super.setDuration((long) (baseDuration * (max - min)));
    setProgress(getProgress());
  }
}

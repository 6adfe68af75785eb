// Stand-in for com.michael.easydialog.EasyDialog (tooltip dialog, not in Maven Central): shows a layout in a bubble next to a view, over a tinted screen.
package com.michael.easydialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class EasyDialog {

    public static final int GRAVITY_TOP = 0;
    public static final int GRAVITY_BOTTOM = 1;
    public static final int GRAVITY_LEFT = 2;
    public static final int GRAVITY_RIGHT = 3;

    private final Activity activity;
    private final Dialog dialog;
    private final FrameLayout root;
    private final FrameLayout bubble;
    private View attachedView;
    private int gravity = GRAVITY_BOTTOM;
    private boolean matchParent = true;
    private int marginLeft;
    private int marginRight;
    private boolean touchOutsideDismiss = true;
    private int showDuration;
    private float[] showAlpha;
    private int dismissDuration;
    private float[] dismissAlpha;
    private boolean dismissing;

    public EasyDialog(Activity activity) {
        this.activity = activity;
        root = new FrameLayout(activity);
        bubble = new FrameLayout(activity);
        bubble.setBackgroundColor(Color.WHITE);
        int pad = Math.round(8 * activity.getResources().getDisplayMetrics().density);
        bubble.setPadding(pad, pad, pad, pad);
        root.addView(bubble, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && touchOutsideDismiss) {
                    dismiss();
                }
                return true;
            }
        });
        bubble.setClickable(true);
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
    }

    public EasyDialog setLayout(View layout) {
        bubble.removeAllViews();
        bubble.addView(layout);
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        bubble.setBackgroundColor(color);
        return this;
    }

    public EasyDialog setLocationByAttachedView(View view) {
        attachedView = view;
        return this;
    }

    /** Where the bubble goes relative to the attached view: GRAVITY_TOP, GRAVITY_BOTTOM, GRAVITY_LEFT or GRAVITY_RIGHT. */
    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public EasyDialog setAnimationAlphaShow(int duration, float... values) {
        showDuration = duration;
        showAlpha = values;
        return this;
    }

    public EasyDialog setAnimationAlphaDismiss(int duration, float... values) {
        dismissDuration = duration;
        dismissAlpha = values;
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean dismiss) {
        touchOutsideDismiss = dismiss;
        return this;
    }

    /** True: the bubble spans the screen width less the margins; false: it wraps its layout. */
    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    public EasyDialog setMarginLeftAndRight(int left, int right) {
        marginLeft = left;
        marginRight = right;
        return this;
    }

    /** The tint over the rest of the screen. */
    public EasyDialog setOutsideColor(int color) {
        root.setBackgroundColor(color);
        return this;
    }

    public EasyDialog show() {
        if (activity.isFinishing()) {
            return this;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bubble.getLayoutParams();
        lp.width = matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.leftMargin = marginLeft;
        lp.rightMargin = marginRight;
        bubble.setLayoutParams(lp);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        root.post(new Runnable() {
            @Override
            public void run() {
                place();
                animate(showDuration, showAlpha, null);
            }
        });
        return this;
    }

    public void dismiss() {
        if (dismissing || !dialog.isShowing()) {
            return;
        }
        dismissing = true;
        animate(dismissDuration, dismissAlpha, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /** Puts the bubble beside the attached view, inside the screen. */
    private void place() {
        if (attachedView == null) {
            return;
        }
        int[] anchor = new int[2];
        attachedView.getLocationOnScreen(anchor);
        int[] origin = new int[2];
        root.getLocationOnScreen(origin);
        int ax = anchor[0] - origin[0];
        int ay = anchor[1] - origin[1];
        int w = bubble.getWidth();
        int h = bubble.getHeight();
        float x;
        float y;
        switch (gravity) {
            case GRAVITY_TOP:
                x = ax + attachedView.getWidth() / 2f - w / 2f;
                y = ay - h;
                break;
            case GRAVITY_LEFT:
                x = ax - w;
                y = ay + attachedView.getHeight() / 2f - h / 2f;
                break;
            case GRAVITY_RIGHT:
                x = ax + attachedView.getWidth();
                y = ay + attachedView.getHeight() / 2f - h / 2f;
                break;
            default:
                x = ax + attachedView.getWidth() / 2f - w / 2f;
                y = ay + attachedView.getHeight();
                break;
        }
        if (!matchParent || gravity == GRAVITY_LEFT || gravity == GRAVITY_RIGHT) {
            x = Math.max(marginLeft, Math.min(x, root.getWidth() - marginRight - w));
            bubble.setX(x);
        }
        bubble.setY(Math.max(0, Math.min(y, root.getHeight() - h)));
    }

    private void animate(int duration, float[] alpha, Animator.AnimatorListener listener) {
        if (alpha == null || alpha.length == 0) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(bubble, View.ALPHA, alpha);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}

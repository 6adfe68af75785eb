package sybevel.posteapp.melvetor.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * Watches the height of the activity's main content view and reports when the
 * soft keyboard is opened (content shrinks) or closed (content grows back).
 */
public class KeyboardWatcher {

    /**
     * Infers keyboard state by comparing the content view height with a fixed baseline.
     */
    private class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        int previousHeight;
        boolean hadLayout;
        boolean keyboardShown;

        @Override
        public void onGlobalLayout() {
            // The first non-zero height becomes the baseline and is never updated afterwards.
            // Later heights are always compared with it.
            if(previousHeight == 0) previousHeight = contentView.get().getHeight();
            else {
                if(previousHeight > contentView.get().getHeight()) {
                    // After the first comparison, "opened" fires only when moving from the closed
                    // state. The reported size is the baseline minus the current height.
                    if(listener.get() != null && (!hadLayout || !keyboardShown) ) {
                        keyboardShown = true;
                        listener.get().onKeyboardOpened(previousHeight - contentView.get().getHeight());
                    }
                } else {
                    // After the first comparison, "closed" fires only when moving from the open
                    // state. A height equal to the baseline also counts as closed.
                    if(!hadLayout || keyboardShown) {
                        keyboardShown = false;
                        // Posted, so the listener runs after the current layout pass instead of
                        // inside it.
                        contentView.get().post(new Runnable(){

                            @Override
                            public void run() {
                                if(listener.get() != null) listener.get().onKeyboardClosed();
                            }
                        });
                    }
                }
                hadLayout = true;
            }
        }
    }

    private WeakReference<Activity> activity;
    private WeakReference<View> contentView;
    private WeakReference<KeyboardListener> listener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;


    /**
     * Creates new instance of keyboard watcher
     * @param activity activity to be listened
     */
    public KeyboardWatcher(Activity activity) {
        // Only weak references are held, so the watcher does not keep the activity, its view or
        // the listener alive.
        this.activity = new WeakReference<Activity>(activity);
        init();
    }

    /**
     * Sets {@link KeyboardListener}.
     */
    public void setListener(KeyboardListener listener) {
        this.listener = new WeakReference<KeyboardListener>(listener);
    }

    private void init() {
        // Without adjustResize the content view does not shrink when the keyboard opens, so
        // nothing could be detected.
        if (!isAdjustResize()) {
            throw new IllegalArgumentException(String.format("Activity %s should have windowSoftInputMode=\"adjustResize\"" +
                    "to make KeyboardWatcher working. You can set it in AndroidManifest.xml",
                    activity.get().getClass().getSimpleName()));
        }
        layoutListener = new LayoutListener();
        // The activity's content root; its height is what shrinks when the keyboard opens.
        contentView = new WeakReference<View>(activity.get().findViewById(android.R.id.content));
        contentView.get().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private boolean isAdjustResize() {
        int softInputMode = activity.get().getWindow().getAttributes().softInputMode;
        // softInputMode is a bit field, so the adjust bits are masked out and compared with the resize mode.
        return (softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    /**
     * Notifies if keyboard is shown or has been closed
     */
    public interface KeyboardListener {
        void onKeyboardOpened(int keyboardSize);
        void onKeyboardClosed();
    }
}

package sybevel.posteapp.appbpol.helper;

import android.transition.Transition;

/**
 * Helpers for activity transitions.
 */
public class TransitionHelper {

    /**
     * A transition listener for callers that only care about the end of the transition.
     */
    public abstract static class TransitionEndListener implements Transition.TransitionListener {
        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionCancel(Transition transition) {
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }
    }
}

/*
 * Static helpers that run support-library fragment transactions for an activity: replace, add or
 * replace, hide and show, remove, and back-stack pops. Each one first skips silently when the
 * activity is null. Apart from popAllBackStack, each also skips when the activity is finishing,
 * and the transaction methods additionally require a non-null fragment manager. Commits use
 * commitAllowingStateLoss, so a transaction run after the activity saved its state does not throw,
 * but it may be lost on restore. The animated variants all default to the same four slide
 * animations: in from the right and out to the left going forward, and the reverse when popping.
 */
package sybevel.posteapp.melvetor.utils;

import android.arch.lifecycle.Lifecycle;
import android.os.Handler;
import android.support.annotation.AnimRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentNavigator
{
    public static void replaceFragment(FragmentActivity activity, int container, String tag, Fragment fragment, boolean animation, boolean addBackStack)
    {
        // This guard repeats in every transaction method so that a destroyed or closing activity
        // never gets a new transaction.
        if(activity != null && activity.getSupportFragmentManager() != null && !activity.isFinishing()){
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // Lets the manager reorder and collapse the operations in this transaction with those
            // of other pending ones.
            transaction.setAllowOptimization(true);
            if(addBackStack){
                // The tag only names the back-stack entry; replace is called without a tag, so
                // findFragmentByTag will not find the fragment by it.
                transaction.addToBackStack(tag);
            }
            transaction.replace(container, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public static void replaceFragmentAnimated(FragmentActivity activity, int container, String tag, Fragment fragment, boolean addBackStack)
    {
        if(activity != null && activity.getSupportFragmentManager() != null && !activity.isFinishing()){
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setAllowOptimization(true);

            // The first pair animates the forward enter and exit; the second pair plays when this
            // entry is popped.
            transaction.setCustomAnimations(R.anim.animation_slide_in_right, R.anim.animation_slide_out_left, R.anim.animation_slide_in_left, R.anim.animation_slide_out_right);
            if(addBackStack){
                transaction.addToBackStack(tag);
            }
            transaction.replace(container, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public static void replaceFragmentWithAnimations(final FragmentActivity activity, @IdRes int container, @Nullable String tag, Fragment fragment, boolean animation,
                                                     boolean buildBackStack, @AnimRes int animInBack, @AnimRes int animOutBack, @AnimRes int animInFront, @AnimRes int animOutFront)
    {
        if(activity != null && activity.getSupportFragmentManager() != null && !activity.isFinishing()){
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setAllowOptimization(true);
            // A zero resource id picks the default. For example, passing 0 for animInBack and
            // R.anim.x for the others gives slide_in_right followed by the three given ids.
            if(animation)
                transaction.setCustomAnimations(animInBack == 0 ? R.anim.animation_slide_in_right : animInBack, animOutBack == 0 ? R.anim.animation_slide_out_left : animOutBack, animInFront == 0 ? R.anim.animation_slide_in_left : animInFront, animOutFront == 0 ? R.anim.animation_slide_out_right : animOutFront);
            if(buildBackStack)
                transaction.addToBackStack(tag);
            transaction.replace(container, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public static void addOrReplaceFragment(FragmentActivity activity, int container, String tag, Fragment fragment, boolean animation, boolean addBackStack)
    {
        if(activity != null && activity.getSupportFragmentManager() != null && !activity.isFinishing()){
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setAllowOptimization(true);
            if(addBackStack){
                transaction.addToBackStack(tag);
            }
            // A fragment already attached is replaced in the container. Otherwise it is added on
            // top, so any fragments already in the container stay there underneath it.
            if(fragment.isAdded()){
                transaction.replace(container, fragment);
            }else{
                transaction.add(container, fragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    public static void addOrReplaceFragmentAnimated(FragmentActivity activity, int container, String tag, Fragment fragment, boolean addBackStack)
    {
        if(activity != null && activity.getSupportFragmentManager() != null && !activity.isFinishing()){
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setAllowOptimization(true);

            transaction.setCustomAnimations(R.anim.animation_slide_in_right, R.anim.animation_slide_out_left, R.anim.animation_slide_in_left, R.anim.animation_slide_out_right);
            if(addBackStack){
                transaction.addToBackStack(tag);
            }
            if(fragment.isAdded()){
                transaction.replace(container, fragment);
            }else{
                transaction.add(container, fragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Hides the old fragment instead of removing it, so its view and state survive and a later
     * switch back only shows it again. The new fragment is shown if it is already added; otherwise
     * it is added to containerId. Reordering is allowed, so hide and show or add may be optimized
     * together with other pending transactions.
     */
    public static void switchFragment(FragmentActivity activity, Fragment oldFragment, int containerId, String fragmentTag, final Fragment newFragment, boolean addToBackStack) {
        if(activity != null && activity.getSupportFragmentManager() != null && !activity.isFinishing()) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setReorderingAllowed(true);
            transaction.setCustomAnimations(R.anim.animation_slide_in_right, R.anim.animation_slide_out_left, R.anim.animation_slide_in_left, R.anim.animation_slide_out_right);
            if (addToBackStack) {
                transaction.addToBackStack(fragmentTag);
            }
            if (oldFragment != null) {
                transaction.hide(oldFragment);
            }
            if (newFragment.isAdded()) {
                transaction.show(newFragment);
            } else {
                transaction.add(containerId, newFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * commitNow runs synchronously, so the fragment is gone when this returns. The transaction is
     * committed even when there is nothing to remove, in which case it is empty.
     */
    public static void removeFragment(FragmentActivity activity, Fragment fragment)
    {
        if(activity != null && activity.getSupportFragmentManager() != null && !activity.isFinishing()){
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            if(fragment != null && fragment.isAdded()){
                transaction.remove(fragment);
            }
            transaction.commitNow();
        }
    }

    public static void popAllBackStack(FragmentActivity activity) {
        if (activity == null) {
            return;
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        // popBackStack only queues the pop, so the entry count does not drop during the loop; one
        // pop is queued for each entry present at the start. With 3 entries, 3 pops are queued.
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            manager.popBackStack();
        }
    }

    /**
     * Posts the pop to a Handler bound to the calling thread's Looper, so it runs after the
     * current message instead of inside it.
     */
    public static void popBackStackSafely(final FragmentActivity activity)
    {
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if(activity != null){
                        FragmentManager manager = activity.getSupportFragmentManager();
                        // A resumed activity gets the asynchronous pop. Otherwise the pop is
                        // executed immediately; if the state was already saved it throws, and the
                        // exception is swallowed below.
                        if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)){
                            manager.popBackStack();
                        }else {
                            manager.popBackStackImmediate();
                        }
                    }
                } catch (Exception e) {
                   //ignore
                }
            }
        });
    }
}

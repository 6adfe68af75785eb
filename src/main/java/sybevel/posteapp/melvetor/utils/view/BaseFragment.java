/*
 * Base for the app's fragments. When attached it keeps the host context; when its view is created
 * it forces the host window to keep the soft keyboard hidden and to pan instead of resizing. It
 * then inflates the layout the subclass names through getLayoutResId and wires every non-text view
 * in that tree to hide the keyboard on touch. Subclasses supply the layout and their argument
 * handling, while the helper methods reach the toolbar and status bar owned by the host activity.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.AppUtils;

public abstract class BaseFragment extends Fragment {

    protected Context context;

    public View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for onCreateView, which Android calls after onAttach, so the field is set by then.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the context saved in onAttach to be an Activity; the cast fails for any other
        // host.
        Activity act = (Activity) context;
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        setupKeyboardDismiss(rootView);
        return rootView;
    }

    /**
     * Walks the tree depth first from view. Each non-EditText view gets a listener that hides the
     * keyboard, and any touch listener it already had is replaced. Views added to the tree after
     * this call are not covered.
     */
    public void setupKeyboardDismiss(final View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    AppUtils.hideKeyboard(getContext(), view);
                    // Returning false leaves the touch unconsumed, so clicks and scrolling on the
                    // view still work.
                    return false;
                }
            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View innerView = group.getChildAt(i);
                setupKeyboardDismiss(innerView);
            }
        }
    }


    @LayoutRes
    protected abstract int getLayoutResId();

    public abstract boolean handleArguments(Bundle arguments);

    @Nullable
    public PosteToolbar getToolbar() {
        // Null while the fragment is not attached to an activity.
        if (getActivity() == null) {
            return null;
        }
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity)getActivity()).getPosteToolbar();
        }
        // Any host that is not a BaseActivity is cast to BaseModalActivity.
        return ((BaseModalActivity)getActivity()).getPosteToolbar();
    }

    public void setActivityPage(int colorId) {
        ((BaseActivity)getActivity()).setStatusBarColor(colorId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the concrete subclass's simple name, not BaseFragment.
        AppLogger.logMessage("onResume", this.getClass().getSimpleName());
    }

    @NonNull
    public Bundle getArgumentsSafe() {
        if (getArguments() == null) {
            // Storing the empty bundle means later writes to it land in the fragment's own
            // arguments.
            setArguments(new Bundle());
        }
        // The inline new Bundle is reached only if the stored arguments are still null; it is not
        // stored, so changes to it are lost.
        return getArguments()!=null?getArguments():new Bundle();
    }
}

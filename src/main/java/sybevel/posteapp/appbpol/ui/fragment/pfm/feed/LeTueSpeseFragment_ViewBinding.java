/*
 * Ties LeTueSpeseFragment's five view fields to the views with matching ids in the given root, and
 * sets them back to null on unbind so the fragment drops those references.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.FeedTabLayout;
import sybevel.posteapp.appbpol.ui.view.pfm.PfmSpeseEmptyCustomView;

public class LeTueSpeseFragment_ViewBinding implements Unbinder {
    private LeTueSpeseFragment target;

    @UiThread
    public LeTueSpeseFragment_ViewBinding(LeTueSpeseFragment target, View view) {
        this.target = target;
        // Each lookup throws if the view is missing or of another type, and the quoted field name
        // appears in that error.
        target.mframe = Utils.findRequiredViewAsType(view, R.id.frame, "field 'mframe'", FrameLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(view, 2131297852, "field 'mTabLayout'", FeedTabLayout.class);
        target.mEmpty = Utils.findRequiredViewAsType(view, R.id.empty, "field 'mEmpty'", PfmSpeseEmptyCustomView.class);
        target.mEmptyContainer = Utils.findRequiredViewAsType(view, R.id.empty_container, "field 'mEmptyContainer'", NestedScrollView.class);
        target.progressBar1 = Utils.findRequiredViewAsType(view, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LeTueSpeseFragment target = this.target;
        // A second call to unbind fails here instead of running again silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later unbind hits the guard above.
        this.target = null;
        target.mframe = null;
        target.mTabLayout = null;
        target.mEmpty = null;
        target.mEmptyContainer = null;
        target.progressBar1 = null;
    }
}

/*
 * Connects PfmFeedFragment's two RecyclerView fields to rv_month and rv_feed in the given root,
 * and sets them back to null on unbind.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class PfmFeedFragment_ViewBinding implements Unbinder {
    private PfmFeedFragment target;

    @UiThread
    public PfmFeedFragment_ViewBinding(PfmFeedFragment target, View view) {
        this.target = target;
        target.mRecyclerViewMonth = Utils.findRequiredViewAsType(view, R.id.rv_month, "field 'mRecyclerViewMonth'", RecyclerView.class);
        target.mRecyclerViewFeed = Utils.findRequiredViewAsType(view, R.id.rv_feed, "field 'mRecyclerViewFeed'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PfmFeedFragment target = this.target;
        // Repeating unbind throws, because the target was cleared the first time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecyclerViewMonth = null;
        target.mRecyclerViewFeed = null;
    }
}

/*
 * Finds six views by id under the given root, stores them in NotificheFragment's fields, and
 * clears those fields again in unbind. Each lookup throws at bind time if the id is missing or,
 * for typed lookups, the view has another class. This keeps the layout and the fragment's fields
 * in step.
 */
package sybevel.posteapp.appbpol.ui.fragment.bacheca;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.RecyclerViewEmpty;
import sybevel.posteapp.melvetor.utils.view.swiperefreshlayout.SwipeRefreshLayoutBottom;

public class NotificheFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment being bound. It is non-null only between the constructor and the first
     * unbind.
     */
    private NotificheFragment target;

    @UiThread
    public NotificheFragment_ViewBinding(NotificheFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lista, "field 'mRecyclerView'", RecyclerViewEmpty.class);
        target.mViewNoResult = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mViewNoResult'", EmptyStateCustomView.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.search_filter_text, "field 'mEtSearch'", CustomEditText.class);
        // The header is fetched as a plain View, so there is no class check, unlike the five typed
        // lookups around it.
        target.mHeader = Utils.findRequiredView(source, R.id.header, "field 'mHeader'");
        target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'", SwipeRefreshLayout.class);
        target.swipeRefreshLayoutBottom = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayoutBottom, "field 'swipeRefreshLayoutBottom'", SwipeRefreshLayoutBottom.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The fragment is read into a local before the field is cleared, so the nulling below
        // still reaches it.
        NotificheFragment target = this.target;
        // unbind may run only once per binding. The first call sets target to null, so any later
        // call ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mViewNoResult = null;
        target.mEtSearch = null;
        target.mHeader = null;
        target.mSwipeToLoadLayout = null;
        target.swipeRefreshLayoutBottom = null;
    }
}

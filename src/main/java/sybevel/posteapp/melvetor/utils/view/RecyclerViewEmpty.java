/*
 * RecyclerView that swaps visibility with a separate empty view. An observer registered on the
 * current adapter shows the empty view and hides the list when the adapter has no items, and does
 * the reverse otherwise. setAdapter moves the observer between adapters and refreshes at once.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewEmpty extends RecyclerView {

    private View emptyView;

    private Adapter<?> observedAdapter;

    /**
     * Only onChanged is overridden, and it does nothing until both an adapter and an empty view
     * are set.
     */
    private AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter<?> adapter = getAdapter();
            if (adapter != null && emptyView != null) {
                // An adapter with 0 items shows the empty view and sets this list GONE; with 3
                // items the two swap back.
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                }
            }
        }
    };

    public RecyclerViewEmpty(Context context) {
        super(context);
    }

    public RecyclerViewEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewEmpty(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering first stops the old adapter from toggling visibility after it is replaced.
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        observedAdapter = adapter;

        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }

        // Syncs visibility with the new adapter right away, without waiting for a data change.
        dataObserver.onChanged();
    }

    public void setEmptyView(View emptyView) {
        // Does not refresh visibility itself. Set the empty view before the adapter, or the update
        // waits for the next full data change.
        this.emptyView = emptyView;
    }

}

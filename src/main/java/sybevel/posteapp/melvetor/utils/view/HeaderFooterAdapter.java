/*
 * Wraps another RecyclerView adapter and places fixed header views before its items and footer
 * views after them. Positions run headers, then wrapped items, then footers. View types are
 * shifted into separate bands from Integer.MIN_VALUE so the three kinds never collide. An observer
 * on the wrapped adapter forwards its change events, shifted by the header count.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<View> headerViews;

    private List<View> footerViews;

    private RecyclerView.Adapter wrappedAdapter;

    /**
     * Maps each wrapped adapter class to its view-type base. Bases are MIN_VALUE + 20, then + 120,
     * and so on, one per class seen.
     */
    private Map<Class, Integer> viewTypeOffsets;

    /**
     * Turns wrapped positions into outer positions by adding the header count. For example, with 2
     * headers an insert at wrapped position 0 is reported at outer position 2.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            int offset = getHeaderCount() + positionStart;
            notifyItemRangeChanged(offset, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            int offset = getHeaderCount() + positionStart;
            notifyItemRangeInserted(offset, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            int offset = getHeaderCount() + positionStart;
            notifyItemRangeRemoved(offset, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            int headers = getHeaderCount();
            notifyItemMoved(headers + fromPosition, headers + toPosition);
        }

    };

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        headerViews = new ArrayList<>();
        footerViews = new ArrayList<>();
        viewTypeOffsets = new HashMap<>();
        setWrappedAdapter(adapter);
    }

    /**
     * Headers use types MIN_VALUE to MIN_VALUE + 9 and footers MIN_VALUE + 10 to + 19, so each
     * band holds 10 views. For example, with 2 headers and 3 items, position 1 gives MIN_VALUE +
     * 1, position 3 gives the base plus the type of wrapped item 1, and position 5 gives MIN_VALUE
     * + 10.
     */
    @Override
    public int getItemViewType(int position) {

        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return position + Integer.MIN_VALUE;
        } else {
            int adapterItemCount = wrappedAdapter.getItemCount();
            if (position < headerCount + adapterItemCount) {
                int type = wrappedAdapter.getItemViewType(position - headerCount);
                return getWrappedTypeOffset() + type;
            }
            else {
                int footerPosition = position - headerCount - adapterItemCount;
                return footerPosition + Integer.MIN_VALUE + 10;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Decodes the type by band: a value below MIN_VALUE + headerCount is a header index, and a
        // value in the next band is a footer index.
        if (type < getHeaderCount() + Integer.MIN_VALUE) {
            View view = headerViews.get(type - Integer.MIN_VALUE);
            return new FixedViewHolder(view);
        }
        else if(type < getFooterCount() + Integer.MIN_VALUE + 10){
            View view = footerViews.get(type - Integer.MIN_VALUE - 10);
            return new FixedViewHolder(view);
        }
        else {
            // Any other type belongs to the wrapped adapter, so its class base is removed before
            // delegating.
            int adapterType = type - getWrappedTypeOffset();
            return wrappedAdapter.onCreateViewHolder(viewGroup, adapterType);
        }
    }

    /**
     * Header and footer holders already wrap their fixed views, so only wrapped positions are
     * bound, with the header count subtracted.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int headerCount = getHeaderCount();
        if(position < headerCount){
            // Do nothing
        }
        // dataset adapter items
        else if (position < (headerCount + wrappedAdapter.getItemCount())) {
            wrappedAdapter.onBindViewHolder(viewHolder, position - headerCount);
        }
        // Do nothing
    }

    /**
     * Does not notify observers, so the caller must refresh the list when adding a header after
     * items are shown.
     */
    public void addHeader(View view) {
        headerViews.add(view);
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getWrappedItemCount();
    }

    public int getWrappedItemCount(){
        return wrappedAdapter.getItemCount();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    /**
     * Moves the observer from the old adapter to the new one. adapter must not be null, because
     * its class is read at once.
     */
    private void setWrappedAdapter(RecyclerView.Adapter adapter) {
        if (wrappedAdapter != null) {
            wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrappedAdapter = adapter;
        Class adapterClass = wrappedAdapter.getClass();
        if (!viewTypeOffsets.containsKey(adapterClass)) {
            assignViewTypeOffset(adapterClass);
        }

        wrappedAdapter.registerAdapterDataObserver(dataObserver);
    }

    /**
     * The offset is the number of classes already known times 100. The first class gets MIN_VALUE
     * + 20 and the second MIN_VALUE + 120, giving each 100 types.
     */
    private void assignViewTypeOffset(Class adapterClass) {
        int nextOffset = viewTypeOffsets.size() * 100;
        viewTypeOffsets.put(adapterClass, nextOffset + Integer.MIN_VALUE + 20);
    }

    private int getWrappedTypeOffset() {
        return viewTypeOffsets.get(wrappedAdapter.getClass());
    }

    /**
     * Holds a header or footer view as given; it is never rebound.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}

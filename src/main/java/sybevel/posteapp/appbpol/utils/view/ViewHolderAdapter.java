/*
 * Routes RecyclerView's untyped create and bind calls to the typed createHolder and bindHolder,
 * and subclasses supply bindItem. Unless they are overridden, getItemCount returns 0 and
 * createHolder returns null.
 */
package sybevel.posteapp.appbpol.utils.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter that tags each holder's view with its position before binding it.
 */
public abstract class ViewHolderAdapter<T extends BaseViewHolder> extends RecyclerView.Adapter {

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast: the holders come from createHolder, so they are expected to be of type
        // T.
        bindHolder((T) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public T createHolder(ViewGroup parent, int viewType){
        return null;
    }

    /**
     * Final, so the position tag is always set before a subclass's bindItem runs.
     */
    public final void bindHolder(T holder, int position) {
        holder.setPosition(position);
        bindItem(holder, position);
    }

    abstract public void bindItem(T holder, int position);

}

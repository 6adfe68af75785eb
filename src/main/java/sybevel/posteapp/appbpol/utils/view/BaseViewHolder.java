/*
 * Keeps a RecyclerView holder's item view so that setPosition can store the adapter position in
 * that view's tag.
 */
package sybevel.posteapp.appbpol.utils.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base ViewHolder.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    View itemRoot;

    public BaseViewHolder(View itemView) {
        super(itemView);
        itemRoot = itemView;
    }

    public void setPosition(int position){
        itemRoot.setTag(position);
    }
}

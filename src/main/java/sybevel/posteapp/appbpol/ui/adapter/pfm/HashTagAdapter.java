/*
 * Shows hashtag chips in a RecyclerView, each as a TextView prefixed with '#', and reports the
 * tapped tag to HashTagClickListener. The real work is done in createHashTagViewHolder and
 * bindHashTagViewHolder, which onCreateViewHolder and onBindViewHolder call, so a subclass can
 * swap the layout and the binding by overriding them.
 */
package sybevel.posteapp.appbpol.ui.adapter.pfm;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.pfm.HashTagsCompletionView;

public class HashTagAdapter extends RecyclerView.Adapter {

    ArrayList<HashTagsCompletionView.HashTagChip> hashTags;
    private HashTagClickListener listener;

    public HashTagAdapter(ArrayList<HashTagsCompletionView.HashTagChip> hashtags) {
        // Copies the given list, so later changes by the caller do not reach the adapter.
        this.hashTags = new ArrayList<>(hashtags);
    }

    public HashTagViewHolder createHashTagViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params of the row's XML root are not applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pfm_hashtag, null);
        return new HashTagViewHolder(v);
    }

    public void bindHashTagViewHolder(HashTagViewHolder holder, int position) {
        final String tag = hashTags.get(position).getTag();
        // Adding a char to a String concatenates them, so the tag food is shown as #food.
        holder.textView.setText('#' + tag);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used without a null check, so setListener must be called before
                // any chip can be tapped.
                listener.onHashTagClick(tag);
            }
        });
    }

    public void setListener(HashTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHashTagViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHashTagViewHolder((HashTagViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return hashTags != null ? hashTags.size() : 0;
    }

    class HashTagViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        HashTagViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_hashtag);
        }
    }

    public interface HashTagClickListener {
        void onHashTagClick(String tag);
    }
}

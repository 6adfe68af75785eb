/*
 * Extends HashTagAdapter with another chip layout and a two-state look. A highlighted chip shows
 * its tag without '#', in dark grey on a yellow chip; otherwise the tag shows with '#', in blue on
 * the default chip. The highlight is decided once in the constructor and applies to every chip.
 * Taps go to HashTagSelectListener with the chip's removable flag and its tag, not to the parent's
 * HashTagClickListener.
 */
package sybevel.posteapp.appbpol.ui.adapter.pfm;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.pfm.HashTagsCompletionView;

public class SelectableHashTagAdapter extends HashTagAdapter {

    /**
     * True only when the list has exactly one chip and that chip is not removable; for an empty
     * list or several chips it stays false.
     */
    boolean highlighted = false;
    protected HashTagSelectListener selectListener;
    private Context context;

    public SelectableHashTagAdapter(ArrayList<HashTagsCompletionView.HashTagChip> hashTags, Context context) {
        super(hashTags);
        this.context = context;
        if (hashTags.size() == 1)
            highlighted = !hashTags.get(0).isRemovable();

    }

    /**
     * An overload of the parent's setListener that takes the select listener type; it sets only
     * selectListener and leaves the parent's listener unset.
     */
    public void setListener(HashTagSelectListener hashTagSelectListener) {
        selectListener = hashTagSelectListener;
    }

    @Override
    public HashTagViewHolder createHashTagViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, like the parent's layout, so the XML root's layout params
        // are not applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pfm_hashtagblue, null);
        return new HashTagViewHolder(v);
    }

    @Override
    public void bindHashTagViewHolder(HashTagViewHolder holder, int position) {
        final HashTagsCompletionView.HashTagChip chip = hashTags.get(position);
        // The highlight flag decides the text, its color and the chip background together, so the
        // three always match.
        holder.textView.setText(highlighted ? chip.getTag() : '#' + chip.getTag());
        holder.textView.setTextColor(ContextCompat.getColor(context, (highlighted ? R.color.darkGrey : R.color.blue_poste)));
        holder.textView.setBackground(ContextCompat.getDrawable(context, (highlighted ? R.drawable.shape_chip_drawable_yellow : R.drawable.shape_chip_drawable)));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chip's removable flag is passed as the first argument. selectListener must be set
                // before a chip is clicked.
                selectListener.onHashTagSelected(chip.isRemovable(), chip.getTag());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Behaves the same as the parent method; the overridden create and bind methods are
        // reached through normal dispatch either way.
        return createHashTagViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHashTagViewHolder((HashTagViewHolder) holder, position);
    }

    public interface HashTagSelectListener {
        /**
         * The first argument receives the chip's removable flag.
         */
        void onHashTagSelected(boolean isDefault, String selectedTag);
    }
}

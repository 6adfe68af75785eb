/*
 * Shows pickable images in a RecyclerView, marking selected ones with an overlay and a numbered
 * counter. Selection state and order live in each Image object, so the caller changes them and
 * notifies the adapter while binding only reflects them. Images load with Glide, showing the
 * launcher icon until the file arrives.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.Image;

public class ImageSelectAdapter extends RecyclerView.Adapter { // extends RecyclerView.Adapter
    private ArrayList<Image> images;

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageSelectViewHolder) holder, position);
    }

    public ImageSelectAdapter(ArrayList<Image> images) {
        this.images = images;
    }

    public ImageSelectViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_image_select, parent, false);
        return new ImageSelectViewHolder(view);
    }

    public void bindImage(final ImageSelectViewHolder holder, int position) {
        // Overlay and counter share the same visibility rule, so they always appear or vanish
        // together.
        holder.selectedOverlay.setVisibility(images.get(position).isSelected() ? View.VISIBLE : View.GONE);
        holder.counterView.setVisibility(images.get(position).isSelected() ? View.VISIBLE : View.GONE);
        // getPosition is zero-based and shown one-based: an image with position 0 displays "1";
        // the text is set even while the counter is hidden.
        holder.counterView.setText(String.valueOf(images.get(position).getPosition() + 1));
        // setTransitionName exists only from Lollipop on, so older devices skip it; names embed
        // the adapter position, for example "transition3" for row 3, keeping them unique within
        // the list for shared-element transitions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.imageView.setTransitionName("transition" + position);
            holder.itemView.findViewById(R.id.itemview).setTransitionName("itemview_transition" + position);
        }

        // The launcher icon is shown as a placeholder until Glide has loaded the image path.
        Glide.with(holder.itemView.getContext()).load(images.get(position).getPath()).fitCenter().placeholder(R.mipmap.ic_launcher).into(holder.imageView);
    }

    @Override public int getItemCount() {
        return images.size();
    }

    static class ImageSelectViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        View selectedOverlay;
        TextView counterView;

        ImageSelectViewHolder(View itemView) {
            super(itemView);
            selectedOverlay = itemView.findViewById(R.id.img_selected);
            counterView = (TextView) itemView.findViewById(R.id.txt_counter);
            imageView = ((ImageView) itemView.findViewById(R.id.image));
        }
    }
}

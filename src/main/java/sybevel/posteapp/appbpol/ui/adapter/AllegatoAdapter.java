/*
 * Shows a list of attachments as images in a RecyclerView, loading each attachment's path with
 * Glide into the row's ImageView. Each bind reports the current item count to the
 * SelectionCallback through onSelect, and a tap on an image reports that row's position through
 * onCount, so the caller hears about both the list size and the tapped row. The adapter keeps the
 * list it was given and reads its size on every getItemCount call.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.Allegato;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.callback.SelectionCallback;

public class AllegatoAdapter extends RecyclerView.Adapter {

    private static final String TAG = "m";
    private ArrayList<Allegato> allegati;
    private final SelectionCallback listener;

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAllegatoViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAllegato((AllegatoViewHolder) holder, position);
    }

    @Override public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onAllegatoRecycled((AllegatoViewHolder) holder);
    }

    public AllegatoAdapter(ArrayList<Allegato> allegati, SelectionCallback listener) {
        this.allegati = allegati;
        this.listener = listener;
    }

    public AllegatoViewHolder createAllegatoViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listimage, parent, false);
        return new AllegatoViewHolder(view);
    }

    public void bindAllegato(AllegatoViewHolder holder, int position) {
        holder.loadImage(allegati.get(position).getPathAllegato(), position);
        // This runs on every bind, not once, so the callback receives the item count again each
        // time a row scrolls into view.
        listener.onSelect(getItemCount());

    }

    public void onAllegatoRecycled(AllegatoViewHolder holder) {
        // Calls the base recycle hook first, then logs which holder is being reused.
        super.onViewRecycled(holder);
        AppLog.debug(TAG, "recycle" + holder.toString());
    }

    @Override public int getItemCount() {
        return allegati.size();
    }

    public class AllegatoViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        AllegatoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }

        public void loadImage(final String path, final int position) {
            imageView.layout(0,0,0,0);
            // Loading into an ImageView target ties the request to this view, so a later load into
            // the same recycled view replaces the earlier one; fitCenter scales the image to fit
            // inside the view.
            Glide.with(imageView.getContext()).load(path).fitCenter().into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView));
            // The listener is replaced on every bind and captures the position given at bind time,
            // so a click reports the position the row had when it was last bound.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    AllegatoAdapter.this.listener.onCount(position);
                }
            });
        }
    }
}

package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.PfmUtils;

/**
 * Shows PfmCardsAdapter.TimedAmount entries as rows. Each row's title and icon both come from the
 * entry's timestamp value, passed to PfmUtils as the category key, and the amount is shown with
 * its sign. When a listener was given, tapping a row passes the entry to it.
 */
public class PfmFeedAdapter extends RecyclerView.Adapter {
	private final Context context;
	private OnFeedClickListener listener;
	/**
	 * May be null, which getItemCount treats as an empty list.
	 */
	List<PfmCardsAdapter.TimedAmount> items;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindFeedViewHolder((FeedViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createFeedViewHolder(parent, viewType);
	}

	public PfmFeedAdapter(Context context, List<PfmCardsAdapter.TimedAmount> items, OnFeedClickListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}


	public FeedViewHolder createFeedViewHolder(ViewGroup parent, int viewType) {
		// Inflated with a null parent, so the root element's layout_* attributes are not applied.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pfm_feed_cat, null);
		return new FeedViewHolder(itemView);
	}


	public void bindFeedViewHolder(FeedViewHolder holder, final int position) {
		// The timestamp is boxed with Long.valueOf for the name lookup and passed as-is to the
		// icon lookup.
		holder.title.setText(PfmUtils.getCategoryName(context, Long.valueOf(items.get(position).getTimestamp())));
		holder.amount.setText(PfmUtils.formatSignedAmount(items.get(position).getAmount()));
		holder.icon.setImageDrawable(ContextCompat.getDrawable(context, PfmUtils.getCategoryIconRes(items.get(position).getTimestamp(), 0)));

		// With a null listener no click handler is set. The listener is fixed at construction, so
		// every holder is bound the same way.
		if (listener != null) {
			holder.root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The entry is read at click time with the position captured at bind.
					listener.onFeedClick(items.get(position));
				}
			});
		}
	}


	@Override
	public int getItemCount() {
		// A null list means no rows.
		return items != null ? items.size() : 0;
	}


	class FeedViewHolder extends RecyclerView.ViewHolder {
		protected TextView title;
		private ImageView icon;
		private TextView amount;
		protected RelativeLayout root;

		FeedViewHolder(View itemView) {
			super(itemView);
			root = itemView.findViewById(R.id.rl_root);
			title = itemView.findViewById(R.id.tv_text1);
			icon = itemView.findViewById(R.id.image1);
			amount = itemView.findViewById(R.id.tv_cifra1);
		}
	}

	public interface OnFeedClickListener {
		/**
		 * Receives the tapped TimedAmount entry, typed as Object.
		 */
		void onFeedClick(Object object);
	}
}

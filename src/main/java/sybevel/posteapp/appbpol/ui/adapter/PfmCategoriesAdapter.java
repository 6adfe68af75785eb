/*
 * Lists CategoriaMovimento items as rows showing each category's name and icon. Tapping a row
 * hands its ZalvovioCategory to the listener. The listener isn't a constructor argument, so
 * setCategoryListener must be called before any row is tapped; the click handler calls it without
 * a null check.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovio.sdk.models.categories.ZalvovioCategory;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.CategoriaMovimento;
import sybevel.posteapp.appbpol.utils.PfmUtils;

public class PfmCategoriesAdapter extends RecyclerView.Adapter {
	private final Context context;
	/**
	 * Stays null until setCategoryListener; a tap before then throws a NullPointerException.
	 */
	protected OnCategoryClickListener listener;
	/**
	 * May be null, in which case getItemCount reports zero rows.
	 */
	List<CategoriaMovimento> items;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindCategoryViewHolder((CategoryViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createCategoryViewHolder(parent, viewType);
	}

	public void setCategoryListener(OnCategoryClickListener listener) {
		this.listener = listener;
	}

	public PfmCategoriesAdapter(Context context, List<CategoriaMovimento> items) {
		this.context = context;
		this.items = items;
	}


	public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent makes the row ignore the layout_* attributes of its root
		// element.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pfm_categorie_soglie, null);
		return new CategoryViewHolder(itemView);
	}


	public void bindCategoryViewHolder(CategoryViewHolder holder, final int position) {
		// The item and its ZalvovioCategory must be non-null: they are dereferenced here, before the
		// check below.
		String title = items.get(position).getZalvovioCategory().getName();
		holder.name.setText(title);

		if (items.get(position) != null && items.get(position).getZalvovioCategory() != null) {
			// The icon resource comes from the category id, with 0 as the second argument to
			// getCategoryIconRes.
			holder.icon.setImageDrawable(ContextCompat.getDrawable(context, PfmUtils.getCategoryIconRes(items.get(position).getZalvovioCategory().getId(), 0)));
		}
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The item is read again at click time using the position captured at bind, so a
				// list changed without rebinding hands over whatever category now sits at that
				// index.
				listener.onCategoryClick(items.get(position).getZalvovioCategory());
			}
		});
	}


	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}


	/**
	 * Holds the name, the icon and the clickable root of a category row.
	 */
	class CategoryViewHolder extends RecyclerView.ViewHolder {
		protected TextView name;
		private ImageView icon;

		private final ConstraintLayout root;

		public CategoryViewHolder(View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.tv_nome_categoria);
			icon = itemView.findViewById(R.id.im_icon);
			root = itemView.findViewById(R.id.cc_root);
		}
	}

	public interface OnCategoryClickListener {
		public void onCategoryClick(ZalvovioCategory category);
	}
}

/*
 * Lists spending categories in a RecyclerView with three row kinds: a title-only header, a
 * selectable subcategory, and a suggested or searched subcategory that also shows the category
 * icon. getItemViewType derives the kind from each CategoriaMovimento's flags,
 * createCategoriaViewHolder inflates the matching layout, and bindCategoriaViewHolder writes the
 * name, bolds the search text and marks the selected entry. Tapping a subcategory row marks it at
 * once and reports the category to the listener after a short delay. The adapter keeps its own
 * list, refilled by updateCategorie. The search text set through setSearchText is applied at the
 * next bind.
 */
package sybevel.posteapp.appbpol.ui.adapter.pfm;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.CategoriaMovimento;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class CategorieAdapter extends RecyclerView.Adapter {

    private static final String TAG = "CategorieAdapter";

    private Context context;
    /**
     * Owned list, created empty in the constructor and only refilled in place, never replaced.
     */
    private List<CategoriaMovimento> categorie;
    private String searchText;

    private OnCategoriaClickListener listener;

    public CategorieAdapter(Context context, OnCategoriaClickListener listener) {
        this.context = context;
        this.listener = listener;
        categorie = new ArrayList<>();
    }

    /**
     * A null or empty input is ignored, so the current rows stay on screen. Otherwise the entries
     * are copied into the adapter's own list, and later changes to the caller's list do not show
     * up.
     */
    public void updateCategorie(List<CategoriaMovimento> categorie) {
        if (categorie == null || categorie.size() == 0) return;
        this.categorie.clear();
        this.categorie.addAll(categorie);
        notifyDataSetChanged();
    }

    /**
     * Type 2 reuses the subcategory layout but hides the icon. That must happen after
     * construction, because the inherited suggested-row constructor makes the icon visible. Types
     * other than 1 to 3 return null.
     */
    public CategorieAdapter.CategoriaViewHolder createCategoriaViewHolder(ViewGroup parent, int viewType) {
        View rowView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            rowView = inflater.inflate(R.layout.row_pfm_supcategoria, parent, false);
            return new CategorieAdapter.SupCategoriaViewHolder(rowView);
        } else if (viewType == 2) {
            rowView = inflater.inflate(R.layout.row_pfm_subcategoria, parent, false);
            SubCategoriaViewHolder holder = new CategorieAdapter.SubCategoriaViewHolder(rowView);
            holder.mIvCat.setVisibility(View.GONE);
            return holder;
        } else if (viewType == 3) {
            rowView = inflater.inflate(R.layout.row_pfm_subcategoria, parent, false);
            return new SubCategoriaSuggeritaViewHolder(rowView);
        }
        return null;
    }

    /**
     * A null entry returns early, so a recycled holder keeps the content of its previous position.
     * An empty or null name is shown as empty text.
     */
    public void bindCategoriaViewHolder(final CategoriaViewHolder holder, final int position) {
        final CategoriaMovimento categoriaMovimento = categorie.get(position);

        if (categoriaMovimento == null) {
            return;
        }

        final String categoriaName;

        if (TextUtils.isEmpty(categoriaMovimento.getZalvovioCategory().getName())) {
            categoriaName = "";
        } else {
            categoriaName = categoriaMovimento.getZalvovioCategory().getName();
        }

        switch (holder.getItemViewType()) {
            case 1:
                CategorieAdapter.SupCategoriaViewHolder supCategoriaViewHolder = ((CategorieAdapter.SupCategoriaViewHolder) holder);
                supCategoriaViewHolder.mTvCat.setText(categoriaName);
                break;
            case 2:
                SubCategoriaViewHolder subCategoriaViewHolder = (SubCategoriaViewHolder) holder;
                // Searched rows show the name with the search text in bold. Selected rows get the
                // blue colour and a checked radio button, others dark grey and unchecked, which
                // also resets recycled views.
                if (categoriaMovimento.isSearched()) {
                    subCategoriaViewHolder.mTvCat.setText(highlightSearch(categoriaName));
                } else {
                    subCategoriaViewHolder.mTvCat.setText(categoriaName);
                }
                if (categoriaMovimento.isSelected()) {
                    subCategoriaViewHolder.mTvCat.setTextColor(ContextCompat.getColor(context, R.color.blue_poste));
                } else {
                    subCategoriaViewHolder.mTvCat.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
                }
                subCategoriaViewHolder.mRbCat.setChecked(categoriaMovimento.isSelected());
                break;
            case 3:
                SubCategoriaSuggeritaViewHolder subCategoriaSuggeritaViewHolder = (SubCategoriaSuggeritaViewHolder) holder;
                if (categoriaMovimento.isSearched()) {
                    subCategoriaSuggeritaViewHolder.mTvCat.setText(highlightSearch(categoriaName));
                } else {
                    subCategoriaSuggeritaViewHolder.mTvCat.setText(categoriaName);
                }
                if (categoriaMovimento.isSelected()) {
                    subCategoriaSuggeritaViewHolder.mTvCat.setTextColor(ContextCompat.getColor(context, R.color.blue_poste));
                } else {
                    subCategoriaSuggeritaViewHolder.mTvCat.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
                }
                subCategoriaSuggeritaViewHolder.mRbCat.setChecked(categoriaMovimento.isSelected());
                // Only this row type sets an icon, looked up from the category id through
                // PfmUtils.
                subCategoriaSuggeritaViewHolder.mIvCat.setImageResource(PfmUtils.getCategoryIconRes(
                        categoriaMovimento.getZalvovioCategory().getId(), 2));
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategoriaViewHolder((CategoriaViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoriaViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Zero when the list is empty, otherwise its size.
        return categorie != null && categorie.size() > 0 ? categorie.size() : 0;
    }

    /**
     * Example: in the tab-zero list, an entry that is both suggested and a header still becomes
     * type 3, because suggested is checked first. Outside tab zero the header flag is ignored:
     * only searched entries get type 3 with its icon, and all others get type 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (categorie.get(position).isTabzero()) {
            if (categorie.get(position).isSuggested()) {
                return 3;
            }
            if (categorie.get(position).isHeader()) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return categorie.get(position).isSearched() ? 3 : 2;
        }
    }

    /**
     * Common base that lets onBindViewHolder cast every holder to one type before switching on the
     * view type.
     */
    class CategoriaViewHolder extends RecyclerView.ViewHolder {

        public CategoriaViewHolder(View v) {
            super(v);
        }
    }

    class SupCategoriaViewHolder extends CategorieAdapter.CategoriaViewHolder {

        @BindView(R.id.tv_cat)
        CustomTextView mTvCat;

        SupCategoriaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Row for suggested or searched subcategories. Type 2 rows subclass it, so they share its
     * views and its click handling.
     */
    class SubCategoriaSuggeritaViewHolder extends CategoriaViewHolder {

        @BindView(R.id.iv_cat)
        ImageView mIvCat;
        @BindView(R.id.root_cate)
        RelativeLayout mRootCate;
        @BindView(R.id.tv_cat)
        CustomTextView mTvCat;
        @BindView(R.id.rb_cat)
        AppCompatRadioButton mRbCat;
        @BindView(R.id.divider)
        View mDivider;

        SubCategoriaSuggeritaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            mIvCat.setVisibility(View.VISIBLE);
            // A tap on an already selected category does nothing. Otherwise the row is marked
            // selected at once and the listener is called 250 ms later. The Handler created here
            // posts to the looper of the thread handling the click.
            mRootCate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it refers to the row's current place in
                    // the list.
                    final CategoriaMovimento movimento = categorie.get(getAdapterPosition());
                    if (movimento.isSelected()) return;
                    mRbCat.setChecked(true);
                    mRbCat.setVisibility(View.VISIBLE);
                    mTvCat.setTextColor(ContextCompat.getColor(context, R.color.blue_poste));
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // The category is the one read when the row was tapped.
                            listener.onCategoriaClick(movimento);
                        }
                    }, 250);
                }
            });
        }
    }

    /**
     * Same views and click behaviour as the suggested row; only the icon visibility differs, and
     * createCategoriaViewHolder sets it.
     */
    class SubCategoriaViewHolder extends SubCategoriaSuggeritaViewHolder {

        SubCategoriaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Stored only; rows pick it up when they are next bound.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Each match is wrapped in <b> tags through the $1 back-reference, which keeps the source's
     * own casing, and the result is parsed as HTML. Example: source "Spese casa" with search text
     * "CA" becomes "Spese <b>ca</b>sa". A null search text becomes the literal text "null" through
     * String.valueOf.
     */
    private Spanned highlightSearch(final String source) {
        Spanned spannedSource;
        // the search text is matched literally, case-insensitive
        String sourceWithEnclosedQuery = source.replaceAll("(?i)(" + Pattern.quote(String.valueOf(searchText)) + ")", "<b>$1</b>");
        // The overload that takes flags exists from Android N; earlier versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedSource = Html.fromHtml(sourceWithEnclosedQuery, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spannedSource = Html.fromHtml(sourceWithEnclosedQuery);
        }
        return spannedSource;
    }

    /**
     * Receives the tapped category once the selection delay has passed.
     */
    public interface OnCategoriaClickListener {
        void onCategoriaClick(CategoriaMovimento categoriaMovimento);
    }
}

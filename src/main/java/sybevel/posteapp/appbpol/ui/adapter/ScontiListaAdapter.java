/*
 * Shows shops in a RecyclerView using one of two row styles fixed at construction. The nearby
 * style shows the distance from userLocation and a button that opens navigation. The online style
 * hides that button and restyles the address. Filters never remove items: filterByText and
 * applyFavoritesFilter set each shop's visible flag, filterByCategories sets its category flag,
 * and bindViewHolder collapses rows whose flags are off. sortShops reorders the list in place and
 * redraws through updateShops. Row taps go to the listener given at construction.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rafakob.drawme.DrawMeTextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.sconti.FiltriSconti;
import sybevel.posteapp.appbpol.model.ws.sconti.Negozio;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.CategoryIcons;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class ScontiListaAdapter extends RecyclerView.Adapter {

    private static final String TAG = "ScontiListaAdapter";

    private List<Negozio> shops;
    private Context context;
    private Location userLocation;
    /**
     * Set once in the constructor: 0 selects the nearby style for every row, and any other value
     * selects the online style.
     */
    private int viewType;

    private OnItemClickListener listener;

    /**
     * Common base so onBindViewHolder can cast any holder built here before bindViewHolder
     * dispatches on its view type.
     */
    public static class ShopViewHolder extends RecyclerView.ViewHolder {
        public ShopViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ScontiVicinoViewHolder extends ShopViewHolder {
        @BindView(R.id.tv_categoria) CustomTextView mTvCategoria;
        @BindView(R.id.tv_nome) CustomTextView mTvNome;
        @BindView(R.id.tv_indirizzo) CustomTextView mTvIndirizzo;
        @BindView(R.id.im_sconti_preferito) ImageView mIvPreferito;
        @BindView(R.id.tv_percentuale_sconto) CustomTextView mTvPercentuale;
        @BindView(R.id.bt_distanza) DrawMeTextView mBtDistanza;
        @BindView(R.id.rl_bottomsheetchild) RelativeLayout mBottomSheetChild;
        @BindView(R.id.divider)  View mDivider;

        ScontiVicinoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ScontiOnlineViewHolder extends ShopViewHolder {
        @BindView(R.id.tv_categoria) CustomTextView mTvCategoria;
        @BindView(R.id.tv_nome) CustomTextView mTvNome;
        @BindView(R.id.tv_indirizzo) CustomTextView mTvIndirizzo;
        @BindView(R.id.im_sconti_preferito) ImageView mIvPreferito;
        @BindView(R.id.tv_percentuale_sconto) CustomTextView mTvPercentuale;
        @BindView(R.id.bt_distanza) DrawMeTextView mBtDistanza;
        @BindView(R.id.rl_bottomsheetchild) RelativeLayout mBottomSheetChild;
        @BindView(R.id.divider) View mDivider;

        ScontiOnlineViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public ScontiListaAdapter(Context context, int viewType, OnItemClickListener listener) {
        this.context = context;
        this.shops = Collections.emptyList();
        this.viewType = viewType;
        this.listener = listener;

        // Starting point for distance text and DistanceComparator until updateShops receives a
        // non-null location.
        userLocation = new Location("ExampleProvider");

        userLocation.setLongitude(12.468044757843018);
        userLocation.setLatitude(41.831256754089516);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ShopViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {

        // Returns 0 when no shop has the visible flag or no shop has the category flag. Otherwise
        // it returns the full size, hidden shops included, because bindViewHolder collapses them
        // rather than dropping them. Example: with 5 shops, 2 invisible and all 5 lacking the
        // category flag, the result is 0; if only 4 lack it, the result is 5.
        int invisible = 0;
        int invisibleFiltro = 0;
        if (shops == null) return 0;

        for (Negozio shop : shops) {
            if (!shop.isVisible()) {
                invisible++;
            }
            if (!shop.isVisibleCategoria()) {
                invisibleFiltro++;
            }
        }

        if (shops.size() - invisible == 0) {
            return 0;
        }

        if (shops.size() - invisibleFiltro == 0) {
            return 0;
        }

        return shops.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type, derived from the constructor value.
        return viewType == 0 ? 0 : 1;
    }

    public ShopViewHolder buildViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Both styles inflate the same layout and differ only in how bindViewHolder fills it.
        if (viewType == 0) {
            View v = inflater.inflate(R.layout.layout_sconti_bottomsheet, parent, false);
            return new ScontiVicinoViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.layout_sconti_bottomsheet, parent, false);
            return new ScontiOnlineViewHolder(v);
        }
    }

    public void bindViewHolder(final ShopViewHolder holder, int position) {

        // A null entry leaves the recycled row exactly as it was last bound.
        final Negozio shop = shops.get(position);
        if (shop == null) {
            return;
        }

        // The nearby style checks only the visible flag, while the online style below checks the
        // category flag too.
        if (holder.getItemViewType() == 0) {

            ScontiVicinoViewHolder vicinoViewHolder = (ScontiVicinoViewHolder) holder;

            if (!shop.isVisible()) {

                // The row and its children are set to GONE here and back to VISIBLE in the other
                // branch because recycled holders keep their last visibility.
                vicinoViewHolder.itemView.setVisibility(View.GONE);
                vicinoViewHolder.mBottomSheetChild.setVisibility(View.GONE);
                vicinoViewHolder.mDivider.setVisibility(View.GONE);

            } else {

                vicinoViewHolder.itemView.setVisibility(View.VISIBLE);
                vicinoViewHolder.mBottomSheetChild.setVisibility(View.VISIBLE);

                // Listeners are reattached on every bind so a recycled row reports the shop it now
                // shows.
                vicinoViewHolder.mBottomSheetChild.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyShopSelected(shop);
                    }
                });

                vicinoViewHolder.mDivider.setVisibility(View.VISIBLE);
                vicinoViewHolder.mTvCategoria.setText(shop.getCategoria());
                vicinoViewHolder.mTvNome.setText(shop.getNome());
                vicinoViewHolder.mTvIndirizzo.setText(shop.getIndirizzo());
                vicinoViewHolder.mTvPercentuale.setText(CategoryIcons.formatPercent(shop.getRimborso()));

                if (shop.getPreferito()) {
                    vicinoViewHolder.mIvPreferito.setVisibility(View.VISIBLE);
                } else {
                    vicinoViewHolder.mIvPreferito.setVisibility(View.INVISIBLE);
                }
                // Distance uses userLocation as it is at bind time, so a new location appears only
                // after a redraw such as updateShops.
                Double distanza = AppUtils.distanceMeters(userLocation.getLatitude(), userLocation.getLongitude(),
                        shop.getLat(), shop.getLon());
                String units = AppUtils.formatDistance(distanza);
                vicinoViewHolder.mBtDistanza.setText(units);

                vicinoViewHolder.mBtDistanza.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openNavigation(shop);
                    }
                });
            }

        } else if (holder.getItemViewType() == 1) {

            ScontiOnlineViewHolder onlineViewHolder = (ScontiOnlineViewHolder) holder;

            if (!shop.isVisible() || !shop.isVisibleCategoria()) {

                onlineViewHolder.itemView.setVisibility(View.GONE);
                onlineViewHolder.mBottomSheetChild.setVisibility(View.GONE);
                onlineViewHolder.mDivider.setVisibility(View.GONE);

            } else {

                onlineViewHolder.itemView.setVisibility(View.VISIBLE);
                onlineViewHolder.mBottomSheetChild.setVisibility(View.VISIBLE);

                onlineViewHolder.mBottomSheetChild.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyShopSelected(shop);
                    }
                });

                onlineViewHolder.mDivider.setVisibility(View.VISIBLE);
                onlineViewHolder.mTvCategoria.setText(shop.getCategoria());
                onlineViewHolder.mTvNome.setText(shop.getNome());
                onlineViewHolder.mTvIndirizzo.setText(shop.getIndirizzo());
                // Font and colour are reapplied on each visible bind. Every row in this adapter
                // uses this style, so a recycled row never needs them reset.
                onlineViewHolder.mTvIndirizzo.setCustomFont(context, "fonts/Latinotype-Texta-Bold.otf");
                onlineViewHolder.mTvIndirizzo.setTextColor(ContextCompat.getColor(context, R.color.blue_poste));

                onlineViewHolder.mTvPercentuale.setText(CategoryIcons.formatPercent(shop.getRimborso()));

                if (shop.getPreferito()) {
                    onlineViewHolder.mIvPreferito.setVisibility(View.VISIBLE);
                } else {
                    onlineViewHolder.mIvPreferito.setVisibility(View.INVISIBLE);
                }

                // INVISIBLE keeps the button's space in the layout, so online rows line up with
                // the nearby style.
                onlineViewHolder.mBtDistanza.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void openNavigation(Negozio negozio) {

        try {
            // Any failure, including no app able to handle the intent, is logged and swallowed.
            // NEW_TASK lets startActivity work when the context is not an activity.
            Intent geoIntent = new Intent(AppUtils.mapIntent(context.getPackageManager(), negozio.getLat(),
                    negozio.getLon(), context, negozio.getNome()));
            geoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(geoIntent);

        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Negozio shops);
    }

    private void notifyShopSelected(Negozio shop) {
        // The listener comes from the constructor and must be non-null before any row is tapped.
        listener.onItemClick(shop);
    }

    public void updateShops(List<Negozio> shops, Location location) {
        AppLog.verbose(TAG, "updateCollection");
        // Keeps the caller's list itself, so later sorts and filters change that list and its shop
        // objects.
        this.shops = shops;
        if (location != null) {
            userLocation = location;
        }
        notifyDataSetChanged();
    }

    public void sortShops(int ordinamento, Location location) {

        try {

            // ordinamento is a radio button id; an id that matches no case leaves the order
            // unchanged but still redraws.
            switch (ordinamento) {

                case R.id.rb_sconti_radio1:
                    Collections.sort(shops, new DistanceComparator());
                    break;

                case R.id.rb_sconti_radio2:
                    // Name order ignores case; a null name throws, and the catch below logs it.
                    Collections.sort(shops, new Comparator<Negozio>() {
                        @Override
                        public int compare(Negozio o1, Negozio o2) {
                            return compareByName(o1, o2);
                        }

                        public int compareByName(final Negozio o1, final Negozio o2) {
                            return o1.getNome().compareToIgnoreCase(o2.getNome());
                        }
                    });

                    break;

                case R.id.rb_sconti_radio3:
                    // Sorting ascending and then reversing gives descending refund, with ties
                    // reversed too. Example: refunds 5, 10, 5 sort to 5, 5, 10, then become 10, 5,
                    // 5.
                    Collections.sort(shops, new RefundComparator());
                    Collections.reverse(shops);
                    break;
            }

        } catch (Exception ex) {
            AppLog.errorWithThrowable(TAG, "Exception", ex);

        } finally {

            // The redraw runs even when the sort failed, so the list is shown in whatever order it
            // reached.
            updateShops(shops, userLocation);
        }
    }

    public void applyFavoritesFilter(boolean bool) {

        if (bool) {
            for (Negozio shop : shops) {
                // Only non-favourites change, and they keep whatever flag text filtering gave
                // favourites. Turning the filter off shows every non-favourite, even one that text
                // filtering had hidden.
                if (!shop.getPreferito()) shop.setVisible(false);
            }
        } else {
            for (Negozio shop : shops) {
                if (!shop.getPreferito()) shop.setVisible(true);
            }
        }

        notifyDataSetChanged();
    }

    public void filterByText(String query) {

        String qry = query.toLowerCase();

        // The lower-cased query is split on whitespace, and a shop stays visible only if it
        // contains every word. An empty query gives one empty word, which every shop contains, so
        // all shops become visible.
        String[] queryArray = qry.split("\\s+");

        for (Negozio negozio : shops) {

            // Name and category are joined so each word may match either one, e.g. "bar roma"
            // matches a shop named "Roma" in category "Bar".
            String shopName = (negozio.getNome() + " " + negozio.getCategoria()).toLowerCase();

            for (String word : queryArray) {

                if (shopName.contains(word)) {
                    negozio.setVisible(true);
                } else {
                    negozio.setVisible(false);
                    // Stops at the first missing word and leaves the shop hidden.
                    break;
                }
            }
        }

        notifyDataSetChanged();
    }

    private class DistanceComparator implements Comparator<Negozio> {
        @Override
        public int compare(Negozio o1, Negozio o2) {
            return compareByDistance(o1, o2);
        }

        public int compareByDistance(final Negozio o1, final Negozio o2) {
            // Distances are recomputed on every comparison, and each shop's distanza is
            // overwritten as a side effect.
            double distance1 = AppUtils.distanceMeters(o1.getLat(), o1.getLon(), userLocation.getLatitude(),
                    userLocation.getLongitude());
            double distance2 = AppUtils.distanceMeters(o2.getLat(), o2.getLon(), userLocation.getLatitude(),
                    userLocation.getLongitude());
            o1.setDistanza(Double.toString(distance1));
            o2.setDistanza(Double.toString(distance2));

            return Double.compare(distance1, distance2);
        }
    }

    private class RefundComparator implements Comparator<Negozio> {
        @Override
        public int compare(Negozio o1, Negozio o2) {
            return compareByRefund(o1, o2);
        }

        /**
         * Orders shops by ascending refund.
         */
        public int compareByRefund(final Negozio o1, final Negozio o2) {
            double p1 = o1.getRimborso();
            double p2 = o2.getRimborso();

            if (p1 > p2) {
                return 1;
            } else if (p1 < p2) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    public void filterByCategories(List<FiltriSconti> categories) {

        if (shops == null || categories == null) {
            AppLog.error(TAG, "filtraNegoziPerCategoria with parameters NULL!");
            return;
        }

        for (Negozio negozio : shops) {

            // Each shop starts hidden and becomes visible if any selected category's description
            // matches its category, ignoring case. A shop with no matching selected category stays
            // hidden, and a null category throws.
            negozio.setVisibleCategoria(false);

            for (FiltriSconti cat : categories) {

                if (negozio.getCategoria().equalsIgnoreCase(cat.getDescription()) && cat.getSelected()) {
                    negozio.setVisibleCategoria(true);
                }
            }
        }

        notifyDataSetChanged();
    }
}

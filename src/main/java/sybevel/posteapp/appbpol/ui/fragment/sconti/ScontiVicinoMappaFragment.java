package sybevel.posteapp.appbpol.ui.fragment.sconti;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rafakob.drawme.DrawMeTextView;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.sconti.FiltriSconti;
import sybevel.posteapp.appbpol.model.ws.sconti.Negozio;
import sybevel.posteapp.appbpol.model.ws.sconti.ScontiBodyRequest;
import sybevel.posteapp.appbpol.model.ws.sconti.ScontiRequest;
import sybevel.posteapp.appbpol.model.ws.sconti.ScontiResponse;
import sybevel.posteapp.appbpol.model.ws.sconti.ScontiSearchExpression;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.CategoryIcons;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Map page of the nearby discounts: one pin per shop found around the map centre (geoSearch), or
 * the saved favourites when the star icon is active. A tapped pin opens the bottom card. Like the
 * list page, the parent must be a ScontiFragment (filters, location, bounds, search text, ids).
 */
public class ScontiVicinoMappaFragment extends BaseFragment implements OnMapReadyCallback,
        GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {

    private static final String TAG = "ScontiVicinoMappaFragment";
    private static final float DEFAULT_ZOOM = 14f;

    protected LinearLayout mLlIcons;
    protected ImageView mIvShowMyLocation;
    protected ImageView mIvShowPreferiti;
    protected FrameLayout bottomSheet;
    protected CustomTextView mTvCategoria;
    protected CustomTextView mTvNome;
    protected CustomTextView mTvIndirizzo;
    protected ImageView mIvPreferito;
    protected CustomTextView mTvPercentuale;
    protected DrawMeTextView mBtDistanza;
    protected RelativeLayout mBottomSheetChild;
    protected View mDivider;

    private BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    private GoogleMap googleMap;
    private List<FiltriSconti> filtriScontiList;
    private List<Negozio> negozioList;
    private Location location;
    private String searchText = "";
    private Negozio selectedNegozio;
    /** Searches started so far: only the answer to the latest one is shown. */
    private int searches;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sconti_vicino_mappa;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            filtriScontiList = parent().getFilters();
            location = parent().getCurrentLocation();
            searchText = parent().getSearchView().getText().toString();
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        mIvPreferito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedNegozio != null) {
                    onFavoriteChanged(!selectedNegozio.getPreferito(), selectedNegozio.getId());
                    fillBottomSheet(selectedNegozio);
                }
            }
        });
        mBtDistanza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedNegozio == null) return;
                try {
                    Intent intent = AppUtils.mapIntent(getActivity().getPackageManager(), selectedNegozio.getLat(), selectedNegozio.getLon(), getActivity(), selectedNegozio.getNome());
                    startActivity(new Intent(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "Exception", e);
                }
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    void ivIconsOnClick(View v) {
        if (v.getId() == R.id.iv_show_mylocation) {
            if (googleMap != null && location != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), DEFAULT_ZOOM), 300, null);
            }
        } else if (v.getId() == R.id.iv_show_preferiti) {
            // As on the list page: the toggle clears the search text here and in the parent.
            mIvShowPreferiti.setActivated(!mIvShowPreferiti.isActivated());
            searchText = "";
            parent().getSearchView().getText().clear();
            collapseBottomSheet();
            if (mIvShowPreferiti.isActivated()) {
                startSearchPreferiti();
            } else {
                startGeoSearch();
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Map
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapClickListener(this);

        Location center = parent().getMapLocation() != null ? parent().getMapLocation() : location;
        if (center != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(center.getLatitude(), center.getLongitude()), DEFAULT_ZOOM));
        }
        // Registered after the first move, so every later stop of the camera reloads the shops.
        googleMap.setOnCameraIdleListener(this);
        updateMapArea();
        startGeoSearch();
    }

    @Override
    public void onCameraIdle() {
        updateMapArea();
        // The favourites view does not depend on the area shown.
        if (!mIvShowPreferiti.isActivated()) {
            startGeoSearch();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getTag() instanceof Negozio) {
            selectedNegozio = (Negozio) marker.getTag();
            fillBottomSheet(selectedNegozio);
            bottomSheetBehavior.setPeekHeight(mBottomSheetChild.getHeight());
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            AdobeTracker.getInstance().track(AppPages.discountsMap);
            return true;
        }
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        collapseBottomSheet();
    }

    /** The parent keeps the area shown, which the list page reads too. */
    private void updateMapArea() {
        if (googleMap == null) return;
        LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        parent().setBounds(bounds);
        LatLng target = googleMap.getCameraPosition().target;
        if (target != null) {
            Location center = new Location("map");
            center.setLatitude(target.latitude);
            center.setLongitude(target.longitude);
            parent().setMapLocation(center);
        }
    }

    private void showMarkers() {
        if (googleMap == null || negozioList == null) return;
        googleMap.clear();
        for (Negozio negozio : negozioList) {
            if (!isCategorySelected(negozio)) continue;
            boolean highlighted = selectedNegozio != null && selectedNegozio.getId() == negozio.getId();
            int icon = CategoryIcons.pinIconFor(getContext(), CategoryIcons.Category.getNome(negozio.getCategoria()), highlighted);
            Marker marker = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(negozio.getLat(), negozio.getLon()))
                    .icon(BitmapDescriptorFactory.fromResource(icon)));
            marker.setTag(negozio);
        }
    }

    private boolean isCategorySelected(Negozio negozio) {
        if (filtriScontiList == null) return true;
        for (FiltriSconti filtro : filtriScontiList) {
            if (filtro.getSelected() && filtro.getDescription().equalsIgnoreCase(negozio.getCategoria())) {
                return true;
            }
        }
        return false;
    }

    private void fillBottomSheet(Negozio negozio) {
        mTvCategoria.setText(negozio.getCategoria());
        mTvNome.setText(negozio.getNome());
        mTvIndirizzo.setText(negozio.getIndirizzo());
        mTvPercentuale.setText(CategoryIcons.formatPercent(negozio.getRimborso()));
        mIvPreferito.setActivated(negozio.getPreferito());
        if (location != null) {
            mBtDistanza.setText(AppUtils.formatDistance(AppUtils.distanceMeters(location.getLatitude(), location.getLongitude(),
                    negozio.getLat(), negozio.getLon())));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Requests
    // ---------------------------------------------------------------------------------------------

    private void startGeoSearch() {
        if (filtriScontiList == null || googleMap == null) {
            AppLog.error(TAG, "startGeoSearch with parameters NULL!");
            return;
        }
        Location center = parent().getMapLocation() != null ? parent().getMapLocation() : location;
        LatLngBounds bounds = parent().getBounds();
        if (center == null || bounds == null) return;

        // Half the visible height in both directions, as the list page sends it.
        double span = (bounds.northeast.latitude - bounds.southwest.latitude) / 2;
        ArrayList<String> categoryFilter = new ArrayList<>();
        for (FiltriSconti item : filtriScontiList) {
            if (item.getSelected()) categoryFilter.add(item.getDescription());
        }

        ScontiBodyRequest body = new ScontiBodyRequest();
        body.setLat(String.valueOf(center.getLatitude()));
        body.setLon(String.valueOf(center.getLongitude()));
        body.setSpanLat(String.valueOf(span));
        body.setSpanLon(String.valueOf(span));
        body.setSearchText(searchText);
        body.setCategoryFilter(categoryFilter);
        body.setMaxResult("100");
        ScontiRequest request = new ScontiRequest();
        request.setBody(body);

        DialogUtils.showLoading(getActivity());
        ServiceRequests.searchScontiGeo(getActivity(), request, new ShopsCallback("geoSearch"));
    }

    private void startSearchPreferiti() {
        List<Integer> idList = parent().getSavedIds(false);
        ArrayList<ScontiSearchExpression> expression = new ArrayList<>();
        ArrayList<String> operator = new ArrayList<>();
        for (Integer value : idList) {
            expression.add(new ScontiSearchExpression("id", Integer.toString(value), "=="));
            operator.add("||");
        }
        ScontiBodyRequest body = new ScontiBodyRequest();
        body.setExpression(expression);
        body.setOperator(operator);
        ScontiRequest request = new ScontiRequest();
        request.setBody(body);

        DialogUtils.showLoading(getActivity());
        ServiceRequests.searchSconti(getActivity(), request, new ShopsCallback("search"));
    }

    private class ShopsCallback extends ScaResponseCallback<ScontiResponse> {
        private final String name;
        private final int search = ++searches;

        ShopsCallback(String name) {
            this.name = name;
        }

        @Override
        public void onFailure(Call<ScontiResponse> call, Throwable t) {
            AppLog.verbose(TAG, name + ":onFailure");
            DialogUtils.hideLoading();
            DialogUtils.showConnectionError(getActivity(), null);
        }

        @Override
        public void onRejected(Response<ScontiResponse> response) {
            AppLog.verbose(TAG, name + ":onError");
            DialogUtils.hideLoading();
        }

        @Override
        public void onSuccess(Response<ScontiResponse> response) {
            AppLog.verbose(TAG, name + ":onSuccess");
            DialogUtils.hideLoading();
            // An answer for an area or list left since then would replace the current one.
            if (search != searches) return;
            ScontiResponse scontiResponse = response.body();
            if (scontiResponse != null && scontiResponse.getBody() != null && scontiResponse.getBody().getList() != null) {
                negozioList = scontiResponse.getBody().getList();
            }
            if (getActivity() == null || isDetached()) return;
            applyPreferiti();
            showMarkers();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Favourites
    // ---------------------------------------------------------------------------------------------

    private void applyPreferiti() {
        List<Integer> idList = parent().getSavedIds(false);
        if (negozioList == null || idList == null) return;
        for (Negozio negozio : negozioList) {
            negozio.setPreferito(idList.contains(negozio.getId()));
        }
    }

    private void onFavoriteChanged(boolean isFavorite, int id) {
        if (negozioList != null) {
            for (Negozio negozio : negozioList) {
                if (negozio.getId() == id) negozio.setPreferito(isFavorite);
            }
        }
        selectedNegozio.setPreferito(isFavorite);
        List<Integer> idList = parent().getSavedIds(false);
        if (idList == null) idList = new ArrayList<>();
        if (isFavorite && !idList.contains(id)) {
            idList.add(id);
        } else if (!isFavorite && idList.contains(id)) {
            idList.remove(idList.indexOf(id));
            AdobeTracker.getInstance().track(AppPages.discountsMapRemoveFavorites);
        }
        parent().saveIds(new ArrayList<Integer>(idList), false);
    }

    // ---------------------------------------------------------------------------------------------
    // Called by ScontiFragment
    // ---------------------------------------------------------------------------------------------

    public BottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        return bottomSheetBehavior;
    }

    public void collapseBottomSheet() {
        selectedNegozio = null;
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setPeekHeight(0);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /** A new fix of the device (the parent asks for one on start and on request) centres the map on it. */
    public void setLocation(Location location) {
        this.location = location;
        if (googleMap != null && location != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), DEFAULT_ZOOM));
        }
    }

    public void notifyNewSearch(String text) {
        searchText = text;
        mIvShowPreferiti.setActivated(false);
        collapseBottomSheet();
        startGeoSearch();
    }

    public void setFiltriScontiList(List<FiltriSconti> filters) {
        filtriScontiList = filters;
        if (mIvShowPreferiti.isActivated()) {
            showMarkers();
        } else {
            startGeoSearch();
        }
    }

    private ScontiFragment parent() {
        return (ScontiFragment) getParentFragment();
    }
}

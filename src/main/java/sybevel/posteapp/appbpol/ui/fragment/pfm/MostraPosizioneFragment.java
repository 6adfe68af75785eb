/*
 * Shows one merchant's name, address, phone and website with a map pin at its coordinates, and
 * offers call, directions and website actions. onCreate reads the merchant from the fragment
 * arguments. onViewCreated fills the bottom sheet, requests the map and builds a Location from the
 * merchant's address. onMapReady later reads that Location to place the marker and the camera.
 * onViewCreated relies on onAttach having stored a DettaglioMovimentoActivity host so that it can
 * switch that activity's toolbar. Call, directions and website actions hand off to other apps
 * through intents.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalvovio.sdk.models.merchants.ZalvovioMerchant;

import java.util.Locale;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.DettaglioMovimentoActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class MostraPosizioneFragment extends BaseFragment implements OnMapReadyCallback {

    private static final String TAG = MostraPosizioneFragment.class.getSimpleName();

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_description)
    TextView mTvDescription;
    @BindView(R.id.tv_chiama)
    TextView mTvChiama;

    @BindView(R.id.bottom_sheet)
    CardView mBottomSheet;
    @BindView(R.id.container_webpage)
    RelativeLayout mWebpage;
    @BindView(R.id.container_chiama)
    RelativeLayout mChiama;

    /**
     * Read from the EXTRA_PFM_MERCHANT argument; every label and action below takes its data from
     * it.
     */
    private ZalvovioMerchant merchant;
    private DettaglioMovimentoActivity activity;
    /**
     * Built from the merchant's coordinates in onViewCreated, and read by onMapReady for the
     * marker and by indicazioni for directions.
     */
    private Location location;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_mostra_posizione;
    }

    @Override
    public boolean handleArguments(final Bundle args) {
        return false;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Only a DettaglioMovimentoActivity host is stored; for any other context, activity keeps
        // its previous value.
        if (context instanceof DettaglioMovimentoActivity){
            activity = (DettaglioMovimentoActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The arguments must hold a serializable merchant under EXTRA_PFM_MERCHANT; the cast fails
        // for any other type.
        merchant = (ZalvovioMerchant) getArguments().getSerializable("EXTRA_PFM_MERCHANT");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView comes from the superclass call above, so binding has to follow it.
        ButterKnife.bind(this, rootView);
        AdobeTracker.getInstance().track(AppPages.pfmActivityMap);
        // Records the screen view with both trackers each time the view is created, not once per
        // fragment instance.
        AnalyticsTracker.track("PFM/dettaglio_attività_mappa.app", "dettaglio attività su mappa", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "PFM"));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view,savedInstanceState);
        activity.showPositionToolbar();
        // The map is a child fragment of this layout, so it is found through the child fragment
        // manager; the marker is added later in onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        mTvTitle.setText(merchant.getName());
        // Puts the street on the first line and postal code plus city on the second, with each
        // null part shown as an empty string. For example, a null street with 00100 and Roma gives
        // " \n00100 Roma".
        mTvDescription.setText(String.format(Locale.ITALY, "%1$s \n%2$s %3$s",
                merchant.getAddress().getStreetLine1()!=null?merchant.getAddress().getStreetLine1():"",
                merchant.getAddress().getPostalCode()!=null?merchant.getAddress().getPostalCode():"",
                merchant.getAddress().getCity()!=null?merchant.getAddress().getCity():""));

        if(!TextUtils.isEmpty(merchant.getTelephone()))
            mTvChiama.setText(String.format(Locale.ITALY, "Chiama %1$s", merchant.getTelephone()));

        // The call row is hidden when the phone is null or empty, so chiama can only be tapped
        // when there is a number.
        mChiama.setVisibility(TextUtils.isEmpty(merchant.getTelephone())?View.GONE:View.VISIBLE);

        // The website listener is attached only when a URL exists, and the row is hidden
        // otherwise, so a tap never opens an empty address.
        if(!TextUtils.isEmpty(merchant.getWebpage()))
            mWebpage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openInBrowser(getActivity(), merchant.getWebpage());
                }
            });

        mWebpage.setVisibility(TextUtils.isEmpty(merchant.getWebpage())?View.GONE:View.VISIBLE);

        // The provider string is only a label; this Location just carries the merchant's latitude
        // and longitude.
        location = new Location("ExampleProvider");
        Double latitude = merchant.getAddress().getLatitude();
        Double longitude = merchant.getAddress().getLongitude();
        location.setLongitude(longitude);
        location.setLatitude(latitude);
    }

    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(TAG, "onDestroyView");
        super.onDestroyView();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        AppLog.verbose(TAG, "onMapReady");
        // All gestures are turned off first, then zoom and scroll are turned back on, which leaves
        // rotate and tilt disabled.
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setScrollGesturesEnabled(true);
        LatLng pos = new LatLng(location.getLatitude(), location.getLongitude());
        googleMap.addMarker(new MarkerOptions().position(pos).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pfm_pin_mappa)));
        // Bottom padding equal to the bottom sheet's height keeps the centred pin clear of the
        // card. If the sheet has not been laid out yet, its height is 0 and no padding is applied.
        googleMap.setPadding(0,0,0, mBottomSheet.getHeight());
        // Centres the camera on the pin at zoom level 14.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos,14));
    }

    @SuppressWarnings("MissingPermission")
    @OnClick(R.id.container_chiama)
    public void chiama() {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to start the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + merchant.getTelephone()));
        startActivity(intent);
    }

    @OnClick(R.id.container_indicazioni)
    public void indicazioni() {
        // Does nothing when location is null. Any exception while building or starting the map
        // intent is logged rather than propagated.
        if(location!=null)
            try {
                // FLAG_ACTIVITY_NEW_TASK launches the navigation activity in its own task.
                startActivity(new Intent(AppUtils.mapIntent(getActivity().getPackageManager(),
                        location.getLatitude(), location.getLongitude(), getActivity(), merchant.getName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
            }catch (Exception e){
                AppLog.errorWithThrowable(TAG, "Exception", e);
            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When request code 19 returns with its first permission granted, the dial intent is
        // started again; a denial or an empty result does nothing.
        if(requestCode== 19 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            chiama();
        }
    }
}

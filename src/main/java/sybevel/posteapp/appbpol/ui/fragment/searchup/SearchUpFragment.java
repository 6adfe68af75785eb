/*
 * Shows office and ATM points from a geo-search service on a map and in a list; tab 0 keeps every
 * point, tab 1 only those with a non-empty ATM value. Each camera idle runs onCameraMoved, which
 * requests clusters or points; a successful reply fills loadedPoints, clusters and clusterMode,
 * then showMarkers filters and redraws and showList rebuilds the list. Tapping a point marker
 * fills the bottom sheet, and tapping the sheet or a list row fetches details and opens a detail
 * screen. Search fields geocode typed text on a worker thread after a 700 ms pause, and locateUser
 * manages permission, the location client and recentering.
 */
package sybevel.posteapp.appbpol.ui.fragment.searchup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.rafakob.drawme.DrawMeTextView;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.prenotazioneticket.servizi.ServiziUfficioResponse;
import sybevel.posteapp.appbpol.model.ws.searchup.Cluster;
import sybevel.posteapp.appbpol.model.ws.searchup.PointForRequest;
import sybevel.posteapp.appbpol.model.ws.searchup.Points;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpDetailsResponse;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpDetailsResponseBody;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpRequest;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpRequestBody;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpResponse;
import sybevel.posteapp.appbpol.model.ws.searchup.SpanForRequest;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.assistenza.AssistenzaActivity;
import sybevel.posteapp.appbpol.ui.activity.searchup.DettaglioUpActivity;
import sybevel.posteapp.appbpol.ui.activity.ticket.TicketMainActivity;
import sybevel.posteapp.appbpol.ui.activity.ticket.TicketPrenotatiActivity;
import sybevel.posteapp.appbpol.ui.adapter.PostOfficeListAdapter;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.AtmUtils;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the location client's connection listener (onConnected starts location updates) and as
 * the map's ready callback, which setupViews registers through getMapAsync.
 */
public class SearchUpFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {
    private static final String TAG = "SearchUpFragment";
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat displayTimeFormat;
    /**
     * Found in setupViews; updateBottomSheet hides it while the camera moves or nothing is
     * selected and shows it when a point is selected.
     */
    private View bottomSheetView;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.search_text)
    AutoCompleteTextView mSearch;
    @BindView(R.id.search_text_list)
    AutoCompleteTextView mSearch_list;
    @BindView(R.id.ll_dettaglio_up)
    LinearLayout ll_dettaglio_up;
    @BindView(R.id.ll_lista_up)
    ListView ll_lista_up;
    @BindView(R.id.dettaglio_up_progress)
    ProgressWheel dettaglio_up_progress;
    @BindView(R.id.dettaglioup_navigazione)
    Button dettaglioup_navigazione;
    @BindView(R.id.dettaglioup_invia_dettaglio)
    Button dettaglioup_invia_dettaglio;
    @BindView(R.id.rl_map)
    RelativeLayout rl_map;
    @BindView(R.id.rl_lista)
    RelativeLayout rl_lista;
    @BindView(R.id.im_lista)
    ImageView im_lista;
    @BindView(R.id.ll_dettaglio_up_for_click)
    RelativeLayout rl_dettaglio_up_for_click;
    @BindView(R.id.go_to_my_location)
    ImageView go_to_my_location;
    @BindView(R.id.go_to_mappa)
    ImageView go_to_mappa;
    @BindView(R.id.cv_empty)
    EmptyStateCustomView cv_empty;
    @BindView(R.id.bottom_sheet_icon)
    ImageView bottom_sheet_icon;
    @BindView(R.id.clearAutoCompleteTextView)
    ImageView mClear;
    @BindView(R.id.clearAutoCompleteTextView_list)
    ImageView mClear_list;
    @BindView(R.id.mName)
    TextView mName;
    @BindView(R.id.mAddress)
    TextView mAddress;
    @BindView(R.id.mDistance)
    DrawMeTextView mDistance;
    @BindView(R.id.mHours)
    TextView mHours;
    @BindView(R.id.mState)
    TextView mState;
    @BindView(R.id.mUfficioPostale)
    TextView mUfficioPostale;
    @BindView(R.id.mCap)
    TextView mCap;
    @BindView(R.id.mLocalita)
    TextView mLocalita;
    @BindView(R.id.mProvincia)
    TextView mProvincia;
    @BindView(R.id.mIndirizzo)
    TextView mIndirizzo;
    @BindView(R.id.mFrazionario)
    TextView mFrazionario;
    @BindView(R.id.mSantoPatrono)
    TextView mSantoPatrono;
    @BindView(R.id.mTelefono)
    TextView mTelefono;
    @BindView(R.id.mFax)
    TextView mFax;
    @BindView(R.id.mStatoAtm)
    TextView mStatoAtm;
    @BindView(R.id.mTvTicketCounter)
    AutofitTextView mTvTicketCounter;
    @BindView(R.id.mLlBottomSheetTicket)
    LinearLayout mLlBottomSheetTicket;
    @BindView(R.id.mVDivider)
    View mVDivider;
    @BindView(R.id.mIvAtm)
    ImageView mIvAtm;
    /**
     * Geocoder results behind the address suggestions. Item clicks read it by the clicked row
     * index, so its order has to match the strings in suggestions. GeocodeResultHandler sets it to
     * null when no address was found, which is why readers check for null first.
     */
    List<Address> addressResults = new ArrayList<>();
    private PostOfficeListAdapter listAdapter;
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    /**
     * Follows the selected tab (position 0 is UP, 1 is ATM). It is passed to the list adapter and
     * decides which analytics screen is sent and whether the ticket icon can show.
     */
    private SearchType searchType = SearchType.UP;
    private Location lastLocation;
    /**
     * True from the moment loadClusters or loadPoints sends a request until its callback runs; the
     * point branch of onCameraMoved sends nothing while it is set.
     */
    private boolean loading = false;
    /**
     * Replaced as a whole by GeocodeResultHandler; each replacement is wrapped in a new
     * ArrayAdapter because an adapter keeps the list it was built with.
     */
    private List<String> suggestions;
    private ArrayAdapter<String> suggestionAdapter;
    /**
     * Time of the latest qualifying keystroke in either search field, shared by both. A
     * DelayedAddressSearch geocodes only if its own timestamp still equals this value, so only the
     * last keystroke of a burst triggers a lookup. -1 means no keystroke yet.
     */
    private long lastTextChangeMillis = -1;

    /**
     * The points shown right now. showMarkers rebuilds it from loadedPoints through filterPoints,
     * and showList sorts it in place by distance and may hand the same instance to the adapter.
     */
    List<Points> visiblePoints;
    /**
     * Unfiltered points from the latest successful load; filterPoints narrows them per tab.
     */
    private List<Points> loadedPoints;
    /**
     * Lookups from a drawn marker to its data, used by the marker click listener to tell a point
     * tap from a cluster tap. Both maps are created lazily in showMarkers.
     */
    HashMap<Marker, Points> markerPoints;
    HashMap<Marker, Cluster> markerClusters;
    /**
     * Clusters from the latest cluster reply; drawn only while clusterMode is CLUSTER.
     */
    private List<Cluster> clusters;
    /**
     * Built in setupViews from the four corner constants below.
     */
    private LatLngBounds italyBounds;
    /**
     * ATM flag of the selected point, kept so clearSelection can restore the matching unselected
     * icon after the point itself is no longer at hand.
     */
    private boolean selectedIsAtm = false;
    /**
     * Sent as the maximum number of elements in every loadPoints request.
     */
    private String maxElements = "100";
    /**
     * Detail replies stored per marker by loadOfficeDetails.
     */
    HashMap<Marker, SearchUpDetailsResponseBody> markerDetails = new HashMap<>();

    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    /**
     * Visible region saved when markers were last drawn, or at the first camera move.
     * onCameraMoved skips reloading while the new camera target stays inside it and the zoom has
     * not changed.
     */
    private LatLngBounds cachedBounds;
    /**
     * Zoom at the previous camera idle, recorded only after onCameraMoved has compared against it.
     * The initial -1 differs from any real zoom and is below 12, so the first idle always loads.
     */
    private float lastZoom = -1;
    private Marker selectedMarker;
    private Points selectedPoint;
    /**
     * Latest camera target, written on camera idle and by moveCameraAndTrack before its animation
     * starts.
     */
    private double cameraLat;
    private double cameraLng;
    /**
     * Corners of the rectangle used for italyBounds and as the lower-left and upper-right limits
     * of every geocoder query.
     */
    final double southLat = 36.473633, westLng = 6.546814, northLat = 47.249711, eastLng = 19.114449;
    private int ticketCount = 0;
    /**
     * Starts true and turns false the first time the zoom reaches 12. While it is true,
     * onCameraMoved never requests clusters, so a map still below zoom 12 gets plain point
     * requests until the user has zoomed in once.
     */
    private boolean zoomedOut = true;
	/**
	 * Set by whichever request succeeded last: loadClusters sets CLUSTER, loadPoints sets
	 * NOCLUSTER. showMarkers draws only points in NOCLUSTER and only clusters in CLUSTER, and
	 * showList shows an empty list in CLUSTER.
	 */
	ClusterMode clusterMode = ClusterMode.NOCLUSTER;

    public SearchUpFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_up;
    }

    @OnClick(R.id.clearAutoCompleteTextView)
    void clearAutoCompleteTextView() {
        // Clearing the text calls the text watcher with length 0, which hides the clear icon
        // again.
        mSearch.setText("");
    }

    @OnClick(R.id.ll_dettaglio_up_for_click)
    void ll_dettaglio_up_for_click() {
        // Runs only with a selected point that has a frazionario. The distance is worked out again
        // here, or "0" without a fix, and stored on the point, because loadOfficeDetails copies
        // that string onto the detail reply.
        if (selectedPoint != null) {
            if (selectedPoint.getFrazionario() != null) {
                if(lastLocation != null) {
                    selectedPoint.setDistanzaDaMe(String.valueOf(AppUtils.distanceMeters(selectedPoint.getLat(), selectedPoint.getLon(), lastLocation.getLatitude(), lastLocation.getLongitude())));
                } else {
                    selectedPoint.setDistanzaDaMe("0");
                }
                loadOfficeDetails(selectedPoint.getFrazionario() , selectedMarker, selectedPoint.getDistanzaDaMe());
            }
        }
    }

    @OnClick(R.id.clearAutoCompleteTextView_list)
    void clearAutoCompleteTextView_list() {
        mSearch_list.setText("");
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to rootView, which is read after the base onCreateView call;
        // every bound view used below depends on this binding.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Called from onResume on every resume. The first run, while mapFragment is null, finds the
     * map fragment, asks for the map asynchronously and adds the two tabs. Later runs only empty
     * addressResults. Field objects, the tab listener, the bottom sheet callback and both search
     * fields are set up on every run.
     */
    protected void setupViews() {
        // Both formats are rebuilt here on every resume.
        timeFormat = new SimpleDateFormat("HHmm", Locale.ITALIAN);
        displayTimeFormat = new SimpleDateFormat("HH:mm", Locale.ITALIAN);

        italyBounds = new LatLngBounds(new LatLng(southLat, westLng), new LatLng(northLat, eastLng));

        // getView() is non-null here because onResume runs after the view exists.
        bottomSheetView = getView().findViewById(R.id.bottom_sheet);
        bottomSheetView.setVisibility(View.VISIBLE);

        suggestions = new ArrayList<>();

        if(mapFragment == null) {
            rl_map.setVisibility(View.VISIBLE);
            rl_lista.setVisibility(View.GONE);
            // getMapAsync leads to onMapReady, which stores googleMap; until then every
            // map-dependent path is skipped by its googleMap null check.
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);

            im_lista.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_find_office_list_view));
            go_to_mappa.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_find_office_list_compass_active));

            // Hidden until onMapReady makes it visible again.
            mSearch.setVisibility(View.GONE);
            // Tab order is relied on by position everywhere: 0 is UP and 1 is ATM for
            // filterPoints, for marker icon choice and for this listener.
            mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.up).toUpperCase()));
            mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.atm).toUpperCase()));

        } else {
            if(addressResults != null) {
                addressResults.clear();
            }
        }

        // The ticket icon starts visible only on the UP tab; the marker click listener later
        // decides per point whether it stays.
        if(searchType == SearchType.UP) {
            bottom_sheet_icon.setVisibility(View.VISIBLE);
            bottom_sheet_icon.setEnabled(true);
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppUtils.hideKeyboard(getContext(), mSearch);
                AppUtils.hideKeyboard(getContext(), mSearch_list);
                clearSelection();

                // Redraws only when the map exists; before onMapReady the new filter is applied on
                // the next load.
                if (googleMap != null) {
                    showMarkers();
                }

                // The analytics screen depends on both the tab and whether the map or the list is
                // visible.
                if (tab.getPosition() == 0) {
                    searchType = SearchType.UP;
                    if (rl_map.getVisibility() == View.VISIBLE) {
                        AdobeTracker.getInstance().trackState(AppPages.findOfficeMap);
                        AnalyticsTracker.track("CercaUP/mappa.app", "Cerca Ufficio Postale-mappa", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion","1.0"),
                                new StringPair("WT.cg_n","CercaUP-ATM"));
                    } else {
                        AdobeTracker.getInstance().trackState(AppPages.findOfficeList);
                        AnalyticsTracker.track("CercaUP/lista_UP.app", "Cerca Ufficio Postale-lista", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion","1.0"),
                                new StringPair("WT.cg_n","CercaUP-ATM"));
                    }
                    bottom_sheet_icon.setVisibility(View.VISIBLE);
                    bottom_sheet_icon.setEnabled(true);
                } else {
                    searchType = SearchType.ATM;
                    if (rl_map.getVisibility() == View.VISIBLE) {
                        AdobeTracker.getInstance().trackState(AppPages.findAtmMap);
                        AnalyticsTracker.track("CercaATM/mappa.app", "Cerca ATM-mappa", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion","1.0"),
                                new StringPair("WT.cg_n","CercaUP-ATM"));
                    } else {
                        AdobeTracker.getInstance().trackState(AppPages.findAtmList);
                        AnalyticsTracker.track("CercaUP/lista_ATM.app", "Cerca Ufficio Postale-atm lista", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion","1.0"),
                                new StringPair("WT.cg_n","CercaUP-ATM"));
                    }
                    // On the ATM tab the ticket icon is hidden and disabled, so onIvTicket cannot
                    // be reached from it.
                    bottom_sheet_icon.setVisibility(View.INVISIBLE);
                    bottom_sheet_icon.setEnabled(false);
                }
                showList(searchType);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        AppUtils.applyTabTypeface(getContext(), mTabLayout);
        go_to_my_location.setPadding(0, 0, 0, 0);

        // The callback methods are empty; the sheet's visibility is driven only by
        // updateBottomSheet.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }

        });

        // Both calls assign suggestionAdapter over the same suggestions list, so after this the
        // field keeps the second adapter and mSearch the first, until GeocodeResultHandler binds
        // one new adapter to both.
        setupSearchField();
        setupSearchListField();
    }

    /**
     * true (camera moving) hides the sheet and keeps only the ticket bar, pinned to the bottom.
     * false lays out sheet and bar by selection and ticket count. Heights come from the last
     * layout pass and are 0 before the first one. Example: selected point, 2 tickets, sheet 300
     * px, bar 120 px gives a bar bottom margin of 300 and location button padding of 420.
     */
    public void updateBottomSheet(boolean onCameraMove) {
        // The count is the number of stored ticket requests; the stub environment always uses 4.
        ticketCount = AppPreferences.getInstance(getActivity()).getTicketRequests().size();

        if (AppUiUtils.isStubEnvironment(getActivity())) {
            ticketCount = 4;
        }

        if (onCameraMove) {
            bottomSheetView.setVisibility(View.GONE);
            if(mLlBottomSheetTicket.getVisibility() == View.VISIBLE) {
                // The bar is pinned to the bottom and the location button is padded by the bar's
                // height so it stays above the bar.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlBottomSheetTicket.getLayoutParams();

                params.setMargins(0, 0, 0, 0);
                mLlBottomSheetTicket.setLayoutParams(params);
                go_to_my_location.setPadding(0, 0, 0, mLlBottomSheetTicket.getHeight());
            } else {
                go_to_my_location.setPadding(0, 0, 0, 0);
            }
        } else {
            // A selected point is what makes the sheet appear; the ticket bar is stacked on top of
            // the sheet through its bottom margin.
            boolean isPointSelected = selectedPoint != null;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlBottomSheetTicket.getLayoutParams();

        	if(isPointSelected) {
				bottomSheetView.setVisibility(View.VISIBLE);
				bottomSheetView.setClickable(true);
				// With no tickets the bar is removed and the button is padded only by the sheet
				// height.
				if (ticketCount > 0) {
					mTvTicketCounter.setText(String.format(Locale.ITALY, "%d", ticketCount));

					params.setMargins(0, 0, 0, bottomSheetView.getHeight());
					mLlBottomSheetTicket.setLayoutParams(params);

					mVDivider.setVisibility(View.VISIBLE);
					mLlBottomSheetTicket.setEnabled(true);
					mLlBottomSheetTicket.setVisibility(View.VISIBLE);
					go_to_my_location.setPadding(0, 0, 0, mLlBottomSheetTicket.getHeight() + bottomSheetView.getHeight());
				} else {
					mLlBottomSheetTicket.setVisibility(View.GONE);
					go_to_my_location.setPadding(0, 0, 0, bottomSheetView.getHeight());
				}
			} else {
                // Pin not selected
                mVDivider.setVisibility(View.GONE);
				// Without a selection the bar sits at the bottom edge, and the button is padded by
				// the bar height, or by 0 when there are no tickets.
				if(ticketCount > 0) {
					mTvTicketCounter.setText(String.format(Locale.ITALY, "%d", ticketCount));

					params.setMargins(0, 0, 0, 0);
					mLlBottomSheetTicket.setLayoutParams(params);
					mLlBottomSheetTicket.setEnabled(true);
					mLlBottomSheetTicket.setVisibility(View.VISIBLE);
					go_to_my_location.setPadding(0, 0, 0, mLlBottomSheetTicket.getHeight());
				} else {
					mLlBottomSheetTicket.setVisibility(View.GONE);
					go_to_my_location.setPadding(0, 0, 0, 0);
				}
			}
        }
    }

    /**
     * Does nothing until a load has produced visiblePoints. Without a fix and with fine permission
     * it calls locateUser(false), which sets lastLocation right away only if the client is already
     * connected. The list is sorted nearest-first when a fix exists.
     */
    private void showList(SearchType up) {
        if (visiblePoints != null) {
            if(lastLocation == null && getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locateUser(false);
            }
            if(lastLocation != null) {
                Collections.sort(visiblePoints, new DistanceComparator());
            }
            List<Points> visiblePointNotInClusters = new ArrayList<>();
            if (getActivity() != null && visiblePoints != null) {
				// In CLUSTER mode the adapter gets an empty list, so the empty state view shows;
				// in NOCLUSTER it gets visiblePoints itself.
				if (clusterMode  == ClusterMode.NOCLUSTER) {
					visiblePointNotInClusters = visiblePoints;
				} else {
					visiblePointNotInClusters.clear();
				}
                // The adapter also receives lastLocation and the search type, both read when the
                // rows are built.
                listAdapter = new PostOfficeListAdapter(getActivity(), R.layout.row_searchup_list, visiblePointNotInClusters, lastLocation, up);
                ll_lista_up.setAdapter(listAdapter);

                setupEmptyState(cv_empty);
                // The list shows cv_empty whenever the adapter has no rows.
                ll_lista_up.setEmptyView(cv_empty);

                ll_lista_up.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Same distance step as the bottom sheet tap: metres to the row's point,
                        // or "0" without a fix, stored on the point before the details request.
                        // The current selectedMarker is passed as the key under which the reply is
                        // stored.
                        if(lastLocation != null) {
                            listAdapter.getItem(position).setDistanzaDaMe(String.valueOf(AppUtils.distanceMeters(listAdapter.getItem(position).getLat(), listAdapter.getItem(position).getLon(),
                                    lastLocation.getLatitude(), lastLocation.getLongitude())));
                        } else {
							listAdapter.getItem(position).setDistanzaDaMe("0");
                        }
                        loadOfficeDetails(listAdapter.getItem(position).getFrazionario(), selectedMarker, listAdapter.getItem(position).getDistanzaDaMe());
                    }
                });

                listAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Fills the empty-state view with a title, a colored description, an image, and no footer or
     * button, and returns the same view.
     */
    private EmptyStateCustomView setupEmptyState(EmptyStateCustomView view) {
        view.setViewVisible(true);

        SpannableStringBuilder label = AppUtils.buildColoredLabel(getActivity(),
                getString(R.string.search_up_empty_desc_1), "", "", "",
                R.color.blue_poste, R.color.TextGrey1);
        view.setHeaderText(getString(R.string.search_up_empty_title));

        view.setDescriptionText(label);
        view.setImage(R.drawable.ic_no_result_white);

        view.setFooterTextVisible(false);
        view.setButtonActionVisible(false);
        return view;
    }

    @OnClick(R.id.go_to_my_location)
    void goToMyLocation() {
        mSearch.setText("");
        mSearch_list.setText("");

        if (googleMap != null) {
            // Without a fix the camera goes to a fixed default position at zoom 14, the same one
            // used when permission is denied.
            if(lastLocation == null) {
				Double lat = 41.831256754089516;
				Double lng = 12.468044757843018;

                moveCamera(14, lat, lng);
            } else {
                moveCamera(14, lastLocation.getLatitude(), lastLocation.getLongitude());
            }
        }

        // Uses false, so the settings check is not repeated; the settings callback in
        // locateUser(true) calls this method, and passing true here would start that check again.
        locateUser(false);
    }

    /**
     * 200 ms animation whose callbacks only log; data loading follows from the camera idle
     * listener once the camera stops.
     */
    private void moveCamera(float zoom, double lat, double lng) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom), 200,
                new GoogleMap.CancelableCallback() {

                    @Override
                    public void onFinish() {
                        AppLog.debug("LOGGGO", "finish");
                    }

                    @Override
                    public void onCancel() {
                        AppLog.debug("LOGGGO", "cancel");
                    }
                });
    }

    /**
     * Stores the target in cameraLat/cameraLng before animating, so a caller can pass them to
     * onCameraMoved straight away. If the animation is cancelled, the zoom is recorded and the
     * address results and suggestions are cleared.
     */
    private void moveCameraAndTrack(float zoom, double lat, double lng, boolean trackIt) {
        cameraLat = lat;
        cameraLng = lng;

        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom), 200,
                new GoogleMap.CancelableCallback() {

                    @Override
                    public void onFinish() {
                        AppLog.debug("LOGGGO", "finish");
                    }

                    @Override
                    public void onCancel() {
                        AppLog.debug("LOGGGO", "cancel");

                        lastZoom = zoom;
                        addressResults.clear();
                        suggestionAdapter.notifyDataSetChanged();
                    }
                });
    }

    @OnClick(R.id.ll_bottomsheet_ticket)
    void onLlTicketClickListener() {
        // Opens the booked tickets screen and tracks it.
        startActivity(new Intent(getActivity(), TicketPrenotatiActivity.class));
        AdobeTracker.getInstance().trackState(AppPages.ticketsBooked);
        AnalyticsTracker.track("Prenota_ticket/ticket_prenotati.app", "Prenota ticket-ticket prenotati", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion","1.0"),
                new StringPair("WT.cg_n","Prenota Ticket"));
    }

    @OnClick(R.id.bottom_sheet_icon)
    void onIvTicket() {
        // Acts only when the icon is activated, which the marker click listener sets from the
        // point's getNgaAttivo; in that case selectedPoint is set.
        if(bottom_sheet_icon.isActivated()) {
            DialogUtils.showLoading(getActivity());
            // Asks for the services of the selected point's frazionario under a loading dialog
            // that every outcome hides.
            ServiceRequests.fetchOffices(getActivity(), selectedPoint.getFrazionario(), new Callback<ServiziUfficioResponse>() {
                @Override
                public void onResponse(Call<ServiziUfficioResponse> call, Response<ServiziUfficioResponse> response) {
                    DialogUtils.hideLoading();

                    ServiziUfficioResponse result = response.body();

                    if (result != null) {
                        // Error 0 opens the ticket screen with the service reply and the point,
                        // whose distance is updated first (metres, or "0" without a fix). Any
                        // other error shows the reply's message, and a missing body shows a
                        // connection error.
                        if (result.getError() == 0) {
                            Intent ticketUfficioActivityEseguiTicket = new Intent(getActivity(), TicketMainActivity.class);

                            if (lastLocation != null) {
                                selectedPoint.setDistanzaDaMe(String.valueOf(AppUtils.distanceMeters(selectedPoint.getLat(), selectedPoint.getLon(), lastLocation.getLatitude(), lastLocation.getLongitude())));
                            } else {
                                selectedPoint.setDistanzaDaMe("0");
                            }
                            ticketUfficioActivityEseguiTicket.putExtra("EXTRA_TICKET_UFFICIO", result);
                            ticketUfficioActivityEseguiTicket.putExtra("EXTRA_SEARCHUP_UP", selectedPoint);
                            startActivity(ticketUfficioActivityEseguiTicket);
                        } else {
                            DialogUtils.showMessage(getActivity(), getString(R.string.attention), result.getMessage(), result.getMessage());
                        }
                    } else {
                        DialogUtils.showConnectionError(getActivity(), null);
                    }
                }

                @Override
                public void onFailure(Call<ServiziUfficioResponse> call, Throwable t) {
                    DialogUtils.hideLoading();
                    AppLog.errorWithThrowable(TAG, t.getLocalizedMessage(), t);

                    DialogUtils.showConnectionError(getActivity(), null);
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mapFragment != null) {
            // The map is a child fragment, so the resume is forwarded to it.
            mapFragment.onResume();
        }

        getToolbar().setBGColor(R.color.white);
        getToolbar().setTitleText(R.string.cerca_ufficio_postale);
        getToolbar().setRightIconActionWithDescription(R.drawable.ic_question_help, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent faqIntent = new Intent(getActivity(), AssistenzaActivity.class);
                startActivity(faqIntent);
            }
        }, R.string.acs_toolbar_help);

        // setupViews runs before updateBottomSheet because the sheet view is looked up there. With
        // no selected marker, true is passed, which hides the sheet.
        setupViews();
        updateBottomSheet(selectedMarker == null);


        // Marks this screen in the drawer when the host is MainActivity.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity baseActivity = (MainActivity) getActivity();
            baseActivity.drawerFragment.setCurrentMenuItem(R.id.search_up);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwards low-memory events to the map fragment.
        if (mapFragment != null) {
            mapFragment.onLowMemory();
        }
    }

    /**
     * Reads the selected tab, not searchType. Tab 1 keeps points with a non-empty ATM value and
     * gives an empty list for null input; tab 0 copies every point and keeps the old visiblePoints
     * for null input. Example: ATM values "", "X", null keep one point on tab 1 and all three on
     * tab 0.
     */
    private void filterPoints(List<Points> points) {
        if (mTabLayout.getSelectedTabPosition() == 1) {

            // ATM
            visiblePoints = new ArrayList<>();

            if (points != null) {
                for (Points afs : points) {
                    if (!TextUtils.isEmpty(afs.getAtm())) {
                        visiblePoints.add(afs);
                    }
                }
            }
        } else {
            // UP
            if (points != null) {
                visiblePoints = new ArrayList<>(points);
            }
        }
    }

    private void clearSelection() {
        if (selectedMarker != null) {
            // Only point markers carry a tag (showMarkers sets "attivo"), so cluster markers keep
            // their bitmap. The icon variant comes from selectedIsAtm and the current tab.
            if (selectedMarker.getTag() != null) {
                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(AtmUtils.getMarkerIcon(selectedIsAtm, mTabLayout.getSelectedTabPosition())));
            }
        }
        selectedMarker = null;
        selectedPoint = null;

        // true hides the sheet and leaves only the ticket bar.
        updateBottomSheet(true);
    }

    /**
     * Wires the map-view search field. The IME search key geocodes at once. Picking a suggestion
     * moves the camera to that address unless the first result is the no-result text. Three or
     * more characters schedule a geocode 700 ms later.
     */
    private void setupSearchField() {
        suggestionAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1,
                suggestions);

        // The character filter is applied only to this field, not to the list-view field.
        mSearch.setFilters(new InputFilter[]{AppUtils.charFilter});
        mSearch.setAdapter(suggestionAdapter);

        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    geocodeAddress(mSearch.getText().toString(), getActivity(), new GeocodeResultHandler());

                    return true;
                }
                return false;
            }
        });

        mSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes addressResults directly, which holds only while the suggestion
                // rows and the addresses share one order.
                if (addressResults != null && addressResults.size() > 0 && !addressResults.get(0).toString().contentEquals(getString(R.string.searchup_nessun_risultato))) {
                    double lat = addressResults.get(position).getLatitude();
                    double lon = addressResults.get(position).getLongitude();
                    moveCamera(14, lat, lon);

                    addressResults.clear();
                    suggestionAdapter.notifyDataSetChanged();
                }
                // Emptying the field after a choice also hides the clear icon through the text
                // watcher.
                mSearch.setText("");
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "abc" and then "abcd" within 700 ms posts two searches; when the
                // first runs, lastTextChangeMillis already holds the second time, so only "abcd"
                // is geocoded.
                if (s.length() > 2) {
                    mClear.setVisibility(View.VISIBLE);

                    long now = Calendar.getInstance().getTimeInMillis();
                    // The first qualifying change schedules a search and records its time. Later
                    // changes are also tracked.
                    if (lastTextChangeMillis == -1) {
                        mSearch.postDelayed(new DelayedAddressSearch(now, mSearch.getText().toString()), 700);
                        lastTextChangeMillis = now;
                    } else {
                        mSearch.postDelayed(new DelayedAddressSearch(now, mSearch.getText().toString()), 700);
                        lastTextChangeMillis = now;
                        AdobeTracker.getInstance().trackState(AppPages.findOfficeAddress);
                        AnalyticsTracker.track("CercaUP/cerca_indirizzo.app", "Cerca Ufficio Postale-indirizzo", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion","1.0"),
                                new StringPair("WT.cg_n","CercaUP-ATM"));
                    }
                } else {
                    mClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Same wiring as setupSearchField for the list-view field, without the character filter. A
     * chosen suggestion moves the camera and at once forces a point request at that address
     * through onCameraMoved, without waiting for camera idle.
     */
    private void setupSearchListField() {
        suggestionAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1,
                suggestions);

        mSearch_list.setAdapter(suggestionAdapter);

        mSearch_list.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    geocodeAddress(mSearch_list.getText().toString(), getActivity(), new GeocodeResultHandler());

                    return true;
                }
                return false;
            }
        });

        mSearch_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (addressResults != null && addressResults.size() > 0 && !addressResults.get(0).toString().contentEquals(getString(R.string.searchup_nessun_risultato))) {
                    double lat = addressResults.get(position).getLatitude();
                    double lon = addressResults.get(position).getLongitude();
                    // moveCameraAndTrack has already stored the target when onCameraMoved reads
                    // cameraLat and cameraLng; forceRequest true makes onCameraMoved call
                    // loadPoints directly.
                    moveCameraAndTrack(14, lat, lon, true);
                    onCameraMoved(cameraLat, cameraLng, true);
                }
                mSearch_list.setText("");
            }
        });

        mSearch_list.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 2) {
                    mClear_list.setVisibility(View.VISIBLE);

                    long now = Calendar.getInstance().getTimeInMillis();
                    // Same debounce as the map-view field: each qualifying change posts a search
                    // and moves the shared timestamp, so a pending search from either field is
                    // dropped by a later keystroke in the other.
                    if (lastTextChangeMillis == -1) {
                        mSearch_list.postDelayed(new DelayedAddressSearch(now, mSearch_list.getText().toString()), 700);
                        lastTextChangeMillis = now;
                    } else {
                        mSearch_list.postDelayed(new DelayedAddressSearch(now, mSearch_list.getText().toString()), 700);
                        lastTextChangeMillis = now;

                        AdobeTracker.getInstance().trackState(AppPages.findOfficeAddress);
                        AnalyticsTracker.track("CercaUP/cerca_indirizzo.app", "Cerca Ufficio Postale-indirizzo", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion","1.0"),
                                new StringPair("WT.cg_n","CercaUP-ATM"));
                    }
                } else {
                    mClear_list.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.im_lista)
    public void CaricaLista() {
        // Switches to the list: the selection is cleared, the icons swap their active state and
        // the list is rebuilt with the current data.
        if (ll_lista_up.getVisibility() == View.GONE || rl_map.getVisibility() == View.VISIBLE) {
            clearSelection();
            rl_map.setVisibility(View.GONE);
            rl_lista.setVisibility(View.VISIBLE);
            // set imageview active
            im_lista.setImageDrawable(getResources().getDrawable(R.drawable.ic_find_office_list_view_active));
            go_to_mappa.setImageDrawable(getResources().getDrawable(R.drawable.ic_find_office_list_compass));
            showList(searchType);
        }
    }

    @OnClick(R.id.go_to_mappa)
    public void CaricaMappa() {
        // Switches back to the map; no reload is needed because markers were kept up to date while
        // the list showed.
        if (ll_lista_up.getVisibility() == View.VISIBLE || rl_map.getVisibility() == View.GONE) {
            rl_map.setVisibility(View.VISIBLE);
            rl_lista.setVisibility(View.GONE);
            // set imageview active
            im_lista.setImageDrawable(getResources().getDrawable(R.drawable.ic_find_office_list_view));
            go_to_mappa.setImageDrawable(getResources().getDrawable(R.drawable.ic_find_office_list_compass_active));
        }
    }

    /**
     * Runs the Geocoder on a new thread with a fixed suffix added to the query, at most 3 results,
     * limited to the corner constants. The finally block always posts exactly one message: what 1
     * with the list under "mAddresses", or what 2 when the lookup failed or found nothing.
     */
    public void geocodeAddress(String addressName, Context context, Handler handler) {

        final String addressNameFin = addressName;
        final Context contextFin = context;
        final Handler handlerFin = handler;

        Thread getAddressThread = new Thread() {
            public List<Address> results;

            @Override
            public void run() {
                try {
                    Geocoder geocoder = new Geocoder(contextFin,
                            Locale.ITALIAN);
                    // An IOException is swallowed, leaving results null, so the failure is
                    // reported as what 2.
                    results = geocoder.getFromLocationName(addressNameFin + ", italia", 3, southLat, westLng, northLat, eastLng);
                }

                // catch network or other I/O problems
                catch (IOException e) {
                }

                finally {
                    Message message = Message.obtain();
                    // The handler comes from the caller; GeocodeResultHandler instances are
                    // created on the main thread, so handleMessage runs there and can touch views.
                    message.setTarget(handlerFin);
                    if (results != null && results.size() > 0) {
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mAddresses", (Serializable) results);
                        message.setData(bundle);
                        message.sendToTarget();
                    } else {
                        message.what = 2;
                        message.sendToTarget();
                    }
                }
            }
        };

        getAddressThread.start();

    }

    /**
     * Details are requested by frazionario only. A reply with no body shows a connection error.
     * Otherwise it is stored under marker, stamped with the passed distance string and sent to
     * DettaglioUpActivity as "up_dto". Rejections show the header's command result details.
     */
    private void loadOfficeDetails(String frazionario, final Marker marker, final String distanzaDaMe) {
        DialogUtils.showLoading(getActivity());
        SearchUpRequest upRequest = new SearchUpRequest();
        SearchUpRequestBody requestBody = new SearchUpRequestBody();
        requestBody.setFrazionario(frazionario);
        upRequest.setBody(requestBody);

        ServiceRequests.fetchUpDetails(getActivity(), upRequest, new ScaResponseCallback<SearchUpDetailsResponse>() {
            @Override
            public void onSuccess(Response<SearchUpDetailsResponse> response) {
                AppLog.verbose(logTag, "getCercaUfficiPostaliDettaglio:onSuccess");
                DialogUtils.hideLoading();

                if (response.body() == null || response.body().getBody() == null) {
                    DialogUtils.showConnectionError(getActivity(), null);
                    return;
                }
                final SearchUpDetailsResponseBody spa = response.body().getBody();
                markerDetails.put(marker, spa);
                dettaglio_up_progress.setVisibility(View.GONE);

                spa.setDistanzaDaMe(distanzaDaMe);

                Intent intentDettaglio = new Intent(getActivity(), DettaglioUpActivity.class);
                intentDettaglio.putExtra("up_dto", spa);
                getActivity().startActivity(intentDettaglio);
            }

            @Override
            public void onRejected(Response<SearchUpDetailsResponse> response) {
                AppLog.verbose(logTag, "getCercaUfficiPostaliDettaglio:onError");
                DialogUtils.hideLoading();

                DialogUtils.showMessage(getActivity(), getString(R.string.avviso), response.body().getHeaderResponse().getCommandResultDetails(), response.body().getHeaderResponse().getCommandResultDetails());
            }

            @Override
            public void onFailure(Call<SearchUpDetailsResponse> call, Throwable t) {
                AppLog.verbose(logTag, "getCercaUfficiPostaliDettaglio:onFailure");
                DialogUtils.hideLoading();

                DialogUtils.showConnectionError(getActivity(), null);
            }
        });
    }

    /**
     * Empties the current points and clusters, then asks the cluster service around the camera
     * target. The span is half the visible height and width: bounds from latitude 40.0 to 42.0
     * give a span latitude of "1.0". The cluster size comes from the bounds and zoom.
     */
    private void loadClusters(double lat, double lon, LatLngBounds bounds, float zoom) {
        DialogUtils.showLoading(getActivity());
        loading = true;
        if (visiblePoints != null) {
            visiblePoints.clear();
        }
		if(clusters != null) {
			clusters.clear();
		}
        final PointForRequest request = new PointForRequest();
        request.setLat(String.valueOf(lat));
        request.setLon(String.valueOf(lon));

        SpanForRequest span = new SpanForRequest();
        span.setLat(Double.toString((bounds.northeast.latitude - bounds.southwest.latitude) / 2));
        span.setLon(Double.toString((bounds.northeast.longitude - bounds.southwest.longitude) / 2));

        SearchUpRequest upRequest = new SearchUpRequest();
        SearchUpRequestBody requestBody = new SearchUpRequestBody();
        requestBody.setPoint(request);
        requestBody.setSpan(span);
        // clusterOnly marks this as a cluster request; the reply still carries a point list,
        // stored as well.
        requestBody.setClusterOnly(true);
        requestBody.setClusterSize(AtmUtils.getClusterSize(bounds, zoom));
        upRequest.setBody(requestBody);

        ServiceRequests.searchUpGeoClustered(getActivity(), upRequest, new ScaResponseCallback<SearchUpResponse>() {
            @Override
            public void onSuccess(Response<SearchUpResponse> response) {
				// A successful reply switches to CLUSTER before redrawing, so showMarkers draws
				// clusters and showList shows an empty list.
				clusterMode = ClusterMode.CLUSTER;
                AppLog.verbose(logTag, "getCercaUfficiPostaliCluster:onSuccess");
                DialogUtils.hideLoading();
                loading = false;

                if (response.body() != null) {
                    // loadedPoints takes the unfiltered reply; showMarkers then narrows it for the
                    // current tab.
                    visiblePoints = new ArrayList<>(response.body().getBody().getPoints());
                    loadedPoints = visiblePoints;
                    clusters = new ArrayList<>(response.body().getBody().getClusters());

                    showMarkers();
                    showList(searchType);
                } else {
                    DialogUtils.showConnectionError(getActivity(), null);
                }
            }

            @Override
            public void onRejected(Response<SearchUpResponse> response) {
                AppLog.verbose(logTag, "getCercaUfficiPostaliCluster:onError");
                DialogUtils.hideLoading();

                DialogUtils.showMessage(getActivity(), getString(R.string.avviso), response.body().getHeaderResponse().getCommandResultDetails(), response.body().getHeaderResponse().getCommandResultDetails());
                loading = false;
            }

            @Override
            public void onFailure(Call<SearchUpResponse> call, Throwable t) {
                AppLog.verbose(logTag, "getCercaUfficiPostaliCluster:onFailure");
                DialogUtils.hideLoading();

                DialogUtils.showConnectionError(getActivity(), null);
                loading = false;
            }
        });

    }

    /**
     * Same request shape as loadClusters but with no clustering and a cap of maxElements. The span
     * is taken from the region visible when this is called, which for a forced request is still
     * the region before the camera moved.
     */
    private void loadPoints(double lat, double lon) {
        loading = true;
        DialogUtils.showLoading(getActivity());

        if (visiblePoints != null) {
            visiblePoints.clear();
        }

        final PointForRequest request = new PointForRequest();

        request.setLat(String.valueOf(lat));
        request.setLon(String.valueOf(lon));

        SpanForRequest span = new SpanForRequest();

        VisibleRegion vr = googleMap.getProjection().getVisibleRegion();
        LatLngBounds bounds = vr.latLngBounds;

        span.setLat(Double.toString((bounds.northeast.latitude - bounds.southwest.latitude) / 2));
        span.setLon(Double.toString((bounds.northeast.longitude - bounds.southwest.longitude) / 2));

        SearchUpRequest upRequest = new SearchUpRequest();
        SearchUpRequestBody requestBody = new SearchUpRequestBody();
        requestBody.setPoint(request);
        requestBody.setSpan(span);
        requestBody.setMaxElemNumber(maxElements);
        upRequest.setBody(requestBody);

        ServiceRequests.searchUpGeo(getActivity(), upRequest, new ScaResponseCallback<SearchUpResponse>() {
            @Override
            public void onSuccess(Response<SearchUpResponse> response) {
				// A successful reply switches to NOCLUSTER so showMarkers draws each point and
				// showList lists them.
				clusterMode = ClusterMode.NOCLUSTER;
                AppLog.verbose(logTag, "getCercaUfficiPostaliCluster:onSuccess");
                DialogUtils.hideLoading();
                loading = false;
                DialogUtils.hideLoading();

                if (response.body() != null) {
                    visiblePoints = new ArrayList<>(response.body().getBody().getPoints());
                    loadedPoints = visiblePoints;
                    showMarkers();
                    showList(searchType);

                    if (visiblePoints.size() > 0) {

                        // After the redraw, selectedMarker may be the new marker that showMarkers
                        // matched by position; it gets the selected icon back and the sheet is
                        // shown again.
                        if (selectedMarker != null && selectedMarker.getTag() != null) {
                            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(AtmUtils.getSelectedMarkerIcon(mTabLayout.getSelectedTabPosition())));
                            updateBottomSheet(false);
                        }
                    }
                } else {
                    DialogUtils.showConnectionError(getActivity(), null);
                }
            }

            @Override
            public void onRejected(Response<SearchUpResponse> response) {
                AppLog.verbose(logTag, "getCercaUfficiPostaliCluster:onError");
                DialogUtils.hideLoading();

                DialogUtils.showMessage(getActivity(), getString(R.string.avviso), response.body().getHeaderResponse().getCommandResultDetails(), response.body().getHeaderResponse().getCommandResultDetails());
                loading = false;
            }

            @Override
            public void onFailure(Call<SearchUpResponse> call, Throwable t) {
                AppLog.verbose(logTag, "getCercaUfficiPostaliCluster:onFailure");
                DialogUtils.hideLoading();

                DialogUtils.showConnectionError(getActivity(), null);
                loading = false;
            }
        });
    }

    /**
     * filterPoints runs first so visiblePoints matches the current tab before anything is drawn.
     * Everything on the map is cleared and redrawn, and the visible region is cached for
     * onCameraMoved. Click listeners are set again on each call.
     */
    private void showMarkers() {

        filterPoints(loadedPoints);

        if (markerClusters == null) {
            markerClusters = new HashMap<>();
        }

        if (markerPoints == null) {
            markerPoints = new HashMap<>();
        }

        if (googleMap != null) {
            googleMap.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            VisibleRegion vr = googleMap.getProjection().getVisibleRegion();
            LatLngBounds bounds = vr.latLngBounds;

            cachedBounds = bounds;

            // Point markers take their icon from ATM availability and the tab. Because the map was
            // just cleared, a marker at the old selected position replaces the stale
            // selectedMarker.
            if (visiblePoints != null && visiblePoints.size() > 0 && clusterMode == ClusterMode.NOCLUSTER) {
                Marker preselected = null;
                for (Points afs : visiblePoints) {
                    LatLng latLng = new LatLng(afs.getLat(), afs.getLon());
                    Marker afsMarker = googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(AtmUtils.getMarkerIcon(AtmUtils.ATM_AVAILABLE.equals(afs.getAtm()), mTabLayout.getSelectedTabPosition()))));
                    markerPoints.put(afsMarker, afs);

                    if ((selectedMarker != null && selectedMarker.getPosition().equals(afsMarker.getPosition()))) {
                        preselected = afsMarker;
                    }

                    if (preselected != null) {
                        selectedMarker = preselected;
                    }

                    // The tag is what clearSelection and the idle listener check before changing a
                    // marker's icon.
                    afsMarker.setTag("attivo");
                    builder.include(afsMarker.getPosition());
                }
            }

            if (clusters != null && clusters.size() > 0 && clusterMode == ClusterMode.CLUSTER) {
                FragmentActivity activity = getActivity();

                if (clusters != null && activity != null) {
                    for (Cluster cluster : clusters) {
                        // Clusters of size 0 get no marker; the bitmap is drawn from the cluster's
                        // size.
                        if(cluster.getSize() != 0) {
                            LatLng latLng = new LatLng(cluster.getLat(), cluster.getLon());

                            int clusterLevel = cluster.getSize();

                            Marker clusterMarker = googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(AtmUtils.getClusterBitmap(activity, clusterLevel))));
                            markerClusters.put(clusterMarker, cluster);

                            builder.include(clusterMarker.getPosition());
                        }

                    }
                }
            }

            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Any tap on empty map clears the selection and hides the sheet.
                    clearSelection();
                }
            });

            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(final Marker marker) {

                    // A point marker only counts while points are loaded; otherwise the tap falls
                    // to the cluster check below.
                    if (visiblePoints != null && visiblePoints.size() > 0 && markerPoints.containsKey(marker)) {

                        AppUtils.hideKeyboard(getContext(), mSearch);

                        final Points afs = markerPoints.get(marker);

                        if (searchType == SearchType.UP) {
                            AnalyticsTracker.track("CercaUP/mappa.app", "Tap UP su mappa", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.app_bp_mappa_up", afs.getNome())
                                    , new StringPair("DCSext.appversion","1.0"));
                        } else {
                            AdobeTracker.getInstance().trackState(AppPages.findAtmMap);
                            AnalyticsTracker.track("CercaATM/mappa.app", "Tap ATM su mappa", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.app_bp_mappa_up", afs.getNome())
                                    , new StringPair("DCSext.appversion","1.0"));
                        }

                        // The ticket icon shows only on the UP tab for points with getNga true,
                        // and is activated only when getNgaAttivo is true, which is what
                        // onIvTicket checks.
                        if (afs.getNga() && searchType == SearchType.UP) {
                            bottom_sheet_icon.setVisibility(View.VISIBLE);
                            if(afs.getNgaAttivo()) {
                                bottom_sheet_icon.setActivated(true);
                            } else {
                                bottom_sheet_icon.setActivated(false);
                            }
                        } else {
                            bottom_sheet_icon.setVisibility(View.GONE);
                        }

                        // Reads as A || (B && C): a value equal to ATM_AVAILABLE always shows the
                        // ATM icon, and any other non-empty value shows it only if isOpenNow
                        // holds.
                        if (AtmUtils.ATM_AVAILABLE.equals(afs.getAtm()) || !TextUtils.isEmpty(afs.getAtm()) && AtmUtils.isOpenNow(afs)) {
                            mIvAtm.setVisibility(View.VISIBLE);
                        } else {
                            mIvAtm.setVisibility(View.INVISIBLE);
                        }
                        mName.setText(afs.getNome());
                        mAddress.setText(afs.getIndirizzo());
                        // Hours are shown only when an opening time exists and is not the no-hours
                        // marker.
                        if (afs.getApertura() != null && !afs.getApertura().isEmpty() && !afs.getApertura().contentEquals(AtmUtils.NO_OPENING_HOURS)) {
                            mHours.setText(afs.getApertura() + " - " + afs.getChiusura());
                        } else {
                            mHours.setText("");
                        }
                        mState.setText(afs.getAtm());

                        // With a fix, the distance is worked out from the current location.
                        // Without one, the point's own distance text is used, or a formatted 0
                        // when that is null.
                        if(lastLocation != null) {
                            double dist = AppUtils.distanceMeters(afs.getLat(), afs.getLon(), lastLocation.getLatitude(), lastLocation.getLongitude());

                            mDistance.setText(AppUtils.formatDistance(dist));
                        } else {
                            if(afs.getDistanza() == null) {
                                mDistance.setText(AppUtils.formatDistance(0d));
                            } else {
                                mDistance.setText(afs.getDistanza());
                            }
                        }

                        (mDistance).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Tapping the distance opens a navigation intent to the point;
                                    // any exception there is only logged.
                                    Intent i = new Intent(AppUtils.mapIntent(getActivity().getPackageManager(), afs.getLat(), afs.getLon(), getActivity(), afs.getNome()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    startActivity(i);
                                } catch (Exception e) {
                                    AppLog.errorWithThrowable(TAG, "Exception", e);
                                }
                            }
                        });

                        // UP: 0; ATM: 1
                        if ( mTabLayout.getSelectedTabPosition() == 0) {
                            // The state starts as closed and switches to open only when both times
                            // are present and isOpenNow holds; on the ATM tab isAtmDisp decides
                            // instead.
                            mState.setText(R.string.ora_chiuso);
                            mState.setTextColor(ContextCompat.getColor(getContext(), R.color.list_swipe_delete));

                            if (afs.getApertura() != null && afs.getChiusura() != null && !afs.getApertura().contentEquals("") && !afs.getChiusura().contentEquals("")) {

                                if (AtmUtils.isOpenNow(afs)) {
                                    mState.setText(R.string.ora_aperto);
                                    mState.setTextColor(ContextCompat.getColor(getContext(), R.color.MovimentoPos));
                                }
                            }

                        } else {
                            if (afs.isAtmDisp()) {
                                mState.setText(R.string.ora_aperto);
                                mState.setTextColor(ContextCompat.getColor(getContext(), R.color.MovimentoPos));

                            } else {
                                mState.setText(R.string.ora_chiuso);
                                mState.setTextColor(ContextCompat.getColor(getContext(), R.color.list_swipe_delete));

                            }
                        }

                        // Restores the previously selected marker to an unselected icon, with the
                        // variant taken from the tapped point, before the tapped marker becomes
                        // the selection.
                        if (selectedMarker != null && selectedMarker.getTag() != null) {
                            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(AtmUtils.getMarkerIcon(AtmUtils.ATM_AVAILABLE.equals(afs.getAtm()), mTabLayout.getSelectedTabPosition())));
                        }
                        selectedMarker = marker;

                        // Kept so clearSelection can later choose the same unselected icon
                        // variant.
                        selectedIsAtm = AtmUtils.ATM_AVAILABLE.equals(afs.getAtm());
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(AtmUtils.getSelectedMarkerIcon(mTabLayout.getSelectedTabPosition())));
                        selectedPoint = afs;

                        updateBottomSheet(false);
                    } else if (markerClusters.containsKey(marker)) {
                        // Cluster tap: the selection is cleared, and after 250 ms the camera zooms
                        // to 12.1 on the cluster. Since 12.1 is at least 12, the next idle takes
                        // the point branch of onCameraMoved.
                        clearSelection();

                        final Cluster cluster = markerClusters.get(marker);

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moveCamera(12.1f, cluster.getLat(), cluster.getLon());
                            }
                        }, 250);
                    }

                    // Returning false leaves the map's default marker handling in place.
                    return false;
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This request code is only logged.
        if(requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // REQUEST_CODE_TICKET_PRENOTATI
            AppLog.debug(TAG, "onActivityResult: REQUEST_CODE_TICKET_PRENOTATI OK");
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The search field hidden in setupViews appears once the map exists.
        mSearch.setVisibility(View.VISIBLE);

        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.setBuildingsEnabled(false);
        // Padding of 10 dp on the left and 60 dp on top is applied to the map's own controls.
        this.googleMap.setPadding(AppUtils.dipToPixels(getActivity(), 10), AppUtils.dipToPixels(getActivity(), 60), 0, 0);

        // From Android M on, the location layer is enabled only with fine or coarse permission;
        // earlier versions grant permissions at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                this.googleMap.setMyLocationEnabled(true);
                this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            }
        } else {
            this.googleMap.setMyLocationEnabled(true);
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        }

        this.googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Order matters: onCameraMoved compares against the previous lastZoom, so the new
                // zoom is stored only after it returns.
                cameraLat = googleMap.getCameraPosition().target.latitude;
                cameraLng = googleMap.getCameraPosition().target.longitude;

                onCameraMoved(cameraLat, cameraLng, false);

                if (selectedMarker != null && selectedMarker.getTag() != null) {
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(AtmUtils.getSelectedMarkerIcon(mTabLayout.getSelectedTabPosition())));
                }

                lastZoom = googleMap.getCameraPosition().zoom;

                updateBottomSheet(false);
            }
        });

        // true makes locateUser check location settings and recenter on the result.
        locateUser(true);
    }

    /**
     * Zoom 12 is the threshold. Below it, once zoomedOut is false, clusters load when the zoom
     * changed, the target left cachedBounds, or no bounds are cached. At 12 or above, unless a
     * request is loading, points load under the same rules or when the previous zoom was below 12.
     * Example: lastZoom 13, zoom 13, target inside cached bounds sends nothing; moving the target
     * outside them calls loadPoints.
     */
    private void onCameraMoved(double cameraLat, double cameraLng, boolean forceRequest) {
        
        if (googleMap.getCameraPosition().zoom >= 12) {
            zoomedOut = false;
        }

        // Forced requests always load points, whatever the zoom.
        if (forceRequest) {
            loadPoints(cameraLat, cameraLng);
            return;
        }

        // Example: after reaching zoom 13, zooming out to 11 with lastZoom 13 calls loadClusters.
        if (googleMap.getCameraPosition().zoom < 12 && !zoomedOut) {

            if (googleMap.getCameraPosition().zoom != lastZoom) {
                loadClusters(cameraLat, cameraLng, googleMap.getProjection().getVisibleRegion().latLngBounds, googleMap.getCameraPosition().zoom);
            } else {
                if (cachedBounds != null) {
                    LatLng position = new LatLng(cameraLat, cameraLng);
                    if (!cachedBounds.contains(position)) {
                        loadClusters(cameraLat, cameraLng, googleMap.getProjection().getVisibleRegion().latLngBounds, googleMap.getCameraPosition().zoom);
                    } else if (lastZoom != googleMap.getCameraPosition().zoom) {
                        loadClusters(cameraLat, cameraLng, googleMap.getProjection().getVisibleRegion().latLngBounds, googleMap.getCameraPosition().zoom);
                    }
                } else {
                    cachedBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
                    loadClusters(cameraLat, cameraLng, googleMap.getProjection().getVisibleRegion().latLngBounds, googleMap.getCameraPosition().zoom);
                }
            }
        } else {
            if (!loading) {
				// Set before loading so a reply that never comes back still leaves the mode as
				// points.
				clusterMode = ClusterMode.NOCLUSTER;
                if (cachedBounds != null) {
					LatLng position = new LatLng(cameraLat, cameraLng);

					if (cachedBounds.contains(position)) {
					    if (lastZoom < 12) {
                            loadPoints(cameraLat, cameraLng);
                        } else if (lastZoom != googleMap.getCameraPosition().zoom) {
                            loadPoints(cameraLat, cameraLng);
                        }
                    } else {
						loadPoints(cameraLat, cameraLng);
					}
				} else {
					cachedBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
					loadPoints(cameraLat, cameraLng);
				}
            }
        }
    }

    /**
     * Without fine permission, asks for it with request code 13, and onRequestPermissionsResult
     * comes back here. With it, the client is built once and connected; lastLocation is read at
     * once only if already connected. googleMap is used directly here, so the map must be ready.
     * forcePrompt also controls setAlwaysShow and whether the settings check runs.
     */
    private void locateUser(boolean forcePrompt) {
        AppLog.debug(TAG, "recoverPosition");

        if (getActivity() == null) {
            return;
        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (apiClient == null) {
                apiClient = new GoogleApiClient.Builder(getContext())
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
            }

            apiClient.connect();
            // lastLocation can still be null here. Callers fall back to the default coordinates or
            // a "0" distance. A client still connecting is read in onConnected instead.
            if (apiClient.isConnected()) {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            }

            // High accuracy with a 30 s interval and a 5 s fastest interval, used only in the
            // settings check.
            LocationRequest request = LocationRequest.create();
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            request.setInterval(30 * 1000);
            request.setFastestInterval(5 * 1000);
            final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().
                    addLocationRequest(request);

            builder.setAlwaysShow(forcePrompt);

            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);

            if (forcePrompt) {
                PendingResult<LocationSettingsResult> result =
                        LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());

                AppLog.debug("status.getStatusCode() ", "status.getStatusCode()" + result.isCanceled());

                result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        if (getActivity() == null) {
                            return;
                        }

                        final Status status = result.getStatus();
                        final LocationSettingsStates state = result.getLocationSettingsStates();
                        AppLog.debug("status.getStatusCode() ", "status.getStatusCode()" + status.getStatusCode());
                        // Success, resolution required (after starting the settings dialog with
                        // request code 1000) and settings change unavailable all call
                        // goToMyLocation; any other status code does nothing.
                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.SUCCESS:
                                goToMyLocation();
                                break;
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    status.startResolutionForResult(getActivity(), 1000);
                                } catch (IntentSender.SendIntentException e) {

                                }
                                goToMyLocation();
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                goToMyLocation();
                                break;
                        }
                    }
                });
            } else {
                AppLog.debug(TAG, "ERRORE");
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 13);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 13) {
            // An empty result array, as when the request is cancelled, is handled like a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted: re-locate user
                locateUser(true);
            } else {
                // Permission denied: center the map on a default position
                if (rl_map.getVisibility() == View.VISIBLE) {
					// On denial the map, if showing, moves to the same default position
					// goToMyLocation uses.
					Double lat = 41.831256754089516;
					Double lng = 12.468044757843018;

					moveCamera(14, lat, lng);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop() {
        if (apiClient != null) {
            // Disconnects the client; locateUser connects it again on its next call.
            apiClient.disconnect();
        }

        super.onStop();
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings({"MissingPermission"})
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Runs once connect() from locateUser succeeds. The last known location can still be null
        // when no fix is cached.
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

        requestLocationUpdates();
    }

    /**
     * Requests updates every 20000 ms, with 2000 passed as the fastest interval in milliseconds.
     * It returns early without fine or coarse permission. The listener recenters on the first fix
     * at zoom 14 and then unregisters itself, so it acts once per registration.
     */
    protected void requestLocationUpdates() {
        final int minTime = 20000;
        final int minDistance = 2000;
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(minTime)
                .setFastestInterval(minDistance);

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                moveCamera(14, location.getLatitude(), location.getLongitude());

                if (apiClient.isConnected()) {
                    LocationServices.FusedLocationApi.removeLocationUpdates(
                            apiClient, this);
                }
            }
        };

        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, listener);
    }

    /**
     * Debounce step for the search fields: the runnable is posted with the time of its keystroke
     * and the text at that moment.
     */
    class DelayedAddressSearch implements Runnable {
        long timestamp;
        String query;

        public DelayedAddressSearch(long timestamp, String query) {
            this.timestamp = timestamp;
            this.query = query;
        }

        @Override
        public void run() {

            // Searches only if no later keystroke has moved lastTextChangeMillis, and only while
            // the fragment is attached. The geocode starts on the UI thread so the new handler is
            // bound to the main looper.
            if (timestamp == lastTextChangeMillis && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        geocodeAddress(query, getActivity(), new GeocodeResultHandler());
                    }
                });
            }

        }
    }

    /**
     * Turns geocoder messages into suggestions for both search fields.
     */
    private class GeocodeResultHandler extends Handler {
        @Override
        public void handleMessage(Message msgaddr) {

            if (getActivity() == null) {
                return;
            }

            List<Address> addressResult = null;

            switch (msgaddr.what) {
                case 1:
                    Bundle bundle = msgaddr.getData();
                    // what 1 carries the address list under the same key geocodeAddress uses.
                    addressResult = (List<Address>) bundle.getSerializable("mAddresses");

                    break;

                case 2:
                    // what 2 adds the no-result text as a suggestion, sets addressResults to null
                    // and rebinds both fields. With no break, it continues into default and then
                    // into the block below with addressResult still null.
                    suggestions.add(getString(R.string.searchup_nessun_risultato));
                    if (addressResults != null)
                        addressResults.clear();
                    addressResults = null;
                    suggestionAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                            suggestions);
                    mSearch.setAdapter(suggestionAdapter);
                    mSearch_list.setAdapter(suggestionAdapter);
                    suggestionAdapter.notifyDataSetChanged();

                default:

                    break;
            }

            try {
                // Suggestions and addressResults are replaced together so row positions stay
                // matched. A new adapter is bound to both fields, and a NullPointerException or
                // ConcurrentModificationException from this step is only logged.
                suggestions = AddressFormatter.formatAddresses(addressResult);
                if (addressResults != null)
                    addressResults.clear();
                addressResults = addressResult;

                suggestionAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                        suggestions);
                mSearch.setAdapter(suggestionAdapter);
                mSearch_list.setAdapter(suggestionAdapter);

                suggestionAdapter.notifyDataSetChanged();
            } catch (NullPointerException e) {
                AppLog.debug("SaarchUP","ErrorNull " + e);
            } catch (ConcurrentModificationException e) {
                AppLog.debug("SaarchUP","ErrorCCM" + e);
            }


        }
    }

    /**
     * Orders points nearest-first by metres to lastLocation; showList sorts with it only when
     * lastLocation is non-null. Example: 500 m against 1200 m returns -1, so the 500 m point comes
     * first.
     */
    private class DistanceComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            return compareDistance((Points) first, (Points) second);
        }

        public int compareDistance(Points first, Points second) {
            double a = AppUtils.distanceMeters(first.getLat(),first.getLon(),lastLocation.getLatitude(),lastLocation.getLongitude());
            double b = AppUtils.distanceMeters(second.getLat(),second.getLon(),lastLocation.getLatitude(),lastLocation.getLongitude());
            return a > b ? +1 : a < b ? -1 : 0;
        }
    }

    /**
     * Tab meaning: UP for position 0, ATM for position 1.
     */
    public enum SearchType {
        UP, ATM
    }
	/**
	 * Shape of the latest reply: clusters only, or individual points.
	 */
	public enum ClusterMode {
		CLUSTER, NOCLUSTER
	}

}

/*
 * Shows the details of one post office, passed in the fragment arguments under "up_dto", and lets
 * the user share them, open a map or start booking a ticket. loadDetails fills the text fields and
 * the opening-hours table, copies the office into a Points object for the card view, and sets the
 * booking button from the nga flags. refreshView fills in the distance from the user when it is
 * missing: recoverPosition asks for the location permission and connects the GoogleApiClient,
 * onConnected stores the last known location and starts updates, and each update calls refreshView
 * again. Booking fetches the office services first and then opens TicketMainActivity. onStop
 * disconnects the client.
 */
package sybevel.posteapp.appbpol.ui.fragment.searchup;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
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

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.prenotazioneticket.servizi.ServiziUfficioResponse;
import sybevel.posteapp.appbpol.model.ws.searchup.Orario;
import sybevel.posteapp.appbpol.model.ws.searchup.Points;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpDetailsResponseBody;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.ticket.TicketMainActivity;
import sybevel.posteapp.appbpol.ui.view.UfficioPostaleCarouselCustomView;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AtmUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchUpFragmentDetails extends BaseFragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    public static final String TAG = SearchUpFragmentDetails.class.getSimpleName();

    /**
     * ButterKnife fills these view fields in onCreateView, so they are usable from onViewCreated
     * on and are cleared again on unbind.
     */
    @BindView(R.id.tv_ufficio_postale) TextView mUfficioPostale;
    @BindView(R.id.tv_frazionario) TextView mFrazionario;
    @BindView(R.id.tv_indirizzo) TextView mIndirizzo;
    @BindView(R.id.tv_cap) TextView mCap;
    @BindView(R.id.tv_localita) TextView mLocalita;
    @BindView(R.id.tv_provincia) TextView mProvincia;
    @BindView(R.id.tv_telefono) TextView mTelefono;
    @BindView(R.id.tv_fax) TextView mFax;
    @BindView(R.id.tv_santo_patrono) TextView mSantoPatrono;
    @BindView(R.id.tv_stato_atm) TextView mStatoAtm;

    @BindView(R.id.iv_toggle) ImageView mIvToggle;
    @BindView(R.id.llInfo) LinearLayout mLlInfo;

    @BindView(R.id.button) CustomDrawMeButton meButtonPrenota;
    @BindView(R.id.button_text) TextView meButtonPrenotaText;

    @BindView(R.id.up_card) UfficioPostaleCarouselCustomView upcv;

    @BindView(R.id.no_ticket) CustomTextView mtNoTicket;

    @BindView(R.id.button_container) RelativeLayout containerPrenota;

    /**
     * Read from the arguments in loadDetails and used by every later step; refreshView writes the
     * computed distance back into it.
     */
    private SearchUpDetailsResponseBody upDetails;

    private GoogleApiClient googleApiClient;
    /**
     * Stays null until recoverPosition finds the client already connected or onConnected runs;
     * refreshView uses null to decide whether to look for a position.
     */
    private Location lastLocation;
    /**
     * Built once by toPoints. It feeds the card view and is sent to the ticket screen, so
     * refreshView also writes the distance into it.
     */
    private Points points;

    /**
     * Created in startLocationUpdates, and removed in refreshView once a distance has been stored.
     */
    LocationListener locationListener;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs after the super call and against rootView, so every @BindView field and the
        // toggle click are set before onViewCreated.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_up_details;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the views are bound, because loadDetails writes to them straight away.
        loadDetails();

        AdobeTracker.getInstance().track(AppPages.findOfficeDetail);
        AnalyticsTracker.track("CercaUP/dettaglio_UP.app", "Cerca Ufficio Postale-Dettaglio Ufficio Postale",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "CercaUP-ATM"));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return false;
    }

    /**
     * Does nothing until upDetails is set. Any exception while building or starting the map intent
     * is logged and not rethrown.
     */
    public void openMaps() {
        if (upDetails != null) {
            try {
                Intent intent = AppUtils.mapIntent(getActivity().getPackageManager(),
                        upDetails.getLat(),
                        upDetails.getLon(),
                        getActivity(),
                        upDetails.getNome());
                // Starts a copy of the map intent that carries FLAG_ACTIVITY_NEW_TASK.
                startActivity(new Intent(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
            }catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "Exception", e);
            }
        }
    }

    /**
     * Activated means the info block is hidden. Each click flips the state: activated gives GONE
     * with the ic_mostra icon, not activated gives VISIBLE with the ic_nascondi icon.
     */
    @OnClick(R.id.iv_toggle)
    void onIvToggleClick() {
        mIvToggle.setActivated(!mIvToggle.isActivated());
        if (mIvToggle.isActivated()) {
            mLlInfo.setVisibility(View.GONE);
            mIvToggle.setImageResource(R.drawable.ic_mostra);
        } else {
            mLlInfo.setVisibility(View.VISIBLE);
            mIvToggle.setImageResource(R.drawable.ic_nascondi);
        }
    }

    /**
     * The arguments must be present and hold the office under "up_dto". With no arguments,
     * args.getSerializable throws a NullPointerException.
     */
    void loadDetails() {
        Bundle args = getArguments();
        upDetails = (SearchUpDetailsResponseBody) args.getSerializable("up_dto");

        // Defaults to false, so the booking container is shown unless the caller sets the flag.
        boolean hide = args.getBoolean("hide_prenota_ticket", false);
        containerPrenota.setVisibility(hide ? View.GONE : View.VISIBLE);

        bindDetails(upDetails);
        points = toPoints(upDetails);
        // Hidden here and shown only in the branch below for offices without nga.
        mtNoTicket.setVisibility(View.GONE);

        // Three cases. If nga is null or false, the button and its text are hidden and the
        // no-ticket label is shown. If nga and ngaAttivo are both true, the button is enabled. If
        // nga is true and ngaAttivo is false, the button stays visible but is not clickable, and
        // its text is dimmed to 0.5 alpha.
        if(upDetails.getNga() != null && upDetails.getNga()){
            meButtonPrenota.setVisibility(View.VISIBLE);
            if(upDetails.getNgaAttivo()) {
                meButtonPrenota.setEnabled(true);
            }
            else {
                meButtonPrenota.setClickable(false);
                meButtonPrenotaText.setAlpha(0.5f);
            }
        }
        else{
            meButtonPrenotaText.setVisibility(View.GONE);
            meButtonPrenota.setVisibility(View.GONE);
            mtNoTicket.setVisibility(View.VISIBLE);
        }

        // Must run after toPoints, because refreshView writes into and binds points.
        refreshView();

        getToolbar().setTitleText(getString(R.string.dettaglio_up));
        getToolbar().setBGColor(R.color.white);
        // The share subject formats the office name into a string resource, and AtmUtils builds
        // the body from the whole office.
        getToolbar().setRightIconActionWithDescription(R.drawable.ic_bottom_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.shareText(String.format(getString(R.string.ui_message_sharing_detail_up_subject),upDetails.getNome()),
                        AtmUtils.formatShareText(getActivity(), getString(R.string.ui_message_sharing_detail_up_body), upDetails), getActivity());
            }
        }, R.string.acs_share);

        getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the hosting activity instead of popping the fragment.
                getActivity().finish();
            }
        } ,R.string.acs_toolbar_back);

        // Resets the toggle to the expanded state, which matches the info block being visible.
        mIvToggle.setActivated(false);
        mIvToggle.setImageResource(R.drawable.ic_nascondi);

        meButtonPrenota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the same flags again, so a click that still reaches a non-clickable
                // button never starts booking.
                if(upDetails.getNga() != null && upDetails.getNga() && upDetails.getNgaAttivo())
                    startTicketBooking();
            }
        });
    }

    /**
     * Three cases. With no position and no distance, it starts recoverPosition(false), which does
     * not check the location settings. With a position and no distance, it stops the updates and
     * stores the distance. With a distance already set, it does nothing more. For example, the
     * first call finds both missing and connects the client, the call from an update after
     * onConnected finds lastLocation set and stores the distance, and later calls skip both
     * branches.
     */
    private void refreshView() {
        if(lastLocation == null && TextUtils.isEmpty(upDetails.getDistanzaDaMe())) {
            recoverPosition(false);
        }else if(TextUtils.isEmpty(upDetails.getDistanzaDaMe()) && lastLocation != null) {
            // The listener or client may not exist yet when lastLocation came from the direct
            // getLastLocation call in recoverPosition, hence the guard.
            if(locationListener != null && googleApiClient != null)
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient,locationListener);
            // The distance from AppUtils.distanceMeters is stored as a string in both objects,
            // because points is a separate copy made by toPoints.
            upDetails.setDistanzaDaMe(String.valueOf(AppUtils.distanceMeters(upDetails.getLat(), upDetails.getLon(), lastLocation.getLatitude(), lastLocation.getLongitude())));
            points.setDistanzaDaMe(String.valueOf(AppUtils.distanceMeters(upDetails.getLat(), upDetails.getLon(),lastLocation.getLatitude(), lastLocation.getLongitude())));
        }

        // The card is rebound on every call so that a new distance shows. The click listener is
        // also set again each time, and a click opens the map.
        upcv.bindPoints(points, false);
        upcv.setOnClickListener(new UfficioPostaleCarouselCustomView.CarouselClickListener() {
            @Override
            public void onCarouselClick() {
                openMaps();
            }
        });
    }

    /**
     * Copies the fields the card shows into a new Points. Later changes to the source object do
     * not reach the copy.
     */
    public Points toPoints (SearchUpDetailsResponseBody p) {
        Points points = new Points();
        points.setAperto(p.getAperto());
        points.setFrazionario(p.getFrazionario());
        points.setNome(p.getNome());
        points.setIndirizzo(p.getIndirizzo());
        points.setApertura(p.getApertura());
        points.setChiusura(p.getChiusura());
        points.setAtm(p.getAtm());
        points.setWifi(p.getWifi());
        points.setNgaAttivo(p.getNgaAttivo());
        points.setNga(p.getNga());
        points.setDistanzaDaMe(p.getDistanzaDaMe());
        points.setNome(p.getNome());
        points.setLat(p.getLat());
        points.setLon(p.getLon());
        return points;
    }

    /**
     * Shows a loading dialog and hides it on both the response and the failure path. On a body
     * with error 0L, it opens TicketMainActivity with the services response and the points. A
     * non-zero error shows the server message. A null body, which Retrofit returns for an
     * unsuccessful HTTP response, and a network failure both show the connection error.
     */
    private void startTicketBooking() {
        DialogUtils.showLoading(getActivity());
        ServiceRequests.fetchOffices(getActivity(), upDetails.getFrazionario(), new Callback<ServiziUfficioResponse>() {
            @Override
            public void onResponse(Call<ServiziUfficioResponse> call, Response<ServiziUfficioResponse> response) {
                DialogUtils.hideLoading();
                ServiziUfficioResponse dto = response.body();
                if (dto != null) {
                    if (dto.getError() == 0L) {
                        Intent i = new Intent(SearchUpFragmentDetails.this.getActivity(),TicketMainActivity.class);
                        i.putExtra("EXTRA_TICKET_UFFICIO", dto);
                        // points carries the distance if refreshView has already computed it.
                        i.putExtra("EXTRA_SEARCHUP_UP",points);
                        startActivity(i);
                    } else {
                        DialogUtils.showMessage(getActivity(),
                                getString(R.string.attention),
                                dto.getMessage(),
                                dto.getMessage());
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

    /**
     * Phone and fax are each the prefix and the number joined by a space. Through string
     * concatenation, a null part shows as the text "null".
     */
    private void bindDetails(SearchUpDetailsResponseBody dto) {
        mUfficioPostale.setText(dto.getNome());
        mFrazionario.setText(dto.getFrazionario());
        mIndirizzo.setText(dto.getIndirizzo());
        mCap.setText(dto.getCap());
        mLocalita.setText(dto.getLocalita());
        mProvincia.setText(dto.getProvincia());
        mTelefono.setText(dto.getPrefisso() + " " + dto.getTelefono());
        mFax.setText(dto.getPrefisso() + " " + dto.getFax());
        mSantoPatrono.setText(dto.getSantoPatrono());
        // getAtm must not be null. Any value other than the external or internal constant shows
        // the not-available label.
        if (dto.getAtm().contentEquals(AtmUtils.ATM_EXTERNAL)) {
            mStatoAtm.setText(getString(R.string.dettaglio_atm_esterno_label));
        } else if (dto.getAtm().contentEquals(AtmUtils.ATM_INTERNAL)) {
            mStatoAtm.setText(getString(R.string.dettaglio_atm_interno_label));
        } else {
            mStatoAtm.setText(getString(R.string.dettaglio_atm_non_disponibile));
        }

        // With no hours list the table is left as it is. An empty list hides the table and shows
        // the tv_orari_nd label.
        if (dto.getOrari() != null) {
            List<Orario> orariList = dto.getOrari();
            if (orariList != null && orariList.size() > 0) {
                // The table is found through the activity, not rootView, so the fragment view must
                // already be attached.
                TableLayout orariTableLayout = (TableLayout) getActivity().findViewById(R.id.orariTable);
                // The first child, the header, is kept when the table holds only it, or the header
                // plus as many rows as the new list. For example, with 7 days and 8 children, the
                // header stays and the 7 old rows go. With 5 children, everything is removed,
                // header included.
                if(orariTableLayout.getChildCount() == 1/*It returns 1 since there is only the header*/ || orariTableLayout.getChildCount() == (orariList.size() + 1)) {
                    View v = orariTableLayout.getChildAt(0);
                    orariTableLayout.removeAllViews();
                    orariTableLayout.addView(v);
                }else{
                    orariTableLayout.removeAllViews();
                }

                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                for (int i = 0; i < orariList.size(); i++) {
                    Orario orario = orariList.get(i);

                    TableRow tr =(TableRow)inflater.inflate(R.layout.row_searchup_details_orari, null);
                    // Rows at even indexes (0, 2, 4 and so on) get the light-blue background,
                    // which stripes the table.
                    if (i % 2 == 0) {
                        tr.setBackgroundResource(R.color.sfondo_celeste_orari);
                    }
                    TextView giornoText = (TextView) tr.findViewById(R.id.giorno);
                    giornoText.setText(AppUtils.capitalize(orario.getGiorno()));

                    TextView apreText = (TextView) tr.findViewById(R.id.apre);
                    // The opening time is shown unless it is null, empty or HOURS_CLOSED. In those
                    // cases the cell shows the "closed" string in upper case.
                    if (orario.getApertura() != null && !orario.getApertura().isEmpty() && !orario.getApertura().contentEquals(AtmUtils.HOURS_CLOSED)) {
                        apreText.setText(orario.getApertura());
                    } else {
                        apreText.setText(getString(R.string.chiuso).toUpperCase());
                    }

                    TextView chiudeText = (TextView) tr.findViewById(R.id.chiude);
                    // The closing time is hidden in the same cases, so a closed day shows the
                    // label only once.
                    if (orario.getChiusura() != null && !orario.getChiusura().isEmpty() && !orario.getChiusura().contentEquals(AtmUtils.HOURS_CLOSED)) {
                        chiudeText.setText(orario.getChiusura());
                    } else {
                        chiudeText.setVisibility(View.GONE);
                    }

                    TextView noteText = (TextView) tr.findViewById(R.id.note);
                    // When both times are null or empty, both cells are hidden and the row shows
                    // only the day.
                    if ((orario.getApertura() == null || orario.getApertura().isEmpty()) && (orario.getChiusura() == null || orario.getChiusura().isEmpty())) {
                        TextView tw = (TextView) tr.findViewById(R.id.apre);
                        tw.setVisibility(View.GONE);
                        tw = (TextView) tr.findViewById(R.id.chiude);
                        tw.setVisibility(View.GONE);
                    }

                    orariTableLayout.addView(tr);
                }

            } else {
                (getActivity().findViewById(R.id.orariTable)).setVisibility(View.GONE);
                (getActivity().findViewById(R.id.tv_orari_nd)).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns at once when the fragment is detached. Without the fine-location permission, it only
     * requests it with code 13, and onRequestPermissionsResult calls back here with onGps true.
     * With the permission, it builds the client once, connects it, and checks the location
     * settings only when onGps is true.
     */
    private void recoverPosition(boolean onGps) {

        AppLog.debug(TAG, "recoverPosition");
        if(getActivity() == null) return;
        if (ContextCompat.checkSelfPermission(getActivity(), permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (googleApiClient == null) {
                googleApiClient = new GoogleApiClient.Builder(getContext()).addConnectionCallbacks(this).addOnConnectionFailedListener(this).
                        addApi(LocationServices.API).build();
            }
            // connect() is asynchronous. The position normally arrives later through onConnected,
            // and the direct read below succeeds only if the client is already connected, as it
            // can be on a later call.
            googleApiClient.connect();
            if (googleApiClient.isConnected()) {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            }
            // This request is used only for the settings check. Updates use their own request in
            // startLocationUpdates, with a 3-second fastest interval.
            LocationRequest mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setInterval(30000);
            mLocationRequest.setFastestInterval(5000);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(mLocationRequest);
            builder.setAlwaysShow(onGps);

            if(onGps) {
                PendingResult<LocationSettingsResult> result =
                        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
                AppLog.debug("status.getStatusCode() ", "status.getStatusCode()"+ result.isCanceled());

                result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        // The result can arrive after the fragment has been detached.
                        if(getActivity() == null) return;

                        final Status status = result.getStatus();
                        final LocationSettingsStates LS_state = result.getLocationSettingsStates();
                        AppLog.debug("status.getStatusCode() ", "status.getStatusCode()"+ status.getStatusCode());

                        switch (status.getStatusCode()) {
                            // The resolution dialog is started on the activity with request code
                            // 1000, so its result goes to the activity. refreshView runs whether
                            // or not the dialog opened.
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // Location settings are not satisfied, but this can be fixed
                                // by showing the user a dialog.
                                try
                                {
                                    // Show the dialog by calling startResolutionForResult().
                                    status.startResolutionForResult(getActivity(), 1000);
                                } catch (IntentSender.SendIntentException e)
                                {
                                    // Ignore the error.
                                }
                                refreshView();
                                break;
                            // Success and SETTINGS_CHANGE_UNAVAILABLE both just refresh. Any other
                            // status code leaves the view as it is.
                            case LocationSettingsStatusCodes.SUCCESS:
                                refreshView();
                                break;

                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                                refreshView();
                                break;
                            default:
                                break;
                        }
                    }

                });
            }
        } else {
            requestPermissions(new String[]{permission.ACCESS_FINE_LOCATION},
                    13);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // The code 13 matches the request in recoverPosition. Only the first result is read,
        // because only one permission is asked for. On denial nothing happens, and the distance
        // stays empty.
        if(requestCode == 13) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                recoverPosition(true);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // The client object is kept, so a later recoverPosition reconnects the same instance.
        if(googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Can return null. In that case refreshView, called by the updates, finds no position and
        // calls recoverPosition again.
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Needs the fine or the coarse permission and returns without registering anything if neither
     * is granted.
     */
    protected void startLocationUpdates() {
        LocationRequest mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(30 * 1000)
                .setFastestInterval(3 * 1000);

        if (ActivityCompat.checkSelfPermission(getActivity(),
                permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.
                checkSelfPermission(this.getActivity(), permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The listener does not store the location it receives. refreshView works from
        // lastLocation as set in onConnected or recoverPosition.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                refreshView();
            }
        };
        // The listener stays registered until refreshView removes it after storing the distance.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,mLocationRequest, locationListener);
    }

}

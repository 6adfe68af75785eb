package sybevel.posteapp.appbpol.ui.fragment.sconti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.SplashActivity;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;

/** Discounts near me as a list: the drawer's discounts, then the list toggle, tapped on a phone-sized screen, show the shops around the device's position; the map toggle brings the map back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BancoPostaApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class ScontiVicinoListaTest {

    private static StubBackend backend;

    /** Before the application starts: it points the sign-in libraries at the base URL setting. */
    @BeforeClass
    public static void startServer() throws Exception {
        backend = new StubBackend().startSignedOut();
    }

    @AfterClass
    public static void stopServer() {
        backend.stop();
    }

    @Before
    public void setUp() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ws_list", "1").commit();
        // the person lets the app use the position, and the device has a GPS fix
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void listShowsTheShopsAroundTheDevicePosition() throws Exception {
        // the app as started: the splash's checks, then the customer's password sign-in
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StubBackend.await("splash", () -> shadowOf(splash).getNextStartedActivity() != null);
        Intent signedIn = EnableTestSupport.signIn();
        // data.json: one shop of the programme in Milan (15 % refund), one in Rome (10 %)
        assertEquals("Ottica Centrale 15%", shopsNear(signedIn, 45.4642, 9.19).get(0));
        assertEquals("Libreria Roma 10%", shopsNear(signedIn, 41.8986, 12.4769).get(0));
    }

    @Test
    public void offersOpenFromTheNearbyAndOnlineLists() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StubBackend.await("splash", () -> shadowOf(splash).getNextStartedActivity() != null);
        ScontiFragment sconti = discountsNear(EnableTestSupport.signIn(), 41.8986, 12.4769);
        MainActivity main = (MainActivity) sconti.getActivity();
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.ivScontiList));
        StubBackend.await("list page", () -> page(sconti, ScontiVicinoListaFragment.class) != null);
        // data.json: the bookshop near the device, then the online shop: each row tapped opens its offer, whose "Condividi" names it
        assertEquals("Libreria Roma", openAndShare(sconti, "Libreria Roma"));
        DispositiveTestSupport.tapWords(main, "ONLINE");
        assertEquals("Libri in Rete", openAndShare(sconti, "Libri in Rete"));
    }

    @Test
    public void offerOpensFromTheMapPin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StubBackend.await("splash", () -> shadowOf(splash).getNextStartedActivity() != null);
        // the device stands at the bookshop of data.json, so its pin lies at the map's centre
        ScontiFragment sconti = discountsNear(EnableTestSupport.signIn(), 41.9, 12.48);
        MainActivity main = (MainActivity) sconti.getActivity();
        StubBackend.await("map page", () -> page(sconti, ScontiVicinoMappaFragment.class) != null);
        ScontiVicinoMappaFragment map = page(sconti, ScontiVicinoMappaFragment.class);
        View mapView = map.getChildFragmentManager().findFragmentById(R.id.map).getView();
        java.lang.reflect.Field shops = ScontiVicinoMappaFragment.class.getDeclaredField("negozioList");
        shops.setAccessible(true);
        StubBackend.await("pins", () -> shops.get(map) != null);
        DispositiveTestSupport.tapOnScreen(main, mapView);
        // the pin's card slides up: its star, tapped, keeps the shop among the favourites
        assertEquals("Libreria Roma", ((TextView) map.getView().findViewById(R.id.tv_nome)).getText().toString());
        DispositiveTestSupport.tapOnScreen(main, map.getView().findViewById(R.id.im_sconti_preferito));
        assertTrue(sconti.getSavedIds(false).contains(1));
    }

    /** The row showing the shop's name tapped, then its offer sheet's "Condividi": the subject it shares. */
    private static String openAndShare(ScontiFragment sconti, String shop) throws Exception {
        MainActivity main = (MainActivity) sconti.getActivity();
        DispositiveTestSupport.tapWords(main, shop);
        ScontiBottomSheetDialogFragment[] sheet = {null};
        StubBackend.await("offer sheet", () -> {
            for (Fragment page : sconti.getChildFragmentManager().getFragments())
                for (Fragment f : page.getFragmentManager().getFragments())
                    if (f instanceof ScontiBottomSheetDialogFragment && f.getView() != null) sheet[0] = (ScontiBottomSheetDialogFragment) f;
            return sheet[0] != null;
        });
        DispositiveTestSupport.tapOnScreen(main, sheet[0].getView().findViewById(R.id.ll_condividi));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT);
    }

    /** The names and refund rates the list shows, nearest first, with the device at lat/lon, on the main screen the sign-in opens. */
    private static List<String> shopsNear(Intent signedIn, double lat, double lon) throws Exception {
        ScontiFragment sconti = discountsNear(signedIn, lat, lon);
        MainActivity main = (MainActivity) sconti.getActivity();
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.ivScontiList));
        StubBackend.await("list page", () -> page(sconti, ScontiVicinoListaFragment.class) != null);
        RecyclerView shops = page(sconti, ScontiVicinoListaFragment.class).getView().findViewById(R.id.rv_items);
        StubBackend.await("shops", () -> shops.getAdapter() != null && shops.getAdapter().getItemCount() > 0 && shops.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < shops.getChildCount(); i++) {
            names.add(((TextView) shops.getChildAt(i).findViewById(R.id.tv_nome)).getText() + " "
                    + ((TextView) shops.getChildAt(i).findViewById(R.id.tv_percentuale_sconto)).getText());
        }
        // the map icon brings the map back
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.ivScontiMap));
        StubBackend.await("map page", () -> page(sconti, ScontiVicinoMappaFragment.class) != null);
        return names;
    }

    /** The drawer's discounts on the main screen the sign-in opens, with the device at lat/lon. */
    private static ScontiFragment discountsNear(Intent signedIn, double lat, double lon) throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(here);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, signedIn).setup().get();
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.ib_left));
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.sconti));
        StubBackend.await("discounts", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ScontiFragment);
        ScontiFragment sconti = (ScontiFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        StubBackend.await("the position", () -> sconti.getCurrentLocation().getLatitude() == lat);
        return sconti;
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static <T extends Fragment> T page(ScontiFragment sconti, Class<T> type) {
        for (Fragment f : sconti.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }
}

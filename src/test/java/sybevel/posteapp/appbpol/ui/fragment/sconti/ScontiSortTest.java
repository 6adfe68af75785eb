package sybevel.posteapp.appbpol.ui.fragment.sconti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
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

/** The nearby discounts as a list, sorted by a finger's choice of distance, name or refund on a phone-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BancoPostaApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class ScontiSortTest {

    private static StubBackend backend;

    /** data.json's optician in Milan (15 %, 1 km from the device) and two more shops nearer the device. */
    @BeforeClass
    public static void startServer() throws Exception {
        backend = new StubBackend(data -> {
            data.getAsJsonArray("discounts").add(shop(4, "Zeta Sport", 20, 45.468, 9.195));
            data.getAsJsonArray("discounts").add(shop(5, "Bar Duomo", 5, 45.4645, 9.1905));
        }).startSignedOut();
    }

    @AfterClass
    public static void stopServer() {
        backend.stop();
    }

    @Test
    public void nearbyShopsSortByDistanceNameAndRefund() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ws_list", "1").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.4642);
        here.setLongitude(9.19);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);

        // the app as started, signed in; the drawer's discounts, then the list toggle
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StubBackend.await("splash", () -> shadowOf(splash).getNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, EnableTestSupport.signIn()).setup().get();
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.ib_left));
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.sconti));
        StubBackend.await("discounts", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ScontiFragment);
        ScontiFragment sconti = (ScontiFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        StubBackend.await("the position", () -> sconti.getCurrentLocation().getLatitude() == 45.4642);
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.ivScontiList));
        StubBackend.await("list page", () -> page(sconti) != null);
        RecyclerView shops = page(sconti).getView().findViewById(R.id.rv_items);

        // nearest first, then each choice tapped
        List<String> byDistance = Arrays.asList("Bar Duomo", "Zeta Sport", "Ottica Centrale");
        StubBackend.await("by distance", () -> names(shops).equals(byDistance));
        DispositiveTestSupport.tapWords(main, "Nome");
        assertEquals(Arrays.asList("Bar Duomo", "Ottica Centrale", "Zeta Sport"), names(shops));
        DispositiveTestSupport.tapWords(main, "Rimborso");
        assertEquals(Arrays.asList("Zeta Sport", "Ottica Centrale", "Bar Duomo"), names(shops));
        DispositiveTestSupport.tapWords(main, "Distanza");
        assertEquals(byDistance, names(shops));
    }

    private static JsonObject shop(int id, String name, int refund, double lat, double lon) {
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("nome", name);
        s.addProperty("indirizzo", "Via Torino " + id);
        s.addProperty("categoria", "SALUTE");
        s.addProperty("rimborso", refund);
        s.addProperty("citta", "Milano");
        s.addProperty("provincia", "MI");
        s.addProperty("lat", lat);
        s.addProperty("lon", lon);
        s.addProperty("stato", "NF");
        return s;
    }

    /** The shop names the list's rows show, top to bottom. */
    private static List<String> names(RecyclerView shops) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < shops.getChildCount(); i++) {
            names.add(((TextView) shops.getChildAt(i).findViewById(R.id.tv_nome)).getText().toString());
        }
        return names;
    }

    private static ScontiVicinoListaFragment page(ScontiFragment sconti) {
        for (Fragment f : sconti.getChildFragmentManager().getFragments()) {
            if (f instanceof ScontiVicinoListaFragment && f.getView() != null) return (ScontiVicinoListaFragment) f;
        }
        return null;
    }
}

package sybevel.posteapp.appbpol.ui.fragment.searchup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.ListView;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Map;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.ws.searchup.Points;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.activity.searchup.DettaglioUpActivity;

/**
 * Drawer "search up", tapped on a phone-sized screen: without the location permission the map
 * screen opens on its default place and searches the post offices around it (none: an empty list);
 * with it, the offices near the device, where it is, listed by the list icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SearchUpScreenTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().startSignedOut();
        SecureHolderEnrolment.enrol();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void mapOpensOnTheDefaultPlaceAndSearchesTheOffices() throws Exception {
        MainActivity main = open();
        // the person declines the location permission, so the map centres on its default place
        StubBackend.await("permission asked", () -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        StubBackend.await("searched", () -> screen(main) != null && screen(main).visiblePoints != null);
        GoogleMap map = (GoogleMap) field(screen(main), "googleMap");
        assertEquals(41.8313, map.getCameraPosition().target.latitude, 0.001);
        assertEquals(14f, map.getCameraPosition().zoom, 0.01f);
        // no office there: the list icon shows the empty list, the map icon the map again
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.im_lista));
        assertTrue(screen(main).getView().findViewById(R.id.cv_empty).isShown());
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.go_to_mappa));
        assertTrue(screen(main).getView().findViewById(R.id.rl_map).isShown());

        // the person moves over the offices (data.json, about 1.5 km apart) and zooms out to the
        // first clustered level: the map draws them as clusters
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.8988, 12.4915), 11f), 200, null);
        StubBackend.await("clusters drawn", () -> {
            Map<?, ?> drawn = (Map<?, ?>) field(screen(main), "markerClusters");
            return drawn != null && !drawn.isEmpty();
        });
    }

    @Test
    public void nearMeListsTheOfficeNextToEachPosition() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // 60 m north of Roma Centro (data.json)
        at(gps, 41.89634, 12.4826);
        MainActivity main = open();
        StubBackend.await("Roma Centro nearest", () -> "Roma Centro".equals(nearest(main)));
        // the list icon shows the offices, the map icon the map again
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.im_lista));
        DispositiveTestSupport.tapWords(main, "Roma Centro");
        StubBackend.started(DettaglioUpActivity.class);
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.go_to_mappa));

        // the device moves 1.7 km, 60 m east of Roma Termini, and the person taps my position: the
        // first tap centres on the fix the screen read before and reads the new one (README, Known
        // gaps), so the person taps again
        at(gps, 41.9019, 12.50122);
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.go_to_my_location));
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.go_to_my_location));
        StubBackend.await("Roma Termini nearest", () -> "Roma Termini".equals(nearest(main)));
    }

    /** The office finder from the menu, tapped on a phone-sized screen. */
    private static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.ib_left));
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.search_up));
        return main;
    }

    private static void at(LocationManager gps, double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(gps).simulateLocation(fix);
    }

    /** The first office of the screen's list. */
    private static String nearest(MainActivity main) {
        ListView list = screen(main) == null ? null : screen(main).getView().findViewById(R.id.ll_lista_up);
        return list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0 ? null
                : ((Points) list.getAdapter().getItem(0)).getNome();
    }

    private static SearchUpFragment screen(MainActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container);
        return f instanceof SearchUpFragment && f.getView() != null ? (SearchUpFragment) f : null;
    }

    private static Object field(SearchUpFragment screen, String name) throws Exception {
        Field f = SearchUpFragment.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(screen);
    }
}

package sybevel.posteapp.appbpol.ui.fragment.searchup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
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
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Map;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;

/**
 * Drawer "search up": without the location permission the map screen opens on its default place
 * and searches the post offices around it.
 */
@RunWith(RobolectricTestRunner.class)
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.search_up);
        // the person declines the location permission, so the map centres on its default place
        StubBackend.await("permission asked", () -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        StubBackend.await("searched", () -> screen(main) != null && screen(main).visiblePoints != null);
        GoogleMap map = (GoogleMap) field(screen(main), "googleMap");
        assertEquals(41.8313, map.getCameraPosition().target.latitude, 0.001);
        assertEquals(14f, map.getCameraPosition().zoom, 0.01f);

        // the person moves over the offices (data.json, about 1.5 km apart) and zooms out to the
        // first clustered level: the map draws them as clusters
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.8988, 12.4915), 11f), 200, null);
        StubBackend.await("clusters drawn", () -> {
            Map<?, ?> drawn = (Map<?, ?>) field(screen(main), "markerClusters");
            return drawn != null && !drawn.isEmpty();
        });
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

package sybevel.posteapp.appbpol.ui.fragment.sconti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.sconti.FiltriSconti;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.activity.sconti.ScontiCategorieModalActivity;

/** Discounts: categories from the service, the online shops, the category filter and favourites kept on the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BancoPostaApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class ScontiFragmentTest {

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

    /** The discounts screen, from the home page's menu. */
    private static ScontiFragment open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.sconti);
        shadowOf(Looper.getMainLooper()).idle();
        return (ScontiFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    @Test
    public void listsOnlineShopsFiltersByCategoryAndKeepsFavourites() throws Exception {
        // from the menu on a phone-sized screen, the ONLINE tab tapped
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.ib_left));
        DispositiveTestSupport.tapOnScreen(main, main.findViewById(R.id.sconti));
        ScontiFragment sconti = (ScontiFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        DispositiveTestSupport.tapWords(main, "ONLINE");

        ScontiOnlineFragment[] page = {null};
        StubBackend.await("online shops and categories", () -> {
            for (Fragment f : sconti.getChildFragmentManager().getFragments())
                if (f instanceof ScontiOnlineFragment) page[0] = (ScontiOnlineFragment) f;
            return page[0] != null && page[0].mRvItems.getAdapter().getItemCount() > 0 && !sconti.getFilters().isEmpty();
        });
        ScontiOnlineFragment online = page[0];
        assertTrue("categories loaded", sconti.getFilters().size() > 0);
        RecyclerView.Adapter shops = online.mRvItems.getAdapter();
        assertEquals("online shops", 1, shops.getItemCount());

        // a search typed in the field: no online shop is an optician; cleared, the shop is back
        DispositiveTestSupport.tapOnScreen(main, sconti.getSearchView());
        sconti.getSearchView().setText("Ottica");
        assertEquals(0, shops.getItemCount());
        sconti.getSearchView().setText("");
        assertEquals(1, shops.getItemCount());

        // the filter count opens the category modal
        DispositiveTestSupport.tapOnScreen(main, sconti.getView().findViewById(R.id.container_number_filter));
        StubBackend.started(ScontiCategorieModalActivity.class);
        // The category modal hands back the list with LIBRI deselected.
        ArrayList<FiltriSconti> filters = sconti.getFilters();
        for (FiltriSconti f : filters) f.setSelected(!"LIBRI".equalsIgnoreCase(f.getDescription()));
        sconti.onActivityResult(1200, Activity.RESULT_OK, new Intent().putExtra("EXTRA_SCONTI_FILTER_ITEMS", filters));
        idle();
        assertEquals(0, shops.getItemCount());

        // The sheet's star on the online shop 3.
        assertFalse(sconti.getSavedIds(true).contains(3));
        online.onFavoriteChanged(true, false, 3);
        assertTrue(sconti.getSavedIds(true).contains(3));
    }

    @Test
    public void mapPageShowsTheShopsAroundTheLocation() throws Exception {
        ScontiFragment sconti = open();
        ScontiVicinoMappaFragment[] page = {null};
        StubBackend.await("map page and categories", () -> {
            for (Fragment f : sconti.getChildFragmentManager().getFragments())
                if (f instanceof ScontiVicinoMappaFragment) page[0] = (ScontiVicinoMappaFragment) f;
            return page[0] != null && !sconti.getFilters().isEmpty();
        });
        ScontiVicinoMappaFragment map = page[0];
        // The filters reach the page as the screen hands them on; then the first fix centres the map.
        map.setFiltriScontiList(sconti.getFilters());
        android.location.Location here = new android.location.Location("test");
        here.setLatitude(41.9);
        here.setLongitude(12.48);
        map.setLocation(here);

        java.lang.reflect.Field shops = ScontiVicinoMappaFragment.class.getDeclaredField("negozioList");
        shops.setAccessible(true);
        // the answer to the search around the location (the stand-in gives each shop's distance from
        // the search's centre), not an earlier one around the map's first centre
        StubBackend.await("geoSearch answered", () -> shops.get(map) != null && !((java.util.List<?>) shops.get(map)).isEmpty()
                && "0 m".equals(((sybevel.posteapp.appbpol.model.ws.sconti.Negozio) ((java.util.List<?>) shops.get(map)).get(0)).getDistanza()));
        java.util.List<?> found = (java.util.List<?>) shops.get(map);
        assertNotNull("geoSearch answered", found);
        assertEquals("Libreria Roma", ((sybevel.posteapp.appbpol.model.ws.sconti.Negozio) found.get(0)).getNome());
        assertNotNull(sconti.getBounds());
    }
}

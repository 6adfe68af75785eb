package sybevel.posteapp.appbpol.ui.fragment.sconti;

import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;

/** Discounts near me as a list: after the map, the list toggle shows the shops around the location. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BancoPostaApplication.class)
public class ScontiVicinoListaTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listShowsTheShopsAroundTheLocation() throws Exception {
        ScontiFragmentTest.Host host = Robolectric.buildActivity(ScontiFragmentTest.Host.class).setup().get();
        ScontiFragment sconti = (ScontiFragment) host.getSupportFragmentManager().findFragmentById(R.id.container);
        StubBackend.await("categories", () -> !sconti.getFilters().isEmpty() && page(sconti, ScontiVicinoMappaFragment.class) != null);
        // the first location fix centres the map page shown first
        Location here = new Location("test");
        here.setLatitude(41.9);
        here.setLongitude(12.48);
        ScontiVicinoMappaFragment map = page(sconti, ScontiVicinoMappaFragment.class);
        map.setFiltriScontiList(sconti.getFilters());
        map.setLocation(here);
        host.findViewById(R.id.ivScontiList).performClick();
        StubBackend.await("list page", () -> page(sconti, ScontiVicinoListaFragment.class) != null);
        ScontiVicinoListaFragment lista = page(sconti, ScontiVicinoListaFragment.class);
        lista.setLocation(here);
        lista.setFiltriScontiList(sconti.getFilters());
        // data.json: one shop of the programme near the centre of Rome
        RecyclerView shops = lista.getView().findViewById(R.id.rv_items);
        StubBackend.await("shops", () -> shops.getAdapter() != null && shops.getAdapter().getItemCount() == 1);
    }

    private static <T extends Fragment> T page(ScontiFragment sconti, Class<T> type) {
        for (Fragment f : sconti.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }
}

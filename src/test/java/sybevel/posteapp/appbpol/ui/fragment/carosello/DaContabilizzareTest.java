package sybevel.posteapp.appbpol.ui.fragment.carosello;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.Screens;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.MainFiltriCatHashActivity;
import sybevel.posteapp.appbpol.ui.fragment.pfm.feed.PfmScreens;
import sybevel.posteapp.melvetor.utils.view.HeaderFooterAdapter;

/**
 * Job: an account with movements not yet accounted shows the "da contabilizzare" button on its
 * page; the button lists those movements.
 */
@RunWith(RobolectricTestRunner.class)
public class DaContabilizzareTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = PfmScreens.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theAccountPageListsTheMovementsNotYetAccounted() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubBackend.await("products", () -> {
            RecyclerView saldi = main.findViewById(R.id.lv_saldi);
            return saldi != null && saldi.getAdapter() != null && saldi.getAdapter().getItemCount() > 0;
        });
        // the account, first of the home's products
        assertTrue(PfmScreens.tapRow((RecyclerView) main.findViewById(R.id.lv_saldi), 0, 0));
        StubBackend.await("button", () -> {
            View button = main.findViewById(R.id.bt_dacontabilizzare);
            return button != null && button.getVisibility() == View.VISIBLE;
        });
        main.findViewById(R.id.bt_dacontabilizzare).performClick();
        final MainFiltriCatHashActivity list = PfmScreens.launch(StubBackend.started(MainFiltriCatHashActivity.class));
        StubBackend.await("rows", () -> {
            RecyclerView rows = PfmScreens.list(list.getWindow().getDecorView(), HeaderFooterAdapter.class);
            // the rows drawn, not only handed to the list
            return rows != null && rows.getAdapter().getItemCount() > 0 && Screens.describe(list).contains("COMMISSIONI");
        });
        // data: the account fee of today, not yet accounted, and none of the account's accounted movements
        String shown = Screens.describe(list);
        assertTrue(shown, shown.contains("COMMISSIONI"));
        assertFalse(shown, shown.contains("AFFITTO") || shown.contains("STIPENDIO"));
    }
}

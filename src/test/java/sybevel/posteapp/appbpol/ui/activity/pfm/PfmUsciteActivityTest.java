package sybevel.posteapp.appbpol.ui.activity.pfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.adapter.PfmMovimentiAdapter;
import sybevel.posteapp.appbpol.ui.adapter.SegmentsAdapter;
import sybevel.posteapp.appbpol.ui.adapter.pfm.ExcludedExpensesAdapter;
import sybevel.posteapp.appbpol.ui.fragment.pfm.feed.PfmScreens;

/**
 * Jobs: the month's expenses donut (feed card "categories"), a category's detail against last
 * month, its filtered transaction list and one transaction's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PfmUsciteActivityTest {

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
    public void fromTheDonutToACategoryItsListAndATransaction() throws Exception {
        MainActivity home = PfmScreens.openFeed();
        Intent donut = PfmScreens.tapCard(home, 3, R.id.tv_vedi_categorie);
        final PfmUsciteActivity uscite = PfmScreens.launch(donut);
        StubBackend.await("segments", () -> PfmScreens.list(uscite.getWindow().getDecorView(), SegmentsAdapter.class) != null);
        RecyclerView segments = PfmScreens.list(uscite.getWindow().getDecorView(), SegmentsAdapter.class);
        assertTrue(segments.getAdapter().getItemCount() > 0);

        PfmScreens.tapFirst(segments, R.id.row_uscite);
        final PfmConfrontaActivity category = PfmScreens.launch(StubBackend.started(PfmConfrontaActivity.class));
        StubBackend.await("subcategories", () -> PfmScreens.list(category.getWindow().getDecorView(), ExcludedExpensesAdapter.class) != null);
        RecyclerView subcategories = PfmScreens.list(category.getWindow().getDecorView(), ExcludedExpensesAdapter.class);

        PfmScreens.tapFirst(subcategories, R.id.row_uscite);
        final MainFiltriCatHashActivity filtered = PfmScreens.launch(StubBackend.started(MainFiltriCatHashActivity.class));
        StubBackend.await("transactions", () -> PfmScreens.list(filtered.getWindow().getDecorView(), RecyclerView.Adapter.class) != null
                && PfmScreens.list(filtered.getWindow().getDecorView(), RecyclerView.Adapter.class).getAdapter().getItemCount() > 1);
        RecyclerView rows = PfmScreens.list(filtered.getWindow().getDecorView(), RecyclerView.Adapter.class);

        PfmScreens.tapFirst(rows, R.id.cl_root);
        final DettaglioMovimentoActivity detail = PfmScreens.launch(StubBackend.started(DettaglioMovimentoActivity.class));
        StubBackend.await("detail", () -> detail.findViewById(R.id.tv_saldomovimento) != null);
        assertTrue(((TextView) detail.findViewById(R.id.tv_saldomovimento)).getText().toString().contains("-"));
    }
}

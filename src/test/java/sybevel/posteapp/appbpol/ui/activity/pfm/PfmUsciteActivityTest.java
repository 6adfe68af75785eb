package sybevel.posteapp.appbpol.ui.activity.pfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidplot.util.PixelUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.pfm.MySegment;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.adapter.PfmMovimentiAdapter;
import sybevel.posteapp.appbpol.ui.adapter.SegmentsAdapter;
import sybevel.posteapp.appbpol.ui.adapter.pfm.ExcludedExpensesAdapter;
import sybevel.posteapp.appbpol.ui.fragment.pfm.feed.PfmScreens;
import sybevel.posteapp.appbpol.ui.fragment.pfm.spese.TutorialPfmDialogFragment;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;

/**
 * Jobs: the month's expenses donut (feed card "categories"), a category's detail against last
 * month (and the month before, by its tab), its filtered transaction list over the period chosen
 * on its filter page, and one transaction's detail; a finger on a phone's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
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
        ViewPager months = category.findViewById(R.id.pager);
        int shown = months.getCurrentItem();
        DispositiveTestSupport.tapOnScreen(category, ((SmartTabLayout) category.findViewById(R.id.tabLayout)).getTabAt(shown - 1));
        assertEquals(shown - 1, months.getCurrentItem());

        PfmScreens.tapFirst(subcategories, R.id.row_uscite);
        final MainFiltriCatHashActivity filtered = PfmScreens.launch(StubBackend.started(MainFiltriCatHashActivity.class));
        StubBackend.await("transactions", () -> PfmScreens.list(filtered.getWindow().getDecorView(), RecyclerView.Adapter.class) != null
                && PfmScreens.list(filtered.getWindow().getDecorView(), RecyclerView.Adapter.class).getAdapter().getItemCount() > 1);
        // the period: the last quarter, chosen on the filter page that the pencil beside the dates opens
        final TextView from = filtered.findViewById(R.id.tv_data_from);
        final String before = from.getText().toString();
        DispositiveTestSupport.tapOnScreen(filtered, filtered.findViewById(R.id.im_edit));
        ShadowActivity.IntentForResult asked = shadowOf(filtered).getNextStartedActivityForResult();
        PfmFiltriMovimentiActivity period = PfmScreens.launch(asked.intent);
        DispositiveTestSupport.tapWords(period, "Ultimo trimestre");
        DispositiveTestSupport.tapOnScreen(period, period.findViewById(R.id.tv_right));
        shadowOf(filtered).receiveResult(asked.intent, shadowOf(period).getResultCode(), shadowOf(period).getResultIntent());
        StubBackend.await("period", () -> !before.contentEquals(from.getText()));
        RecyclerView rows = PfmScreens.list(filtered.getWindow().getDecorView(), RecyclerView.Adapter.class);

        PfmScreens.tapFirst(rows, R.id.cl_root);
        final DettaglioMovimentoActivity detail = PfmScreens.launch(StubBackend.started(DettaglioMovimentoActivity.class));
        StubBackend.await("detail", () -> detail.findViewById(R.id.tv_saldomovimento) != null);
        assertTrue(((TextView) detail.findViewById(R.id.tv_saldomovimento)).getText().toString().contains("-"));
    }

    @Test
    public void twoCategoriesOpenFromTheDonutsListByAFinger() throws Exception {
        final PfmUsciteActivity uscite = PfmScreens.launch(PfmScreens.tapCard(PfmScreens.openFeed(), 3, R.id.tv_vedi_categorie));
        StubBackend.await("segments", () -> PfmScreens.list(uscite.getWindow().getDecorView(), SegmentsAdapter.class) != null);
        RecyclerView segments = PfmScreens.list(uscite.getWindow().getDecorView(), SegmentsAdapter.class);
        StubBackend.await("rows", () -> segments.getChildCount() > 1);
        for (int row = 0; row < 2; row++) {
            View category = segments.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.row_uscite);
            DispositiveTestSupport.swipeTo(category);
            DispositiveTestSupport.tapOnScreen(uscite, category);
            Intent opened = StubBackend.started(PfmConfrontaActivity.class);
            assertEquals(((SegmentsAdapter) segments.getAdapter()).getSegments().get(row).getId(), opened.getLongExtra("id_categoria", -1));
            if (row == 0) continue;
            // the category's page: its movements listed, and its months card, below them, opens the category's donut
            PfmConfrontaActivity detail = PfmScreens.launch(opened);
            View[] months = new View[1];
            StubBackend.await("category page", () -> (months[0] = shown(detail.getWindow().getDecorView(), R.id.card_mesi)) != null);
            RecyclerView movements = (RecyclerView) shown(detail.getWindow().getDecorView(), R.id.rv_lista_movimenti);
            assertTrue(movements.getAdapter().getItemCount() > 0);
            DispositiveTestSupport.swipeTo(months[0]);
            DispositiveTestSupport.tapOnScreen(detail, months[0]);
            assertTrue(detail.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TutorialPfmDialogFragment));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theExcludedSpendingSaysWhyAndItsLinkOpensTheTutorial() throws Exception {
        // last month's donut, which holds the transfer to the savings book
        PfmConfrontaActivity excluded = PfmScreens.openExcludedSpending();
        TextView[] sentence = new TextView[1];
        StubBackend.await("sentence", () -> (sentence[0] = (TextView) shown(excluded.getWindow().getDecorView(), R.id.tv_testoinfondo)) != null);
        assertEquals(excluded.getString(R.string.pfm_movimenti_esclusi), sentence[0].getText().toString());
        DispositiveTestSupport.swipeTo(sentence[0]);
        DispositiveTestSupport.tapWordsIn(excluded, sentence[0], "Perché alcune spese sono escluse?");
        DispositiveTestSupport.wordsOnScreen(excluded, ShadowDialog.getLatestDialog(), excluded.getString(R.string.pfm_ftu_escluse_titolo));
    }

    @Test
    public void aCategoryTappedOnTheRingShowsItsMonthAndItsOwnAverage() throws Exception {
        final PfmUsciteActivity uscite = PfmScreens.launch(PfmScreens.tapCard(PfmScreens.openFeed(), 3, R.id.tv_vedi_categorie));
        View[] ring = new View[1];
        StubBackend.await("ring", () -> (ring[0] = shown(uscite.getWindow().getDecorView(), R.id.mySimplePieChart)) != null
                && PfmScreens.list((View) ring[0].getParent().getParent(), SegmentsAdapter.class) != null);
        View page = (View) ring[0].getParent().getParent();
        List<MySegment> parts = ((SegmentsAdapter) PfmScreens.list(page, SegmentsAdapter.class).getAdapter()).getSegments();
        // a finger on the middle of the third part of the ring, which runs clockwise from the top, largest part first
        float total = 0, before = 0;
        for (MySegment part : parts) total += part.getValue().floatValue();
        for (int i = 0; i < 2; i++) before += parts.get(i).getValue().floatValue();
        double angle = 2 * Math.PI * (before + parts.get(2).getValue().floatValue() / 2) / total;
        float radius = PixelUtils.dpToPix(PfmUtils.chartWidthLarge + PfmUtils.chartHeightLarge) / 4;
        int[] at = new int[2];
        ring[0].getLocationInWindow(at);
        float x = at[0] + ring[0].getWidth() / 2f + radius * (float) Math.sin(angle);
        float y = at[1] + PixelUtils.dpToPix(PfmUtils.chartWidthLarge) / 2 + PixelUtils.dpToPix(PfmUtils.insetDp) - radius * (float) Math.cos(angle);
        long t = SystemClock.uptimeMillis();
        uscite.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        uscite.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        // the category's outgoings of the month, then its own monthly average, each under its words
        TextView month = page.findViewById(R.id.tv_amount_selected), average = page.findViewById(R.id.valoreMedia);
        TextView outgoings = DispositiveTestSupport.wordsOnScreen(uscite, uscite.getString(R.string.pfm_filtri_totale_uscite));
        TextView mean = DispositiveTestSupport.wordsOnScreen(uscite, uscite.getString(R.string.pfm_filtri_media));
        assertEquals(PfmUtils.getCategoryName(uscite, parts.get(2).getId()), ((TextView) page.findViewById(R.id.tv_category)).getText().toString());
        assertEquals(PfmUtils.formatEuro(parts.get(2).getValue().floatValue()), month.getText().toString());
        assertEquals(outgoings.getBottom(), ((View) month.getParent()).getTop());
        assertEquals(mean.getBottom(), average.getTop());
        float usual = PfmDataManager.getInstance().getCategoryAverage(parts.get(2).getId(), DateTime.now().monthOfYear());
        assertEquals(PfmUtils.formatEuro(usual), average.getText().toString());
        assertNotEquals(month.getText().toString(), average.getText().toString());
    }

    /** The view of that id that shows on the screen (the month pager holds its neighbours' pages too). */
    private static View shown(View root, int id) {
        if (root.getId() == id && root.isShown() && root.getGlobalVisibleRect(new Rect())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }
}

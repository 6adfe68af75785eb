package sybevel.posteapp.appbpol.ui.fragment.pfm.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.androidplot.util.PixelUtils;
import com.androidplot.xy.XYPlot;
import com.zalvovio.sdk.models.categories.ZalvovioCategory;
import com.zalvovio.sdk.models.categories.enums.CategoryType;
import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;
import com.zalvovio.sdk.helpers.ZalvovioDecimal;
import com.zalvovio.sdk.helpers.ZalvovioStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.activity.pfm.BudgetActivity;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioBudget;
import sybevel.posteapp.appbpol.ui.activity.pfm.ObiettiviActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmCreaObiettivoActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.SoglieActivity;
import sybevel.posteapp.appbpol.ui.fragment.pfm.soglie.Soglie_FtuMainFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.soglie.Soglie_ImpostaFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.soglie.Soglie_RiepilogoFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.soglie.Soglie_ThankyouFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.budget.Budget_ImpostaFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.budget.Budget_RiepilogoFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.budget.Budget_ThankyouFragment;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;

/** Jobs from the feed's cards: the trend, the comparison with the usual, a new budget, a threshold, the goals; a finger on a phone's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PfmFeedCardsTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = PfmScreens.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void awaitChart(final Activity screen) throws Exception {
        StubBackend.await("chart", () -> {
            XYPlot plot = (XYPlot) PfmScreens.find(screen.getWindow().getDecorView(), XYPlot.class);
            return plot != null && plot.getRegistry().size() > 0;
        });
    }

    @Test
    public void theSummaryCardOpensTheMonthlyTrend() throws Exception {
        MainActivity home = PfmScreens.openFeed(1);
        Activity trend = PfmScreens.launch(PfmScreens.tapCard(home, 2, R.id.tv_vedi_andamento));
        awaitChart(trend);
        DispositiveTestSupport.tapWords(trend, "DIFFERENZA");
        assertEquals(2, ((ViewPager) trend.findViewById(R.id.pager)).getCurrentItem());
        // the title and the net amount, the bar's amount, the chart and the seekbar lie one below the other, the month on the seekbar
        View window = trend.getWindow().getDecorView();
        int[] down = {R.id.tv_title, R.id.tv_subtitle_3, R.id.fumetto, R.id.graph, R.id.seekbar};
        for (int i = 1; i < down.length; i++) assertTrue(whole(window, down[i - 1]).bottom <= whole(window, down[i]).top);
        assertTrue(whole(window, R.id.seekbar).contains(whole(window, R.id.tv_mese)));
        // the net of the stand-in's 13 whole months: what came in less what went out, the excluded spending left out
        ZalvovioDecimal net = ZalvovioDecimal.ZERO;
        for (ZalvovioTransaction t : ZalvovioStore.get().transactions) {
            if (ZalvovioStore.get().typeOf(t.getCategoryId()) != CategoryType.SAVINGS) net = net.add(t.getAmount());
        }
        DispositiveTestSupport.wordsOnScreen(trend, "Saldo netto degli ultimi 13 mesi");
        assertEquals(R.id.tv_subtitle_3, DispositiveTestSupport.wordsOnScreen(trend, PfmUtils.formatSignedAmount(net.floatValue())).getId());
    }

    /** Where on the screen the view with the id lies whole (on the pager's page in view); fails if none does. */
    private static Rect whole(View view, int id) {
        Rect seen = new Rect();
        if (view.getId() == id && onScreen(view) && view.getGlobalVisibleRect(seen)) return seen;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Rect found = whole(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        if (view == view.getRootView()) throw new AssertionError(view.getResources().getResourceEntryName(id) + " not whole on the screen");
        return null;
    }

    @Test
    public void theComparisonCardOpensEachCategoryAgainstItsAverage() throws Exception {
        MainActivity home = PfmScreens.openFeed(1);
        Activity comparison = PfmScreens.launch(PfmScreens.tapCard(home, 7, R.id.tv_vedi_confronti));
        awaitChart(comparison);
        DateTime month = DateTime.now().minusMonths(1);
        for (int page = 0; page < 2; page++) {
            // the second category: a finger drags the first page aside
            if (page == 1) drag(comparison.findViewById(R.id.intro_pager));
            ZalvovioCategory category = ZalvovioStore.get().categories.get(page);
            View shown = DispositiveTestSupport.wordsOnScreen(comparison, category.getName());
            while (!(shown.getParent() instanceof ViewPager)) shown = (View) shown.getParent();
            ImageView icon = shown.findViewById(R.id.im_icona_cat);
            assertTrue(onScreen(icon) && icon.getDrawable() != null);
            XYPlot bars = shown.findViewById(R.id.graph);
            assertTrue(onScreen(bars) && onScreen(shown.findViewById(R.id.linea)) && bars.getRegistry().size() > 0);
            // the average's label just above its line, each month's amount and name under its bar
            TextView average = shown.findViewById(R.id.texta);
            assertTrue(onScreen(average));
            assertEquals(top(shown.findViewById(R.id.linea)), top(average) + average.getHeight());
            List<Long> ids = new ArrayList<>(Collections.singletonList(category.getId()));
            for (ZalvovioCategory child : category.getChildren()) ids.add(child.getId());
            // the stand-in's data begin 12 months ago: the average is the mean of the 11 whole months before the one shown
            float before = 0f;
            for (int back = 1; back <= 11; back++) {
                DateTime of = month.minusMonths(back);
                before += ZalvovioStore.get().spent(ids, of.dayOfMonth().withMinimumValue(), of.dayOfMonth().withMaximumValue()).floatValue();
            }
            assertEquals("media - " + PfmUtils.formatEuro(before / 11), average.getText().toString());
            for (int bar = 1; bar <= 2; bar++) {
                DateTime of = month.minusMonths(2 - bar);
                float spent = ZalvovioStore.get().spent(ids, of.dayOfMonth().withMinimumValue(), of.dayOfMonth().withMaximumValue()).floatValue();
                assertUnder(bars, bar, shown.findViewById(bar == 1 ? R.id.tv_1 : R.id.tv_2), "- " + PfmUtils.formatEuro(spent));
                assertUnder(bars, bar, shown.findViewById(bar == 1 ? R.id.tv_1_low : R.id.tv_2_low), new SimpleDateFormat("MMM yyyy", Locale.ITALIAN).format(of.toDate()).toUpperCase());
            }
        }
    }

    /** A finger's drag from right to left across the pager, through the window. */
    private static void drag(View pager) {
        View root = pager.getRootView();
        float y = top(pager) + pager.getHeight() / 2f, from = root.getWidth() * 0.8f, step = root.getWidth() * 0.06f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, from - step * i, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, from - step * 10, y, 0));
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static boolean onScreen(View view) {
        Rect seen = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight();
    }

    /** The label shows the words on the screen below the chart, centred within a bar's width of the bar at x. */
    private static void assertUnder(XYPlot bars, int x, TextView label, String words) {
        assertEquals(words, label.getText().toString());
        assertTrue(words + " on the screen", onScreen(label));
        int[] chart = new int[2], at = new int[2];
        bars.getLocationInWindow(chart);
        label.getLocationInWindow(at);
        float centre = at[0] + label.getPaddingLeft() + (label.getWidth() - label.getPaddingLeft() - label.getPaddingRight()) / 2f;
        assertTrue(words + " below the chart", at[1] >= chart[1] + bars.getHeight());
        assertEquals(words + " under its bar", chart[0] + bars.seriesToScreenX(x), centre, PixelUtils.dpToPix(12));
    }

    @Test
    public void aBudgetIsSetFromTheSuggestion() throws Exception {
        MainActivity home = PfmScreens.openFeed();
        final PfmCreaObiettivoActivity choice = PfmScreens.launch(PfmScreens.tapCard(home, 9, R.id.tv_imposta));
        StubBackend.await("choice", () -> choice.findViewById(R.id.card_budget) != null);
        choice.findViewById(R.id.card_budget).performClick();
        final BudgetActivity budget = PfmScreens.launch(StubBackend.started(BudgetActivity.class));
        StubBackend.await("amount", () -> budget.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Budget_ImpostaFragment
                && budget.findViewById(R.id.tv_cifra) != null && ((TextView) budget.findViewById(R.id.tv_cifra)).length() > 0);
        budget.findViewById(R.id.im_piu).performClick();
        StubBackend.await("plus", () -> true);
        String amount = ((TextView) budget.findViewById(R.id.tv_cifra)).getText().toString();
        budget.findViewById(R.id.conferma_bt).performClick();
        StubBackend.await("summary", () -> budget.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Budget_RiepilogoFragment);
        // the summary shows the budget beside the month's spending
        StubBackend.await("summary amounts", () -> ((TextView) budget.findViewById(R.id.tv_budget)).length() > 0);
        assertEquals(PfmUtils.formatEuro(Float.parseFloat(amount.replaceAll("[^0-9]", ""))), ((TextView) budget.findViewById(R.id.tv_budget)).getText().toString());
        DispositiveTestSupport.tapOnScreen(budget, budget.findViewById(R.id.inizia_ora_bt));
        StubBackend.await("saved", () -> budget.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Budget_ThankyouFragment);
        final boolean[] loaded = {false};
        PfmDataManager.getInstance().loadBudgetContainer(success -> loaded[0] = success);
        StubBackend.await("budget", () -> loaded[0]);
        assertNotNull(PfmDataManager.getInstance().getCurrentBudget());
        assertEquals(amount.replaceAll("[^0-9]", ""), String.valueOf((int) PfmDataManager.getInstance().getCurrentBudget().getTargetAmount()));
    }

    @Test
    public void aThresholdIsSetOnACategoryFromTheSuggestion() throws Exception {
        String typed = setThreshold(PfmScreens.openFeed());
        final boolean[] loaded = {false};
        PfmDataManager.getInstance().loadChallenges(DateTime.now().monthOfYear(), success -> loaded[0] = success);
        StubBackend.await("thresholds", () -> loaded[0]);
        assertEquals(1, PfmDataManager.getInstance().getChallenges(DateTime.now().monthOfYear()).size());
        assertEquals(Float.parseFloat(typed), PfmDataManager.getInstance().getChallenges(DateTime.now().monthOfYear()).get(0).getTypeData().getTargetAmount(), 0.001f);
    }

    /** Sets a threshold on the first category from the feed's suggestion; gives the amount typed. */
    private static String setThreshold(MainActivity home) throws Exception {
        final PfmCreaObiettivoActivity choice = PfmScreens.launch(PfmScreens.tapCard(home, 9, R.id.tv_imposta));
        StubBackend.await("choice", () -> choice.findViewById(R.id.card_soglia) != null);
        choice.findViewById(R.id.card_soglia).performClick();
        final SoglieActivity soglie = PfmScreens.launch(StubBackend.started(SoglieActivity.class));
        StubBackend.await("start", () -> soglie.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        if (soglie.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Soglie_FtuMainFragment) {
            DispositiveTestSupport.tapOnScreen(soglie, soglie.findViewById(R.id.access_bt));
        }
        StubBackend.await("categories", () -> soglie.findViewById(R.id.rv_listacategorie) != null
                && ((RecyclerView) soglie.findViewById(R.id.rv_listacategorie)).getAdapter() != null);
        PfmScreens.tapFirst(soglie.findViewById(R.id.rv_listacategorie), R.id.cc_root);
        StubBackend.await("amount", () -> soglie.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Soglie_ImpostaFragment);
        // the customer types an amount of their own in place of the suggested one
        TextView amount = soglie.findViewById(R.id.tv_cifra);
        String typed = String.valueOf(Integer.parseInt(amount.getText().toString()) + 7);
        amount.setText(typed);
        soglie.findViewById(R.id.conferma_bt).performClick();
        StubBackend.await("summary", () -> soglie.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Soglie_RiepilogoFragment);
        DispositiveTestSupport.tapOnScreen(soglie, soglie.findViewById(R.id.inizia_ora_bt));
        StubBackend.await("saved", () -> soglie.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Soglie_ThankyouFragment);
        return typed;
    }

    /** Taps the shown button of a budget or threshold page, once the page shows it. */
    private static void tapShown(final Activity screen, final int button) throws Exception {
        StubBackend.await("button", () -> screen.findViewById(button) != null && screen.findViewById(button).isShown());
        DispositiveTestSupport.tapOnScreen(screen, screen.findViewById(button));
    }

    private static void confirmDelete() throws Exception {
        // the confirmation, not a loading dialog (which has no buttons)
        StubBackend.await("dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).getVisibility() == View.VISIBLE);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void aThresholdIsEditedThenDeleted() throws Exception {
        MainActivity home = PfmScreens.openFeed();
        setThreshold(home);
        // back on the home page, the month shown again carries the new threshold
        PfmScreens.showMonth(PfmScreens.showMonth(home, 1), 0);
        final SoglieActivity edit = PfmScreens.launch(PfmScreens.tapCard(home, 4, R.id.tv_vedi_andamento));
        tapShown(edit, R.id.modifica_bt);
        StubBackend.await("amount", () -> edit.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Soglie_ImpostaFragment);
        ((TextView) edit.findViewById(R.id.tv_cifra)).setText("321");
        edit.findViewById(R.id.conferma_bt).performClick();
        StubBackend.await("edited", edit::isFinishing);
        assertEquals(321f, ZalvovioStore.get().challenges.get(0).getTargetAmount().floatValue(), 0.001f);
        final SoglieActivity delete = PfmScreens.launch(PfmScreens.tapCard(home, 4, R.id.tv_vedi_andamento));
        tapShown(delete, R.id.elimina_bt);
        confirmDelete();
        StubBackend.await("deleted", delete::isFinishing);
        assertTrue(ZalvovioStore.get().challenges.isEmpty());
    }

    @Test
    public void theGoalsCreateLastMonthsBudgetAgainThenItIsEditedAndDeleted() throws Exception {
        MainActivity home = PfmScreens.openFeed(1);
        final ObiettiviActivity goals = PfmScreens.launch(PfmScreens.tapCard(home, 5, R.id.tv_vedi_andamento));
        tapShown(goals, R.id.bt_crea_di_nuovo);
        final BudgetActivity again = PfmScreens.launch(PfmScreens.started(goals));
        StubBackend.await("summary", () -> again.findViewById(R.id.tv_budget) != null && ((TextView) again.findViewById(R.id.tv_budget)).length() > 0);
        DispositiveTestSupport.tapOnScreen(again, again.findViewById(R.id.inizia_ora_bt));
        StubBackend.await("saved", () -> again.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Budget_ThankyouFragment);
        assertEquals(2, ZalvovioStore.get().budgetEntries.size());
        again.findViewById(R.id.bt_chiudi).performClick();
        // back on the home page, this month's budget card opens it to edit or delete
        PfmScreens.showMonth(home, 0);
        final BudgetActivity edit = PfmScreens.launch(PfmScreens.tapCard(home, 0, R.id.root_card));
        tapShown(edit, R.id.modifica_bt);
        StubBackend.await("amount", () -> edit.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Budget_ImpostaFragment);
        edit.findViewById(R.id.im_piu).performClick();
        StubBackend.await("plus", () -> true);
        String amount = ((TextView) edit.findViewById(R.id.tv_cifra)).getText().toString().replaceAll("[^0-9]", "");
        edit.findViewById(R.id.conferma_bt).performClick();
        StubBackend.await("edited", edit::isFinishing);
        assertEquals(Float.parseFloat(amount), ZalvovioStore.get().budgetEntries.get(1).getTargetAmount().floatValue(), 0.001f);
        // the home page, resumed as the edit screen closes, shows the new amount on the card
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        StubBackend.await("new amount", () -> PfmUtils.formatEuro(Float.parseFloat(amount))
                .contentEquals(((TextView) PfmScreens.row(home.findViewById(R.id.rv_spese), 0).findViewById(R.id.tv_spesa_max)).getText()));
        // the same card deletes it
        final BudgetActivity delete = PfmScreens.launch(PfmScreens.tapCard(home, 0, R.id.root_card));
        tapShown(delete, R.id.elimina_bt);
        confirmDelete();
        StubBackend.await("deleted", delete::isFinishing);
        assertEquals(1, ZalvovioStore.get().budgetEntries.size());
    }

    @Test
    public void lastMonthsBudgetIsAmongItsGoals() throws Exception {
        // the budget the customer set last month, in the stand-in's data
        float target = ZalvovioStore.get().budgetEntries.get(0).getTargetAmount().floatValue();
        MainActivity home = PfmScreens.openFeed(1);
        final ObiettiviActivity goals = PfmScreens.launch(PfmScreens.tapCard(home, 5, R.id.tv_vedi_andamento));
        StubBackend.await("goals", () -> goals.findViewById(R.id.intro_pager) != null
                && ((ViewPager) goals.findViewById(R.id.intro_pager)).getAdapter() != null);
        assertEquals(1, ((ViewPager) goals.findViewById(R.id.intro_pager)).getAdapter().getCount());
        assertEquals(target, ((MyZalvovioBudget) goals.getChallenges().get(0)).getTargetAmount(), 0.001f);
    }
}

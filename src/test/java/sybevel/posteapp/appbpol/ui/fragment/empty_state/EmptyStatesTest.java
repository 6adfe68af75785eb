package sybevel.posteapp.appbpol.ui.fragment.empty_state;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvovio.sdk.helpers.ZalvovioStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.quickops.QuickOperationManager;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.SplashActivity;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.activity.dispositive.NoProdottiActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.NumeriUtiliActivity;
import sybevel.posteapp.appbpol.ui.fragment.pfm.feed.PfmScreens;
import sybevel.posteapp.appbpol.utils.network.AppCheckApi;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;

/**
 * Jobs: the empty states reached from the home page. No products: the home shows the empty state
 * whose footer opens the useful numbers. No account: the transfer between own products shows the
 * "no products" page that leads to the office search; no booklet: the transfer shows its own empty
 * state, which leads there too. Booklet service out of hours: the transfer shows the customizable
 * empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyStatesTest {

    private StubBackend backend;

    /** Starts the stand-in with its data less the named product lists, plus the given top-level values. */
    private MainActivity home(String[] without, String key, String value) throws Exception {
        backend = new StubBackend(seed -> {
            for (String list : without) seed.add(list, new JsonArray());
            if (key != null) seed.addProperty(key, value);
        }).start();
        StubBackend.loadAppConfig(RuntimeEnvironment.getApplication());
        final boolean[] checked = {false};
        AppCheckApi.checkAppVersion(RuntimeEnvironment.getApplication(), response -> checked[0] = true);
        StubBackend.await("app check", () -> checked[0]);
        final boolean[] done = {false};
        WalletSyncService.loadProducts(RuntimeEnvironment.getApplication(), (success, response) -> done[0] = success);
        StubBackend.await("products", () -> done[0]);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (backend != null) backend.stop();
    }

    /** Taps the home page's transfer between own products among the quick operations. */
    private static Intent tapGiroFondo(final MainActivity home, Class<? extends Activity> screen) throws Exception {
        StubBackend.await("quick operations", () -> {
            RecyclerView ops = home.findViewById(R.id.lv_operazioni);
            return ops != null && ops.getAdapter() != null && ops.getAdapter().getItemCount() > 0;
        });
        RecyclerView ops = home.findViewById(R.id.lv_operazioni);
        List<OperazioneVeloce> listed = QuickOperationManager.loadQuickOperations(home);
        int position = 0;
        while (listed.get(position).getTipo() != OperazioneVeloce.TYPE.GIROFONDO) position++;
        ops.scrollToPosition(position);
        ops.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        ops.layout(0, 0, 1080, 2000);
        ops.findViewHolderForAdapterPosition(position).itemView.performClick();
        return StubBackend.started(screen);
    }

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void noProductsHomeLeadsToTheUsefulNumbers() throws Exception {
        final MainActivity home = home(new String[]{"accounts", "cards", "booklets"}, null, null);
        StubBackend.await("empty home", () -> home.findViewById(R.id.cv_empty) != null
                && home.findViewById(R.id.cv_empty).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.tv_footer_text) != null);
        assertEquals(View.GONE, home.findViewById(R.id.container_content).getVisibility());
        home.findViewById(R.id.cv_empty).findViewById(R.id.tv_footer_text).performClick();
        Intent next = StubBackend.started(NumeriUtiliActivity.class);
        assertEquals(NumeriUtiliActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noAccountTransferLeadsToTheOfficeSearch() throws Exception {
        MainActivity home = home(new String[]{"accounts", "booklets"}, null, null);
        Intent next = tapGiroFondo(home, NoProdottiActivity.class);
        assertEquals(NoProdottiActivity.class.getName(), next.getComponent().getClassName());
        final Activity page = Robolectric.buildActivity(NoProdottiActivity.class, next).setup().get();
        StubBackend.await("page", () -> page.findViewById(R.id.bt_action) != null);
        assertEquals(page.getString(R.string.no_prodotti_header_girofondo),
                ((TextView) page.findViewById(R.id.empty).findViewById(R.id.tv_header)).getText().toString());
        page.findViewById(R.id.bt_action).performClick();
        Intent search = StubBackend.started(MainActivity.class);
        assertEquals(MainActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(R.id.search_up, search.getIntExtra("extra_id", 0));
    }

    @Test
    public void transferOutOfServiceHoursShowsTheCustomizableEmptyState() throws Exception {
        MainActivity home = home(new String[0], "statoSemaforoDr", "h24");
        Intent next = tapGiroFondo(home, DispositiveActivity.class);
        assertEquals(DispositiveActivity.class.getName(), next.getComponent().getClassName());
        final DispositiveActivity transfer = Robolectric.buildActivity(DispositiveActivity.class, next).setup().get();
        StubBackend.await("out of hours", () -> shown(transfer) instanceof EmptyStateCustomizableFragment
                && shown(transfer).getView() != null);
        TextView title = shown(transfer).getView().findViewById(R.id.text_empty_title);
        assertEquals(transfer.getString(R.string.bfp_orari_servizio), title.getText().toString());
    }

    @Test
    public void transferWithoutBookletLeadsToTheOfficeSearch() throws Exception {
        MainActivity home = home(new String[]{"booklets"}, null, null);
        Intent next = tapGiroFondo(home, DispositiveActivity.class);
        assertEquals(DispositiveActivity.class.getName(), next.getComponent().getClassName());
        final DispositiveActivity transfer = Robolectric.buildActivity(DispositiveActivity.class, next).setup().get();
        StubBackend.await("no booklet", () -> transfer.findViewById(R.id.empty) != null
                && transfer.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        View empty = transfer.findViewById(R.id.empty);
        assertEquals(transfer.getString(R.string.nessun_libretto_smart_header),
                ((TextView) empty.findViewById(R.id.tv_header)).getText().toString());
        empty.findViewById(R.id.bt_action).performClick();
        Intent search = StubBackend.started(MainActivity.class);
        assertEquals(R.id.search_up, search.getIntExtra("extra_id", 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void noMovementsYetSpendingTabLeadsToTheTutorial() throws Exception {
        backend = PfmScreens.start();
        // the finance service holds no movements yet
        ZalvovioStore.get().transactions.clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StubBackend.await("splash", () -> shadowOf(splash).getNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, EnableTestSupport.signIn()).setup().get();
        StubBackend.await("spending tab", () -> {
            ViewPager pager = main.findViewById(R.id.pager);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
        });
        // the spending tab by finger: its empty state, whose footer opens the not-yet-available tutorial
        DispositiveTestSupport.tapWords(main, main.getString(R.string.pfm_tutorial_title).toUpperCase());
        DispositiveTestSupport.wordsOnScreen(main, main.getString(R.string.pfm_no_dati_raccolti));
        DispositiveTestSupport.tapOnScreen(main, DispositiveTestSupport.wordsOnScreen(main, main.getString(R.string.pfm_feed_empty_footer)));
        DispositiveTestSupport.wordsOnScreen(main, ShadowDialog.getLatestDialog(), main.getString(R.string.pfm_tutorial_spese_footer_subtitle_4));
    }
}

package sybevel.posteapp.appbpol.ui.fragment.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.utils.network.AppCheckApi;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;

/**
 * Jobs: home page and advisor, from MainActivity. The products the server lists fill the home
 * carousel; the drawer's advisor entry shows the advisor the server names.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPageFragmentTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().start();
        StubBackend.loadAppConfig(RuntimeEnvironment.getApplication());
        // the feature gates the splash screen fetches
        final boolean[] checked = {false};
        AppCheckApi.checkAppVersion(RuntimeEnvironment.getApplication(), response -> checked[0] = true);
        StubBackend.await("app check", () -> checked[0]);
        final boolean[] done = {false};
        WalletSyncService.loadProducts(RuntimeEnvironment.getApplication(), (success, response) -> done[0] = success);
        StubBackend.await("products", () -> done[0]);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void homeListsTheProductsAndTheDrawerOpensTheAdvisor() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubBackend.await("balances", () -> {
            RecyclerView saldi = activity.findViewById(R.id.lv_saldi);
            return saldi != null && saldi.getAdapter() != null && saldi.getAdapter().getItemCount() > 0;
        });
        RecyclerView saldi = activity.findViewById(R.id.lv_saldi);
        assertTrue(saldi.getAdapter().getItemCount() >= BancoPostaApplication.getInstance().getInstruments().size());

        activity.drawerFragment.selectMenuItem(R.id.consulente);
        StubBackend.await("advisor", () -> {
            TextView name = activity.findViewById(R.id.tv_nome_consulente);
            return name != null && name.getText().length() > 0;
        });
        assertEquals("Paola Blu", ((TextView) activity.findViewById(R.id.tv_nome_consulente)).getText().toString().trim());
    }
}

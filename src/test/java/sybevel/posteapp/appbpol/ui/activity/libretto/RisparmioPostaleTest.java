package sybevel.posteapp.appbpol.ui.activity.libretto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.ui.activity.bfp.BuoniNewActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;

/**
 * Savings: buying a bond starts from the bond types the server can issue, and the booklet's linked
 * IBANs are listed for management.
 */
@RunWith(RobolectricTestRunner.class)
public class RisparmioPostaleTest {

    private static final String LIBRETTO = "000087654321";
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ws_list", "1").commit();
        // what the splash leaves behind: the instruments; then what the booklet carousel leaves
        // behind: the booklets of the customer
        final boolean[] loaded = {false};
        WalletSyncService.loadProducts(RuntimeEnvironment.getApplication(), (success, response) -> loaded[0] = true);
        StubBackend.await("products", () -> loaded[0]);
        final boolean[] done = {false};
        BfpLibrettiRepository.getInstance().fetchLibretti(Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get(),
                (success, code, message) -> done[0] = true);
        StubBackend.await("shown", () -> done[0]);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void buyingABondListsTheIssuableBondTypes() throws Exception {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setBuonoTutorialShown(true);
        BuoniNewActivity buoni = Robolectric.buildActivity(BuoniNewActivity.class,
                new Intent().putExtra("EXTRA_ALIAS", LIBRETTO)).setup().get();
        Intent next = shadowOf(buoni).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().equals(DispositiveActivity.class.getName()));
        DispositiveActivity dispositive = Robolectric.buildActivity(DispositiveActivity.class, next).setup().get();
        // data.json: two bond types
        StubBackend.await("shown", () -> {
            LinearLayout rows = dispositive.findViewById(R.id.llScegliBuono);
            return rows != null && rows.getChildCount() == 2;
        });
    }

    @Test
    public void linkedIbansAreListed() throws Exception {
        GestisciBonificiActivity gestisci = Robolectric.buildActivity(GestisciBonificiActivity.class,
                new Intent().putExtra("EXTRA_ALIAS", LIBRETTO)).setup().get();
        // data.json: one IBAN linked to the booklet
        StubBackend.await("shown", () -> {
            RecyclerView list = gestisci.findViewById(R.id.recycler_empty);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
        assertTrue(BfpLibrettiRepository.getInstance().getIbanAssociati(LIBRETTO).size() == 1);
        assertTrue(BancoPostaApplication.getInstance().getLibretti().size() == 1);
    }
}

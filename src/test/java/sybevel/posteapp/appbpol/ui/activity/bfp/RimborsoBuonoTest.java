package sybevel.posteapp.appbpol.ui.activity.bfp;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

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
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.ws.bfp.BuonoFruttifero;
import sybevel.posteapp.appbpol.ui.fragment.bfp.RichiediRimborsoBuonoFragment;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;

/**
 * Redeeming a bond of the position: the refund button asks the server for the bond type's cuts and
 * offers the choice of a full or partial refund.
 */
@RunWith(RobolectricTestRunner.class)
public class RimborsoBuonoTest {

    private static final String LIBRETTO = "000087654321";
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ws_list", "1").commit();
        // what the splash leaves behind: instruments, wallet state, the PosteID enrolment; then the
        // bonds position loaded by the bonds list
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final boolean[] done = {false};
        WalletSyncService.refreshAllAccounts(host, (success, response) -> done[0] = true);
        StubBackend.await("accounts", () -> done[0]);
        WalletActivation.updateWalletState(host);
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setSecureHolderEnabled(true);
        final boolean[] loaded = {false};
        BfpLibrettiRepository.getInstance().fetchBuoni(host, 0, null, (map, code) -> loaded[0] = true);
        StubBackend.await("position", () -> loaded[0]);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void refundOffersTheChoiceForABondAboveTheMinimumCut() throws Exception {
        // data.json: one 500-euro bond on the booklet, refundable in cuts of 50
        BuonoFruttifero buono = BancoPostaApplication.getInstance().getPosizioneBuoni().getPosizioneLibretti().get(0).getListaBuoni().get(0);
        DettaglioBuonoActivity dettaglio = Robolectric.buildActivity(DettaglioBuonoActivity.class,
                new Intent().putExtra("buono", buono).putExtra("conto", LIBRETTO).putExtra("tipo", "libretto")).setup().get();
        StubBackend.await("detail", () -> dettaglio.findViewById(R.id.bt_rimborso) != null);
        dettaglio.findViewById(R.id.bt_rimborso).performClick();
        StubBackend.await("refund choice", () -> dettaglio.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RichiediRimborsoBuonoFragment);
    }
}

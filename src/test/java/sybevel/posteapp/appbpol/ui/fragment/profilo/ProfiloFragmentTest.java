package sybevel.posteapp.appbpol.ui.fragment.profilo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.syroto.mobile.android.SyrotoTestSupport;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.ModificaImpostazionePosteIdActivity;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;

/**
 * Job: profile hub, wallet data. Disabling the products asks the PosteID code, whose signature of
 * the server's challenge takes every product out of the wallet; the reloaded wallet then hides the
 * option.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfiloFragmentTest {

    private static final String PIN = "123456";
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        SyrotoTestSupport.resetSingletons();
        backend = new StubBackend().startSignedOut();
        // the device enrolled in the secure holder with the PosteID code
        SecureHolderEnrolment.enrol();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void disablingTheProductsEmptiesTheWallet() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubBackend.await("wallet", WalletActivation::isAssociated);
        activity.drawerFragment.selectMenuItem(R.id.my_profile);
        StubBackend.await("profile", () -> activity.findViewById(R.id.container_disabilita_prodotto) != null
                && activity.findViewById(R.id.container_disabilita_prodotto).getVisibility() == View.VISIBLE);
        assertFalse(WalletActivation.getWallet().getListaCarte().isEmpty());

        activity.findViewById(R.id.bt_disabilita_prodotto).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent posteId = StubBackend.started(ModificaImpostazionePosteIdActivity.class);
        shadowOf(activity).receiveResult(posteId, Activity.RESULT_OK, new Intent().putExtra("poste_id", PIN));

        StubBackend.await("products disabled", () -> activity.findViewById(R.id.container_disabilita_prodotto).getVisibility() == View.GONE
                && WalletActivation.getWallet().getListaCarte().isEmpty());
        assertTrue(SessionManager.getInstance(activity).isProdottiDisabilitati());
        assertTrue(BancoPostaApplication.getInstance().getWallet().getWallet().getListaConti().isEmpty());
    }
}

package sybevel.posteapp.appbpol.ui.activity.bfp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.ws.bfp.BuonoFruttifero;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.ConfirmTransactionActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.fragment.bfp.BfpMieiBuoniFragment;
import sybevel.posteapp.appbpol.ui.fragment.bfp.RichiediRimborsoBuonoFragment;
import sybevel.posteapp.appbpol.ui.fragment.bfp.RimborsoParzialeBuonoFragment;
import sybevel.posteapp.appbpol.ui.fragment.bfp.VerificaRimborsoBuonoFragment;

/**
 * Redeeming a bond of the position: the refund button asks the server for the bond type's cuts and
 * offers a full or a partial refund; the refund's value is shown for confirmation, signed with the
 * PosteID code and carried out, and the bonds position changes; a wrong code is refused and the
 * bond stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RimborsoBuonoTest {

    private static final String LIBRETTO = "000087654321";
    private StubBackend backend;
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().startSignedOut();
        SecureHolderEnrolment.enrol();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void fullRefundRemovesTheBond() throws Exception {
        DettaglioBuonoActivity dettaglio = openRefundChoice();
        dettaglio.findViewById(R.id.container_rimborso_totale).performClick();
        confirmWithPosteId(dettaglio);
        assertEquals(0, bondsAfterReload().size());
        // back on "I miei buoni", the card above the list counts one bond less
        home.pause().resume();
        StubBackend.await("header", () -> home.get().getString(R.string.bfp_numero_buoni, 0).equals(bondsHeader()));
    }

    @Test
    public void partialRefundLeavesTheRestOfTheBond() throws Exception {
        DettaglioBuonoActivity dettaglio = openRefundChoice();
        dettaglio.findViewById(R.id.container_rimborso_parziale).performClick();
        StubBackend.await("amount", () -> shown(dettaglio) instanceof RimborsoParzialeBuonoFragment);
        ((EditText) dettaglio.findViewById(R.id.et_importo)).setText("200");
        dettaglio.findViewById(R.id.bt_continua).performClick();
        confirmWithPosteId(dettaglio);
        // 300 of the 500 euro stay invested
        assertEquals(30000L, bondsAfterReload().get(0).getValoreNominale());
    }

    @Test
    public void wrongPosteIdCodeLeavesTheBond() throws Exception {
        DettaglioBuonoActivity dettaglio = openRefundChoice();
        dettaglio.findViewById(R.id.container_rimborso_totale).performClick();
        StubBackend.await("summary", () -> shown(dettaglio) instanceof VerificaRimborsoBuonoFragment && dettaglio.findViewById(R.id.bt_acquista) != null);
        dettaglio.findViewById(R.id.bt_acquista).performClick();
        Intent posteId = StubBackend.started(InsertPosteIdActivity.class);
        shadowOf(dettaglio).receiveResult(posteId, Activity.RESULT_OK, new Intent().putExtra("poste_id", "654321"));
        // the app tells the code is wrong, by its dialog or its failure page, and stays up
        StubBackend.await("refused", () -> wrongCodeDialog() || shadowOf(dettaglio).peekNextStartedActivity() != null
                && ConfirmTransactionActivity.class.getName().equals(shadowOf(dettaglio).peekNextStartedActivity().getComponent().getClassName()));
        if (!wrongCodeDialog()) {
            Intent failed = StubBackend.started(ConfirmTransactionActivity.class);
            assertEquals(1, failed.getIntExtra("EXTRA_SUCCESS", -1));
            assertEquals(LIBRETTO, failed.getStringExtra("EXTRA_ALIAS"));
        }
        assertEquals(1, bondsAfterReload().size());
    }

    private static boolean wrongCodeDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog && d.isShowing() && ((MaterialDialog) d).getContentView() != null
                && "Codice PosteID errato".equals(String.valueOf(((MaterialDialog) d).getContentView().getText()));
    }

    private DettaglioBuonoActivity openRefundChoice() throws Exception {
        // the drawer's "Buoni e Libretti", its bonds tab: data.json's one 500-euro bond on the
        // booklet, refundable in cuts of 50, tapped in the list
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        main.drawerFragment.selectMenuItem(R.id.my_buoni);
        StubBackend.await("bonds page", () -> main.findViewById(R.id.bt_sottoscrivibuono) != null);
        DispositiveTestSupport.tapWords(main, main.getString(R.string.menu_imieibuoni_new));
        RecyclerView bonds = ((View) main.findViewById(R.id.bt_sottoscrivibuono).getParent()).findViewById(R.id.recyclerView);
        DispositiveTestSupport.tapOnScreen(main, bonds.getChildAt(0));
        DettaglioBuonoActivity dettaglio = Robolectric.buildActivity(DettaglioBuonoActivity.class, StubBackend.started(DettaglioBuonoActivity.class)).setup().get();
        StubBackend.await("detail", () -> dettaglio.findViewById(R.id.bt_rimborso) != null);
        DispositiveTestSupport.tapOnScreen(dettaglio, dettaglio.findViewById(R.id.bt_rimborso));
        StubBackend.await("refund choice", () -> shown(dettaglio) instanceof RichiediRimborsoBuonoFragment);
        return dettaglio;
    }

    /** The refund's summary is confirmed, the PosteID code given, and the refund reported done. */
    private void confirmWithPosteId(DettaglioBuonoActivity dettaglio) throws Exception {
        StubBackend.await("summary", () -> shown(dettaglio) instanceof VerificaRimborsoBuonoFragment && dettaglio.findViewById(R.id.bt_acquista) != null);
        dettaglio.findViewById(R.id.bt_acquista).performClick();
        Intent posteId = StubBackend.started(InsertPosteIdActivity.class);
        shadowOf(dettaglio).receiveResult(posteId, Activity.RESULT_OK, new Intent().putExtra("poste_id", SecureHolderEnrolment.PIN));
        Intent done = StubBackend.started(ConfirmTransactionActivity.class);
        assertEquals(0, done.getIntExtra("EXTRA_SUCCESS", -1));
    }

    private static List<BuonoFruttifero> bondsAfterReload() throws Exception {
        final boolean[] loaded = {false};
        BfpLibrettiRepository.getInstance().fetchBuoni(Robolectric.buildActivity(FragmentActivity.class).setup().get(), 0, null, (map, code) -> loaded[0] = true);
        StubBackend.await("position", () -> loaded[0]);
        return BancoPostaApplication.getInstance().getPosizioneBuoni().getPosizioneLibretti().get(0).getListaBuoni();
    }

    /** The count on the bonds card above the carousel's bonds list. */
    private String bondsHeader() {
        for (Fragment f : home.get().getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
            if (f instanceof BfpMieiBuoniFragment && f.getView() != null) return ((TextView) f.getView().findViewById(R.id.tv_title)).getText().toString();
        }
        return null;
    }

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}

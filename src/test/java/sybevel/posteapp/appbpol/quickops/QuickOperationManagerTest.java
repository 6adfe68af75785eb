package sybevel.posteapp.appbpol.quickops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.StrumentoPagamentoActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.TipoBollettinoActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.TutorialBollettinoActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.ConfirmTransactionActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.activity.landing.OperazioniVelociActivity;
import sybevel.posteapp.appbpol.ui.activity.operazioni_veloci.CreaOperazioneVeloceActivity;
import sybevel.posteapp.appbpol.ui.fragment.bollettino.VerificaBollettinoFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.DispositiveInsertPosteIdFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.postagiro.VerificaPostagiroFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.ricaricapostepay.VerificaRicaricaPostepayFragment;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;

/**
 * Quick operations from the home page: a postagiro and a Postepay top-up, each paid with the
 * PosteID code and saved from its confirmation (once with no name, which the app names on its field), show on
 * the home page and in the list; the saved postagiro run from the home page opens prefilled and
 * pays again; deleted in the list, it leaves the home page and the stored list. A blank bill saved
 * the same way and run from its tile opens on its summary, with MODIFICA, and is paid again.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickOperationManagerTest {

    private static final String CONTO = "001012345678";
    private StubBackend backend;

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
    public void savedFromTheConfirmationRunFromTheHomePageAndDeleted() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        long before = balance();

        // a postagiro from the home page's tile, paid with the account the picker offers
        DispositiveActivity postagiro = open(main, tile(main, R.string.operazioni_veloci_title_postagiro, ""));
        pick(postagiro);
        ((EditText) postagiro.findViewById(R.id.et_intestatario)).setText("ANNA VERDI");
        ((EditText) postagiro.findViewById(R.id.et_iban)).setText("001087654321");
        ((EditText) postagiro.findViewById(R.id.et_importo)).setText("30");
        ((EditText) postagiro.findViewById(R.id.et_causale)).setText("Quota");
        postagiro.findViewById(R.id.bt_confirm).performClick();
        StubBackend.await("postagiro verified", () -> shown(postagiro) instanceof VerificaPostagiroFragment);
        CreaOperazioneVeloceActivity create = saveFrom(postagiro);
        // the name left empty: the app's own message, nothing saved
        create.findViewById(R.id.bt_confirm).performClick();
        assertEquals(create.getString(R.string.validation_alert_campi_obbligatori), dialogText());
        EditText name = create.findViewById(R.id.et_nome_op_veloce);
        assertEquals(create.getString(R.string.validation_nome_operazione_veloce),
                String.valueOf(((TextInputLayout) name.getParent().getParent()).getError()));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        for (OperazioneVeloce o : QuickOperationManager.loadQuickOperations(create)) assertEquals(0, o.getOperazioneCustom());
        // the button takes one tap a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((EditText) create.findViewById(R.id.et_nome_op_veloce)).setText("Quota Anna");
        create.findViewById(R.id.bt_confirm).performClick();
        assertEquals(OperazioneVeloce.TYPE.POSTAGIRO, saved("Quota Anna").getTipo());
        assertEquals(3000 + 50, before - balance());

        // a Postepay top-up from the home page's tile
        home.pause().resume();
        DispositiveActivity topUp = open(main, tile(main, R.string.operazioni_veloci_title_ricpostepay, ""));
        pick(topUp);
        ((EditText) topUp.findViewById(R.id.et_numero_carta)).setText("5333171012345678");
        ((EditText) topUp.findViewById(R.id.et_intestatario)).setText("GIULIA NERI");
        ((EditText) topUp.findViewById(R.id.et_importo)).setText("20");
        topUp.findViewById(R.id.bt_confirm).performClick();
        StubBackend.await("top-up verified", () -> shown(topUp) instanceof VerificaRicaricaPostepayFragment);
        create = saveFrom(topUp);
        ((EditText) create.findViewById(R.id.et_nome_op_veloce)).setText("Ricarica Giulia");
        create.findViewById(R.id.bt_confirm).performClick();
        assertEquals(OperazioneVeloce.TYPE.RICARICA_POSTEPAY, saved("Ricarica Giulia").getTipo());

        // both on the home page; the saved postagiro run from there: verified by the bank, prefilled, paid again
        home.pause().resume();
        tile(main, R.string.operazioni_veloci_title_ricpostepay, "Ricarica Giulia");
        before = balance();
        tile(main, R.string.operazioni_veloci_title_postagiro, "Quota Anna").performClick();
        DispositiveActivity again = Robolectric.buildActivity(DispositiveActivity.class, StubBackend.started(DispositiveActivity.class)).setup().get();
        StubBackend.await("prefilled", () -> shown(again) instanceof VerificaPostagiroFragment);
        pay(again);
        assertEquals(3000 + 50, before - balance());

        // both in the list; the postagiro ticked, the bin confirmed, the list saved
        home.pause().resume();
        main.findViewById(R.id.tv_mostra_operazioni_veloci).performClick();
        OperazioniVelociActivity list = Robolectric.buildActivity(OperazioniVelociActivity.class, StubBackend.started(OperazioniVelociActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.lv_operazioni_veloci);
        StubBackend.await("list", () -> rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Ricarica Giulia", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_descrizione_operazione));
        assertEquals("Quota Anna", text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.tv_descrizione_operazione));
        list.findViewById(R.id.ib_right).performClick();
        StubBackend.await("selection", () -> rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb).getVisibility() == View.VISIBLE);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb).performClick();
        list.findViewById(R.id.ib_right).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        list.findViewById(R.id.ib_right).performClick();
        // saved, so leaving asks nothing
        list.onBackPressed();
        assertTrue(list.isFinishing());
        home.pause().resume();
        assertNull(saved("Quota Anna"));
        assertNull(find(main, R.string.operazioni_veloci_title_postagiro, "Quota Anna"));
        assertNotNull(find(main, R.string.operazioni_veloci_title_ricpostepay, "Ricarica Giulia"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void savedBillRunFromTheHomePageShowsItsSummaryAndIsPaid() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // a blank bill typed by hand from the home page's tile: the tutorial, the type list's blank bill, the account
        tile(main, R.string.operazioni_veloci_title_bollettino, "").performClick();
        Activity tutorial = Robolectric.buildActivity(TutorialBollettinoActivity.class, StubBackend.started(TutorialBollettinoActivity.class)).setup().get();
        tutorial.findViewById(R.id.bt_compila_mano).performClick();
        Activity types = Robolectric.buildActivity(TipoBollettinoActivity.class, StubBackend.started(TipoBollettinoActivity.class)).setup().get();
        DispositiveTestSupport.tapRow(types.findViewById(R.id.msg_rv), 2);
        DispositiveActivity bill = Robolectric.buildActivity(DispositiveActivity.class, StubBackend.started(DispositiveActivity.class)).setup().get();
        pick(bill);
        int[] fields = {R.id.et_conto_corrente, R.id.et_intestatario, R.id.et_causale, R.id.et_importo, R.id.et_nome, R.id.et_cognome, R.id.et_address, R.id.et_localita, R.id.et_cap, R.id.et_provincia};
        String[] typed = {"87654321", "GAS SPA", "Bolletta gas", "40", "Mario", "Rossi", "Via Roma 1", "Roma", "00100", "RM"};
        for (int i = 0; i < fields.length; i++) ((EditText) bill.findViewById(fields[i])).setText(typed[i]);
        bill.findViewById(R.id.bt_confirm).performClick();
        StubBackend.await("bill verified", () -> shown(bill) instanceof VerificaBollettinoFragment);
        CreaOperazioneVeloceActivity create = saveFrom(bill);
        ((EditText) create.findViewById(R.id.et_nome_op_veloce)).setText("Gas casa");
        create.findViewById(R.id.bt_confirm).performClick();
        assertEquals(OperazioneVeloce.TYPE.BOLLETTINO, saved("Gas casa").getTipo());

        // its tile: verified, priced, opened on the summary with MODIFICA on the screen, paid again
        home.pause().resume();
        long before = balance();
        tile(main, R.string.operazioni_veloci_title_bollettino, "Gas casa").performClick();
        DispositiveActivity again = Robolectric.buildActivity(DispositiveActivity.class, StubBackend.started(DispositiveActivity.class)).setup().get();
        StubBackend.await("summary", () -> shown(again) instanceof VerificaBollettinoFragment);
        DispositiveTestSupport.wordsOnScreen(again, "Modifica");
        pay(again);
        assertEquals(4000 + 150, before - balance());
    }

    /** The payment flow the home page started. */
    private static DispositiveActivity open(MainActivity main, View tile) throws Exception {
        tile.performClick();
        return Robolectric.buildActivity(DispositiveActivity.class, StubBackend.started(DispositiveActivity.class)).setup().get();
    }

    /** The instrument picker the form opens, answered by tapping its first row: the account. */
    private static void pick(DispositiveActivity form) throws Exception {
        Intent asked = StubBackend.started(StrumentoPagamentoActivity.class);
        StrumentoPagamentoActivity picker = Robolectric.buildActivity(StrumentoPagamentoActivity.class, asked).setup().get();
        RecyclerView rows = picker.findViewById(R.id.msg_rv);
        StubBackend.await("instruments", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 1000);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 1, row.getTop() + 1, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getLeft() + 1, row.getTop() + 1, 0));
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(CONTO, ((Strumento) picked.getSerializableExtra("strumento_pagamento")).getNumeroContoOrAlias());
        shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), picked);
    }

    /** The verified payment signed with the PosteID code, then the confirmation's "save as quick operation". */
    private static CreaOperazioneVeloceActivity saveFrom(DispositiveActivity flow) throws Exception {
        Intent done = pay(flow);
        ConfirmTransactionActivity confirmation = Robolectric.buildActivity(ConfirmTransactionActivity.class, done).setup().get();
        // the button the fragment's binder wires (the layout's mBCreaOperazioneVeloce view has no action)
        confirmation.findViewById(R.id.bt_operazione_veloce).performClick();
        return Robolectric.buildActivity(CreaOperazioneVeloceActivity.class,
                StubBackend.started(CreaOperazioneVeloceActivity.class)).setup().get();
    }

    /** Confirms the summary and types the PosteID code where the app asks it; returns the confirmation it opens. */
    private static Intent pay(DispositiveActivity flow) throws Exception {
        View summary = shown(flow).getView();
        View confirm = summary.findViewById(R.id.bt_conferma);
        (confirm != null ? confirm : summary.findViewById(R.id.bt_confirm)).performClick();
        StubBackend.await("PosteID", () -> shown(flow) instanceof DispositiveInsertPosteIdFragment || shadowOf(flow).peekNextStartedActivity() != null
                && InsertPosteIdActivity.class.getName().equals(shadowOf(flow).peekNextStartedActivity().getComponent().getClassName()));
        if (shown(flow) instanceof DispositiveInsertPosteIdFragment) {
            ((EditText) flow.findViewById(R.id.et_poste_id)).setText(SecureHolderEnrolment.PIN);
            flow.findViewById(R.id.bt_confirm_poste_id).performClick();
        } else {
            Intent ask = StubBackend.started(InsertPosteIdActivity.class);
            Activity code = SecureHolderEnrolment.giveCode(ask, SecureHolderEnrolment.PIN);
            shadowOf(flow).receiveResult(ask, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        }
        Intent done = StubBackend.started(ConfirmTransactionActivity.class);
        assertEquals(0, done.getIntExtra("EXTRA_SUCCESS", -1));
        return done;
    }

    /** The home page's quick-operation tile of that type and name, once shown. */
    private static View tile(MainActivity main, int title, String name) throws Exception {
        StubBackend.await("tile " + name, () -> find(main, title, name) != null);
        return find(main, title, name);
    }

    private static View find(MainActivity main, int title, String name) {
        RecyclerView strip = main.findViewById(R.id.lv_operazioni);
        if (strip == null || strip.getAdapter() == null) return null;
        // the strip scrolls sideways, a tile at a time
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            strip.scrollToPosition(i);
            strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
            strip.layout(0, 0, 1000, 500);
            RecyclerView.ViewHolder holder = strip.findViewHolderForAdapterPosition(i);
            if (holder != null && main.getString(title).equals(text(holder.itemView, R.id.tv_tipo_operazione))
                    && name.equals(text(holder.itemView, R.id.tv_descrizione_operazione))) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static OperazioneVeloce saved(String name) {
        for (OperazioneVeloce o : QuickOperationManager.loadQuickOperations(BancoPostaApplication.getInstance())) {
            if (name.equals(o.getNome())) return o;
        }
        return null;
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog && d.isShowing() ? String.valueOf(((MaterialDialog) d).getContentView().getText()) : null;
    }

    /** The account's balance on the stand-in, as the app loads its products. */
    private static long balance() throws Exception {
        final boolean[] loaded = {false};
        WalletSyncService.loadProducts(BancoPostaApplication.getInstance(), (ok, response) -> loaded[0] = ok);
        StubBackend.await("products", () -> loaded[0]);
        return BancoPostaApplication.getInstance().findInstrument(CONTO).getSaldoDisponibile();
    }

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}


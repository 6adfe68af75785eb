package sybevel.posteapp.appbpol.ui.activity.dispositive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.BollettinoRubricaActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.StrumentoPagamentoActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.TipoBollettinoActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.TutorialBollettinoActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.PosteIdResultActivity;
import sybevel.posteapp.appbpol.ui.fragment.bollettino.VerificaBollettinoFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.DispositiveInsertPosteIdFragment;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;
import sybevel.posteapp.paymentsengine.model.Product;

/**
 * Bills typed by hand from the home page's quick operation, one of each type the type list offers:
 * the tutorial, the type list, the account picked to pay with, the form, the bank's verify and
 * summary, the PosteID code on the app's code screen, payCart; the payee saved to the bill
 * address book, another deleted from it, the saved one picked, the payer picked from the contacts'
 * book; a wrong code; the amount and fee charged on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BollettinoFlowTest extends DispositiveTestSupport {

    private MainActivity home;

    /** The app's own sign-in: session, enrolment and the customer's products come from it. */
    @Override
    @Before
    public void startBank() throws Exception {
        server = new StubServer();
        server.start();
        System.setProperty("stub.base.url", server.getBaseUrl());
        SecureHolderEnrolment.enrol();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The home page's bill quick operation up to the form of the type in that row of the type list, paying with the account. */
    private DispositiveActivity billFromHome(int typeRow) throws Exception {
        final RecyclerView ops = home.findViewById(R.id.lv_operazioni);
        await(() -> ops.getAdapter() != null && ops.getAdapter().getItemCount() > 0);
        View row = null;
        for (int i = 0; row == null && i < ops.getAdapter().getItemCount(); i++) {
            // the tiles scroll sideways, one at a time on this screen
            ops.scrollToPosition(i);
            layout(ops, 1000);
            View tile = ops.findViewHolderForAdapterPosition(i).itemView;
            TextView title = tile.findViewById(R.id.tv_tipo_operazione);
            if (home.getString(R.string.operazioni_veloci_title_bollettino).contentEquals(title.getText())) row = tile;
        }
        row.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        if (TutorialBollettinoActivity.class.getName().equals(next.getComponent().getClassName())) {
            // the first time the tutorial shows: "fill in by hand"
            Activity tutorial = Robolectric.buildActivity(TutorialBollettinoActivity.class, next).setup().get();
            tutorial.findViewById(R.id.bt_compila_mano).performClick();
            next = StubBackend.started(TipoBollettinoActivity.class);
        }
        Activity types = Robolectric.buildActivity(TipoBollettinoActivity.class, next).setup().get();
        RecyclerView list = types.findViewById(R.id.msg_rv);
        layout(list, 2000);
        tap(list, list.findViewHolderForAdapterPosition(typeRow).itemView);
        DispositiveActivity form = open(StubBackend.started(DispositiveActivity.class));
        // no account chosen yet: the form opens the picker, the account is tapped
        Intent asked = StubBackend.started(StrumentoPagamentoActivity.class);
        Activity picker = Robolectric.buildActivity(StrumentoPagamentoActivity.class, asked).setup().get();
        final RecyclerView accounts = picker.findViewById(R.id.msg_rv);
        await(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() > 0);
        layout(accounts, 1000);
        tap(accounts, accounts.findViewHolderForAdapterPosition(0).itemView);
        shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return form;
    }

    private static void payer(DispositiveActivity a) {
        text(a, R.id.et_nome, "Mario");
        text(a, R.id.et_cognome, "Rossi");
        text(a, R.id.et_address, "Via Roma 1");
        text(a, R.id.et_localita, "Roma");
        text(a, R.id.et_cap, "00100");
        text(a, R.id.et_provincia, "RM");
    }

    /** The form confirmed: the bill as the bank verified it, on the summary. */
    private static Product verified(final DispositiveActivity a) throws Exception {
        a.findViewById(R.id.bt_confirm).performClick();
        await(() -> shown(a) instanceof VerificaBollettinoFragment);
        return (Product) shown(a).getArguments().getSerializable("dto");
    }

    /** The summary confirmed: the PosteID code screen. */
    private static void toCode(final DispositiveActivity a) throws Exception {
        a.findViewById(R.id.bt_conferma).performClick();
        await(() -> shown(a) instanceof DispositiveInsertPosteIdFragment);
    }

    /** The code typed on the code screen: the bill is paid. */
    private static void pay(final DispositiveActivity a) throws Exception {
        sign(a, null);
        Intent result = StubBackend.started(ConfirmTransactionActivity.class);
        assertEquals(ConfirmTransactionActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("EXTRA_SUCCESS", -1));
        assertEquals(6, result.getIntExtra("KEY_DISCRIMINANTI", -1));
    }

    /** The account's balance on the stand-in, as the app loads its products. */
    private static long balance() throws Exception {
        final boolean[] loaded = {false};
        WalletSyncService.loadProducts(RuntimeEnvironment.getApplication(), (ok, response) -> loaded[0] = ok);
        await(() -> loaded[0]);
        return BancoPostaApplication.getInstance().findInstrument(CONTO).getSaldoDisponibile();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void billsFromTheHomePageSaveAndPickThePayee() throws Exception {
        long before = balance();
        // a blank bill to a new payee, saved to the address book
        DispositiveActivity first = billFromHome(2);
        text(first, R.id.et_conto_corrente, "87654321");
        text(first, R.id.et_intestatario, "GAS SPA");
        text(first, R.id.et_causale, "Bolletta gas");
        text(first, R.id.et_importo, "40");
        payer(first);
        // the form scrolls: the save box, past the phone's screen, swiped to and tapped
        CheckBox save = first.findViewById(R.id.cb_beneficiario);
        swipeTo(save);
        tap(save.getRootView(), save);
        assertTrue(save.isChecked());
        assertEquals("Bolletta gas", verified(first).getReason());
        toCode(first);
        pay(first);

        // the second to the payee picked from the address book, a wrong PosteID code first
        final DispositiveActivity second = billFromHome(2);
        // the book's icon, its own size on the laid-out form, tapped
        View icon = second.findViewById(R.id.iv_intestatario);
        swipeTo(icon);
        assertTrue(icon.getWidth() > 0 && icon.getHeight() > 0);
        besideItsField(icon, second.findViewById(R.id.et_intestatario));
        tap(icon.getRootView(), icon);
        Intent asked = StubBackend.started(BollettinoRubricaActivity.class);
        Activity book = Robolectric.buildActivity(BollettinoRubricaActivity.class, asked).setup().get();
        final RecyclerView payees = book.findViewById(R.id.rv_pending_principals);
        // the screen's own layout gives the list and its rows a height
        await(() -> payees.getAdapter() != null && payees.getAdapter().getItemCount() == 2 && laidOut(payees, 2));
        // the book's other payee deleted from its row, then the saved one picked
        final RecyclerView.Adapter listed = payees.getAdapter();
        row(payees, "ACQUE SPA").findViewById(R.id.iv_delete).performClick();
        await(() -> payees.getAdapter() != listed && payees.getAdapter().getItemCount() == 1 && laidOut(payees, 1));
        assertEquals(1, server.getStore().obj("addressBook").getAsJsonArray("bollettiniBeneficiari").size());
        row(payees, "GAS SPA").findViewById(R.id.row_container).performClick();
        shadowOf(second).receiveResult(asked, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("87654321", ((EditText) second.findViewById(R.id.et_conto_corrente)).getText().toString());
        text(second, R.id.et_causale, "Bolletta gas dicembre");
        text(second, R.id.et_importo, "35");
        // the payer from the contacts' book
        icon = second.findViewById(R.id.iv_address_book);
        swipeTo(icon);
        besideItsField(icon, second.findViewById(R.id.et_nome));
        tap(icon.getRootView(), icon);
        asked = StubBackend.started(BollettinoRubricaActivity.class);
        book = Robolectric.buildActivity(BollettinoRubricaActivity.class, asked).setup().get();
        final RecyclerView contacts = book.findViewById(R.id.rv_pending_principals);
        await(() -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 1 && laidOut(contacts, 1));
        row(contacts, "Mario Rossi").findViewById(R.id.row_container).performClick();
        shadowOf(second).receiveResult(asked, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("Via Roma 1", ((EditText) second.findViewById(R.id.et_address)).getText().toString());
        verified(second);
        toCode(second);
        sign(second, null, "000000");
        // the app's dialog, once (the code is not signed again); its retry leaves the code screen
        final String wrong = "Codice PosteID errato";
        await(() -> dialogs(wrong).size() == 1 && dialogs(wrong).get(0).isShowing());
        dialogs(wrong).get(0).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> !dialogs(wrong).get(0).isShowing());
        assertEquals(1, dialogs(wrong).size());
        assertTrue(shown(second) instanceof DispositiveInsertPosteIdFragment);
        assertEquals(null, shadowOf(second).peekNextStartedActivity());
        assertEquals(4000 + 150, before - balance());
        // the confirm button drops a second tap within a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pay(second);
        assertEquals(4000 + 150 + 3500 + 150, before - balance());
    }

    @Test
    public void wrongSignaturesAskAgainThenBlockPosteId() throws Exception {
        final DispositiveActivity activity = billFromHome(0);
        text(activity, R.id.et_codice, "000000000000123456");
        text(activity, R.id.et_conto_corrente, "12345678");
        text(activity, R.id.et_importo, "25");
        payer(activity);
        text(activity, R.id.et_intestatario, "ACQUE SPA");
        text(activity, R.id.et_causale, "Bolletta");
        assertEquals("896", verified(activity).getDocType());
        toCode(activity);
        final String wrong = activity.getString(R.string.bollettino_codice_poste_id_errato);
        for (int i = 0; i < 2; i++) {
            // a challenge the bank never issued: PA001, the app asks for a fresh one
            answer(activity, "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA" + i);
            final int told = i + 1;
            await(() -> dialogs(wrong).size() == told && !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        }
        answer(activity, "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA2");
        Intent blocked = StubBackend.started(PosteIdResultActivity.class);
        assertEquals(PosteIdResultActivity.class.getName(), blocked.getComponent().getClassName());
        assertEquals(8, blocked.getIntExtra("KEY_DISCRIMINANTI", -1));
    }

    @Test
    public void preprintedBillIsPaid() throws Exception {
        long before = balance();
        DispositiveActivity a = billFromHome(1);
        text(a, R.id.et_codice, "000000000000654321");
        text(a, R.id.et_conto_corrente, "11223344");
        text(a, R.id.et_importo, "18,20");
        payer(a);
        Product p = verified(a);
        assertEquals("674", p.getDocType());
        assertEquals(150, shown(a).getArguments().getInt("mCommissione"));
        toCode(a);
        pay(a);
        assertEquals(1820 + 150, before - balance());
    }

    @Test
    public void typedBillIsPaid() throws Exception {
        long before = balance();
        DispositiveActivity a = billFromHome(0);
        text(a, R.id.et_codice, "000000000000123456");
        text(a, R.id.et_conto_corrente, "12345678");
        text(a, R.id.et_importo, "42,50");
        payer(a);
        assertEquals("896", verified(a).getDocType());
        toCode(a);
        pay(a);
        assertEquals(4250 + 150, before - balance());
    }

    @Test
    public void paNoticeIsCompletedByTheBankAndPaid() throws Exception {
        long before = balance();
        final DispositiveActivity a = billFromHome(4);
        // the payer section is filled from the customer's data
        final EditText nome = a.findViewById(R.id.et_nome_ragf);
        await(() -> !TextUtils.isEmpty(nome.getText()));
        text(a, R.id.et_cc_ente, "11223344");
        text(a, R.id.et_codice_avviso, "301000000000001234");
        Product p = verified(a);
        assertEquals(8550, p.getAmount());
        assertEquals("01000000000001234", p.getIUV());
        toCode(a);
        pay(a);
        assertEquals(8550 + 150, before - balance());
    }

    @Test
    public void unknownPaNoticeIsTypedInTheSecondStep() throws Exception {
        final DispositiveActivity a = billFromHome(4);
        final EditText nome = a.findViewById(R.id.et_nome_ragf);
        await(() -> !TextUtils.isEmpty(nome.getText()));
        text(a, R.id.et_cc_ente, "55667788");
        text(a, R.id.et_codice_avviso, "302000000000009999");
        a.findViewById(R.id.bt_confirm).performClick();
        // MP003: the bank has no data for the notice, "Continua" opens the step with agency, IUV, amount
        final String missing = a.getString(R.string.error_servizi_fesp_mancanti_message);
        await(() -> dialogs(missing).size() == 1 && dialogs(missing).get(0).isShowing());
        dialogs(missing).get(0).getActionButton(DialogAction.POSITIVE).performClick();
        text(a, R.id.et_cf_ente, "80099988877");
        text(a, R.id.et_codice_iuv, "02000000000009999");
        text(a, R.id.et_importo_pa, "12");
        text(a, R.id.et_causale_pa, "Mensa scolastica");
        // the confirm button drops a second tap within a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Product p = verified(a);
        assertEquals("2", p.getCheckFesp());
        assertEquals(1200, p.getAmount());
    }

    @Test
    public void mavIsVerifiedWithItsCodeAndPaid() throws Exception {
        long before = balance();
        DispositiveActivity a = billFromHome(3);
        // the MAV code left empty: its field names the fault
        a.findViewById(R.id.bt_confirm).performClick();
        EditText mav = a.findViewById(R.id.et_codice_mav);
        assertEquals("Il campo codice MAV è obbligatorio", String.valueOf(((TextInputLayout) mav.getParent().getParent()).getError()));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        text(a, R.id.et_codice_mav, "12345678901234567");
        text(a, R.id.et_conto_corrente, "12345678");
        text(a, R.id.et_importo, "70");
        a.findViewById(R.id.et_data_scadenza).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        text(a, R.id.et_riferimento, "RIF-7");
        payer(a);
        Product p = verified(a);
        assertEquals("12345678901234567", p.getMavCode());
        assertEquals("247", p.getDocType());
        toCode(a);
        pay(a);
        assertEquals(7000 + 150, before - balance());
    }

    /** The dialogs the app showed with that message (the home page may show its own beside them). */
    private static List<MaterialDialog> dialogs(String message) {
        List<MaterialDialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog && ((MaterialDialog) d).getContentView() != null
                    && message.contentEquals(((MaterialDialog) d).getContentView().getText())) found.add((MaterialDialog) d);
        }
        return found;
    }

    /** The book's icon lies at the right of the field it fills, on the same row of the screen. */
    private static void besideItsField(View icon, View field) {
        int[] i = new int[2], f = new int[2];
        icon.getLocationInWindow(i);
        field.getLocationInWindow(f);
        assertTrue(i[0] >= f[0] + field.getWidth() && i[1] < f[1] + field.getHeight() && f[1] < i[1] + icon.getHeight());
    }

    /** The list drew that many rows, each with its tappable part a height. */
    private static boolean laidOut(RecyclerView list, int rows) {
        if (list.getChildCount() != rows) return false;
        for (int i = 0; i < rows; i++) {
            if (list.getChildAt(i).findViewById(R.id.row_container).getHeight() == 0) return false;
        }
        return true;
    }

    /** The address book's row of the payee or contact. */
    private static View row(RecyclerView payees, String name) {
        for (int i = 0; i < payees.getAdapter().getItemCount(); i++) {
            View r = payees.findViewHolderForAdapterPosition(i).itemView;
            if (name.contentEquals(((TextView) r.findViewById(R.id.tv_title)).getText())) return r;
        }
        return null;
    }

    /** The picker the activity started for a result, taken off both of Robolectric's lists. */
    private static void layout(RecyclerView list, int width) {
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 2000);
    }

    private static void text(DispositiveActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}

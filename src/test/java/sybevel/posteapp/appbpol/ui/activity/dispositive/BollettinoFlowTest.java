package sybevel.posteapp.appbpol.ui.activity.dispositive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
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

/**
 * Bills typed by hand from the home page's quick operation: the tutorial, the type list, the
 * account picked to pay with, verify, the PosteID code on the app's code screen, payCart; the
 * payee saved to the bill address book and picked from it.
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
            next = shadowOf(tutorial).getNextStartedActivity();
        }
        Activity types = Robolectric.buildActivity(TipoBollettinoActivity.class, next).setup().get();
        RecyclerView list = types.findViewById(R.id.msg_rv);
        layout(list, 2000);
        tap(list, list.findViewHolderForAdapterPosition(typeRow).itemView);
        DispositiveActivity form = open(shadowOf(types).getNextStartedActivity());
        // no account chosen yet: the form opens the picker, the account is tapped
        ShadowActivity.IntentForResult asked = picked(form);
        Activity picker = Robolectric.buildActivity(StrumentoPagamentoActivity.class, asked.intent).setup().get();
        final RecyclerView accounts = picker.findViewById(R.id.msg_rv);
        await(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() > 0);
        layout(accounts, 1000);
        tap(accounts, accounts.findViewHolderForAdapterPosition(0).itemView);
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return form;
    }

    private static void payer(DispositiveActivity a) {
        String[][] fields = {{"et_nome", "Mario"}, {"et_cognome", "Rossi"}, {"et_address", "Via Roma 1"}, {"et_localita", "Roma"},
                {"et_cap", "00100"}, {"et_provincia", "RM"}};
        for (String[] f : fields) text(a, a.getResources().getIdentifier(f[0], "id", a.getPackageName()), f[1]);
    }

    private static void verify(final DispositiveActivity a) throws Exception {
        a.findViewById(R.id.bt_confirm).performClick();
        await(() -> shown(a) instanceof VerificaBollettinoFragment);
        a.findViewById(R.id.bt_conferma).performClick();
        await(() -> shown(a) instanceof DispositiveInsertPosteIdFragment);
    }

    private static Intent paid(final DispositiveActivity a) throws Exception {
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmTransactionActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("EXTRA_SUCCESS", -1));
        return result;
    }

    /** The account's balance on the stand-in, as the app loads its products. */
    private static long balance() throws Exception {
        final boolean[] loaded = {false};
        WalletSyncService.loadProducts(RuntimeEnvironment.getApplication(), (ok, response) -> loaded[0] = ok);
        await(() -> loaded[0]);
        return BancoPostaApplication.getInstance().findInstrument(CONTO).getSaldoDisponibile();
    }

    @Test
    public void billsFromTheHomePageSaveAndPickThePayee() throws Exception {
        long before = balance();
        // a blank bill to a new payee, saved to the address book
        DispositiveActivity first = billFromHome(2);
        text(first, R.id.et_conto_corrente, "87654321");
        text(first, R.id.et_intestatario, "GAS SPA");
        text(first, R.id.et_causale, "Bolletta gas");
        text(first, R.id.et_importo, "40");
        payer(first);
        ((android.widget.CheckBox) first.findViewById(R.id.cb_beneficiario)).setChecked(true);
        verify(first);
        sign(first, null);
        paid(first);

        // the second to the payee picked from the address book, a wrong PosteID code first
        final DispositiveActivity second = billFromHome(2);
        second.findViewById(R.id.iv_intestatario).performClick();
        ShadowActivity.IntentForResult asked = picked(second);
        Activity book = Robolectric.buildActivity(BollettinoRubricaActivity.class, asked.intent).setup().get();
        final RecyclerView payees = book.findViewById(R.id.rv_pending_principals);
        await(() -> payees.getAdapter() != null && payees.getAdapter().getItemCount() == 2);
        layout(payees, 1000);
        for (int i = 0; i < 2; i++) {
            View r = payees.findViewHolderForAdapterPosition(i).itemView;
            if ("GAS SPA".contentEquals(((TextView) r.findViewById(R.id.tv_title)).getText())) r.findViewById(R.id.row_container).performClick();
        }
        shadowOf(second).receiveResult(asked.intent, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("87654321", ((EditText) second.findViewById(R.id.et_conto_corrente)).getText().toString());
        text(second, R.id.et_causale, "Bolletta gas dicembre");
        text(second, R.id.et_importo, "35");
        payer(second);
        verify(second);
        sign(second, null, "000000");
        // the app's dialog, once; its retry leaves the code screen to type the code again
        final MaterialDialog[] refused = {null};
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d instanceof MaterialDialog && ((MaterialDialog) d).getContentView() != null
                        && "Codice PosteID errato".contentEquals(((MaterialDialog) d).getContentView().getText())) refused[0] = (MaterialDialog) d;
            }
            return refused[0] != null;
        });
        refused[0].getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> !refused[0].isShowing());
        assertEquals(null, shadowOf(second).peekNextStartedActivity());
        assertEquals(4000 + 150, before - balance());
        // the confirm button drops a second tap within a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        sign(second, null);
        paid(second);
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
        verify(activity);
        for (int i = 0; i < 2; i++) {
            // a challenge the bank never issued: PA001, the app asks for a fresh one
            answer(activity, "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA" + i);
            final long until = System.currentTimeMillis() + 1500;
            await(() -> System.currentTimeMillis() > until);
            assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        }
        answer(activity, "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA2");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent blocked = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosteIdResultActivity.class.getName(), blocked.getComponent().getClassName());
        assertEquals(8, blocked.getIntExtra("KEY_DISCRIMINANTI", -1));
    }

    /** The picker the activity started for a result, taken off both of Robolectric's lists. */
    private static ShadowActivity.IntentForResult picked(Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void layout(RecyclerView list, int width) {
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 2000);
    }

    /** A tap on a row as the list's item-click listener sees it. */
    private static void tap(RecyclerView list, View row) {
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void text(DispositiveActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}

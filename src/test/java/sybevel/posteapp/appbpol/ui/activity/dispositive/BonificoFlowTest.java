package sybevel.posteapp.appbpol.ui.activity.dispositive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.model.ws.ricariche.bonifico.BonificoBodyResponse;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.Movimenti;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.fragment.carosello.ContoListaMovimentiFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.bonifico.VerificaBonificoFragment;
import sybevel.posteapp.appbpol.ui.view.choice.SingleChoiceDialogFragment;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;

/** Bank transfer from the home page: each field says what it asks, a malformed IBAN named on its field, the form verified (fee from the bank), then the signed challenge executes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BonificoFlowTest extends DispositiveTestSupport {

    /** The account's balance on the stand-in, as the app loads its products. */
    private static long balance() throws Exception {
        final boolean[] loaded = {false};
        WalletSyncService.loadProducts(RuntimeEnvironment.getApplication(), (ok, response) -> loaded[0] = ok);
        await(() -> loaded[0]);
        return BancoPostaApplication.getInstance().findInstrument(CONTO).getSaldoDisponibile();
    }

    /** The transfer form from the home page's tile: each field the user fills or picks says what it asks, each in its own words. */
    @Test
    public void eachFieldOfTheFormSaysWhatItAsks() throws Exception {
        DispositiveActivity form = fromHome(OperazioneVeloce.TYPE.BONIFICO);
        payWith(form, 0);
        Set<String> hints = new HashSet<>();
        int[] fields = {R.id.et_iban, R.id.et_intestatario, R.id.et_paese, R.id.et_indirizzo, R.id.et_localita,
                R.id.et_riferimento, R.id.et_riferimento_effettivo, R.id.et_importo, R.id.et_causale};
        for (int id : fields) {
            EditText field = form.findViewById(id);
            String name = form.getResources().getResourceEntryName(id);
            assertTrue(name, field.isShown());
            CharSequence hint = hintOf(field);
            assertFalse(name + " says what it asks", TextUtils.isEmpty(hint));
            hints.add(hint.toString());
        }
        assertEquals("no two fields ask in the same words", fields.length, hints.size());
    }

    /** What the field shows it asks: its input layout's hint (floating above it once filled), else its own. */
    private static CharSequence hintOf(EditText field) {
        for (ViewParent p = field.getParent(); p != null; p = p.getParent()) {
            if (p instanceof TextInputLayout) return ((TextInputLayout) p).getHint();
        }
        return field.getHint();
    }

    /**
     * The form filled by finger, then its summary: each value shows on the screen with its words
     * just above it, the country too, all above the confirm button.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachValueOfTheSummaryShowsWithItsWords() throws Exception {
        DispositiveActivity form = fromHome(OperazioneVeloce.TYPE.BONIFICO);
        payWith(form, 0);
        type(form, R.id.et_iban, "IT42L1234512345123456789012");
        type(form, R.id.et_intestatario, "LUCA BIANCHI");
        tapOnScreen(form, form.findViewById(R.id.et_paese));
        await(() -> form.getSupportFragmentManager().findFragmentByTag("DialogNazioni") != null);
        tapOnScreen(form, wordsOnScreen(form, ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("DialogNazioni")).getDialog(), "Italia"));
        type(form, R.id.et_importo, "50");
        type(form, R.id.et_causale, "Affitto");
        swipeTo(form.findViewById(R.id.bt_confirm));
        tapOnScreen(form, form.findViewById(R.id.bt_confirm));
        await(() -> shown(form) instanceof VerificaBonificoFragment);

        View summary = shown(form).getView();
        String[][] shows = {
                {"Importo", "50,00 €"}, {"Beneficiario", "LUCA BIANCHI"}, {"IBAN", "IT42L1234512345123456789012"},
                {"Causale", "Affitto"}, {"Paga con", "Conto " + CONTO}, {"Commissione", "1,00 €"}, {"Paese di residenza", "Italia"}};
        int[] values = {R.id.et_bonifico_amount, R.id.et_bonifico_to, R.id.tv_iban, R.id.et_bonifico_causal,
                R.id.et_bonifico_card_info, R.id.et_commissioni, R.id.et_paese};
        for (int i = 0; i < values.length; i++) {
            TextView value = summary.findViewById(values[i]);
            swipeTo(value);
            assertEquals(shows[i][1], value.getText().toString());
            assertTrue(shows[i][1] + " whole on the screen", wholeOnScreen(value));
            assertEquals(shows[i][1] + " has its words by it", shows[i][0], wordsAbove(value));
        }
        View confirm = summary.findViewById(R.id.bt_confirm);
        assertTrue("confirm on the screen", wholeOnScreen(confirm));
        assertTrue("the country above the confirm button", bottom(summary.findViewById(R.id.et_paese)) <= top(confirm));
    }

    /** A tap on the form's field, as a finger would, and the words typed in it. */
    private static void type(DispositiveActivity form, int id, String words) {
        EditText field = form.findViewById(id);
        swipeTo(field);
        tapOnScreen(form, field);
        field.setText(words);
    }

    private static boolean wholeOnScreen(View view) {
        Rect seen = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight() && seen.width() == view.getWidth();
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static int bottom(View view) {
        return top(view) + view.getHeight();
    }

    /**
     * The words standing just above the value: the label its input layout floats over it, or the
     * caption line right over it; null if nothing that names it stands there.
     */
    private static String wordsAbove(TextView value) {
        for (ViewParent p = value.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof TextInputLayout) {
                TextInputLayout field = (TextInputLayout) p;
                boolean floats = field.isHintEnabled() && field.isShown() && top(value) > top(field) && wholeOnScreen(field);
                return floats ? String.valueOf(field.getHint()) : null;
            }
        }
        ViewGroup row = (ViewGroup) value.getParent();
        int at = row.indexOfChild(value);
        View above = at > 0 ? row.getChildAt(at - 1) : null;
        if (!(above instanceof TextView) || above instanceof EditText || !wholeOnScreen(above) || bottom(above) != top(value)) return null;
        return ((TextView) above).getText().toString();
    }

    @Test
    public void transferIsVerifiedThenExecuted() throws Exception {
        long before = balance();
        // from the home page: the account's page in the products, its pay button, bank transfer
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.my_products);
        final View[] page = {null};
        await(() -> {
            for (Fragment f : shown(main).getChildFragmentManager().getFragments()) {
                if (f instanceof ContoListaMovimentiFragment && f.getView() != null) page[0] = f.getView();
            }
            return page[0] != null;
        });
        page[0].findViewById(R.id.container_title).performClick();
        page[0].findViewById(R.id.container_bonifico_sepa).performClick();
        final DispositiveActivity activity = open(StubBackend.started(DispositiveActivity.class));
        ((EditText) activity.findViewById(R.id.et_intestatario)).setText("LUCA BIANCHI");
        // one tap on the country opens the bank's list of countries
        tapOnScreen(activity, activity.findViewById(R.id.et_paese));
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("DialogNazioni") != null);
        ((SingleChoiceDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogNazioni")).selectItem(0);
        assertEquals("Italia", ((EditText) activity.findViewById(R.id.et_paese)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_importo)).setText("50");
        ((EditText) activity.findViewById(R.id.et_causale)).setText("Affitto");
        // a malformed IBAN (digits only): its field names the fault
        EditText iban = activity.findViewById(R.id.et_iban);
        iban.setText("12345678901234");
        activity.findViewById(R.id.bt_confirm).performClick();
        assertEquals(activity.getString(R.string.validazione_almeno_una_lettera),
                String.valueOf(((TextInputLayout) iban.getParent().getParent()).getError()));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // the confirm button drops a second tap within a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        iban.setText("IT42L1234512345123456789012");
        activity.findViewById(R.id.bt_confirm).performClick();

        await(() -> shown(activity) instanceof VerificaBonificoFragment);
        BonificoBodyResponse verified = (BonificoBodyResponse) shown(activity).getArguments().getSerializable("bonifico_response");
        assertEquals("100", verified.getCommissioni());
        // the confirm button carries the total to pay: amount, fees and charges
        long total = 5000 + Long.parseLong(verified.getSpese()) + Long.parseLong(verified.getCommissioni());
        assertEquals("Conferma " + MoneyFormatter.formatAmount(total / 100D) + " €",
                ((TextView) shown(activity).getView().findViewById(R.id.bt_confirm)).getText().toString());

        // a wrong code first: the app's dialog refuses it, and its retry asks the code again
        sign(activity, verified.getChallenge(), "000000");
        final MaterialDialog[] refused = {null};
        await(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof MaterialDialog && d.isShowing() && ((MaterialDialog) d).getContentView() != null
                        && "Codice PosteID errato".contentEquals(((MaterialDialog) d).getContentView().getText())) refused[0] = (MaterialDialog) d;
            }
            return refused[0] != null;
        });
        assertEquals("nothing moved on the wrong code", before, balance());
        refused[0].getActionButton(DialogAction.POSITIVE).performClick();
        giveCode(activity, SecureHolderEnrolment.PIN);
        Intent result = StubBackend.started(ConfirmTransactionActivity.class);
        assertEquals(ConfirmTransactionActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("EXTRA_SUCCESS", -1));
        assertEquals(4, result.getIntExtra("KEY_DISCRIMINANTI", -1));
        // 50 euro and the fee the summary shows have left the account
        assertEquals(5000 + Long.parseLong(verified.getSpese()) + Long.parseLong(verified.getCommissioni()), before - balance());
        // on the stand-in's account: the transfer's movement and the fee's, once each
        final boolean[] loaded = {false};
        WalletSyncService.refreshAllAccounts(activity, (ok, response) -> loaded[0] = true);
        await(() -> loaded[0]);
        int transfers = 0, fees = 0;
        for (Movimenti m : BancoPostaApplication.getInstance().getBalance(CONTO).getMovimenti()) {
            if ("BONIFICO SEPA".equals(m.getHeader1()) && m.getImporto() == 5000) transfers++;
            if ("COMMISSIONI".equals(m.getHeader1()) && m.getImporto() == 100) fees++;
        }
        assertEquals(1, transfers);
        assertEquals(1, fees);
    }
}

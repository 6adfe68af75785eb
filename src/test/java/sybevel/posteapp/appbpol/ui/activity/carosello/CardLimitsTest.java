package sybevel.posteapp.appbpol.ui.activity.carosello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;

/**
 * The product's detail, by a finger on the laid-out phone screen: a tap on the account or the card in
 * "my products" shows its detail over the movements; a new daily spending limit is chosen, signed with
 * the PosteID code (asked again after a wrong one) and saved, and the detail reads it back from the
 * bank; the contactless switch is turned and signed; the toolbar's back returns to the movements. The
 * account's card and the Postepay card each keep their own settings; the Postepay Evolution's detail
 * shows its IBAN and shares it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CardLimitsTest {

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
    public void accountDetail() throws Exception {
        MainActivity main = products();
        changeInDetail(main, main.findViewById(R.id.cv_conto));
        tab(main, 1);
        unchanged(main, main.findViewById(R.id.cv_postepay));
    }

    @Test
    public void cardDetail() throws Exception {
        MainActivity main = products();
        tab(main, 1);
        changeInDetail(main, main.findViewById(R.id.cv_postepay));
        tab(main, 0);
        unchanged(main, main.findViewById(R.id.cv_conto));
    }

    @Test
    public void accountContactlessAfterWrongCode() throws Exception {
        MainActivity main = products();
        View product = main.findViewById(R.id.cv_conto);
        tap(main, product);
        View detail = ((View) product.getParent().getParent()).findViewById(R.id.cv_dettaglio);
        TextView daily = detail.findViewById(R.id.tv_budget_limit_day_value);
        StubBackend.await("limits", () -> MoneyFormatter.formatEuroAlternate(main, 150000).equals(daily.getText().toString()));
        // data.json: contactless on
        SwitchCompat contactless = detail.findViewById(R.id.switch_contactless);
        assertTrue(contactless.isChecked());
        tap(main, contactless);
        // a wrong code first: "Riprova" asks the code again, and the right one turns the switch
        code(main, "654321");
        StubBackend.await("wrong code", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && "Codice PosteID errato".contentEquals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()));
        MaterialDialog wrong = (MaterialDialog) ShadowDialog.getLatestDialog();
        DispositiveTestSupport.tap(wrong.getWindow().getDecorView(), wrong.getActionButton(DialogAction.POSITIVE));
        code(main, SecureHolderEnrolment.PIN);
        StubBackend.await("contactless turned off", () -> !contactless.isChecked());
    }

    @Test
    public void evolutionIban() throws Exception {
        MainActivity main = products();
        tab(main, 1);
        View product = main.findViewById(R.id.cv_postepay);
        tap(main, product);
        // data.json: the Postepay Evolution's own IBAN
        View detail = ((View) product.getParent().getParent()).findViewById(R.id.cv_dettaglio);
        TextView iban = detail.findViewById(R.id.tv_iban);
        StubBackend.await("IBAN", () -> iban.isShown() && "IT73G3608105138000012345678".contentEquals(iban.getText()));
        tap(main, detail.findViewById(R.id.iv_share));
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" IT73G3608105138000012345678"));
    }

    @Test
    public void cardAreasShownWhenOnlyTheyMayChange() throws Exception {
        // the Postepay's settings as the bank keeps them: its area (world) may be changed, its limits may not
        backend.stop();
        backend = new StubBackend(data -> data.getAsJsonArray("cards").get(0).getAsJsonObject().add("abilitazioni", new JsonParser().parse(
                "{descrizioneStato: 'ATTIVA', abilitazioneModificaAreeGeo: true, areeGeografiche: [{codice: 'GEO002', abilitazione: true}]}"))).startSignedOut();
        SecureHolderEnrolment.enrol();
        MainActivity main = products();
        tab(main, 1);
        View product = main.findViewById(R.id.cv_postepay);
        tap(main, product);
        View detail = ((View) product.getParent().getParent()).findViewById(R.id.cv_dettaglio);
        CompoundButton world = detail.findViewById(R.id.rb_world);
        StubBackend.await("areas", world::isChecked);
        assertTrue(world.isShown());
        assertEquals(View.GONE, detail.findViewById(R.id.container_take_limit).getVisibility());
    }

    @Test
    public void cardFaceShowsItsNumberAndBalanceAndTurns() throws Exception {
        MainActivity main = products();
        tab(main, 1);
        // data.json: the card's masked pan 5678 and its balance of 150 euro on its face; a tap turns it to the full number
        DispositiveTestSupport.wordsOnScreen(main, MoneyFormatter.formatEuroWithSign(main, 15000, "+"));
        tap(main, "**** 5678");
        DispositiveTestSupport.wordsOnScreen(main, "**** **** **** 5678");
    }

    private static MainActivity products() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.my_products);
        StubBackend.await("products", () -> main.findViewById(R.id.cv_postepay) != null);
        return main;
    }

    private static void tab(MainActivity main, int index) {
        tap(main, ((TabLayout) main.findViewById(R.id.viewpagertab)).getTabAt(index).getText().toString());
    }

    /** The other product's detail: data.json's daily limit and contactless on, untouched by the change. */
    private static void unchanged(MainActivity main, View product) throws Exception {
        tap(main, product);
        View detail = ((View) product.getParent().getParent()).findViewById(R.id.cv_dettaglio);
        TextView daily = detail.findViewById(R.id.tv_budget_limit_day_value);
        StubBackend.await("its own limit", () -> MoneyFormatter.formatEuroAlternate(main, 150000).equals(daily.getText().toString()));
        assertTrue(((SwitchCompat) detail.findViewById(R.id.switch_contactless)).isChecked());
    }

    private static void changeInDetail(MainActivity main, View product) throws Exception {
        View movements = main.findViewById(R.id.movimentiPager);
        tap(main, product);
        // data.json: daily spending limit 1.500 euro, in steps of 500 from 500
        View detail = ((View) product.getParent().getParent()).findViewById(R.id.cv_dettaglio);
        TextView daily = detail.findViewById(R.id.tv_budget_limit_day_value);
        StubBackend.await("limits", () -> MoneyFormatter.formatEuroAlternate(main, 150000).equals(daily.getText().toString()));

        View row = detail.findViewById(R.id.bt_budget_limit_day);
        tap(main, row);
        Intent open = StubBackend.started(CardDetailModalActivity.class);
        CardDetailModalActivity modal = Robolectric.buildActivity(CardDetailModalActivity.class, open).setup().get();
        ListView list = modal.findViewById(R.id.list);
        StubBackend.await("choices", () -> list.getChildCount() > 3);
        tap(modal, list.getChildAt(3));
        // only the tapped 2.000 euro shows as chosen: the 1.500 euro it replaces is no longer marked
        for (int i = 0; i < list.getChildCount(); i++)
            assertEquals(i == 3, ((CompoundButton) ((ViewGroup) list.getChildAt(i).findViewById(R.id.container_checkbox)).getChildAt(0)).isChecked());
        tap(modal, modal.getString(R.string.salva));
        // a wrong code first: "Riprova" asks the code again, and the right one saves the limit
        code(modal, "654321");
        StubBackend.await("wrong code", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && "Codice PosteID errato".contentEquals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()));
        MaterialDialog wrong = (MaterialDialog) ShadowDialog.getLatestDialog();
        DispositiveTestSupport.tap(wrong.getWindow().getDecorView(), wrong.getActionButton(DialogAction.POSITIVE));
        code(modal, SecureHolderEnrolment.PIN);
        StubBackend.await("saved", modal::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(modal).getResultCode());
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(modal).getResultIntent());
        StubBackend.await("the bank's new limit", () -> MoneyFormatter.formatEuroAlternate(main, 200000).equals(daily.getText().toString()));

        SwitchCompat contactless = detail.findViewById(R.id.switch_contactless);
        boolean was = contactless.isChecked();
        tap(main, contactless);
        code(main, SecureHolderEnrolment.PIN);
        StubBackend.await("contactless turned", () -> contactless.isChecked() != was);

        tap(main, main.findViewById(R.id.ib_left));
        StubBackend.await("movements", () -> detail.getVisibility() == View.GONE && movements.getTranslationY() == 0);
        tap(main, main.getString(R.string.filtri_movimenti_toolbar_title));
        StubBackend.started(FiltriMovimentiActivity.class);
    }

    /** The code typed on the PosteID screen the activity opened, and that screen's answer handed back. */
    private static void code(Activity asker, String pin) throws Exception {
        Intent ask = StubBackend.started(InsertPosteIdActivity.class);
        Activity screen = SecureHolderEnrolment.giveCode(ask, pin);
        shadowOf(asker).receiveResult(ask, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** A finger's tap on the view, brought on the screen first by swipes if it lies below. */
    private static void tap(Activity activity, View view) {
        DispositiveTestSupport.swipeTo(view);
        DispositiveTestSupport.tapOnScreen(activity, view);
    }

    private static void tap(Activity activity, String words) {
        DispositiveTestSupport.tapWords(activity, words);
    }
}

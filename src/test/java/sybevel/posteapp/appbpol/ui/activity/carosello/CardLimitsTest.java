package sybevel.posteapp.appbpol.ui.activity.carosello;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import start.Screens;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.fragment.carosello.PostepayFragment;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;

/**
 * Card limits: the back of the card in "my products" reads the card's limits; a new daily spending
 * limit is verified, signed with the PosteID code (asked again after a wrong one) and executed, and
 * the card shows it.
 */
@RunWith(RobolectricTestRunner.class)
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
    public void dailySpendingLimitIsChanged() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.my_products);
        StubBackend.await("card page", () -> card(main) != null);
        PostepayFragment card = card(main);
        card.getView().findViewById(R.id.cv_postepay).performClick();
        // data.json card: daily spending limit 1.500 euro, in steps of 500 from 500
        View detail = card.getView().findViewById(R.id.cv_dettaglio);
        TextView daily = detail.findViewById(R.id.tv_budget_limit_day_value);
        StubBackend.await("limits", () -> card.abilitazioni != null);
        assertEquals(MoneyFormatter.formatEuroAlternate(main, 150000), daily.getText().toString());

        detail.findViewById(R.id.bt_budget_limit_day).performClick();
        Intent open = StubBackend.started(CardDetailModalActivity.class);
        CardDetailModalActivity modal = Robolectric.buildActivity(CardDetailModalActivity.class, open).setup().get();
        ListView list = modal.findViewById(R.id.list);
        StubBackend.await("choices", () -> list.getChildCount() > 3);
        list.getChildAt(3).performClick();
        Screens.tap(modal, modal.getString(R.string.salva));

        Intent posteId = StubBackend.started(InsertPosteIdActivity.class);
        // a wrong code first: "Riprova" asks the code again, and the right one saves the limit
        shadowOf(modal).receiveResult(posteId, Activity.RESULT_OK, new Intent().putExtra("poste_id", "654321"));
        StubBackend.await("wrong code", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && "Codice PosteID errato".contentEquals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent retry = StubBackend.started(InsertPosteIdActivity.class);
        shadowOf(modal).receiveResult(retry, Activity.RESULT_OK, new Intent().putExtra("poste_id", SecureHolderEnrolment.PIN));
        StubBackend.await("saved", modal::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(modal).getResultCode());

        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(modal).getResultIntent());
        StubBackend.await("card shows the new limit", () -> MoneyFormatter.formatEuroAlternate(main, 200000).equals(daily.getText().toString()));
    }

    private static PostepayFragment card(MainActivity main) {
        Fragment carousel = main.getSupportFragmentManager().findFragmentById(R.id.container);
        if (carousel == null || !carousel.isAdded()) return null;
        for (Fragment f : carousel.getChildFragmentManager().getFragments()) {
            if (f instanceof PostepayFragment && f.getView() != null) return (PostepayFragment) f;
        }
        return null;
    }
}

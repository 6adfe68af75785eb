package sybevel.posteapp.appbpol.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Screens;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.ui.activity.dispositive.ConfirmTransactionActivity;

/**
 * Job: payment confirmation. The success page shows the outcome it is given and refreshes the
 * balances of the products, which had changed on the server since they were loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmTransactionFragmentTest {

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
    public void successRefreshesTheBalances() throws Exception {
        // as the app holds them before the payment: the card's balance as it was
        final Strumento card = BancoPostaApplication.getInstance().findInstrument("PP1");
        card.setSaldoDisponibile(99999L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmTransactionActivity.class)
                .putExtra("EXTRA_SUCCESS", 0)
                .putExtra("title", "Ricarica eseguita")
                .putExtra("EXTRA_ALIAS", "PP1");
        final ConfirmTransactionActivity activity = Robolectric.buildActivity(ConfirmTransactionActivity.class, intent).setup().get();
        StubBackend.await("balance", () -> card.getSaldoDisponibile() != null && card.getSaldoDisponibile() == 15000L);
        assertEquals("Ricarica eseguita", ((TextView) activity.findViewById(R.id.tv_transaction_header)).getText().toString());
        // one way to close the page: a single "Chiudi" among the texts shown
        String shown = Screens.describe(activity);
        assertEquals(shown, 1, shown.split("\n   " + activity.getString(R.string.chiudi) + "(\n|$)", -1).length - 1);
    }
}

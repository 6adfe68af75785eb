package sybevel.posteapp.appbpol.ui.activity.dispositive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.adobe.marketing.mobile.MobileCore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.ws.ricariche.postepay.RicaricaPostePayBodyResponse;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.ricaricapostepay.VerificaRicaricaPostepayFragment;
import sybevel.posteapp.appbpol.utils.AppPages;

/**
 * Postepay top-up from the home page, paid from the account: verified with its fee, then executed with the signed
 * challenge; a card picked from the address book is sent by its alias, which the bank resolves to the card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RicaricaPostepayFlowTest extends DispositiveTestSupport {

    @Test
    public void topUpIsVerifiedThenExecuted() throws Exception {
        // from the home page's tile: the form asks what to pay with, the account is picked
        final DispositiveActivity activity = fromHome(OperazioneVeloce.TYPE.RICARICA_POSTEPAY);
        assertEquals(CONTO, payWith(activity, 0).getNumeroContoOrAlias());
        ((EditText) activity.findViewById(R.id.et_numero_carta)).setText("4023600912345678");
        ((EditText) activity.findViewById(R.id.et_intestatario)).setText("MARIO ROSSI");
        ((EditText) activity.findViewById(R.id.et_importo)).setText("20");
        activity.findViewById(R.id.bt_confirm).performClick();

        await(() -> shown(activity) instanceof VerificaRicaricaPostepayFragment);
        RicaricaPostePayBodyResponse verified = (RicaricaPostePayBodyResponse) shown(activity).getArguments()
                .getSerializable("ricarica_postepay_response");
        assertEquals(100, verified.getCommissione().intValue());

        sign(activity, verified.getChallenge());
        Intent result = StubBackend.started(ConfirmTransactionActivity.class);
        assertEquals(0, result.getIntExtra("EXTRA_SUCCESS", -1));
        assertEquals(1, result.getIntExtra("KEY_DISCRIMINANTI", -1));
    }

    @Test
    public void topUpFromTheAccountIsTrackedAsACompletedTransaction() throws Exception {
        final DispositiveActivity activity = fromHome(OperazioneVeloce.TYPE.RICARICA_POSTEPAY);
        assertEquals(CONTO, payWith(activity, 0).getNumeroContoOrAlias());
        ((EditText) activity.findViewById(R.id.et_numero_carta)).setText("4023600912345678");
        ((EditText) activity.findViewById(R.id.et_intestatario)).setText("MARIO ROSSI");
        ((EditText) activity.findViewById(R.id.et_importo)).setText("20");
        activity.findViewById(R.id.bt_confirm).performClick();
        await(() -> shown(activity) instanceof VerificaRicaricaPostepayFragment);
        sign(activity, null);
        Intent result = StubBackend.started(ConfirmTransactionActivity.class);

        // the success page tracks the top-up as a completed transaction, not as a bond subscribed
        int before = MobileCore.getHits().size();
        Robolectric.buildActivity(ConfirmTransactionActivity.class, result).setup();
        List<String> pages = new ArrayList<>();
        for (MobileCore.Hit hit : MobileCore.getHits().subList(before, MobileCore.getHits().size())) pages.add(hit.name);
        assertTrue(pages.toString(), pages.contains(AppPages.transactionCompleted.page));
        assertFalse(pages.toString(), pages.contains(AppPages.buoniSubscribed.page));
    }

    @Test
    public void cardsPickedFromTheBookAreToppedUp() throws Exception {
        // data.json's Postepay book: Giulia's card, then the customer's own card PP1; both end in 5678
        for (int row = 0; row < 2; row++) {
            final DispositiveActivity activity = fromHome(OperazioneVeloce.TYPE.RICARICA_POSTEPAY);
            assertEquals(CONTO, payWith(activity, 0).getNumeroContoOrAlias());
            activity.findViewById(R.id.iv_address_book).performClick();
            Intent asked = StubBackend.started(RubricaCarteActivity.class);
            RubricaCarteActivity book = Robolectric.buildActivity(RubricaCarteActivity.class, asked).setup().get();
            RecyclerView others = book.findViewById(R.id.list_altre_carte);
            await(() -> others.getChildCount() == 2 && others.getChildAt(1).getHeight() > 0);
            others.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.row_container).performClick();
            shadowOf(activity).receiveResult(asked, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
            assertEquals("•••• 5678", ((EditText) activity.findViewById(R.id.et_numero_carta)).getText().toString());

            long account = saldo(CONTO), card = saldo("PP1");
            ((EditText) activity.findViewById(R.id.et_importo)).setText("20");
            activity.findViewById(R.id.bt_confirm).performClick();
            await(() -> shown(activity) instanceof VerificaRicaricaPostepayFragment);
            sign(activity, null);
            assertEquals(0, StubBackend.started(ConfirmTransactionActivity.class).getIntExtra("EXTRA_SUCCESS", -1));
            // the account pays the top-up and its fee; only the customer's own card is seen topped up
            assertEquals(account - 2100, saldo(CONTO));
            assertEquals(card + 2000 * row, saldo("PP1"));
        }
    }

    private long saldo(String product) {
        return server.getStore().product(product).get("saldo").getAsLong();
    }
}

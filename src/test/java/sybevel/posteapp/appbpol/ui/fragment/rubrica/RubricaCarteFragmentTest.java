package sybevel.posteapp.appbpol.ui.fragment.rubrica;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.activity.dispositive.RubricaCarteActivity;

/**
 * Address books opened from the home page's forms, paid from the account: the transfer one (IBANs)
 * listed from the bank, an entry deleted from its row; the postagiro and Postepay ones list the
 * bank's entries.
 */
@RunWith(RobolectricTestRunner.class)
public class RubricaCarteFragmentTest extends DispositiveTestSupport {

    @Test
    public void ibanContactsAreListedAndOneIsDeleted() throws Exception {
        final RecyclerView others = book(OperazioneVeloce.TYPE.BONIFICO);
        others.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        await(() -> others.getAdapter().getItemCount() == 0);
        assertEquals(0, others.getAdapter().getItemCount());
    }

    @Test
    public void postagiroAndPostepayFormsListTheirAddressBooks() throws Exception {
        // data.json: Anna Verdi in the postagiro book, Giulia Neri in the Postepay one
        assertEquals("ANNA VERDI", firstEntry(book(OperazioneVeloce.TYPE.POSTAGIRO)));
        assertEquals("GIULIA NERI", firstEntry(book(OperazioneVeloce.TYPE.RICARICA_POSTEPAY)));
    }

    /** The home page's form of that type, the account picked to pay with, its address book opened: the book's list of one entry. */
    private RecyclerView book(OperazioneVeloce.TYPE type) throws Exception {
        DispositiveActivity form = fromHome(type);
        assertEquals(CONTO, payWith(form, 0).getNumeroContoOrAlias());
        form.findViewById(R.id.iv_address_book).performClick();
        Intent book = StubBackend.started(RubricaCarteActivity.class);
        RubricaCarteActivity activity = Robolectric.buildActivity(RubricaCarteActivity.class, book).setup().get();
        final RecyclerView others = activity.findViewById(R.id.list_altre_carte);
        await(() -> others.getAdapter() != null && others.getAdapter().getItemCount() == 1);
        others.measure(0, 0);
        others.layout(0, 0, 1000, 1000);
        return others;
    }

    private static String firstEntry(RecyclerView others) {
        return ((TextView) others.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString();
    }
}

package sybevel.posteapp.appbpol.ui.fragment.rubrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.activity.dispositive.RubricaCarteActivity;

/**
 * Address books opened from the home page's forms, paid from the account: the transfer one (IBANs)
 * listed from the bank, an entry deleted from its row; the postagiro and Postepay ones list the
 * bank's entries. Each list and row is laid out by the screen itself, and a row tapped fills the form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RubricaCarteFragmentTest extends DispositiveTestSupport {

    @Test
    public void ibanContactsAreListedAndOneIsDeleted() throws Exception {
        final RecyclerView others = book(OperazioneVeloce.TYPE.BONIFICO);
        others.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        await(() -> others.getAdapter().getItemCount() == 0);
        assertEquals(0, server.getStore().obj("addressBook").getAsJsonArray("bonifici").size());
    }

    @Test
    public void eachAddressBooksEntryTappedFillsItsForm() throws Exception {
        // data.json: Luca Bianchi in the transfer book, Anna Verdi in the postagiro one, Giulia Neri first in the Postepay one
        assertEquals("IT42L1234512345123456789012", picked(OperazioneVeloce.TYPE.BONIFICO, "LUCA BIANCHI", R.id.et_iban));
        assertEquals("001087654321", picked(OperazioneVeloce.TYPE.POSTAGIRO, "ANNA VERDI", R.id.et_iban));
        assertEquals("GIULIA NERI", picked(OperazioneVeloce.TYPE.RICARICA_POSTEPAY, "GIULIA NERI", R.id.et_intestatario));
    }

    /** The form's book, its one entry tapped where the screen drew it: the form's field as the pick filled it. */
    private String picked(OperazioneVeloce.TYPE type, String entry, int field) throws Exception {
        RecyclerView others = book(type);
        assertEquals(entry, firstEntry(others));
        View row = others.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_container);
        assertTrue(row.isShown() && row.getHeight() > 0);
        row.performClick();
        RubricaCarteActivity activity = (RubricaCarteActivity) others.getContext();
        assertTrue(activity.isFinishing());
        shadowOf(form).receiveResult(asked, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        return ((TextView) form.findViewById(field)).getText().toString();
    }

    /** The home page's form of that type, the account picked to pay with, its address book opened: the book's list. */
    private RecyclerView book(OperazioneVeloce.TYPE type) throws Exception {
        form = fromHome(type);
        assertEquals(CONTO, payWith(form, 0).getNumeroContoOrAlias());
        // its icon, which has a size on the phone-sized form, tapped where a finger would
        View icon = form.findViewById(R.id.iv_address_book);
        swipeTo(icon);
        tap(icon.getRootView(), icon);
        asked = StubBackend.started(RubricaCarteActivity.class);
        RubricaCarteActivity activity = Robolectric.buildActivity(RubricaCarteActivity.class, asked).setup().get();
        final RecyclerView others = activity.findViewById(R.id.list_altre_carte);
        // the screen's own layout pass gives the list and its row a height
        await(() -> others.getAdapter() != null && others.getAdapter().getItemCount() > 0
                && others.getChildCount() == others.getAdapter().getItemCount() && others.getChildAt(0).getHeight() > 0);
        return others;
    }

    private DispositiveActivity form;
    private Intent asked;

    private static String firstEntry(RecyclerView others) {
        return ((TextView) others.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString();
    }
}

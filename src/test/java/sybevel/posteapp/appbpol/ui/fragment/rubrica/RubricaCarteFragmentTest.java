package sybevel.posteapp.appbpol.ui.fragment.rubrica;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.activity.dispositive.RubricaCarteActivity;

/**
 * Address books: the transfer one (IBANs) listed from the bank, an entry deleted from its row; the
 * postagiro and Postepay ones opened from their forms list the bank's entries.
 */
@RunWith(RobolectricTestRunner.class)
public class RubricaCarteFragmentTest extends DispositiveTestSupport {

    @Test
    public void ibanContactsAreListedAndOneIsDeleted() throws Exception {
        Intent book = new Intent(RuntimeEnvironment.getApplication(), RubricaCarteActivity.class).putExtra("rubrica_type", 2)
                .putExtra("strumento_pagamento", BancoPostaApplication.getInstance().findInstrument(CONTO));
        RubricaCarteActivity activity = Robolectric.buildActivity(RubricaCarteActivity.class, book).setup().get();
        final RecyclerView others = activity.findViewById(R.id.list_altre_carte);
        await(() -> others.getAdapter() != null && others.getAdapter().getItemCount() == 1);

        others.measure(0, 0);
        others.layout(0, 0, 1000, 1000);
        others.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        await(() -> others.getAdapter().getItemCount() == 0);
        assertEquals(0, others.getAdapter().getItemCount());
    }

    @Test
    public void postagiroAndPostepayFormsListTheirAddressBooks() throws Exception {
        // data.json: Anna Verdi in the postagiro book, Giulia Neri in the Postepay one
        assertEquals("ANNA VERDI", firstEntry(open(flow(3, CONTO)), R.id.iv_address_book));
        assertEquals("GIULIA NERI", firstEntry(open(flow(1, CONTO)), R.id.iv_address_book));
    }

    /** Opens the form's address book and returns the first listed entry's name. */
    private static String firstEntry(DispositiveActivity form, int button) throws Exception {
        form.findViewById(button).performClick();
        Intent book = shadowOf(form).getNextStartedActivity();
        RubricaCarteActivity activity = Robolectric.buildActivity(RubricaCarteActivity.class, book).setup().get();
        final RecyclerView others = activity.findViewById(R.id.list_altre_carte);
        await(() -> others.getAdapter() != null && others.getAdapter().getItemCount() == 1);
        others.measure(0, 0);
        others.layout(0, 0, 1000, 1000);
        return ((TextView) others.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString();
    }
}

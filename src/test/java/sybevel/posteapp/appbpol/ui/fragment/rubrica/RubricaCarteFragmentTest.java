package sybevel.posteapp.appbpol.ui.fragment.rubrica;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.activity.dispositive.RubricaCarteActivity;

/** Transfer address book (IBANs): listed from the bank, an entry deleted from its row. */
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
}

package sybevel.posteapp.appbpol.ui.fragment.bollettino;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.bollettino.BollettinoRubricaActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;

/** Bill payees' address book: listed from the bank, a payee deleted from its row. */
@RunWith(RobolectricTestRunner.class)
public class BollettinoRubricaFragmentTest extends DispositiveTestSupport {

    @Test
    public void payeesAreListedAndOneIsDeleted() throws Exception {
        // the bill form starts the payments engine the address book uses
        open(flow(6, CONTO).putExtra("tipoBollettino", "123"));
        Intent book = new Intent(RuntimeEnvironment.getApplication(), BollettinoRubricaActivity.class).putExtra("tipo", "intestatario");
        final BollettinoRubricaActivity activity = Robolectric.buildActivity(BollettinoRubricaActivity.class, book).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_pending_principals);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        final RecyclerView.Adapter first = list.getAdapter();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        await(() -> list.getAdapter() != first && list.getAdapter().getItemCount() == 0);
    }
}

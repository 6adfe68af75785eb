package sybevel.posteapp.appbpol.ui.activity.landing;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.quickops.QuickOperationManager;

/**
 * Job: edit the quick operations of the home page. The pencil opens the selection, a ticked saved
 * operation is deleted after confirmation, and the check saves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class OperazioniVelociActivityTest {

    @Test
    public void tickedOperationIsDeletedAndTheListSaved() throws Exception {
        List<OperazioneVeloce> saved = new ArrayList<>(QuickOperationManager.loadQuickOperations(RuntimeEnvironment.getApplication()));
        saved.add(0, new OperazioneVeloce(OperazioneVeloce.TYPE.RICARICA_POSTEPAY, "Ricarica Anna", null, null, 1));
        saved.add(1, new OperazioneVeloce(OperazioneVeloce.TYPE.BONIFICO, "Affitto", null, null, 1));
        QuickOperationManager.saveQuickOperations(RuntimeEnvironment.getApplication(), saved);

        final OperazioniVelociActivity activity = Robolectric.buildActivity(OperazioniVelociActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.lv_operazioni_veloci);
        StubBackend.await("list", () -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(saved.size(), list.getAdapter().getItemCount());

        activity.findViewById(R.id.ib_right).performClick();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb).performClick();
        activity.findViewById(R.id.ib_right).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        activity.findViewById(R.id.ib_right).performClick();

        List<OperazioneVeloce> now = QuickOperationManager.loadQuickOperations(activity);
        assertEquals(saved.size() - 1, now.size());
        assertEquals("Affitto", now.get(0).getNome());
        // saved, so leaving asks nothing
        activity.onBackPressed();
        assertEquals(true, activity.isFinishing());
    }
}

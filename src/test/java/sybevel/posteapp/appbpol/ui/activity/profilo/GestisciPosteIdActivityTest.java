package sybevel.posteapp.appbpol.ui.activity.profilo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;

/**
 * Job: manage PosteID, unlock. The PUK goes to the server; the right one opens the result page,
 * a wrong one keeps the form; a lost one is asked of the bank by phone.
 */
@RunWith(RobolectricTestRunner.class)
public class GestisciPosteIdActivityTest {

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

    private static Activity pukForm() throws Exception {
        // from the profile's "manage PosteID" row
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.my_profile);
        StubBackend.await("profile", () -> main.findViewById(R.id.rl_gestisci_posteid) != null);
        main.findViewById(R.id.rl_gestisci_posteid).performClick();
        Intent open = StubBackend.started(GestisciPosteIdActivity.class);
        final Activity activity = Robolectric.buildActivity(GestisciPosteIdActivity.class, open).setup().get();
        StubBackend.await("menu", () -> activity.findViewById(R.id.riattivaLay) != null);
        activity.findViewById(R.id.riattivaLay).performClick();
        StubBackend.await("PUK form", () -> activity.findViewById(R.id.poste_id_puk) != null);
        return activity;
    }

    private static Intent unlockWith(String puk) throws Exception {
        final Activity activity = pukForm();
        ((EditText) activity.findViewById(R.id.poste_id_puk)).setText(puk);
        activity.findViewById(R.id.bt_procedi).performClick();
        // the form's loading dialog, up until the bank's answer
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        StubBackend.await("answer", () -> !loading.isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rightPukOpensTheResultPage() throws Exception {
        Intent result = unlockWith("87654321");
        assertNotNull(result);
        assertEquals(PosteIdResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(9, result.getIntExtra("KEY_DISCRIMINANTI", 0));
    }

    @Test
    public void wrongPukStaysOnTheForm() throws Exception {
        assertNull(unlockWith("11111111"));
    }

    @Test
    public void lostPukDialsTheNumberTheListShows() throws Exception {
        Activity activity = pukForm();
        activity.findViewById(R.id.tv_puk).performClick();
        MaterialDialog numbers = (MaterialDialog) ShadowDialog.getLatestDialog();
        numbers.getRecyclerView().measure(0, 0);
        numbers.getRecyclerView().layout(0, 0, 1000, 1000);
        numbers.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("tel:" + activity.getString(R.string.numero_chiama_bancoposta),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

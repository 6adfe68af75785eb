package sybevel.posteapp.appbpol.ui.activity.profilo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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
 * a wrong one keeps the form.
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

    private static Intent unlockWith(String puk) throws Exception {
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
}

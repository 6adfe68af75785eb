package sybevel.posteapp.appbpol.ui.activity.cgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.CgsProfiloActivity;

/**
 * Job: accept the terms. While the customer's terms are open the sign-in answers CGS-1, the app
 * opens them, saves the ticked ones and signs in on. The profile lists the terms documents to open.
 */
@RunWith(RobolectricTestRunner.class)
public class CGSActivityTest {

    private StubBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void openTermsAreAskedAtSignInAndSaved() throws Exception {
        backend = new StubBackend(data -> data.getAsJsonArray("cgs").get(0).getAsJsonObject().addProperty("accepted", false)).startSignedOut();
        LoginActivity login = SecureHolderEnrolment.signIn();
        Intent intent = StubBackend.started(CGSActivity.class);
        final Activity cgs = Robolectric.buildActivity(CGSActivity.class, intent).setup().get();
        StubBackend.await("terms shown", () -> ((ViewGroup) cgs.findViewById(R.id.list)).getChildCount() > 0);

        View next = cgs.findViewById(R.id.bt_next);
        assertFalse(next.isEnabled());
        ViewGroup list = cgs.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.checkbox);
            if (!box.isChecked()) {
                box.setChecked(true);
            }
        }
        assertTrue(next.isEnabled());
        next.performClick();

        StubBackend.await("saved", cgs::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cgs).getResultCode());
        // the terms saved, the sign-in goes on to the device's PosteID code
        shadowOf(login).receiveResult(intent, shadowOf(cgs).getResultCode(), shadowOf(cgs).getResultIntent());
        StubBackend.started(InsertPosteIdActivity.class);
    }

    @Test
    public void termsAreViewedFromTheProfile() throws Exception {
        backend = new StubBackend().startSignedOut();
        SecureHolderEnrolment.enrol();
        // from the profile's terms row
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.my_profile);
        StubBackend.await("profile", () -> main.findViewById(R.id.rl_cgs) != null);
        main.findViewById(R.id.rl_cgs).performClick();
        Activity terms = Robolectric.buildActivity(CgsProfiloActivity.class, StubBackend.started(CgsProfiloActivity.class)).setup().get();
        ViewGroup links = terms.findViewById(R.id.lv_cgs);
        // data.json: one document under "Termini e condizioni"
        assertEquals(1, links.getChildCount());
        links.getChildAt(0).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.example.com/condizioni-le-tue-spese.pdf", open.getDataString());
    }
}

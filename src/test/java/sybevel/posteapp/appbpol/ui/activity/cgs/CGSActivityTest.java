package sybevel.posteapp.appbpol.ui.activity.cgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.model.ws.cgs.RecCGSResponse;
import sybevel.posteapp.appbpol.ui.activity.pfm.CgsProfiloActivity;
import sybevel.posteapp.appbpol.utils.network.CgsApi;

/**
 * Job: accept the terms. The open terms come from the server, the screen saves the ticked ones and
 * the server then has none left to ask for. The profile lists the terms documents to open.
 */
@RunWith(RobolectricTestRunner.class)
public class CGSActivityTest {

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

    private static RecCGSResponse loadOpenTerms(FragmentActivity host) throws Exception {
        final RecCGSResponse[] out = {null};
        final boolean[] done = {false};
        CgsApi.loadCgs(host, new CgsApi.RecCgsCallback() {
            @Override
            public void onRecCgs(boolean response, RecCGSResponse recCgsResponse) {
                out[0] = recCgsResponse;
                done[0] = true;
            }
        });
        StubBackend.await("terms", () -> done[0]);
        return out[0];
    }

    @Test
    public void tickedTermsAreSavedAndNotAskedAgain() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StubBackend.loadAppConfig(host);
        RecCGSResponse open = loadOpenTerms(host);
        assertTrue(CgsApi.hasCgs(open));

        CgsApi.openCgsActivity(host, open.getBody().getCgsList());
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
        assertFalse(CgsApi.hasCgs(loadOpenTerms(host)));
    }

    @Test
    public void termsAreViewedFromTheProfile() throws Exception {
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

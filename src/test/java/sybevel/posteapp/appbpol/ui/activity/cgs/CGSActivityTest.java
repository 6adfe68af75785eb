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
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.ws.cgs.RecCGSResponse;
import sybevel.posteapp.appbpol.utils.network.CgsApi;

/**
 * Job: accept the terms. The open terms come from the server, the screen saves the ticked ones and
 * the server then has none left to ask for.
 */
@RunWith(RobolectricTestRunner.class)
public class CGSActivityTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().start();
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
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
}

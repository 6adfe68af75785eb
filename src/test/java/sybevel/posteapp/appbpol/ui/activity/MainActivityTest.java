package sybevel.posteapp.appbpol.ui.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.fragment.profilo.ProfiloFragment;

/**
 * The drawer of the main screen opens the section chosen in it, laid out at a phone's size and
 * tapped where a finger would tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityTest {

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

    @Test
    public void drawerOpensTheChosenSection() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        tap(main, main.findViewById(R.id.ib_left));
        tap(main, main.findViewById(R.id.my_profile));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfiloFragment);
    }

    private static void tap(MainActivity main, View view) {
        DispositiveTestSupport.tapOnScreen(main, view);
    }
}

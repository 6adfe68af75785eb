package sybevel.posteapp.appbpol.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.fragment.profilo.ProfiloFragment;

/**
 * The drawer of the main screen opens the section chosen in it.
 */
@RunWith(RobolectricTestRunner.class)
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

        main.drawerFragment.selectMenuItem(R.id.my_profile);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfiloFragment);
    }
}

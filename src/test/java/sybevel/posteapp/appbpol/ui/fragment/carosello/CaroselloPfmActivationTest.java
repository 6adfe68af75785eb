package sybevel.posteapp.appbpol.ui.fragment.carosello;

import static org.junit.Assert.assertFalse;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.fragment.pfm.feed.PfmScreens;
import sybevel.posteapp.appbpol.utils.PfmDataManager;

/** Job: the cards page turns on the personal finance service the bank offers. */
@RunWith(RobolectricTestRunner.class)
public class CaroselloPfmActivationTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = PfmScreens.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theCardsPageActivatesTheService() throws Exception {
        assertFalse(PfmDataManager.getInstance().isAuthorized());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.my_products);
        StubBackend.await("activated", () -> PfmDataManager.getInstance().isAuthorized()
                && PfmDataManager.getInstance().getAccessLevel() == PfmDataManager.STATUS_READY);
    }
}

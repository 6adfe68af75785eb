package sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.design.widget.TabLayout;
import android.view.View;

import java.util.ArrayList;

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
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.fragment.searchup.SearchUpFragment;

/**
 * The products' Ricevi/Paga and Paga buttons, tapped as a finger would on the laid-out phone screen:
 * on the account page "Paga" opens its menu and its "Bonifico" the transfer form; on the card page
 * (its tab tapped) "Paga" then "Ricarica Postepay" opens the top-up form paid from the card, "Ricevi"
 * then "Ricarica in ufficio postale" the office search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PulsantiProdottoTest {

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
    public void productButtonsOpenTheirForms() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.my_products);
        StubBackend.await("products", () -> main.findViewById(R.id.cv_paga) != null);
        tap(main, main.getString(R.string.pulsante_paga));
        tap(main, main.getString(R.string.operazioni_veloci_title_bonifico));
        assertEquals(4, StubBackend.started(DispositiveActivity.class).getIntExtra("ONBOARDINGUSECASE", -1));

        tap(main, ((TabLayout) main.findViewById(R.id.viewpagertab)).getTabAt(1).getText().toString());
        // the card page names the card by its last four digits
        ArrayList<View> pan = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(pan, "**** **** **** 5678", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(pan.isEmpty());
        tap(main, main.getString(R.string.pulsante_paga));
        tap(main, main.getString(R.string.operazioni_veloci_title_ricpostepay));
        assertEquals(1, StubBackend.started(DispositiveActivity.class).getIntExtra("ONBOARDINGUSECASE", -1));

        tap(main, main.getString(R.string.pulsante_ricevi));
        tap(main, main.getString(R.string.pulsante_ricarica_ufficio_postale));
        StubBackend.await("office search", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SearchUpFragment);
    }

    private static void tap(MainActivity main, String words) {
        DispositiveTestSupport.tapWords(main, words);
    }
}

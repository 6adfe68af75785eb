package sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import sybevel.posteapp.appbpol.ui.activity.bollettino.TutorialBollettinoActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.fragment.searchup.SearchUpFragment;

/**
 * The products' Paga and Ricevi/Paga buttons, tapped as a finger would on the laid-out phone screen:
 * every entry of the account's Paga menu, and of the card's Paga and Ricevi menus (the card reached by
 * its tab), opens its form on that product (the bill payment its tutorial, "Ricarica in ufficio
 * postale" the office search; the Postepay Evolution's transfers their forms, and its IBAN is shared).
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
    public void everyEntryOpensItsForm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.my_products);
        StubBackend.await("products", () -> main.findViewById(R.id.cv_paga) != null);
        String paga = main.getString(R.string.pulsante_paga), ricevi = main.getString(R.string.pulsante_ricevi);
        int[] payments = {R.string.operazioni_veloci_title_ricpostepay, R.string.operazioni_veloci_title_rictelefonica, R.string.operazioni_veloci_title_bonifico,
                R.string.operazioni_veloci_title_postagiro, R.string.operazioni_veloci_title_girofondo, R.string.sottoscrivi_buono};
        int[] useCases = {1, 2, 4, 3, 5, 10};
        for (int i = 0; i < payments.length; i++) {
            assertEquals(useCases[i], opens(main, paga, payments[i], DispositiveActivity.class).getIntExtra("ONBOARDINGUSECASE", -1));
        }
        opens(main, paga, R.string.operazioni_veloci_title_bollettino, TutorialBollettinoActivity.class);

        // the data file's card is a Postepay Evolution: its transfers open their forms and its IBAN is shared
        tap(main, ((TabLayout) main.findViewById(R.id.viewpagertab)).getTabAt(1).getText().toString());
        // the card page names the card by its last four digits
        ArrayList<View> pan = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(pan, "**** 5678", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(pan.isEmpty());
        for (int i = 0; i < 4; i++) {
            assertEquals(useCases[i], opens(main, paga, payments[i], DispositiveActivity.class).getIntExtra("ONBOARDINGUSECASE", -1));
        }
        opens(main, paga, R.string.operazioni_veloci_title_bollettino, TutorialBollettinoActivity.class);
        assertEquals(233, opens(main, ricevi, R.string.pulsante_ricarica_my_postepay, DispositiveActivity.class).getIntExtra("ONBOARDINGUSECASE", -1));
        tap(main, ricevi);
        tap(main, main.getString(R.string.pulsante_condividi_iban));
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" IT73G3608105138000012345678"));
        tap(main, ricevi);
        tap(main, main.getString(R.string.pulsante_ricarica_ufficio_postale));
        StubBackend.await("office search", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SearchUpFragment);
    }

    /** The button, then its entry, tapped: the screen that entry opens. */
    private static Intent opens(MainActivity main, String button, int entry, Class<? extends Activity> screen) throws Exception {
        tap(main, button);
        tap(main, main.getString(entry));
        return StubBackend.started(screen);
    }

    private static void tap(MainActivity main, String words) {
        DispositiveTestSupport.tapWords(main, words);
    }
}

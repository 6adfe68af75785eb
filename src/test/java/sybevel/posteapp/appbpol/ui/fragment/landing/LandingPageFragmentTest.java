package sybevel.posteapp.appbpol.ui.fragment.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;

/**
 * Jobs: home page and advisor, from MainActivity. The products the server lists fill the home
 * carousel; the drawer's advisor entry shows the advisor the server names. An account that is not
 * active, tapped on the home, offers to activate BancoPosta online.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPageFragmentTest {

    private StubBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void homeListsTheProductsAndTheDrawerOpensTheAdvisor() throws Exception {
        backend = new StubBackend().startSignedOut();
        SecureHolderEnrolment.enrol();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubBackend.await("balances", () -> {
            RecyclerView saldi = activity.findViewById(R.id.lv_saldi);
            return saldi != null && saldi.getAdapter() != null && saldi.getAdapter().getItemCount() > 0;
        });
        RecyclerView saldi = activity.findViewById(R.id.lv_saldi);
        assertTrue(saldi.getAdapter().getItemCount() >= BancoPostaApplication.getInstance().getInstruments().size());

        activity.drawerFragment.selectMenuItem(R.id.consulente);
        StubBackend.await("advisor", () -> {
            TextView name = activity.findViewById(R.id.tv_nome_consulente);
            return name != null && name.getText().length() > 0;
        });
        assertEquals("Paola Blu", ((TextView) activity.findViewById(R.id.tv_nome_consulente)).getText().toString().trim());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void inactiveAccountOffersToActivateBancoPostaOnline() throws Exception {
        // data.json's account marked not active
        backend = new StubBackend(data -> data.getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("attivo", false)).startSignedOut();
        SecureHolderEnrolment.enrol();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubBackend.await("balances", () -> {
            RecyclerView saldi = main.findViewById(R.id.lv_saldi);
            return saldi != null && saldi.getAdapter() != null && saldi.getAdapter().getItemCount() > 0;
        });
        // the home's prompt to remember the PosteID code put off, then the account's row tapped:
        // the dialog offers to activate BancoPosta online
        Dialog prompt = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) prompt = d;
        DispositiveTestSupport.tapOnScreen(main, DispositiveTestSupport.wordsOnScreen(main, prompt, main.getString(R.string.non_ora)));
        DispositiveTestSupport.tapWords(main, main.getString(R.string.conto));
        Dialog offer = ShadowDialog.getLatestDialog();
        DispositiveTestSupport.wordsOnScreen(main, offer, main.getString(R.string.dialog_attiva_bancoposta_online));
        DispositiveTestSupport.wordsOnScreen(main, offer, main.getString(R.string.dialog_attiva_bancoposta_online_desc));
        DispositiveTestSupport.wordsOnScreen(main, offer, main.getString(R.string.attiva));
    }
}

package sybevel.posteapp.appbpol.ui.activity.profilo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.ui.fragment.profilo.GestisciPosteIdFragment;
import sybevel.posteapp.appbpol.ui.fragment.profilo.PosteIdServizioClientiFragment;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;

/**
 * Jobs: manage PosteID, from the profile, activate and deactivate. A customer without PosteID
 * activates it in four steps (certified number, OTP, new code twice); the server's certificate
 * lands on the device and the result page closes back to the menu. Deactivating removes it from the device and leads to
 * the customer-service page, which calls the bank.
 */
@RunWith(RobolectricTestRunner.class)
public class AttivaPosteIdTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend(seed -> {
            seed.getAsJsonObject("customer").addProperty("posteIdActive", false);
            // on the device wallet alone: the sign-in asks no PosteID code
            seed.getAsJsonObject("wallet").addProperty("quaterenWorkMode", true);
        }).startSignedOut();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Fragment shown(GestisciPosteIdActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void activatedInFourStepsThenDeactivated() throws Exception {
        LoginActivity login = SecureHolderEnrolment.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StubBackend.started(MainActivity.class)).setup().get();
        main.drawerFragment.selectMenuItem(R.id.my_profile);
        StubBackend.await("profile", () -> main.findViewById(R.id.rl_gestisci_posteid) != null);
        main.findViewById(R.id.rl_gestisci_posteid).performClick();
        final GestisciPosteIdActivity activity = Robolectric.buildActivity(GestisciPosteIdActivity.class,
                StubBackend.started(GestisciPosteIdActivity.class)).setup().get();
        StubBackend.await("menu", () -> activity.findViewById(R.id.attivalay) != null);
        assertEquals(0, SecureAccountHelper.checkAccountStatus(activity));
        activity.findViewById(R.id.attivalay).performClick();
        StubBackend.await("step 1", () -> activity.findViewById(R.id.bt_attiva) != null);
        activity.findViewById(R.id.bt_attiva).performClick();

        // step 2: the certified numbers
        StubBackend.await("step 2", () -> activity.findViewById(R.id.lvnumeriCertificati) != null
                && ((ListView) activity.findViewById(R.id.lvnumeriCertificati)).getCount() == 1);
        ListView numbers = activity.findViewById(R.id.lvnumeriCertificati);
        numbers.performItemClick(null, 0, 0);
        // step 3: the OTP sent to it (shown in the test environment)
        StubBackend.await("step 3", () -> activity.findViewById(R.id.activationCode) != null
                && ((TextView) activity.findViewById(R.id.activationCode)).length() > 0);
        activity.findViewById(R.id.btnProcedi_step3).performClick();
        // step 4: the new code
        StubBackend.await("step 4", () -> activity.findViewById(R.id.etPin) != null);
        ((EditText) activity.findViewById(R.id.etPin)).setText("246810");
        ((EditText) activity.findViewById(R.id.etConfermaPin)).setText("246810");
        activity.findViewById(R.id.btnProcedi_step4).performClick();

        Intent result = StubBackend.started(PosteIdResultActivity.class);
        assertEquals(2, SecureAccountHelper.checkAccountStatus(activity));
        Activity page = Robolectric.buildActivity(PosteIdResultActivity.class, result).setup().get();
        assertEquals(activity.getString(R.string.title_confirm_posteid),
                ((TextView) page.findViewById(R.id.tv_transaction_header)).getText().toString());
        page.findViewById(R.id.bt_close).performClick();
        shadowOf(activity).receiveResult(result, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        StubBackend.await("menu again", () -> shown(activity) instanceof GestisciPosteIdFragment
                && activity.findViewById(R.id.desecurizzalay) != null);

        activity.findViewById(R.id.desecurizzalay).performClick();
        StubBackend.await("deactivate", () -> activity.findViewById(R.id.bt_disattiva) != null);
        activity.findViewById(R.id.bt_disattiva).performClick();
        StubBackend.await("customer service", () -> shown(activity) instanceof PosteIdServizioClientiFragment
                && activity.findViewById(R.id.bt_chiama) != null);
        assertEquals(0, SecureAccountHelper.checkAccountStatus(activity));
        activity.findViewById(R.id.bt_chiama).performClick();
        MaterialDialog numbersDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        numbersDialog.getRecyclerView().measure(0, 0);
        numbersDialog.getRecyclerView().layout(0, 0, 1000, 1000);
        numbersDialog.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + activity.getString(R.string.numero_chiama_bancoposta), dial.getDataString());
    }
}

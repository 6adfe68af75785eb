package sybevel.posteapp.appbpol.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.syroto.mobile.android.SyrotoTestSupport;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.ui.activity.dispositive.ConfirmTransactionActivity;
import sybevel.posteapp.appbpol.ui.activity.libretto.RiceviBonificiActivity;
import sybevel.posteapp.appbpol.utils.SessionManager;

/**
 * Job: receive transfers on a booklet. The tutorial leads to the IBAN, the terms and the PosteID
 * code; the signed request links the IBAN and the confirmation page follows.
 */
@RunWith(RobolectricTestRunner.class)
public class RiceviBonificiTutorialFragmentTest {

    private static final String PIN = "123456";
    private static final String LIBRETTO = "000087654321";
    private static final String IBAN = "IT42L1234512345123456789012";
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        SyrotoTestSupport.resetSingletons();
        backend = new StubBackend().startSignedOut();
        // the device enrolled in the secure holder with the PosteID code
        SecureHolderEnrolment.enrol();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Fragment shown(RiceviBonificiActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void tutorialStepsLinkTheIban() throws Exception {
        final RiceviBonificiActivity activity = Robolectric.buildActivity(RiceviBonificiActivity.class,
                new Intent().putExtra("EXTRA_ALIAS", LIBRETTO)).setup().get();
        assertTrue(shown(activity) instanceof RiceviBonificiTutorialFragment);
        activity.findViewById(R.id.bt_continua).performClick();
        StubBackend.await("IBAN step", () -> shown(activity) instanceof RiceviBonificiStep1Fragment);

        ((EditText) activity.findViewById(R.id.iban_da_associare)).setText(IBAN);
        activity.findViewById(R.id.bt_continua).performClick();
        StubBackend.await("terms step", () -> shown(activity) instanceof RiceviBonificiStep2Fragment);
        ((CheckBox) activity.findViewById(R.id.check_accetto)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.check_dichiaro)).setChecked(true);
        activity.findViewById(R.id.bt_conferma).performClick();

        StubBackend.await("PosteID", () -> activity.findViewById(R.id.et_poste_id) != null);
        ((EditText) activity.findViewById(R.id.et_poste_id)).setText(PIN);
        activity.findViewById(R.id.bt_confirm_poste_id).performClick();
        Intent confirm = StubBackend.started(ConfirmTransactionActivity.class);
        assertEquals(ConfirmTransactionActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(0, confirm.getIntExtra("EXTRA_SUCCESS", -1));

        final boolean[] loaded = {false};
        BfpLibrettiRepository.getInstance().fetchIbanAssociati(activity, LIBRETTO, (success, code, message) -> loaded[0] = true);
        StubBackend.await("linked IBANs", () -> loaded[0]);
        assertEquals(2, BfpLibrettiRepository.getInstance().getIbanAssociati(LIBRETTO).size());
    }
}

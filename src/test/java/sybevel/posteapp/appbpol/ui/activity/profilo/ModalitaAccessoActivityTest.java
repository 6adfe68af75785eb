package sybevel.posteapp.appbpol.ui.activity.profilo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.security.Security;
import java.time.Duration;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.SplashActivity;
import sybevel.posteapp.appbpol.ui.fragment.profilo.ModalitaAccessoFragment;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.fingerprintdialog.TestKeyStoreProvider;

/**
 * Job: access mode. Sign-in with the PosteID code is saved only after the code signs a challenge
 * the server verifies; a wrong code leaves the setting off. The marketing switch keeps the
 * consent for the signed-in user. Paying with the fingerprint is saved once the verified PosteID
 * code is sealed by a fingerprint touch.
 */
@RunWith(RobolectricTestRunner.class)
public class ModalitaAccessoActivityTest {

    private static final String PIN = "123456";
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().startSignedOut();
        // the device enrolled in the secure holder with the PosteID code, signed in by password
        SecureHolderEnrolment.enrol();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void signInWithPosteId(final ModalitaAccessoActivity activity, String code) throws Exception {
        activity.findViewById(R.id.rb_login_posteid).performClick();
        StubBackend.await("PosteID form", () -> activity.findViewById(R.id.et_poste_id) != null);
        ((EditText) activity.findViewById(R.id.et_poste_id)).setText(code);
        activity.findViewById(R.id.bt_confirm_poste_id).performClick();
    }

    @Test
    public void posteIdSignInIsSavedAfterTheVerifiedChallenge() throws Exception {
        final ModalitaAccessoActivity activity = Robolectric.buildActivity(ModalitaAccessoActivity.class).setup().get();
        final SessionManager session = SessionManager.getInstance(activity);

        signInWithPosteId(activity, "654321");
        // the app's message on the wrong code; its retry leaves the code entry open
        StubBackend.await("wrong code refused", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && "Codice PosteID errato".contentEquals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(session.isPosteIdLogin());

        ((EditText) activity.findViewById(R.id.et_poste_id)).setText(PIN);
        // a person's second tap, past the button's one-second guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.bt_confirm_poste_id).performClick();
        StubBackend.await("saved", session::isPosteIdLogin);
        StubBackend.await("back to the settings", () -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ModalitaAccessoFragment);

        ((Switch) activity.findViewById(R.id.switch_marketing)).setChecked(true);
        assertTrue(AppPreferences.getInstance(activity).isMarketingSwrveEnabled(SecureHolderEnrolment.USER));

        // the next start asks the PosteID code and signs in with it
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the settings opened before
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent ask = StubBackend.started(InsertPosteIdActivity.class);
        Activity code = SecureHolderEnrolment.giveCode(ask, PIN);
        shadowOf(splash).receiveResult(ask, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        StubBackend.started(MainActivity.class);
    }

    @Test
    public void payWithFingerprintIsSavedAfterTheTouch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        // the device key store the fingerprint key lives in
        Security.addProvider(new TestKeyStoreProvider());
        final ModalitaAccessoActivity activity = Robolectric.buildActivity(ModalitaAccessoActivity.class).setup().get();
        final SessionManager session = SessionManager.getInstance(activity);

        ((Switch) activity.findViewById(R.id.switch_fingerprint_paga)).setChecked(true);
        StubBackend.await("PosteID form", () -> activity.findViewById(R.id.et_poste_id) != null);
        ((EditText) activity.findViewById(R.id.et_poste_id)).setText(PIN);
        activity.findViewById(R.id.bt_confirm_poste_id).performClick();
        StubBackend.await("fingerprint dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("PAY_WITH_FINGERPRINT_DIALOG") != null);
        assertFalse(session.isPayWithFingerprint());

        fingerprints.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StubBackend.await("saved", session::isPayWithFingerprint);
    }
}

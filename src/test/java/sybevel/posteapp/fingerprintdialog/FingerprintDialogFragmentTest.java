package sybevel.posteapp.fingerprintdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.spongycastle.jce.provider.BouncyCastleProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FingerprintDialogFragmentTest {

    private final List<String> events = new ArrayList<>();
    private FragmentActivity activity;
    private ShadowFingerprintManager fingerprints;

    @Before
    public void setUp() {
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        Security.addProvider(new TestKeyStoreProvider());
        KeyAliasHolder.getInstance().setKeyAlias("posteid_fp");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fingerprints = (ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(activity.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
    }

    private void showAndTouch(FingerprintDialogFragment dialog) {
        dialog.setCallback(new FingerprintDialogFragment.DialogCallback() {
            @Override
            public void onKeyInvalidated() {
                events.add("invalidated");
            }

            @Override
            public void onEncryptionResult(boolean isSuccessful) {
                events.add("encrypted:" + isSuccessful);
            }

            @Override
            public void onDecrypted(String plainText) {
                events.add("decrypted:" + plainText);
            }

            @Override
            public void onCancelled() {
                events.add("cancelled");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "fingerprint");
        shadowOf(Looper.getMainLooper()).idle();
        fingerprints.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void signInStoresSecretThatAuthorizeDialogGivesBack() {
        FingerprintDialogFragment signIn = FingerprintDialogFragment.newSignInDialog();
        signIn.setPlainText("posteid-secret");
        showAndTouch(signIn);
        assertEquals("encrypted:true", events.get(0));
        assertNotNull(EncryptedPasswordStore.getInstance().getEncryptedData(activity));

        showAndTouch(FingerprintDialogFragment.newAuthorizeDialog());
        assertEquals("decrypted:posteid-secret", events.get(1));
    }
}

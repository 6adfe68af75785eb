package sybevel.posteapp.fingerprintdialog;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.widget.TextView;

import com.mattprecious.swirl.SwirlView;

import javax.crypto.Cipher;

/**
 * Utility class that handles AuthenticationCallback from FingerprintManager
 * and returns the {@link javax.crypto.Cipher} arming the {@link android.hardware.fingerprint.FingerprintManager.CryptoObject}
 * from {@link #authenticate(FingerprintManager.CryptoObject)}.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintAuthHandler extends FingerprintManager.AuthenticationCallback
{
    /**
     * FingerprintManager utility class
     */
    private final FingerprintManager fingerprintManager;
    /** CancellationSignal lets us stop the FingerprintManager operation **/
    private CancellationSignal cancellationSignal;
    /** The reference to the UI component that drives the fingerprint icon and state **/
    private SwirlView swirlView;
    /** The reference to the UI component that displays status messages and warnings **/
    private final TextView statusView;
    /** The callback used to hand the authenticated Cipher back to the Activity/Container Fragment **/
    private final AuthListener listener;
    /**
     * Set before the signal is cancelled, so the error callback that cancellation causes is
     * ignored.
     */
    boolean cancelled;

    /**
     * Receive reference to the FingerprintManager, drawn fingerprint {@link SwirlView} and
     * {@link TextView} for status messaging.
     *
     * @param fingerprintManager the FingerprintManager class to use to gather the Fingerprint information and prompt
     * @param swirl the drawn Fingerprint icon display icon
     * @param status the display state and messaging for this Handler
     * @param listener the object callback to hand back the authenticated Cipher for decryption/encryption
     */
    private FingerprintAuthHandler(
            FingerprintManager fingerprintManager,
            SwirlView swirl,
            TextView status,
            AuthListener listener
    )
    {
        this.fingerprintManager = fingerprintManager;
        this.swirlView = swirl;
        this.statusView = status;
        this.listener = listener;
    }

    /**
     * Check if the device we're running on has a fingerprint sensor and has already been
     * provisioned for the current user/context(app).
     *
     * @return true if sensor is available and fingerprint enrollment has completed.
     */
    private boolean isFingerprintUsable() {
        // The factory's getSystemService lookup may have returned null.
        if (fingerprintManager == null) {
            return false;
        }

        return this.fingerprintManager.isHardwareDetected() && this.fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Starts fingerprint authentication for the given crypto object if the sensor is usable.
     */
    void authenticate(FingerprintManager.CryptoObject cryptoObject)
    {
        // When the sensor is unusable this returns silently and no listener method is called; the
        // dialog stays until cancel is pressed.
        if (!this.isFingerprintUsable())
        {
            return;
        }

        // Each run gets its own signal, because a cancelled CancellationSignal stays cancelled.
        cancellationSignal = new CancellationSignal();
        cancelled = false;
        this.fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0 /* flags */, this, null);
        swirlView.setState(SwirlView.State.ON);
    }


    void cancel()
    {
        if (cancellationSignal != null)
        {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString)
    {
        // Errors after cancel() are ignored. Others show the message, then report failure after
        // 1.6 s, the same delay as the error reset.
        if (!cancelled) {
            showError(errString);
            swirlView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onAuthFailed();
                }
            }, 1600L);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help messages are recoverable; the sensor keeps listening.
        showError(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        // A non-matching finger is recoverable too; only the status changes.
        showError(swirlView.getResources().getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
    {
        // A pending error reset is dropped so it cannot overwrite the success message.
        this.statusView.removeCallbacks(this.errorResetRunnable);
        this.statusView.setTextColor(this.statusView.getResources().getColor(R.color.success_color, null));

        this.statusView.setText(this.statusView.getResources().getString(R.string.fingerprint_success));

        try {
            // A result without a CryptoObject throws here and is reported as a failure.
            final Cipher cipher = result.getCryptoObject().getCipher();
            // The 1.3 s delay lets the success state show before the listener closes the dialog.
            swirlView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onAuthenticated(cipher);
                }
            }, 1300L);
        } catch (Exception e) {
            listener.onAuthFailed();
        }
    }

    private void showError(CharSequence error)
    {
        this.swirlView.setState(SwirlView.State.ERROR);
        this.statusView.setText(error);
        this.statusView.setTextColor(this.statusView.getResources().getColor(R.color.warning_color, null));
        // The 1.6 s reset restarts on every error, so the last message stays visible for the full
        // 1.6 s.
        this.statusView.removeCallbacks(this.errorResetRunnable);
        this.statusView.postDelayed(this.errorResetRunnable, 1600L);
    }

    // Runnable that resets the TextView back to what it was when idling.
    Runnable errorResetRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Restores the idle hint and icon after an error.
            statusView.setTextColor(statusView.getResources().getColor(R.color.hint_color, null));
            statusView.setText(statusView.getResources().getString(R.string.fingerprint_hint));
            swirlView.setState(SwirlView.State.ON);
        }
    };

    /**
     * Communicates events related to fingerprint authentication to listening Activities.
     */
    public interface AuthListener
    {
        /**
         * @param cipher the {@link javax.crypto.Cipher} that is authenticated
         */
        void onAuthenticated(Cipher cipher);

        /** Called when there is a terminal error processing the fingerprint **/
        void onAuthFailed();
    }

    /**
     * Factory for providing access to the {@link FingerprintAuthHandler}, knowing the
     * correct FingerprintManager service for the Activity passed in.
     */
    public static class Factory
    {
        /** FingerprintManager utility class **/
        private final FingerprintManager fingerprintManager;

        /**
         * Pass in the Activity that this Factory will produce {@link FingerprintAuthHandler}s for
         *
         * @param activity the Activity that will be provide for the Handler
         */
        public Factory(Activity activity)
        {
            // May be null; handlers built from this factory then never start authentication.
            this.fingerprintManager = activity.getSystemService(FingerprintManager.class);
        }

        /**
         * Returns a new instance of the Fingerprint handler ready to authenticate the provided {@link javax.crypto.Cipher}
         * and return it for use with encryption/decryption
         *
         * @param swirlView The drawn icon for indicating authentication state
         * @param statusView The UI {@link TextView} displayed to the user with authentication status
         * @param listener The callback to communicate success or failure events with the Activity
         *
         * @return FingerprintAuthHandler ready for us with the associated Context/Activity and information UI
         */
        public FingerprintAuthHandler createHandler(
                SwirlView swirlView,
                TextView statusView,
                AuthListener listener
        )
        {
            return new FingerprintAuthHandler(this.fingerprintManager, swirlView, statusView, listener);
        }
    }
}

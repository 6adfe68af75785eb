/*
 * Stores two on/off flags, fingerprint login and fingerprint payment, in an encrypted
 * SharedPreferences. Each flag reads as on only while EncryptedPasswordStore also holds non-empty
 * data. Turning one flag off clears that store when the other flag already reads off, so the
 * stored data lasts as long as either feature is on. Without a context, or when SecurePreferences
 * creation fails, preferences stay null and every flag reads false.
 */
package sybevel.posteapp.melvetor.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.securepreferences.SecurePreferences
import sybevel.posteapp.fingerprintdialog.EncryptedPasswordStore
import java.security.GeneralSecurityException

class FingerprintPrefs(private val appContext: Context?) {

    private var preferences: SharedPreferences? = null

    init {
        if (appContext != null) {
            preferences = createSecurePreferences()
        }
    }

    fun createSecurePreferences(): SecurePreferences? {
        try {
            return SecurePreferences(appContext, "YOUR_SECURE_PREFS_PASSWORD", "my_prefs_1000.xml")
        } catch (e: GeneralSecurityException) {
            AppLogger.logError("LightSecureSPAdapterLib", "Failed to create custom key for SecurePreferences", e)
        }

        return null
    }

    fun isFingerprintEnabled(): Boolean {

        // Elvis binds tighter than &&, so this means (flag or false) && stored data: a true flag
        // with an empty store still returns false.
        return preferences?.getBoolean(fingerprintKey, false) ?: false && hasStoredPosteId()
    }

    fun isPayWithFingerprintEnabled(): Boolean {

        return preferences?.getBoolean(payWithFingerprintKey, false) ?: false && hasStoredPosteId()
    }

    fun setFingerprintEnabled(fingerprintEnabled: Boolean) {
        // With null preferences the getter returns false, so passing false here always clears the
        // store, while the flag write itself does nothing.
        if (!fingerprintEnabled && !isPayWithFingerprintEnabled()) {
            EncryptedPasswordStore.getInstance().clearPreferences(appContext)
        }

        val editor = preferences?.edit()
        editor?.putBoolean(fingerprintKey, fingerprintEnabled)
        editor?.apply()
    }

    fun setPayWithFingerprintEnabled(payWithFingerprintEnabled: Boolean) {
        if (!payWithFingerprintEnabled && !isFingerprintEnabled()) {
            EncryptedPasswordStore.getInstance().clearPreferences(appContext)
        }

        val editor = preferences?.edit()
        editor?.putBoolean(payWithFingerprintKey, payWithFingerprintEnabled)
        editor?.apply()
    }

    fun hasStoredPosteId(): Boolean {
        return !TextUtils.isEmpty(EncryptedPasswordStore.getInstance().getEncryptedData(appContext))
    }

    companion object PrefsKeyFactory {


        /**
         * Keys are built once when the companion initialises, and keyPrefix always takes the "BP"
         * branch.
         */
        private val posteIdKey = keyPrefix() + ".poste_id"

        private val fingerprintKey = keyPrefix() + ".fingerprint"

        private val payWithFingerprintKey = keyPrefix() + ".pay_with_fingerprint"

        // Key prefix of the app variant
        private fun keyPrefix(): String {
            // The keys resolve to e.g. "sybevel.posteapp.appbpol.fingerprint".
            return when ("BP") {
                "BP" -> "sybevel.posteapp.appbpol"
                else -> ""
            }
        }

    }
}

/*
 * Callback reporting which of the five AuthMethod values was selected.
 */
package sybevel.posteapp.appbpol.utils.callback;

public interface AuthMethodCallback {

    void onMethodSelected(AuthMethod selectedMethod);

    enum AuthMethod{
        CREDENZIALI_POSTE,
        LOGIN_POSTE_ID,
        LOGIN_SECURE_HOLDER,
        LOGIN_FINGERPRINT,
        PAY_WITH_FINGERPRINT
    }
}

/*
 * Callback delivering four strings at once: poste, pin, puk and auth.
 */
package sybevel.posteapp.appbpol.utils.callback;

public interface CredentialsCallback {
    void onCredentials(String poste, String pin, String puk, String auth);
}

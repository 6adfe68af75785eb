/*
 * Callback with two signals: onFailure carrying an error string, and onDone.
 */
package sybevel.posteapp.appbpol.utils.callback;

public interface ErrorCallback {
    void onFailure(String error);

    void onDone();
}

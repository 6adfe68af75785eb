/*
 * Callback with a single no-argument onComplete notification.
 */
package sybevel.posteapp.appbpol.utils.callback;

public interface CompletionCallback {
    void onComplete();
}

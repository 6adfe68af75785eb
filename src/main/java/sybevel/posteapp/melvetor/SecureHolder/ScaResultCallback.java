/*
 * Receives a success flag and a result string whose meaning depends on the operation.
 */
package sybevel.posteapp.melvetor.SecureHolder;

public interface ScaResultCallback {
    void onResult(boolean success, String result);
}

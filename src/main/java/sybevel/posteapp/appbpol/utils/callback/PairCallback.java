/*
 * Callback delivering two strings together, first and second, through onPair.
 */
package sybevel.posteapp.appbpol.utils.callback;

public interface PairCallback {
    void onPair(String first, String second);
}

/*
 * Callback delivering a single info string through onInfo.
 */
package sybevel.posteapp.appbpol.utils.callback;

public interface InfoCallback {
    void onInfo(String info);
}

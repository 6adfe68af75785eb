/*
 * Callback delivering a text, visible and enabled flags, and a hide string.
 */
package sybevel.posteapp.appbpol.utils.callback;

public interface OptionsCallback {
    void onOptions(String text, boolean visible, boolean enabled, String hide);
}

/*
 * Callback with three notifications: an int count, a selected position, and a reset.
 */
package sybevel.posteapp.appbpol.utils.callback;

public interface SelectionCallback {

    void onCount(int count);

    void onSelect(int position);

    void onReset();
}

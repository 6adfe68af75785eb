/*
 * Lets a view holder react when a drag or swipe starts and ends.
 */
package sybevel.posteapp.appbpol.helper;

import android.content.Context;

public interface SelectionListener {
    void onItemSelected(Context context);
    void onItemCleared(Context context);
}

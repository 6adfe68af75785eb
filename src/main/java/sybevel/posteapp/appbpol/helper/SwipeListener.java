/*
 * Receives adapter positions for rows that are swiped away or dragged.
 */
package sybevel.posteapp.appbpol.helper;

public interface SwipeListener {
    void onItemSwiped(int position);
    void onItemMoved(int newPosition,int oldPosition);
}

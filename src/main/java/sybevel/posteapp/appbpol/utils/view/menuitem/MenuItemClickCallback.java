/*
 * Receives the clicked MenuItem from its click listener.
 */
package sybevel.posteapp.appbpol.utils.view.menuitem;

public interface MenuItemClickCallback
{
    void onItemClick(MenuItem view);
}

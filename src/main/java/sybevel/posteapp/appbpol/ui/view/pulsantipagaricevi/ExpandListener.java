/*
 * Callback told whether a view has just become expanded or collapsed.
 */
package sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi;

public interface ExpandListener {
    void onExpandedChanged(boolean expanded);
}

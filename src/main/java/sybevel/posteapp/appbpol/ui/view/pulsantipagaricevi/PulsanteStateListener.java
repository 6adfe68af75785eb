/*
 * Callback for state changes, drawn from the nested four-value enum, and for integer position
 * changes.
 */
package sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi;

public interface PulsanteStateListener {
    void onStateChanged(PulsanteState state);

    void onPositionChanged(int position);

    enum PulsanteState {
        COLLAPSED,
        EXPANDED,
        IDLE,
        EMPTY;
    }
}

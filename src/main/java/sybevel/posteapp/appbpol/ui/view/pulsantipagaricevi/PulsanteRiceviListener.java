/*
 * Callback reporting the chosen PulsanteRiceviType option and whether expanded.
 */
package sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi;

public interface PulsanteRiceviListener {
    void onRiceviSelected(PulsanteRiceviType type, boolean expanded);
}

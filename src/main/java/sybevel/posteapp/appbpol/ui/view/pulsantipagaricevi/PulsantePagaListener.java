/*
 * Callback reporting the chosen PulsantePagaType option and whether expanded.
 */
package sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi;

public interface PulsantePagaListener {
    void onPagaSelected(PulsantePagaType type, boolean expanded);
}

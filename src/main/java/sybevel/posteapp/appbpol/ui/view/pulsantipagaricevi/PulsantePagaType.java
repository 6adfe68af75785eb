/*
 * Values passed to PulsantePagaListener.onPagaSelected to identify the selected option.
 */
package sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi;

public enum PulsantePagaType {
    RICARICA_TELEFONICA,
    RICARICA_POSTEPAY,
    BONIFICO,
    POSTAGIRO,
    BOLLETTINO,
    GIROFONDO,
    BUONOFRUTTIFERO,
    ATTIVA_SUPERSMART;
}

/*
 * Values passed to PulsanteRiceviListener.onRiceviSelected; declaration order fixes each
 * constant's ordinal.
 */
package sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi;

public enum PulsanteRiceviType {
    RICARICA_UP,
    RICARICA_DA_CONTO,
    CONDIVIDI_IBAN,
    RICARICA_TELEFONICA,
    RICARICA_POSTEPAY,
    RICARICA_MY_POSTEPAY,
    BONIFICO,
    POSTAGIRO,
    BOLLETTINO,
    BUONO_FRUTTIFERO
}

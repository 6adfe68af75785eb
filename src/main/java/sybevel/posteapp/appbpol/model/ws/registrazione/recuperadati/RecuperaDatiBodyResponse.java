/*
 * Serializable body holding a single Anagrafica; the field stays null until setAnagrafica is
 * called, and the getter returns the stored reference.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.recuperadati;

import java.io.Serializable;

import sybevel.posteapp.appbpol.model.ws.registrazione.Anagrafica;

public class RecuperaDatiBodyResponse implements Serializable {

    private Anagrafica anagrafica;

    public Anagrafica getAnagrafica() {
        return anagrafica;
    }

    public void setAnagrafica(final Anagrafica anagrafica) {
        this.anagrafica = anagrafica;
    }
}

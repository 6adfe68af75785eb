/*
 * Response body holding the nazioni list of Luogo entries; the setter keeps the passed reference,
 * null until set.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.nazioni;

import java.util.List;

import sybevel.posteapp.appbpol.model.ws.registrazione.Luogo;

public class NazioniBodyResponse {
    private List<Luogo> nazioni;

    public List<Luogo> getNazioni() {
        return nazioni;
    }

    public void setNazioni(final List<Luogo> nazioni) {
        this.nazioni = nazioni;
    }
}

/*
 * Body carrying a list of Luogo entries, stored and returned as the same reference with no
 * copying.
 */
package sybevel.posteapp.appbpol.model.ws.nazioni;

import java.util.List;

import sybevel.posteapp.appbpol.model.ws.registrazione.Luogo;

public class NazioniBodyResponse {
    private List<Luogo> nazioni;

    public List<Luogo> getNazioni() {
        return nazioni;
    }

    public void setNazioni(List<Luogo> nazioni) {
        this.nazioni = nazioni;
    }
}

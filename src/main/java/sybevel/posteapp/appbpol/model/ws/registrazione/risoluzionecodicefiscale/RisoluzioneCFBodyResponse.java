/*
 * Body carrying one Anagrafica for the codice fiscale resolution response; unlike
 * RecuperaDatiBodyResponse it does not implement Serializable.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.risoluzionecodicefiscale;

import sybevel.posteapp.appbpol.model.ws.registrazione.Anagrafica;

public class RisoluzioneCFBodyResponse {

    private Anagrafica anagrafica;

    public Anagrafica getAnagrafica() {
        return anagrafica;
    }

    public void setAnagrafica(final Anagrafica anagrafica) {
        this.anagrafica = anagrafica;
    }
}

/*
 * Request body holding one string, codiceNazione, stored as given without any check.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.province;

public class ProvinceBodyRequest {
    private String codiceNazione;

    public String getCodiceNazione() {
        return codiceNazione;
    }

    public void setCodiceNazione(final String codiceNazione) {
        this.codiceNazione = codiceNazione;
    }
}

/*
 * Request body holding one string, codiceProvincia, stored as given without any check.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.comune;

public class ComuneBodyRequest {
    private String codiceProvincia;

    public String getCodiceProvincia() {
        return codiceProvincia;
    }

    public void setCodiceProvincia(final String codiceProvincia) {
        this.codiceProvincia = codiceProvincia;
    }
}

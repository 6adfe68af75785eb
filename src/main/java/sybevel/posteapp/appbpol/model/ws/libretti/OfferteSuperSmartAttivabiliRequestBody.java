/*
 * Payload naming the account whose activatable offers are requested; the number is null until
 * setNumeroRapporto is called.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

public class OfferteSuperSmartAttivabiliRequestBody {
    private String numeroRapporto;

    public String getNumeroRapporto() {
        return numeroRapporto;
    }

    public void setNumeroRapporto(String numeroRapporto) {
        this.numeroRapporto = numeroRapporto;
    }
}

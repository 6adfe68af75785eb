/*
 * Result of the linked-IBAN listing: the account's IBAN code, its holder heading, the
 * numeroIbanAssociati string, the list of linked IBANs and two status-light strings. Every field
 * has a plain getter and setter, and nothing here computes or checks values, so
 * numeroIbanAssociati is not tied to the list size.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import sybevel.posteapp.appbpol.model.IbanAssociato;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class ListaIbanAssociatiLibrettoResponseBody   extends BaseResponse implements Serializable {

    private String numeroIbanAssociati=null;
    private String codiceIbanRapporto=null;
    private String intestazioneRapporto=null;
    /**
     * Starts as an empty LinkedList, so a body with no IBANs returns an empty list rather than
     * null; setIbanAssociati can still replace it with null.
     */
    private List<IbanAssociato> ibanAssociati = new LinkedList<>();
    private String statoSemaforoBfp;
    private String statoSemaforoDr;

    public String getIntestazioneRapporto() {
        return intestazioneRapporto;
    }

    public void setIntestazioneRapporto(String intestazioneRapporto) {
        this.intestazioneRapporto = intestazioneRapporto;
    }

    public String getCodiceIbanRapporto() {
        return codiceIbanRapporto;
    }

    public void setCodiceIbanRapporto(String codiceIbanRapporto) {
        this.codiceIbanRapporto = codiceIbanRapporto;
    }

    public String getNumeroIbanAssociati() {
        return numeroIbanAssociati;
    }

    public void setNumeroIbanAssociati(String numeroIbanAssociati) {
        this.numeroIbanAssociati = numeroIbanAssociati;
    }

    public List<IbanAssociato> getIbanAssociati() {
        // Returns the stored list itself, not a copy, so a caller adding to it changes this body.
        return ibanAssociati;
    }

    public void setIbanAssociati(List<IbanAssociato> ibanAssociati) {
        this.ibanAssociati = ibanAssociati;
    }

    public String getStatoSemaforoBfp() {
        return statoSemaforoBfp;
    }

    public void setStatoSemaforoBfp(String statoSemaforoBfp) {
        this.statoSemaforoBfp = statoSemaforoBfp;
    }

    public String getStatoSemaforoDr() {
        return statoSemaforoDr;
    }

    public void setStatoSemaforoDr(String statoSemaforoDr) {
        this.statoSemaforoDr = statoSemaforoDr;
    }


}

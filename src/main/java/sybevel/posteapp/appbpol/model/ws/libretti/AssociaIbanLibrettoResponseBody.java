/*
 * Serializable reply body that also extends BaseResponse, so it carries the inherited fields next
 * to its own: three String values and a list of associated IBAN strings.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class AssociaIbanLibrettoResponseBody extends BaseResponse implements Serializable {

    private String codiceIbanErrore;
    private String codiceIbanRapporto;
    /**
     * Held as a String, not a number, and not derived from ibanAssociati; nothing here keeps it
     * equal to that list's size.
     */
    private String numeroIbanAssociati;
    /**
     * Starts as an empty LinkedList, so callers can iterate or add without a null check;
     * setIbanAssociati replaces the reference outright and may set null.
     */
    private List<String> ibanAssociati;

    public AssociaIbanLibrettoResponseBody() {
        super();
        ibanAssociati = new LinkedList<String>();
    }

    public String getCodiceIbanErrore() {
        return codiceIbanErrore;
    }

    public void setCodiceIbanErrore(String codiceIbanErrore) {
        this.codiceIbanErrore = codiceIbanErrore;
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

    /**
     * Returns the held list itself, so adding to the result changes this body.
     */
    public List<String> getIbanAssociati() {
        return ibanAssociati;
    }

    public void setIbanAssociati(List<String> ibanAssociati) {
        this.ibanAssociati = ibanAssociati;
    }
}

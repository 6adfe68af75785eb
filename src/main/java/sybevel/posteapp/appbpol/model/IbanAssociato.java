/*
 * Plain data holder for an IBAN association. codiceIban, stato and dataAssociazioneRevoca are all
 * kept as strings, with no parsing or checks. Every field stays null until its setter is called.
 */
package sybevel.posteapp.appbpol.model;

public class IbanAssociato {

    private String codiceIban;
    private String stato;
    private String dataAssociazioneRevoca;

    public String getCodiceIban() {
        return codiceIban;
    }

    public void setCodiceIban(String codiceIban) {
        this.codiceIban = codiceIban;
    }

    public String getStato() {
        return stato;
    }

    public void setStato(String stato) {
        this.stato = stato;
    }

    public String getDataAssociazioneRevoca() {
        return dataAssociazioneRevoca;
    }

    public void setDataAssociazioneRevoca(String dataAssociazioneRevoca) {
        this.dataAssociazioneRevoca = dataAssociazioneRevoca;
    }
}

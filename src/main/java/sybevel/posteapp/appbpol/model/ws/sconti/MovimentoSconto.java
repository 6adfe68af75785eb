/*
 * Carries one discount transaction row: its date, the amount spent, the discount granted, the
 * running accumulated discount and the merchant, each kept as plain text with a getter and a
 * setter.
 */
package sybevel.posteapp.appbpol.model.ws.sconti;

public class MovimentoSconto {

    /**
     * All five values are strings, so any number or date formatting must happen before set or
     * after get; nothing here parses them.
     */
    private String dataMovimento;
    private String importoSpeso;
    private String sconto;
    private String scontoAccumulato;
    private String esercente;

    public String getImportoSpeso() {
        return importoSpeso;
    }

    public String getDataMovimento() {
        return dataMovimento;
    }

    public String getSconto() {
        return sconto;
    }

    public String getScontoAccumulato() {
        return scontoAccumulato;
    }

    public String getEsercente() {
        return esercente;
    }

    public void setImportoSpeso(String importoSpeso) {
        this.importoSpeso = importoSpeso;
    }

    public void setDataMovimento(String dataMovimento) {
        this.dataMovimento = dataMovimento;
    }

    public void setSconto(String sconto) {
        this.sconto = sconto;
    }

    public void setScontoAccumulato(String scontoAccumulato) {
        this.scontoAccumulato = scontoAccumulato;
    }

    public void setEsercente(String esercente) {
        this.esercente = esercente;
    }
}

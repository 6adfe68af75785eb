/*
 * Represents one entry of an activity list: titles, dates, type and status are kept as strings,
 * the amount is a long, and optional strong-authentication data is held as an amount string plus a
 * PushSCA. Fields without a setter, such as sottotitolo, dataCreazione, stato, importo and
 * transactionId, cannot be changed through this class's methods. Only tipo, titolo,
 * dataEsecuzione, valuta, importoSCA and pushSCA can be set directly.
 */
package sybevel.posteapp.appbpol.model.ws.listaattivita;

import java.io.Serializable;

import sybevel.posteapp.melvetor.SecureHolder.model.PushSCA;

public class Attivita implements Serializable {

    private String titolo;
    private String sottotitolo;
    private String dataEsecuzione;
    private String dataCreazione;
    private String tipo;
    private String stato;
    /**
     * importo is a primitive long, so it reads 0 when unset rather than null, unlike importoSCA,
     * which is a String.
     */
    private long importo;
    private String transactionId;
    private String valuta;
    private String importoSCA;
    private PushSCA pushSCA;


    /**
     * Status string constants; IN_SOSPESO holds "INSOSPESO" with no underscore, so match on the
     * constant, not on its name.
     */
    public static final String ESEGUITO = "ESEGUITO";
    public static final String ANNULLATO = "ANNULLATO";
    public static final String IN_SOSPESO = "INSOSPESO";
    public static final String ERRORE = "ERRORE";
    public static final String NEGATO = "NEGATO";
    public static final String TIMEOUT = "TIMEOUT";

    public String getSottotitolo() {
        return sottotitolo;
    }

    public String getTitolo() {
        return titolo;
    }

    public String getDataEsecuzione() {
        return dataEsecuzione;
    }

    public String getDataCreazione() {
        return dataCreazione;
    }

    public String getTipo() {
        return tipo;
    }

    public String getStato() {
        return stato;
    }

    public long getImporto() {
        return importo;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getValuta() {
        return valuta;
    }

    /**
     * Leaves every field at its default: the references are null and importo is 0.
     */
    public Attivita() {
        super();
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

    public void setDataEsecuzione(String dataEsecuzione) {
        this.dataEsecuzione = dataEsecuzione;
    }

    public PushSCA getPushSCA() {
        return pushSCA;
    }

    public void setPushSCA(PushSCA pushSCA) {
        this.pushSCA = pushSCA;
    }

    public String getImportoSCA() {
        return importoSCA;
    }

    public void setImportoSCA(String importoSCA) {
        this.importoSCA = importoSCA;
    }

    public void setValuta(String valuta) {
        this.valuta = valuta;
    }
}

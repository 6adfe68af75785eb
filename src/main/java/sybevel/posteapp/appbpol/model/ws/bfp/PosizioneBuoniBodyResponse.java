/*
 * Per-position body: a count, two long totals, a date string and a list of BuonoFruttifero
 * entries, each mapped to a JSON key of the same name. Two members, numeroConto and tipoBuono,
 * carry no annotations and are filled by setter or direct field access.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public  class PosizioneBuoniBodyResponse implements Serializable{

    /**
     * A String rather than a number, so it holds exactly the text supplied and no arithmetic is
     * done on it.
     */
    @SerializedName("numeroBuoni")
    @Expose
    String numeroBuoni;

    @SerializedName("totaleNominale")
    @Expose
    long totaleNominale;

    @SerializedName("totaleLordo")
    @Expose
    long totaleLordo;

    @SerializedName("dataAggiornamento")
    @Expose
    String dataAggiornamento;

    @SerializedName("listaBuoni")
    @Expose
    List<BuonoFruttifero> listaBuoni;

    String numeroConto;

    /**
     * Public, with no accessors. PosizioneBuoniConti and PosizioneBuoniLibretti each declare a
     * private field of the same name, which hides this one rather than setting it.
     */
    public int tipoBuono;

    public String getDataAggiornamento() {
        return dataAggiornamento;
    }

    public void setDataAggiornamento(String dataAggiornamento) {
        this.dataAggiornamento = dataAggiornamento;
    }

    public String getNumeroBuoni() {
        return numeroBuoni;
    }

    public void setNumeroBuoni(String numeroBuoni) {
        this.numeroBuoni = numeroBuoni;
    }

    public long getTotaleNominale() {
        return totaleNominale;
    }

    public void setTotaleNominale(long totaleNominale) {
        this.totaleNominale = totaleNominale;
    }

    public long getTotaleLordo() {
        return totaleLordo;
    }

    public void setTotaleLordo(long totaleLordo) {
        this.totaleLordo = totaleLordo;
    }

    public String getNumeroConto() {
        return numeroConto;
    }

    public void setNumeroConto(String numeroConto) {
        this.numeroConto = numeroConto;
    }

    public List<BuonoFruttifero> getListaBuoni() {
        return listaBuoni;
    }

    public void setListaBuoni(List<BuonoFruttifero> listaBuoni) {
        this.listaBuoni = listaBuoni;
    }
}

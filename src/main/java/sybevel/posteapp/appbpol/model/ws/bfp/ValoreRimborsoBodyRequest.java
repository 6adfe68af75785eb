/*
 * Body of a repayment-value request: a long taglio, a dataEmissione string, numeroConto or
 * numeroLibretto, numerica, tipologia and two code strings. Like the other request bodies it
 * extends BaseResponse and only stores what callers set, with no checks on format or on which
 * identifiers are present.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class ValoreRimborsoBodyRequest extends BaseResponse {

    /**
     * A primitive long, so an unset taglio is sent as 0 rather than left out.
     */
    @SerializedName("taglio")
    @Expose
    private long taglio;

    @SerializedName("dataEmissione")
    @Expose
    private String dataEmissione;

    @SerializedName("numeroConto")
    @Expose
    private String numeroConto;


    //modalitaEmissione
    private String modalitaEmissioneCodice;

    //fasciaRendimento
    private String fasciaRendimentoCodice;

    @SerializedName("numerica")
    @Expose
    private String numerica;

    @SerializedName("tipologia")
    @Expose
    private String tipologia;

    @SerializedName("numeroLibretto")
    @Expose
    private String numeroLibretto;

    public long getTaglio() {
        return taglio;
    }

    public void setTaglio(long taglio) {
        this.taglio = taglio;
    }

    public String getDataEmissione() {
        return dataEmissione;
    }

    public void setDataEmissione(String dataEmissione) {
        this.dataEmissione = dataEmissione;
    }

    public String getNumeroConto() {
        return numeroConto;
    }

    public void setNumeroConto(String numeroConto) {
        this.numeroConto = numeroConto;
    }

    public String getTipologia() {
        return tipologia;
    }

    public void setTipologia(String tipologia) {
        this.tipologia = tipologia;
    }

    public String getNumerica() {
        return numerica;
    }

    public void setNumerica(String numerica) {
        this.numerica = numerica;
    }

    /**
     * The codes are plain strings, and this class does not check them against any set of values.
     */
    public String getModalitaEmissioneCodice() {
        return modalitaEmissioneCodice;
    }

    public void setModalitaEmissioneCodice(String modalitaEmissioneCodice) {
        this.modalitaEmissioneCodice = modalitaEmissioneCodice;
    }

    public String getFasciaRendimentoCodice() {
        return fasciaRendimentoCodice;
    }

    public void setFasciaRendimentoCodice(String fasciaRendimentoCodice) {
        this.fasciaRendimentoCodice = fasciaRendimentoCodice;
    }

    public String getNumeroLibretto() {
        return numeroLibretto;
    }

    public void setNumeroLibretto(String numeroLibretto) {
        this.numeroLibretto = numeroLibretto;
    }
}

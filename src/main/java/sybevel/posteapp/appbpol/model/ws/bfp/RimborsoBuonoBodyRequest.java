/*
 * Body of a repayment request. It identifies the item through numeroConto or numeroLibretto,
 * numerica, tipologia and codFacolta, and carries long amounts and a signedChallenge string. It
 * extends BaseResponse, so it also inherits whatever fields that class holds. The class only
 * stores values, and nothing here relates the amounts to each other. Any consistency between
 * valoreRimborsoLordo, ritenutaFiscale, impostaDiBollo and valoreRimborsoNetto depends entirely on
 * what the caller sets.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class RimborsoBuonoBodyRequest extends BaseResponse {

    /**
     * Every long amount here is a primitive, so an amount the caller never sets is 0 and Gson
     * sends it as 0 rather than leaving the key out.
     */
    @SerializedName("ritenutaFiscale")
    @Expose
    private long ritenutaFiscale;

    /**
     * This class neither produces nor checks the content. It is sent as whatever string the caller
     * set, or left out while it is null, since Gson omits null fields unless configured otherwise.
     */
    @SerializedName("signedChallenge")
    @Expose
    private String signedChallenge;

    @SerializedName("impostaDiBollo")
    @Expose
    private long impostaDiBollo;

    @SerializedName("valoreRimborsoLordo")
    @Expose
    private long valoreRimborsoLordo;

    @SerializedName("dataEmissione")
    @Expose
    private String dataEmissione;

    /**
     * A boolean defaults to false, so a request where the caller never calls setRimborsoTotale
     * goes out with false.
     */
    @SerializedName("rimborsoTotale")
    @Expose
    private boolean rimborsoTotale;

    @SerializedName("flagLord")
    @Expose
    private String flagLord;

    @SerializedName("numerica")
    @Expose
    private String numerica;

    @SerializedName("tipologia")
    @Expose
    private String tipologia;

    @SerializedName("descrizioneBfp")
    @Expose
    private String descrizioneBfp;

    @SerializedName("valoreRimborsoNetto")
    @Expose
    private long valoreRimborsoNetto;

    @SerializedName("codFacolta")
    @Expose
    private String codFacolta;

    @SerializedName("numeroConto")
    @Expose
    private String numeroConto;

    /**
     * Both numeroConto and numeroLibretto exist, and nothing here requires one or the other, so
     * either, both or neither may be set.
     */
    @SerializedName("numeroLibretto")
    @Expose
    private String numeroLibretto;

    @SerializedName("importoRimborso")
    @Expose
    private long importoRimborso;

    @SerializedName("importoContabile")
    @Expose
    private long importoContabile;

    @SerializedName("importoNominale")
    @Expose
    private long importoNominale;

    private boolean parziale;

    public String getSignedChallenge() {
        return signedChallenge;
    }

    public void setSignedChallenge(String signedChallenge) {
        this.signedChallenge = signedChallenge;
    }
    public long getRitenutaFiscale() {
        return ritenutaFiscale;
    }

    public void setRitenutaFiscale(long ritenutaFiscale) {
        this.ritenutaFiscale = ritenutaFiscale;
    }

    public long getImpostaDiBollo() {
        return impostaDiBollo;
    }

    public void setImpostaDiBollo(long impostaDiBollo) {
        this.impostaDiBollo = impostaDiBollo;
    }

    public long getValoreRimborsoLordo() {
        return valoreRimborsoLordo;
    }

    public void setValoreRimborsoLordo(long valoreRimborsoLordo) {
        this.valoreRimborsoLordo = valoreRimborsoLordo;
    }

    public String getDataEmissione() {
        return dataEmissione;
    }

    public void setDataEmissione(String dataEmissione) {
        this.dataEmissione = dataEmissione;
    }

    public boolean isRimborsoTotale() {
        return rimborsoTotale;
    }

    public void setRimborsoTotale(boolean rimborsoTotale) {
        this.rimborsoTotale = rimborsoTotale;
    }

    public String getFlagLord() {
        return flagLord;
    }

    public void setFlagLord(String flagLord) {
        this.flagLord = flagLord;
    }

    public String getNumerica() {
        return numerica;
    }

    public void setNumerica(String numerica) {
        this.numerica = numerica;
    }

    public String getTipologia() {
        return tipologia;
    }

    public void setTipologia(String tipologia) {
        this.tipologia = tipologia;
    }

    public String getDescrizioneBfp() {
        return descrizioneBfp;
    }

    public void setDescrizioneBfp(String descrizioneBfp) {
        this.descrizioneBfp = descrizioneBfp;
    }

    public long getValoreRimborsoNetto() {
        return valoreRimborsoNetto;
    }

    public void setValoreRimborsoNetto(long valoreRimborsoNetto) {
        this.valoreRimborsoNetto = valoreRimborsoNetto;
    }

    public String getCodFacolta() {
        return codFacolta;
    }

    public void setCodFacolta(String codFacolta) {
        this.codFacolta = codFacolta;
    }

    public String getNumeroConto() {
        return numeroConto;
    }

    public void setNumeroConto(String numeroConto) {
        this.numeroConto = numeroConto;
    }

    public long getImportoRimborso() {
        return importoRimborso;
    }

    public void setImportoRimborso(long importoRimborso) {
        this.importoRimborso = importoRimborso;
    }

    public long getImportoContabile() {
        return importoContabile;
    }

    public void setImportoContabile(long importoContabile) {
        this.importoContabile = importoContabile;
    }

    public long getImportoNominale() {
        return importoNominale;
    }

    public void setImportoNominale(long importoNominale) {
        this.importoNominale = importoNominale;
    }

    public String getNumeroLibretto() {
        return numeroLibretto;
    }

    public void setNumeroLibretto(String numeroLibretto) {
        this.numeroLibretto = numeroLibretto;
    }

    public boolean isParziale() {
        return parziale;
    }

    public void setParziale(boolean parziale) {
        this.parziale = parziale;
    }
}

/*
 * Result body of a repayment-value query: seven long amounts read from JSON keys of the same
 * names, plus importoPromo and alertMessage strings without annotations. Gson fills it on
 * deserialisation, and callers read it through getters. Setters let callers overwrite all but
 * capitaleRimborsato.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValoreRimborsoBodyResponse implements Serializable {

    /**
     * Has a getter but no setter, so only deserialisation fills it, and it stays 0 otherwise.
     */
    @SerializedName("capitaleRimborsato")
    @Expose
    private long capitaleRimborsato;

    /**
     * Missing amounts read as 0: a body without ritenutaFiscale leaves this primitive at its
     * default, so a real 0 cannot be told apart from an absent key.
     */
    @SerializedName("ritenutaFiscale")
    @Expose
    private long ritenutaFiscale;

    @SerializedName("impostaDiBollo")
    @Expose
    private long impostaDiBollo;

    @SerializedName("valoreRimborsoLordo")
    @Expose
    private long valoreRimborsoLordo;


    @SerializedName("valoreRimborsoNetto")
    @Expose
    private long valoreRimborsoNetto;

    @SerializedName("valoreRichiesto")
    @Expose
    private long valoreRichiesto;

    @SerializedName("importoContabile")
    @Expose
    private long importoContabile;

    private String importoPromo;
    /**
     * Null when neither JSON nor a setter supplies it, so callers reading it must allow for null.
     */
    private String alertMessage;

    public long getCapitaleRimborsato() {
        return capitaleRimborsato;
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

    public long getValoreRimborsoNetto() {
        return valoreRimborsoNetto;
    }

    public void setValoreRimborsoNetto(long valoreRimborsoNetto) {
        this.valoreRimborsoNetto = valoreRimborsoNetto;
    }

    public long getValoreRichiesto() {
        return valoreRichiesto;
    }

    public void setValoreRichiesto(long valoreRichiesto) {
        this.valoreRichiesto = valoreRichiesto;
    }

    public long getImportoContabile() {
        return importoContabile;
    }

    public void setImportoContabile(long importoContabile) {
        this.importoContabile = importoContabile;
    }

    public String getImportoPromo() {
        return importoPromo;
    }

    public void setImportoPromo(String importoPromo) {
        this.importoPromo = importoPromo;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }
}

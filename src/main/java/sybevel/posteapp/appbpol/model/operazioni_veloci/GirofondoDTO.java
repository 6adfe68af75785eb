/*
 * Serializable data for a girofondo: alias, numeroLibrettoBeneficiario, numeroLibrettoOrdinante,
 * numeroContoBeneficiario, an integer importo and the GiroFondoBodyRequest built for it. It only
 * stores values. OperazioneVeloce rebuilds it through Gson for GIROFONDO operations, so the field
 * names act as its JSON keys.
 */
package sybevel.posteapp.appbpol.model.operazioni_veloci;

import java.io.Serializable;

import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.GiroFondoBodyRequest;

public class GirofondoDTO implements Serializable{


    private String alias;
    private String numeroLibrettoBeneficiario;
    private String numeroLibrettoOrdinante;
    /**
     * Stored as given with no range or sign check; Gson restores it from the saved JSON number.
     */
    private int importo;
    private String numeroContoBeneficiario;
    /**
     * Saved with the form fields. Java serialization of this DTO needs GiroFondoBodyRequest to be
     * Serializable too.
     */
    private GiroFondoBodyRequest giroFondoBodyRequest;



    public String getAlias() {
        return alias;
    }

    public GiroFondoBodyRequest getGiroFondoBodyRequest() {
        return giroFondoBodyRequest;
    }

    public void setGiroFondoBodyRequest(GiroFondoBodyRequest giroFondoBodyRequest) {
        this.giroFondoBodyRequest = giroFondoBodyRequest;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getNumeroLibrettoBeneficiario() {
        return numeroLibrettoBeneficiario;
    }

    public void setNumeroLibrettoBeneficiario(String numeroLibrettoBeneficiario) {
        this.numeroLibrettoBeneficiario = numeroLibrettoBeneficiario;
    }

    public void setImporto(int importo) {
        this.importo = importo;
    }

    public int getImporto() {
        return importo;
    }

    public void setNumeroLibrettoOrdinante(String numeroLibrettoOrdinante) {
        this.numeroLibrettoOrdinante = numeroLibrettoOrdinante;
    }

    public String getNumeroLibrettoOrdinante() {
        return numeroLibrettoOrdinante;
    }

    public String getNumeroContoBeneficiario() {
        return numeroContoBeneficiario;
    }

    public void setNumeroContoBeneficiario(String numeroContoBeneficiario) {
        this.numeroContoBeneficiario = numeroContoBeneficiario;
    }
}

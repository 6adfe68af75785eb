/*
 * Holds the body that EmissioneBfpRequest carries: a long taglio, an ordering conto or libretto, a
 * signed challenge and a bond type, all mapped by Gson to the JSON keys of the same name. Three
 * more fields, nomeFileFIA, descrizione and dataAggiornamentoCatalogo, have no @Expose, so a Gson
 * instance that honours only @Expose leaves them out of the JSON.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class EmissioneBfpBodyRequest extends BaseResponse {

    /**
     * As a primitive this can never be null, so an unset taglio is sent as 0.
     */
    @Expose
    @SerializedName("taglio")
    private long taglio;

    @Expose
    @SerializedName("contoOrdinante")
    private String contoOrdinante;

    /**
     * contoOrdinante and librettoOrdinante are separate keys and nothing here makes them
     * exclusive; an unset one stays null, which Gson omits from the JSON unless serializeNulls is
     * enabled.
     */
    @Expose
    @SerializedName("librettoOrdinante")
    private String librettoOrdinante;

    /**
     * Stored as given; this class neither produces nor checks the signature.
     */
    @Expose
    @SerializedName("signedChallenge")
    private String signedChallenge;

    @Expose
    @SerializedName("tipoBuono")
    private String tipoBuono;

    private String nomeFileFIA;

    private String descrizione;

    private String  dataAggiornamentoCatalogo;


    public long getTaglio() {
        return taglio;
    }

    public void setTaglio(long taglio) {
        this.taglio = taglio;
    }

    public String getContoOrdinante() {
        return contoOrdinante;
    }

    public void setContoOrdinante(String contoOrdinante) {
        this.contoOrdinante = contoOrdinante;
    }

    public String getSignedChallenge() {
        return signedChallenge;
    }

    public void setSignedChallenge(String signedChallenge) {
        this.signedChallenge = signedChallenge;
    }

    public String getTipoBuono() {
        return tipoBuono;
    }

    public void setTipoBuono(String tipoBuono) {
        this.tipoBuono = tipoBuono;
    }

    public String getNomeFileFIA() {
        return nomeFileFIA;
    }

    public void setNomeFileFIA(String nomeFileFIA) {
        this.nomeFileFIA = nomeFileFIA;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getDataAggiornamentoCatalogo() {
        return dataAggiornamentoCatalogo;
    }

    public void setDataAggiornamentoCatalogo(String dataAggiornamentoCatalogo) {
        this.dataAggiornamentoCatalogo = dataAggiornamentoCatalogo;
    }

    public String getLibrettoOrdinante() {
        return librettoOrdinante;
    }

    public void setLibrettoOrdinante(String librettoOrdinante) {
        this.librettoOrdinante = librettoOrdinante;
    }
}

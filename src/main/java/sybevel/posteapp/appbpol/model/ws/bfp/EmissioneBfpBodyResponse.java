/*
 * Receives the body of the reply to an EmissioneBfpRequest through Gson: dataEsecuzione,
 * movementId, intestazioneBuono and serie as strings, and importo as an int.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class EmissioneBfpBodyResponse extends BaseResponse {

    @Expose
    @SerializedName("dataEsecuzione")
    private String dataEsecuzione;

    @Expose
    @SerializedName("movementId")
    private String movementId;

    /**
     * An int, unlike the request's long taglio, so a JSON value above 2147483647, or one with a
     * decimal part, makes Gson fail to parse the whole response.
     */
    @Expose
    @SerializedName("importo")
    private int importo;

    @Expose
    @SerializedName("intestazioneBuono")
    private String intestazioneBuono;

    @Expose
    @SerializedName("serie")
    private String serie;


    public String getDataEsecuzione() {
        return dataEsecuzione;
    }

    public void setDataEsecuzione(String dataEsecuzione) {
        this.dataEsecuzione = dataEsecuzione;
    }

    public String getMovementId() {
        return movementId;
    }

    public void setMovementId(String movementId) {
        this.movementId = movementId;
    }

    public int getImporto() {
        return importo;
    }

    public void setImporto(int importo) {
        this.importo = importo;
    }

    public String getIntestazioneBuono() {
        return intestazioneBuono;
    }

    public void setIntestazioneBuono(String intestazioneBuono) {
        this.intestazioneBuono = intestazioneBuono;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }
}

/*
 * Holds three long limits that Gson decodes from the keys taglioStep, taglioMassimo and
 * taglioMinimo, each left at 0 when its key is missing. The values are stored as received: no code
 * here checks their order or sign. The class is Serializable, so an instance can be written with
 * Java serialization.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InfoTagliRimborsoBodyResponse implements Serializable {

    @Expose
    @SerializedName("taglioStep")
    private long taglioStep;

    @Expose
    @SerializedName("taglioMassimo")
    private long taglioMassimo;

    @Expose
    @SerializedName("taglioMinimo")
    private long taglioMinimo;

    public long getTaglioStep() {
        return taglioStep;
    }

    public void setTaglioStep(long taglioStep) {
        this.taglioStep = taglioStep;
    }

    public long getTaglioMassimo() {
        return taglioMassimo;
    }

    public void setTaglioMassimo(long taglioMassimo) {
        this.taglioMassimo = taglioMassimo;
    }

    public long getTaglioMinimo() {
        return taglioMinimo;
    }

    public void setTaglioMinimo(long taglioMinimo) {
        this.taglioMinimo = taglioMinimo;
    }
}

/*
 * Serializable pair of strings, cau and impc, used as the items of a bollettino verification's
 * reasons list.
 */
package sybevel.posteapp.paymentsengine.model.verifyBollettino;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reason implements Serializable {

    @SerializedName("cau")
    @Expose
    public String cau;
    @SerializedName("impc")
    @Expose
    public String impc;

    public Reason(String cau, String impc) {
        this.cau = cau;
        this.impc = impc;
    }

    public String getCau() {
        return cau;
    }

    public void setCau(String cau) {
        this.cau = cau;
    }

    public String getImpc() {
        return impc;
    }

    public void setImpc(String impc) {
        this.impc = impc;
    }

}

/*
 * Gson wrapper that maps the JSON "data" object to ZalvovioHeaderData, leaving it null when the
 * key is missing.
 */
package sybevel.posteapp.appbpol.model.pfm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZalvovioHeader {

    @SerializedName("data")
    @Expose
    private ZalvovioHeaderData data;

    public ZalvovioHeaderData getData() {
        return data;
    }

    public void setData(ZalvovioHeaderData data) {
        this.data = data;
    }

}

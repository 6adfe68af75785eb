/*
 * Response wrapper whose body is read from the JSON key body into a position body. With no setter,
 * only deserialisation fills it; otherwise it stays null.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class PosizioneBuoniResponse extends BaseResponse {


    @SerializedName("body")
    @Expose
    private PosizioneBuoniBodyResponse body;

    public PosizioneBuoniBodyResponse getBody() {
        return body;
    }

}

/*
 * Wraps the BaseResponse fields with a body that Gson decodes from the JSON key body into a
 * BfpEmettibiliBodyResponse; getBody returns null when that key is absent.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class BfpEmettibiliResponse extends BaseResponse {

    @Expose
    @SerializedName("body")
    private BfpEmettibiliBodyResponse body;

    public BfpEmettibiliBodyResponse getBody() {
        return body;
    }

    public void setBody(BfpEmettibiliBodyResponse body) {
        this.body = body;
    }
}

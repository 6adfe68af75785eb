/*
 * Wraps the BaseResponse fields with a body that Gson decodes from the JSON key body into an
 * EmissioneBfpBodyResponse; getBody returns null when the key is absent.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class EmissioneBfpResponse extends BaseResponse {

    @Expose
    @SerializedName("body")
    private EmissioneBfpBodyResponse body;

    public EmissioneBfpBodyResponse getBody() {
        return body;
    }

    public void setBody(EmissioneBfpBodyResponse body) {
        this.body = body;
    }
}

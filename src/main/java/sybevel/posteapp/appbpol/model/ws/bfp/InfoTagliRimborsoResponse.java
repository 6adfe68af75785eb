/*
 * Exposes the body that Gson decodes into an InfoTagliRimborsoBodyResponse; without a setter it is
 * filled by deserialization and is null when the key is absent.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class InfoTagliRimborsoResponse extends BaseResponse {

    @Expose
    @SerializedName("body")
    private InfoTagliRimborsoBodyResponse body;

    public InfoTagliRimborsoBodyResponse getBody() {
        return body;
    }
}

/*
 * Builds the envelope for an emission call. The constructor sets a header with a random UUID
 * client id and an empty request id. The body starts null and is left out of default Gson output
 * until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class EmissioneBfpRequest extends BaseResponse {

    public EmissioneBfpRequest(){
        Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        this.setHeaderResponse(header);
    }

    @Expose
    @SerializedName("body")
    private EmissioneBfpBodyRequest body;

    public EmissioneBfpBodyRequest getBody() {
        return body;
    }

    public void setBody(EmissioneBfpBodyRequest body) {
        this.body = body;
    }
}

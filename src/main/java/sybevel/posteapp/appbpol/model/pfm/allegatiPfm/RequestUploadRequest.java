/*
 * Puts a RequestUploadBodyRequest body inside the BaseResponse envelope. The constructor builds a
 * fresh header, so every instance starts with a random UUID client id and an empty request id.
 */
package sybevel.posteapp.appbpol.model.pfm.allegatiPfm;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class RequestUploadRequest extends BaseResponse {

    private RequestUploadBodyRequest body;

    public RequestUploadRequest(){
        Header headerResponse = new Header();
        headerResponse.setClientid(UUID.randomUUID().toString());
        headerResponse.setRequestid("");
        setHeaderResponse(headerResponse);
    }

    /**
     * The return type is Object, so callers must cast to RequestUploadBodyRequest to reach the
     * body's accessors.
     */
    public Object getBody() {
        return body;
    }

    public void setBody(RequestUploadBodyRequest body) {
        this.body = body;
    }
}

/*
 * Pairs the BaseResponse envelope with a RequestUploadBodyResponse body, exposed through a typed
 * getter and setter.
 */
package sybevel.posteapp.appbpol.model.pfm.allegatiPfm;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class RequestUploadResponse extends BaseResponse {
    private RequestUploadBodyResponse body;

    public RequestUploadBodyResponse getBody() {
        return body;
    }

    public void setBody(RequestUploadBodyResponse body) {
        this.body = body;
    }
}

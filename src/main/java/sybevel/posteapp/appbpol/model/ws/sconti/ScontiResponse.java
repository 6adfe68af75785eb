/*
 * Discounts search response envelope extending BaseResponse, holding a ScontiBodyResponse body
 * through get and set.
 */
package sybevel.posteapp.appbpol.model.ws.sconti;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class ScontiResponse extends BaseResponse {
    private ScontiBodyResponse body;

    public ScontiBodyResponse getBody() {
        return body;
    }

    public void setBody(ScontiBodyResponse body) {
        this.body = body;
    }
}

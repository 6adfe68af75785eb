/*
 * Reply wrapper that adds a typed RecCGSBodyResponse body to the fields inherited from
 * BaseResponse; the body is null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.cgs;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class RecCGSResponse extends BaseResponse {

    private RecCGSBodyResponse body;

    public RecCGSBodyResponse getBody() {
        return body;
    }

    public void setBody(RecCGSBodyResponse body) {
        this.body = body;
    }
}

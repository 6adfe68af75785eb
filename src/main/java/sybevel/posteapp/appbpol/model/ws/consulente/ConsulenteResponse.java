/*
 * Reply wrapper that adds a typed ConsulenteBodyResponse body to the fields inherited from
 * BaseResponse; the body stays null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.consulente;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class ConsulenteResponse extends BaseResponse {

    private ConsulenteBodyResponse body;

    public ConsulenteBodyResponse getBody() {
        return body;
    }

    public void setBody(ConsulenteBodyResponse body) {
        this.body = body;
    }
}

/*
 * Reply wrapper that adds a typed AssociaIbanLibrettoResponseBody to the fields inherited from
 * BaseResponse; the body is null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class AssociaIbanLibrettoResponse extends BaseResponse {

    private AssociaIbanLibrettoResponseBody body;

    public AssociaIbanLibrettoResponseBody getBody() {
        return body;
    }

    public void setBody(AssociaIbanLibrettoResponseBody body) {
        this.body = body;
    }
}

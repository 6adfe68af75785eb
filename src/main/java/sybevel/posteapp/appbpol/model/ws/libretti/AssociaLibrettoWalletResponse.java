/*
 * Reply wrapper that adds a typed AssociaLibrettoWalletResponseBody to the fields inherited from
 * BaseResponse; the body is null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class AssociaLibrettoWalletResponse extends BaseResponse {

    private AssociaLibrettoWalletResponseBody body;

    public AssociaLibrettoWalletResponseBody getBody() {
        return body;
    }

    public void setBody(AssociaLibrettoWalletResponseBody body) {
        this.body = body;
    }
}

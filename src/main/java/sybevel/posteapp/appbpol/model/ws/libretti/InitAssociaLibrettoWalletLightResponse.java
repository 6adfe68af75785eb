/*
 * Reply wrapper that adds a typed InitAssociaLibrettoWalletLightResponseBody to the fields
 * inherited from BaseResponse; the body is null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class InitAssociaLibrettoWalletLightResponse extends BaseResponse {

    private InitAssociaLibrettoWalletLightResponseBody body;

    public InitAssociaLibrettoWalletLightResponseBody getBody() {
        return body;
    }

    public void setBody(InitAssociaLibrettoWalletLightResponseBody body) {
        this.body = body;
    }
}

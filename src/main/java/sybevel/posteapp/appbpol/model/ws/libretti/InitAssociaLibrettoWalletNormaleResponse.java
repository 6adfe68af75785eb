/*
 * Response envelope for the wallet-association call, pairing the inherited base fields with a body
 * that stays null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class InitAssociaLibrettoWalletNormaleResponse  extends BaseResponse {
    private InitAssociaLibrettoWalletNormaleResponseBody body;



    public InitAssociaLibrettoWalletNormaleResponseBody getBody() {
        return body;
    }

    public void setBody(InitAssociaLibrettoWalletNormaleResponseBody body) {
        this.body = body;
    }
}

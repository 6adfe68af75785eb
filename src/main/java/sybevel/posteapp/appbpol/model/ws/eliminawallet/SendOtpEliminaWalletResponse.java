/*
 * Reply wrapper that adds a typed SendOtpEliminaWalletResponseBody to the fields inherited from
 * BaseResponse; the body stays null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.eliminawallet;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class SendOtpEliminaWalletResponse extends BaseResponse {

    private SendOtpEliminaWalletResponseBody body;

    public SendOtpEliminaWalletResponseBody getBody() {
        return body;
    }

    public void setBody(SendOtpEliminaWalletResponseBody body) {
        this.body = body;
    }
}

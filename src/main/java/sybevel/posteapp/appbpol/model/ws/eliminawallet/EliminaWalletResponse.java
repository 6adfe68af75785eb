/*
 * Reply wrapper that adds a typed EliminaWalletResponseBody to the fields inherited from
 * BaseResponse; the body is null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.eliminawallet;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class EliminaWalletResponse extends BaseResponse {

    private EliminaWalletResponseBody body;

    public EliminaWalletResponseBody getBody() {
        return body;
    }

    public void setBody(EliminaWalletResponseBody body) {
        this.body = body;
    }
}

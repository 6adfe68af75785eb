/*
 * Response envelope for the wallet sync call: BaseResponse supplies the shared fields and the
 * payload is a SyncWalletResponseBody under body.
 */
package sybevel.posteapp.appbpol.model.ws.sync_wallet;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class SyncWalletResponse extends BaseResponse {

    private SyncWalletResponseBody body;

    public SyncWalletResponseBody getBody() {
        return body;
    }

    public void setBody(SyncWalletResponseBody body) {
        this.body = body;
    }
}

/*
 * Request envelope for the wallet sync call, reusing BaseResponse for its header and carrying a
 * SyncWalletRequestBody created up front, so getBody is non-null unless setBody(null) is called.
 */
package sybevel.posteapp.appbpol.model.ws.sync_wallet;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class SyncWalletRequest extends BaseResponse {

    private SyncWalletRequestBody body =  new SyncWalletRequestBody();

    /**
     * Each new instance gets a header with a fresh random UUID as client id and an empty request
     * id, stored through setHeaderResponse.
     */
    public SyncWalletRequest () {
        Header h = new Header();
        h.setClientid(UUID.randomUUID().toString());
        h.setRequestid("");
        setHeaderResponse(h);
    }

    public Object getBody() {
        return body;
    }

    public void setBody(SyncWalletRequestBody body) {
        this.body = body;
    }
}

/*
 * Request envelope for the wallet-association call: construction creates an empty body for the
 * caller to fill and attaches a header with a new random client id and an empty request id.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class InitAssociaLibrettoWalletNormaleRequest extends BaseResponse {
    private InitAssociaLibrettoWalletNormaleRequestBody body;


    public InitAssociaLibrettoWalletNormaleRequest() {
        body = new InitAssociaLibrettoWalletNormaleRequestBody();
        Header   header = new Header();
        // A fresh UUID is generated per instance, so each request object carries its own client
        // id.
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);

    }

    public InitAssociaLibrettoWalletNormaleRequestBody getBody() {
        return body;
    }

    public void setBody(InitAssociaLibrettoWalletNormaleRequestBody body) {
        this.body = body;
    }
}

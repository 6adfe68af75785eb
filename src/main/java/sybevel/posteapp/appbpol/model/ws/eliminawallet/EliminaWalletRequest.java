/*
 * Builds an EliminaWallet request with an empty EliminaWalletRequestBody already in place and a
 * header carrying a random UUID client id. Callers can fill the smsOTP value through getBody
 * without creating a body first.
 */
package sybevel.posteapp.appbpol.model.ws.eliminawallet;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class EliminaWalletRequest extends BaseResponse {

    private EliminaWalletRequestBody body;


    public EliminaWalletRequest() {

        // Created in the constructor, so getBody is not null right after construction.
        body = new EliminaWalletRequestBody();

        Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);


    }


    public EliminaWalletRequestBody getBody() {
        return body;
    }

    public void setBody(EliminaWalletRequestBody body) {
        this.body = body;
    }
}

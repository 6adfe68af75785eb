/*
 * Builds an AssociaLibrettoWallet request whose constructor creates an empty body and a header
 * with a random UUID client id and an empty request id.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class AssociaLibrettoWalletRequest extends BaseResponse {

    private AssociaLibrettoWalletRequestBody body;



    public AssociaLibrettoWalletRequest() {
        // Created before the header, so getBody returns a ready body for aliasWallet, smsOTP and
        // posteIDPin.
        body = new AssociaLibrettoWalletRequestBody();

        Header header = new Header();
        // A new random UUID is drawn for each request object.
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);


    }



    public AssociaLibrettoWalletRequestBody getBody() {
        return body;
    }

    public void setBody(AssociaLibrettoWalletRequestBody body) {
        this.body = body;
    }
}

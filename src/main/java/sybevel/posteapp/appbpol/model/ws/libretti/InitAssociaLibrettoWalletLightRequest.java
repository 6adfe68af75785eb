/*
 * Builds an InitAssociaLibrettoWalletLight request whose constructor creates an empty body and a
 * header with a random UUID client id and an empty request id.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class InitAssociaLibrettoWalletLightRequest extends BaseResponse {

    private InitAssociaLibrettoWalletLightRequestBody body;



    public InitAssociaLibrettoWalletLightRequest() {
        // Created first, so getBody returns a ready body where numeroLibretto can be set in place.
        body = new InitAssociaLibrettoWalletLightRequestBody();

        Header header = new Header();
        // A new random UUID is drawn for each request object.
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);


    }


    public InitAssociaLibrettoWalletLightRequestBody getBody() {
        return body;
    }

    public void setBody(InitAssociaLibrettoWalletLightRequestBody body) {
        this.body = body;
    }
}

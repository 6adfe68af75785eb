/*
 * Builds an AssociaIbanLibretto request whose constructor creates an empty body and a header with
 * a random UUID client id and an empty request id.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class AssociaIbanLibrettoRequest extends BaseResponse {

    private AssociaIbanLibrettoRequestBody body;



    public AssociaIbanLibrettoRequest() {
        // Created first, so getBody returns a ready body whose numeroLibretto, codiceIban and
        // signedChallenge can be filled in place.
        body = new AssociaIbanLibrettoRequestBody();

        Header header = new Header();
        // A fresh random UUID is drawn for each new request object.
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);


    }


    public AssociaIbanLibrettoRequestBody getBody() {
        return body;
    }

    public void setBody(AssociaIbanLibrettoRequestBody body) {
        this.body = body;
    }
}

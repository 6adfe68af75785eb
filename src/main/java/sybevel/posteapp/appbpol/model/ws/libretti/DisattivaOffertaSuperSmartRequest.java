/*
 * Builds a serializable DisattivaOffertaSuperSmart request whose constructor creates an empty body
 * and a header with a random UUID client id and an empty request id.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;
import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class DisattivaOffertaSuperSmartRequest extends BaseResponse implements Serializable {

    private DisattivaOffertaSuperSmartRequestBody body;



    public DisattivaOffertaSuperSmartRequest() {
        // Created first, so getBody returns a ready body whose idOfferta, numeroRapporto and
        // signedChallenge can be filled in place.
        body = new DisattivaOffertaSuperSmartRequestBody();

        Header header = new Header();
        // A fresh random UUID is drawn for each new request object.
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);


    }


    public DisattivaOffertaSuperSmartRequestBody getBody() {
        return body;
    }

    public void setBody(DisattivaOffertaSuperSmartRequestBody body) {
        this.body = body;
    }
}

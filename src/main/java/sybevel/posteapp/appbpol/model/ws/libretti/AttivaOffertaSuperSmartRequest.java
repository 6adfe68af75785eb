/*
 * Builds a serializable AttivaOffertaSuperSmart request whose constructor creates an empty body
 * and a header with a random UUID client id and an empty request id.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;
import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class AttivaOffertaSuperSmartRequest extends BaseResponse implements Serializable {

    private AttivaOffertaSuperSmartRequestBody body;



    public AttivaOffertaSuperSmartRequest() {
        // Created first, so getBody returns a ready body for the Supersmart fields plus
        // numeroRapporto and signedChallenge.
        body = new AttivaOffertaSuperSmartRequestBody();

        Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);


    }


    public AttivaOffertaSuperSmartRequestBody getBody() {
        return body;
    }

    public void setBody(AttivaOffertaSuperSmartRequestBody body) {
        this.body = body;
    }
}

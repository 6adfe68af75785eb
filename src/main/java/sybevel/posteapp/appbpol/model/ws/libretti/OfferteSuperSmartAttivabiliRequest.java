/*
 * Request envelope for the activatable SuperSmart offers call; the constructor attaches an empty
 * body for the account number and a header with a random UUID client id and an empty request id.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class OfferteSuperSmartAttivabiliRequest extends BaseResponse {
    private OfferteSuperSmartAttivabiliRequestBody body;

    public OfferteSuperSmartAttivabiliRequest() {
        body = new OfferteSuperSmartAttivabiliRequestBody();
        Header   header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);

    }

    public OfferteSuperSmartAttivabiliRequestBody getBody() {
        return body;
    }

    public void setBody(OfferteSuperSmartAttivabiliRequestBody body) {
        this.body = body;
    }
}

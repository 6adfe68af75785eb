/*
 * Wraps a SIM top-up body and gives each new instance its own header. That header is stored
 * through the inherited setHeaderResponse.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.sim;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class RicaricaSimRequest extends BaseResponse {
    private RicaricaSimBodyRequest body;

    public RicaricaSimRequest() {
        Header headerRequest = new Header();
        // A fresh random UUID per construction, so two request objects built one after the other
        // carry two different client ids. The request id is left as an empty string.
        String idRequest = UUID.randomUUID().toString();
        headerRequest.setClientid(idRequest);
        headerRequest.setRequestid("");

        this.setHeaderResponse(headerRequest);
    }

    public RicaricaSimBodyRequest getBody() {
        return body;
    }

    public void setBody(RicaricaSimBodyRequest body) {
        this.body = body;
    }
}

/*
 * Request envelope whose constructor sets a header with a random UUID client id and an empty
 * request id.
 */
package sybevel.posteapp.appbpol.model.ws.nazioni;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class NazioniRequest extends BaseResponse {

    private Object body;

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    /**
     * Unlike the product-list request, this constructor leaves body null until setBody is called.
     */
    public NazioniRequest() {
        Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        this.setHeaderResponse(header);
    }
}

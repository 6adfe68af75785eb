/*
 * Builds a request envelope whose body is an empty placeholder Object and whose header carries a
 * fresh random client id.
 */
package sybevel.posteapp.appbpol.model.ws.lista_prodotti;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class ListaProdottiRequest extends BaseResponse {

    private Object body;

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    /**
     * Each instance gets a new UUID as client id, while the request id is left as an empty string.
     */
    public ListaProdottiRequest() {
        body = new Object();
        Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        this.setHeaderResponse(header);
    }
}

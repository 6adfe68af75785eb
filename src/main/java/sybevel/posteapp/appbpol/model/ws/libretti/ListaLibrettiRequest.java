/*
 * Request envelope for the passbook list; the constructor builds the field-less body and a header
 * with a random UUID client id and an empty request id. getBody is typed as Object, so callers
 * must cast to reach the body type.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class ListaLibrettiRequest extends BaseResponse {
    private ListaLibrettiRequestBody body;


    public ListaLibrettiRequest() {

        body = new ListaLibrettiRequestBody();
        Header   header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);

    }

    public Object getBody() {
        return body;
    }

    public void setBody(ListaLibrettiRequestBody body) {
        this.body = body;
    }
}

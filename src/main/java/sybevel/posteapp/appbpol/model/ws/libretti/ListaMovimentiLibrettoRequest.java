/*
 * Request envelope for a passbook's movement list; construction attaches a new body for the caller
 * to fill and a header with a random UUID client id and an empty request id.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class ListaMovimentiLibrettoRequest  extends BaseResponse{
    private  ListaMovimentiLibrettoRequestBody body;


    public ListaMovimentiLibrettoRequest() {

        body = new ListaMovimentiLibrettoRequestBody();
        Header   header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);

    }

    public ListaMovimentiLibrettoRequestBody getBody() {
        return body;
    }

    public void setBody(ListaMovimentiLibrettoRequestBody body) {
        this.body = body;
    }
}

/*
 * Request envelope for listing the IBANs linked to a passbook; the constructor pre-creates the
 * body and attaches a header with a new random UUID client id and an empty request id.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class ListaIbanAssociatiLibrettoRequest extends BaseResponse {
    private ListaIbanAssociatiLibrettoRequestBody body;


    public ListaIbanAssociatiLibrettoRequest() {
        body = new ListaIbanAssociatiLibrettoRequestBody();
        Header   header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);

    }

    public ListaIbanAssociatiLibrettoRequestBody getBody() {
        return body;
    }

    public void setBody(ListaIbanAssociatiLibrettoRequestBody body) {
        this.body = body;
    }
}

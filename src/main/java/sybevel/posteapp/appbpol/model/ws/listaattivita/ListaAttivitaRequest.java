/*
 * Request envelope with an empty Object body and a header holding a fresh random UUID client id
 * and an empty request id.
 */
package sybevel.posteapp.appbpol.model.ws.listaattivita;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class ListaAttivitaRequest extends BaseResponse {

    private Object body;

    public ListaAttivitaRequest() {
        body = new Object();
        Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        this.setHeaderResponse(header);
    }
}

/*
 * Response envelope for the linked-IBAN listing; it only wraps a body object, which is null until
 * setBody supplies one.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class ListaIbanAssociatiLibrettoResponse extends BaseResponse {
    private ListaIbanAssociatiLibrettoResponseBody body;



    public ListaIbanAssociatiLibrettoResponseBody getBody() {
        return body;
    }

    public void setBody(ListaIbanAssociatiLibrettoResponseBody body) {
        this.body = body;
    }
}

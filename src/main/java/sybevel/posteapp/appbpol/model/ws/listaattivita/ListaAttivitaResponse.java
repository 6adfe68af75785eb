/*
 * Wraps a ListaAttivitaResponseBody in the inherited envelope; the body stays null until setBody
 * is called.
 */
package sybevel.posteapp.appbpol.model.ws.listaattivita;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class ListaAttivitaResponse extends BaseResponse {

    private ListaAttivitaResponseBody body;

    public ListaAttivitaResponseBody getBody() {
        return body;
    }

    public void setBody(ListaAttivitaResponseBody body) {
        this.body = body;
    }
}

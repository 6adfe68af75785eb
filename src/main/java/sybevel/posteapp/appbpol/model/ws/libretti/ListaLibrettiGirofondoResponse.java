/*
 * Response envelope for the giro-fund passbook list, holding a body that is null until setBody is
 * called.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class ListaLibrettiGirofondoResponse extends BaseResponse {

    private ListaLibrettiGirofondoResponseBody body;


    public ListaLibrettiGirofondoResponseBody getBody() {
        return body;
    }

    public void setBody(ListaLibrettiGirofondoResponseBody body) {
        this.body = body;
    }
}

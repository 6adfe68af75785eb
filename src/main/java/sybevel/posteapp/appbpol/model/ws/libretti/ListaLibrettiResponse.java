/*
 * Response envelope for the passbook list; its body is null until setBody assigns one.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class ListaLibrettiResponse extends BaseResponse {

    private ListaLibrettiResponseBody body;


    public ListaLibrettiResponseBody getBody() {
        return body;
    }

    public void setBody(ListaLibrettiResponseBody body) {
        this.body = body;
    }
}

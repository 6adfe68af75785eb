/*
 * Response envelope for the passbook movement list; the body is null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class ListaMovimentiLibrettoResponse extends BaseResponse{
    private ListaMovimentiLibrettoResponseBody body;


    public ListaMovimentiLibrettoResponseBody getBody() {
        return body;
    }

    public void setBody(ListaMovimentiLibrettoResponseBody body) {
        this.body = body;
    }

}

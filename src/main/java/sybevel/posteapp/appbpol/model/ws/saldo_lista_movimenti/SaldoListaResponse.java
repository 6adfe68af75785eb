/*
 * Pairs the inherited base fields with a balance-and-movement response body. The body is null
 * until setBody runs.
 */
package sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class SaldoListaResponse extends BaseResponse {
    private SaldoListaBodyResponse body;

    public SaldoListaResponse() {
    }

    public SaldoListaBodyResponse getBody() {
        return body;
    }

    public void setBody(SaldoListaBodyResponse body) {
        this.body = body;
    }
}

/*
 * Wraps a balance-and-movement list request body. Each new instance gets its own header, stored
 * through the inherited setHeaderResponse.
 */
package sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class SaldoListaRequest extends BaseResponse {
    private SaldoListaBodyRequest body;

    public SaldoListaRequest() {
        Header headerRequest = new Header();
        // A new random UUID per instance becomes the client id, so separately built requests
        // differ. The request id stays an empty string.
        String idRequest = UUID.randomUUID().toString();
        headerRequest.setClientid(idRequest);
        headerRequest.setRequestid("");
        this.setHeaderResponse(headerRequest);
    }

    public SaldoListaBodyRequest getBody() {
        return body;
    }

    public void setBody(SaldoListaBodyRequest body) {
        this.body = body;
    }
}

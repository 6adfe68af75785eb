/*
 * Request envelope for the giro-fund passbook list; the constructor attaches a body that has no
 * fields and a header with a new random UUID client id and an empty request id.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class ListaLibrettiGirofondoRequest extends BaseResponse {

    private ListaLibrettiGirofondoRequestBody body;


    public ListaLibrettiGirofondoRequest() {
        body = new ListaLibrettiGirofondoRequestBody();
        Header   header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);

    }

    public ListaLibrettiGirofondoRequestBody getBody() {
        return body;
    }

    public void setBody(ListaLibrettiGirofondoRequestBody body) {
        this.body = body;
    }
}

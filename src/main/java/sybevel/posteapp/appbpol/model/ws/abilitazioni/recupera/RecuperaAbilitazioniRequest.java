/*
 * Request envelope whose constructor attaches a header with a random UUID client id and an empty
 * request id.
 */
package sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class RecuperaAbilitazioniRequest extends BaseResponse {

    private RecuperaAbilitazioniBodyRequest body;

    public RecuperaAbilitazioniRequest() {
        Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);
    }

    /**
     * Overrides BaseResponse.getBody to return the RecuperaAbilitazioniBodyRequest body, which is
     * null until setBody is called.
     */
    public Object getBody() {
        return body;
    }

    public void setBody(RecuperaAbilitazioniBodyRequest body) {
        this.body = body;
    }
}

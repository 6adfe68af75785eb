/*
 * Outgoing request that extends BaseResponse to reuse its header support. The constructor builds a
 * header with a random UUID client id and an empty request id, then creates a body for the given
 * alias.
 */
package sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class VerificaModificaAbilitazioniRequest extends BaseResponse {

    private VerificaModificaAbilitazioniBodyRequest body;
    public VerificaModificaAbilitazioniRequest(String alias)
    {
        Header header = new Header();
        // UUID.randomUUID() gives each instance its own client id.
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);
        // Building the body reads the current wallet id, so the wallet must be available when this
        // constructor runs.
        body = new VerificaModificaAbilitazioniBodyRequest(alias);
    }

    /**
     * header is not declared in this class, so it is the field inherited from BaseResponse.
     */
    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setBody(VerificaModificaAbilitazioniBodyRequest body) {
        this.body = body;
    }

    public VerificaModificaAbilitazioniBodyRequest getBody() {
        return body;
    }
}

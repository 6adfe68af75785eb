/*
 * Request envelope for a signed challenge that holds its own header and body fields rather than
 * extending BaseResponse.
 */
package sybevel.posteapp.appbpol.model.ws.abilitazioni;

import sybevel.posteapp.appbpol.model.ws.Header;

public class EseguiModificaAbilitazioniRequest {


    private Header header;

    private EseguiModificaAbilitazioniBodyRequest body;

    /**
     * Starts with an empty Header whose client id and request id stay null, and wraps the given
     * challenge string in a new body.
     */
    public EseguiModificaAbilitazioniRequest(String signedChallenge) {
        header = new Header();
        body = new EseguiModificaAbilitazioniBodyRequest(signedChallenge);
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public EseguiModificaAbilitazioniBodyRequest getBody() {
        return body;
    }

    public void setBody(EseguiModificaAbilitazioniBodyRequest body) {
        this.body = body;
    }
}

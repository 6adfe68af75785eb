/*
 * Reply envelope whose body holds the nazioni list; the body is null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.nazioni;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class NazioniResponse extends BaseResponse {
    private NazioniBodyResponse body;

    public NazioniBodyResponse getBody() {
        return body;
    }

    public void setBody(final NazioniBodyResponse body) {
        this.body = body;
    }
}

/*
 * Reply envelope whose body holds the comuni list; the body is null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.comune;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class ComuneResponse extends BaseResponse {
    private ComuneBodyResponse body;

    public ComuneBodyResponse getBody() {
        return body;
    }

    public void setBody(final ComuneBodyResponse body) {
        this.body = body;
    }
}

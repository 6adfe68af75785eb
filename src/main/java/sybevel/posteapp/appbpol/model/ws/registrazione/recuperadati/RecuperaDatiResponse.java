/*
 * Response envelope combining what BaseResponse holds with a RecuperaDatiBodyResponse body, which
 * is null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.recuperadati;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class RecuperaDatiResponse extends BaseResponse {

    private RecuperaDatiBodyResponse body;

    public RecuperaDatiBodyResponse getBody() {
        return body;
    }

    public void setBody(final RecuperaDatiBodyResponse body) {
        this.body = body;
    }
}

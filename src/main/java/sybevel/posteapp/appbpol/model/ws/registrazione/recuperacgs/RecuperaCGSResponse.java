/*
 * Response envelope combining what BaseResponse holds with a typed RecuperaCGSBodyResponse body,
 * which is null until set.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.recuperacgs;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class RecuperaCGSResponse extends BaseResponse {

    private RecuperaCGSBodyResponse body;

    public RecuperaCGSBodyResponse getBody() {
        return body;
    }

    public void setBody(final RecuperaCGSBodyResponse body) {
        this.body = body;
    }
}

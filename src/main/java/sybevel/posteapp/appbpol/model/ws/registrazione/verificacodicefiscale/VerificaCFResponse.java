/*
 * Response envelope combining what BaseResponse holds with a VerificaCFBodyResponse body, which
 * has no fields of its own.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.verificacodicefiscale;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class VerificaCFResponse extends BaseResponse {

    private VerificaCFBodyResponse body;

    public VerificaCFBodyResponse getBody() {
        return body;
    }

    public void setBody(final VerificaCFBodyResponse body) {
        this.body = body;
    }
}

/*
 * Response envelope combining what BaseResponse holds with a VerificaPasswordBodyResponse body,
 * which is null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.verificapassword;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class VerificaPasswordResponse extends BaseResponse {

    private VerificaPasswordBodyResponse body;

    public VerificaPasswordBodyResponse getBody() {
        return body;
    }

    public void setBody(final VerificaPasswordBodyResponse body) {
        this.body = body;
    }
}

/*
 * Reply envelope that adds a VerifyUserStatusBodyResponse to what BaseResponse carries; the body
 * stays null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.privacy;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class VerifyUserStatusResponse extends BaseResponse {
    private VerifyUserStatusBodyResponse body;

    public VerifyUserStatusBodyResponse getBody() {
        return body;
    }

    public void setBody(final VerifyUserStatusBodyResponse body) {
        this.body = body;
    }
}

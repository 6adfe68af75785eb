/*
 * Pairs the inherited envelope with an OtpRetryBodyResponse body, which stays null until it is
 * set.
 */
package sybevel.posteapp.appbpol.model.ws.otp_retry;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class OtpRetryResponse extends BaseResponse {

    private OtpRetryBodyResponse body;

    public OtpRetryBodyResponse getBody() {
        return body;
    }

    public void setBody(OtpRetryBodyResponse body) {
        this.body = body;
    }
}

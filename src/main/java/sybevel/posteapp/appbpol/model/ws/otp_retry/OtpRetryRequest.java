/*
 * Request envelope for an OtpRetryBodyRequest body, built with a header holding a random UUID
 * client id and an empty request id.
 */
package sybevel.posteapp.appbpol.model.ws.otp_retry;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class OtpRetryRequest extends BaseResponse {

    private OtpRetryBodyRequest body;

    /**
     * Sets only the header; body starts null, so setBody must be called before the request carries
     * content.
     */
    public OtpRetryRequest() {
        Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        this.setHeaderResponse(header);
    }

    public OtpRetryBodyRequest getBody() {
        return body;
    }

    public void setBody(OtpRetryBodyRequest body) {
        this.body = body;
    }
}

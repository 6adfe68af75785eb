/*
 * Response envelope extending BaseResponse whose body is a ScontiBodyResponseField, which is a
 * plain list of strings.
 */
package sybevel.posteapp.appbpol.model.ws.sconti;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class ScontiResponseField extends BaseResponse {
    private ScontiBodyResponseField body;

    public ScontiBodyResponseField getBody() {
        return body;
    }

    public void setBody(ScontiBodyResponseField body) {
        this.body = body;
    }
}

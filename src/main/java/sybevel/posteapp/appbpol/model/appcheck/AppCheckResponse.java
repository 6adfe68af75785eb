/*
 * Response envelope that pairs the inherited BaseResponse header with the typed app-check body
 * whose custom data CustomData reads.
 */
package sybevel.posteapp.appbpol.model.appcheck;

import java.io.Serializable;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class AppCheckResponse extends BaseResponse implements Serializable {
    private AppCheckResponseBody body;

    public AppCheckResponseBody getBody() {
        return body;
    }

    public void setBody(AppCheckResponseBody body) {
        this.body = body;
    }
}

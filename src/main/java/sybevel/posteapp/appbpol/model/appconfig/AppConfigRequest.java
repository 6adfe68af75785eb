/*
 * Request envelope for the app-config call, built like the app-check request, with a fresh random
 * client id, an empty request id and an untyped body.
 */
package sybevel.posteapp.appbpol.model.appconfig;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class AppConfigRequest extends BaseResponse {
    private Object body;

    public AppConfigRequest() {
        Header headerResponse = new Header();
        headerResponse.setClientid(UUID.randomUUID().toString());
        headerResponse.setRequestid("");
        setHeaderResponse(headerResponse);
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}

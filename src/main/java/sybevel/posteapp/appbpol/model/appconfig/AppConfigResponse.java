/*
 * Response envelope that pairs the inherited BaseResponse header with the typed app-config body
 * that ConfigData and AppsPosteProvider navigate.
 */
package sybevel.posteapp.appbpol.model.appconfig;

import java.io.Serializable;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class AppConfigResponse extends BaseResponse implements Serializable {
    private AppConfigResponseBody body;

    public AppConfigResponseBody getBody() {
        return body;
    }

    public void setBody(AppConfigResponseBody body) {
        this.body = body;
    }
}

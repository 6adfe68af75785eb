/*
 * Request envelope for the app-check call, reusing BaseResponse for its header and carrying an
 * untyped body.
 */
package sybevel.posteapp.appbpol.model.appcheck;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

/*
  Classe simile a AppCheckResponse
 */

public class AppCheckRequest extends BaseResponse {
    private Object body;

    public AppCheckRequest() {
        Header headerResponse = new Header();
        // Each new request gets a fresh random client id, while the request id is left empty.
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

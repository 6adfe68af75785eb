/*
 * Wraps an address-book request body. Each new instance gets a header with a random UUID as client
 * id and an empty request id, set through the inherited setHeaderResponse.
 */
package sybevel.posteapp.appbpol.model.ws.rubrica;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class RubricaRequest extends BaseResponse {
    private RubricaBodyRequest body;

    public RubricaRequest() {
        Header headerRequest = new Header();
        String idRequest = UUID.randomUUID().toString();
        headerRequest.setClientid(idRequest);
        headerRequest.setRequestid("");

        this.setHeaderResponse(headerRequest);
    }

    /**
     * Typed as Object, so callers must cast to RubricaBodyRequest to reach its members, while the
     * setter accepts only that type.
     */
    public Object getBody() {
        return body;
    }

    public void setBody(RubricaBodyRequest body) {
        this.body = body;
    }
}

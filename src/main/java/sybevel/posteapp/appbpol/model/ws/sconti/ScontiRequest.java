/*
 * Discounts search request envelope: the constructor attaches a header, and the search parameters
 * go into a ScontiBodyRequest body.
 */
package sybevel.posteapp.appbpol.model.ws.sconti;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class ScontiRequest extends BaseResponse {

    private ScontiBodyRequest body;

    public ScontiRequest() {
        Header header = new Header();
        // Each instance gets its own randomly generated client id.
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);
    }


    public ScontiBodyRequest getBody() {
        return body;
    }

    public void setBody(ScontiBodyRequest body) {
        this.body = body;
    }
}

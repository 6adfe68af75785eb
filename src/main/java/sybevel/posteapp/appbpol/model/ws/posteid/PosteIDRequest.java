/*
 * Request envelope for a PosteIDBodyRequest. The constructor sets a header with a fresh random
 * UUID client id and an empty request id, and body stays null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.posteid;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class PosteIDRequest extends BaseResponse {

    private PosteIDBodyRequest body;

    public PosteIDBodyRequest getBody() {
        return body;
    }

    public void setBody(PosteIDBodyRequest body) {
        this.body = body;
    }

    public PosteIDRequest() {
        Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        this.setHeaderResponse(header);
    }
}

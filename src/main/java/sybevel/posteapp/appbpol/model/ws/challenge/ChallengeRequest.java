/*
 * Builds a challenge request: the constructor sets only the header, with a random UUID client id
 * and an empty request id.
 */
package sybevel.posteapp.appbpol.model.ws.challenge;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class ChallengeRequest extends BaseResponse {

    /**
     * Left null by the constructor and typed as Object, so whatever setBody receives is held as
     * is.
     */
    private Object body;

    public ChallengeRequest() {

        Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);

    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}

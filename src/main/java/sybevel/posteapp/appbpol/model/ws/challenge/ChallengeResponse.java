/*
 * Reply wrapper that adds a typed ChallengeBodyResponse body to the fields inherited from
 * BaseResponse; the body is null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.challenge;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class ChallengeResponse extends BaseResponse {
    private ChallengeBodyResponse body;

    public ChallengeBodyResponse getBody() {
        return body;
    }

    public void setBody(ChallengeBodyResponse body) {
        this.body = body;
    }
}

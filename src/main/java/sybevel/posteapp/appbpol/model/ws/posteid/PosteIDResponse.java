/*
 * Pairs the inherited envelope with a PosteIDBodyResponse body, which stays null until it is set.
 */
package sybevel.posteapp.appbpol.model.ws.posteid;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class PosteIDResponse extends BaseResponse {

    private PosteIDBodyResponse body;

    public PosteIDBodyResponse getBody() {
        return body;
    }

    public void setBody(PosteIDBodyResponse body) {
        this.body = body;
    }
}

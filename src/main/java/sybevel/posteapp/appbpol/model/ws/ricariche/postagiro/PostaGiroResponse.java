/*
 * Pairs the common BaseResponse data with a PostaGiroBodyResponse body, which stays null until
 * setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.postagiro;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class PostaGiroResponse extends BaseResponse {

    private PostaGiroBodyResponse body;

    public PostaGiroBodyResponse getBody() {
        return body;
    }

    public void setBody(PostaGiroBodyResponse body) {
        this.body = body;
    }

}

/*
 * Builds a PostaGiro request: the constructor attaches a Header with a fresh random UUID client id
 * and an empty request id, while the body stays null until setBody.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.postagiro;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class PostagiroRequest extends BaseResponse
{

    private PostaGiroBodyRequest body;

    public PostagiroRequest()
    {
        Header header = new Header();

        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");

        setHeaderResponse(header);
    }

    public PostaGiroBodyRequest getBody()
    {
        return body;
    }

    public void setBody(PostaGiroBodyRequest body)
    {
        this.body = body;
    }
}

/*
 * Generic request envelope whose body type is chosen by the caller. The constructor attaches a
 * header with a random UUID client id and an empty request id.
 */
package sybevel.posteapp.appbpol.model.ws;

import java.util.UUID;

public class PosteRequest<T> extends BaseResponse {

    private T body;

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public PosteRequest() {
        Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);
    }

}

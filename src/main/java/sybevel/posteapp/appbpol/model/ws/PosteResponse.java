/*
 * Generic response envelope carrying a body of a caller-chosen type. Each new instance gets a
 * header with a fresh random UUID client id and an empty request id.
 */
package sybevel.posteapp.appbpol.model.ws;

import java.util.UUID;

public class PosteResponse<T> extends BaseResponse {

    private T body;

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public PosteResponse() {
        Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);
    }

}

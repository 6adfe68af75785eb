/*
 * Envelope whose constructor sets a header with a random UUID client id and an empty request id,
 * and creates a default body.
 */
package sybevel.posteapp.appbpol.model.ws;

import java.util.UUID;

public class HelloAsyncRequest extends BaseResponse {


    HelloAsyncBodyResponse body;

    public HelloAsyncRequest() {
        header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");

        body = new HelloAsyncBodyResponse();
    }




}

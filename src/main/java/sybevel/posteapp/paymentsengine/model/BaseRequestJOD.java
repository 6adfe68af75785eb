/*
 * Request envelope with a header and an untyped body; each new instance gets a random UUID client
 * id, an empty request id and a placeholder body until setBody replaces it.
 */
package sybevel.posteapp.paymentsengine.model;

import java.util.UUID;

import sybevel.posteapp.paymentsengine.model.challenge.Header;

public class BaseRequestJOD {

    private Header header = new Header();

    private Object body;

    public  BaseRequestJOD(){

        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");

        body = new Object();
    }

    public Header getHeader() {
        return header;
    }


    public void setBody(Object body) {
        this.body = body;
    }
}

/*
 * Builds a request envelope whose header gets a new random UUID client id and an empty request id,
 * with a plain Object as body.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class BfpEmettibiliRequest extends BaseResponse {

    public BfpEmettibiliRequest(){
        Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        this.setHeaderResponse(header);
    }

    private Object body = new Object();
}

/*
 * Builds a SalvaCGS request whose header gets a random UUID client id and an empty request id.
 * Unlike most request wrappers in this package, the constructor creates no body.
 */
package sybevel.posteapp.appbpol.model.ws.cgs;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class SalvaCGSRequest extends BaseResponse {

    /**
     * Null after construction; setBody must be given a SalvaCGSBodyRequest before getBody returns
     * anything.
     */
    private SalvaCGSBodyRequest body;


    public SalvaCGSRequest() {

        Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);


    }



    public SalvaCGSBodyRequest getBody() {
        return body;
    }

    public void setBody(SalvaCGSBodyRequest body) {
        this.body = body;
    }
}

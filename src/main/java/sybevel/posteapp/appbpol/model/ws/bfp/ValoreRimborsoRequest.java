/*
 * Request wrapper for the repayment-value query. The constructor creates an empty body and a
 * header whose client id is a newly generated random UUID, stored through the inherited
 * setHeaderResponse.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class ValoreRimborsoRequest extends BaseResponse {

    private ValoreRimborsoBodyRequest body;

    public ValoreRimborsoRequest() {
        body = new ValoreRimborsoBodyRequest();
        Header h = new Header();
        h.setClientid(UUID.randomUUID().toString());
        h.setRequestid("");
        setHeaderResponse(h);
    }

    public ValoreRimborsoBodyRequest getBody() {
        return body;
    }

    /**
     * Swapping in another body leaves the constructor's header in place, so the client id is
     * unchanged.
     */
    public void setBody(ValoreRimborsoBodyRequest body) {
        this.body = body;
    }
}

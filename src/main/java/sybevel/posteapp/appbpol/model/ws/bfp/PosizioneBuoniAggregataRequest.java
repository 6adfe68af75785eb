/*
 * Request wrapper for the aggregated position call. Construction creates an empty body and a
 * header whose client id is a newly generated random UUID, and stores that header through the
 * inherited setHeaderResponse.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class PosizioneBuoniAggregataRequest extends BaseResponse {

    private PosizioneBuoniAggregataBodyRequest body;

    public PosizioneBuoniAggregataRequest() {
        body = new PosizioneBuoniAggregataBodyRequest();
        Header h = new Header();
        h.setClientid(UUID.randomUUID().toString());
        h.setRequestid("");
        setHeaderResponse(h);
    }

    public PosizioneBuoniAggregataBodyRequest getBody() {
        return body;
    }

    /**
     * Replaces the body built by the constructor and leaves the header, with its client id,
     * unchanged.
     */
    public void setBody(PosizioneBuoniAggregataBodyRequest body) {
        this.body = body;
    }


}

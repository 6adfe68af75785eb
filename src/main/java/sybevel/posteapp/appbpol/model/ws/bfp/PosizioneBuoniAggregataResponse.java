/*
 * Response wrapper for the aggregated position body. It has no setter, so body is filled only by
 * reflection-based deserialisation such as Gson, or stays null.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class PosizioneBuoniAggregataResponse extends BaseResponse {
    private PosizioneBuoniAggregataBodyResponse body;

    public PosizioneBuoniAggregataBodyResponse getBody() {
        return body;
    }

}

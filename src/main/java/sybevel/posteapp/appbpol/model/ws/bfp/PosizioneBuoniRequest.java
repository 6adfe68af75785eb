/*
 * Request wrapper for a single position query. Each instance starts with an empty body and a
 * header whose client id is a newly generated random UUID. Only a getter is offered, so callers
 * fill the body in place through it.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class PosizioneBuoniRequest extends BaseResponse {

    private PosizioneBuoniBodyRequest body;

    public PosizioneBuoniRequest()
    {
        body = new PosizioneBuoniBodyRequest();
        Header h = new Header();
        h.setClientid(UUID.randomUUID().toString());
        h.setRequestid("");
        setHeaderResponse(h);
    }

    public PosizioneBuoniBodyRequest getBody()
    {
        return body;
    }
}

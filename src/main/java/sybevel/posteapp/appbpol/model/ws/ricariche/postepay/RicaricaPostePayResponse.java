/*
 * Pairs the common BaseResponse data with a RicaricaPostePayBodyResponse body, which stays null
 * until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.postepay;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class RicaricaPostePayResponse extends BaseResponse
{

    private RicaricaPostePayBodyResponse body;

    public RicaricaPostePayBodyResponse getBody()
    {
        return body;
    }

    public void setBody(RicaricaPostePayBodyResponse body)
    {
        this.body = body;
    }
}

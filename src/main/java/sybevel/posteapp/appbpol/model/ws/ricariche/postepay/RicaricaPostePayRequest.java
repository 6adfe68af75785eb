/*
 * Builds a PostePay top-up request whose constructor attaches a Header with a random UUID client
 * id and an empty request id.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.postepay;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class RicaricaPostePayRequest extends BaseResponse
{

    /**
     * Created eagerly, so getBody returns a usable empty body unless setBody replaces it.
     */
    private RicaricaPostePayBodyRequest body = new RicaricaPostePayBodyRequest();

    public RicaricaPostePayRequest()
    {
        Header header = new Header();

        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");

        setHeaderResponse(header);
    }

    public RicaricaPostePayBodyRequest getBody()
    {
        return body;
    }

    public void setBody(RicaricaPostePayBodyRequest body)
    {
        this.body = body;
    }
}

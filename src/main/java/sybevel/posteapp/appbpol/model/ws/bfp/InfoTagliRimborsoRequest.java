/*
 * Builds a request envelope whose header gets a random UUID client id and an empty request id. The
 * body starts as a new InfoTagliRimborsoBodyRequest, so getBody returns null only after
 * setBody(null).
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class InfoTagliRimborsoRequest extends BaseResponse {

    public InfoTagliRimborsoRequest() {
        Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        this.setHeaderResponse(header);
    }

    private InfoTagliRimborsoBodyRequest body = new InfoTagliRimborsoBodyRequest();

    public InfoTagliRimborsoBodyRequest getBody() {
        return body;
    }

    public void setBody(InfoTagliRimborsoBodyRequest body) {
        this.body = body;
    }

}

/*
 * Request envelope for a bonifico that carries a BonificoBodyRequest. Each instance starts with
 * its own header, whose clientid is a random UUID.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.bonifico;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class BonificoRequest extends BaseResponse {

    private BonificoBodyRequest body;

    public BonificoRequest(){
        super();
        Header header = new Header();
        // The UUID is generated in the constructor, so every new instance gets a different
        // clientid. The requestid is left as an empty string.
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);
    }

    @Override
    public Object getBody() {
        return body;
    }

    public void setBody(BonificoBodyRequest body) {
        this.body = body;
    }
}

/*
 * Request envelope pairing a ProvinceBodyRequest with a header built in the constructor.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.province;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class ProvinceRequest extends BaseResponse {
    private ProvinceBodyRequest body;

    /**
     * Every instance gets a fresh random UUID as client id and an empty request id; the body stays
     * null until setBody is called.
     */
    public ProvinceRequest() {
        final Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);
    }

    public ProvinceBodyRequest getBody() {
        return body;
    }

    public void setBody(final ProvinceBodyRequest body) {
        this.body = body;
    }
}
